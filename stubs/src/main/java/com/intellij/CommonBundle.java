// Stand-in for IntelliJ's com.intellij.CommonBundle: formats a message of a resource bundle.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CommonBundle {
    public static String message(ResourceBundle bundle, String key, Object... params) {
        String value = bundle.getString(key);
        return params.length > 0 ? MessageFormat.format(value, params) : value;
    }
}
