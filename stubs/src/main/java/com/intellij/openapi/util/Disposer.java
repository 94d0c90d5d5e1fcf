// Stand-in for IntelliJ's com.intellij.openapi.util.Disposer: disposes children when their parent is disposed.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Disposer {
    private static final Map<Disposable, List<Disposable>> CHILDREN = new IdentityHashMap<>();

    public static void register(Disposable parent, Disposable child) {
        synchronized (CHILDREN) {
            CHILDREN.computeIfAbsent(parent, key -> new ArrayList<>()).add(child);
        }
    }

    /** Disposes the children of the given object, last registered first, then the object itself. */
    public static void dispose(Disposable disposable) {
        List<Disposable> children;
        synchronized (CHILDREN) {
            children = CHILDREN.remove(disposable);
        }
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                dispose(children.get(i));
            }
        }
        disposable.dispose();
    }
}
