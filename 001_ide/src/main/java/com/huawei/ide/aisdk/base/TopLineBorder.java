/*
 * Paints a thick horizontal rule along the top edge of a Swing component, in a given color or a
 * default gray.
 */
package com.huawei.ide.aisdk.base;

import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

public class TopLineBorder extends EmptyBorder {

    /**
     * Gray 190 in light themes and gray 85 in dark ones.
     */
    private static Color defaultColor = new JBColor(Gray._190, Gray._85);

    private Color color;

    public TopLineBorder(Color color) {
        super(1, 0, 0, 0);
        this.color = color;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A null color falls back to the shared theme gray.
        if (color == null) {
            g.setColor(defaultColor);
        } else {
            g.setColor(this.color);
        }
        // Three stacked one-pixel lines make a three-pixel rule across the full width.
        g.drawLine(x, y, x + width, y);
        g.drawLine(x, y + 1, x + width, y + 1);
        g.drawLine(x, y + 2, x + width, y + 2);
    }
}
