// Stand-in for IntelliJ's com.intellij.openapi.vfs.VirtualFileFilter.
package com.intellij.openapi.vfs;

public interface VirtualFileFilter {
    boolean accept(VirtualFile file);
}
