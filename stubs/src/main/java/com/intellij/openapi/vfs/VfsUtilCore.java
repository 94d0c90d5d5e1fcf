// Stand-in for IntelliJ's com.intellij.openapi.vfs.VfsUtilCore.
package com.intellij.openapi.vfs;

import com.intellij.openapi.roots.ContentIterator;

public class VfsUtilCore {
    /** Visits the file and, depth first, everything under it (filter null: all), until the iterator returns false. */
    public static boolean iterateChildrenRecursively(VirtualFile root, VirtualFileFilter filter, ContentIterator iterator) {
        if (filter != null && !filter.accept(root)) {
            return true;
        }
        if (!iterator.processFile(root)) {
            return false;
        }
        if (root.isDirectory()) {
            for (VirtualFile child : root.getChildren()) {
                if (!iterateChildrenRecursively(child, filter, iterator)) {
                    return false;
                }
            }
        }
        return true;
    }
}
