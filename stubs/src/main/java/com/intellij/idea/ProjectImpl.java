// Stand-in for IntelliJ's project implementation: a directory, with the project components created for it.
package com.intellij.idea;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProjectImpl implements Project {
    private final File dir;
    private final Map<Class<?>, Object> components = new LinkedHashMap<>();
    private volatile boolean open = true;

    ProjectImpl(File dir) {
        this.dir = dir.getAbsoluteFile();
    }

    @Override
    public String getName() {
        return dir.getName();
    }

    @Override
    public String getBasePath() {
        return dir.getPath();
    }

    @Override
    public VirtualFile getBaseDir() {
        return new VirtualFile(dir);
    }

    @Override
    public synchronized <T> T getComponent(Class<T> componentClass) {
        return componentClass.cast(components.get(componentClass));
    }

    synchronized void addComponent(Object component) {
        components.put(component.getClass(), component);
    }

    synchronized Iterable<Object> getComponents() {
        return new java.util.ArrayList<>(components.values());
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void dispose() {
        open = false;
    }

    @Override
    public String toString() {
        return "Project '" + getBasePath() + "'";
    }
}
