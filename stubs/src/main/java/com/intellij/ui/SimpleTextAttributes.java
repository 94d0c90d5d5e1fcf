// Stand-in for IntelliJ's com.intellij.ui.SimpleTextAttributes: a style and a colour for a fragment of text.
package com.intellij.ui;

import java.awt.Color;

public final class SimpleTextAttributes {
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_UNDERLINE = 8;

    public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
    public static final SimpleTextAttributes LINK_ATTRIBUTES =
        new SimpleTextAttributes(STYLE_UNDERLINE, new Color(0x589df6));

    private final int style;
    private final Color fgColor;

    private SimpleTextAttributes(int style, Color fgColor) {
        this.style = style;
        this.fgColor = fgColor;
    }

    public int getStyle() {
        return style;
    }

    public Color getFgColor() {
        return fgColor;
    }
}
