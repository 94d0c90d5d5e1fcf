// Stand-in for IntelliJ's com.intellij.openapi.vfs.VirtualFile, over java.io.File.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile {
    private final File file;

    public VirtualFile(File file) {
        this.file = file.getAbsoluteFile();
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath().replace(File.separatorChar, '/');
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public VirtualFile getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : new VirtualFile(parent);
    }

    public VirtualFile[] getChildren() {
        File[] files = file.listFiles();
        if (files == null) {
            return new VirtualFile[0];
        }
        java.util.Arrays.sort(files);
        VirtualFile[] children = new VirtualFile[files.length];
        for (int i = 0; i < files.length; i++) {
            children[i] = new VirtualFile(files[i]);
        }
        return children;
    }

    /** Files are read from disk each time, so a refresh only runs what follows it. */
    public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
        if (postRunnable != null) {
            postRunnable.run();
        }
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VirtualFile && file.equals(((VirtualFile) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "file://" + getPath();
    }
}
