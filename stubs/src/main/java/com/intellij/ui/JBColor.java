// Stand-in for IntelliJ's com.intellij.ui.JBColor: one colour for a light look and feel, another for Darcula.
package com.intellij.ui;

import com.intellij.util.ui.UIUtil;

import java.awt.Color;

public class JBColor extends Color {
    public static final JBColor WHITE = new JBColor(Color.WHITE, Color.WHITE);
    public static final JBColor white = WHITE;
    public static final JBColor black = new JBColor(Color.BLACK, Color.BLACK);

    private final Color darkColor;

    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), true);
        this.darkColor = dark;
    }

    @Override
    public int getRGB() {
        return UIUtil.isUnderDarcula() ? darkColor.getRGB() : super.getRGB();
    }
}
