// Stand-in for IntelliJ's com.intellij.openapi.roots.ContentIterator.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ContentIterator {
    boolean processFile(VirtualFile fileOrDir);
}
