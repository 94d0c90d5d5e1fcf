// Stand-in for IntelliJ's com.intellij.ui.IdeBorderFactory.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class IdeBorderFactory {
    public static Border createEmptyBorder() {
        return BorderFactory.createEmptyBorder();
    }
}
