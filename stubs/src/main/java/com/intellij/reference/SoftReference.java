// Stand-in for IntelliJ's com.intellij.reference.SoftReference.
package com.intellij.reference;

import java.lang.ref.Reference;

public class SoftReference {
    public static <T> T dereference(Reference<T> ref) {
        return ref == null ? null : ref.get();
    }
}
