/*
 * Looks up localized strings in the messages.MessageBundle resource bundle and formats them with
 * the given parameters through CommonBundle.
 */
package com.huawei.ide.util;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class MessageBundle {
    /**
     * Held through a soft reference so the bundle can be reclaimed under memory pressure. message
     * reloads it with getBundle whenever the reference is null or has been cleared.
     */
    private static Reference<ResourceBundle> bundleRef;

    public static String message(@NotNull @PropertyKey(resourceBundle = "messages.MessageBundle") String key, @NotNull Object... params) {
        ResourceBundle bundle = SoftReference.dereference(bundleRef);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("messages.MessageBundle");
            bundleRef = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return CommonBundle.message(bundle, key, params);
    }
}
