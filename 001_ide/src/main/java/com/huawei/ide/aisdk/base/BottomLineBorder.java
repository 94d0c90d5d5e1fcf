/*
 * Border that reserves one pixel at the bottom edge and draws a line in a fixed colour across that
 * row.
 */
package com.huawei.ide.aisdk.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * 底部画线边框
 */
public class BottomLineBorder extends EmptyBorder {
    private Color color;
    
    public BottomLineBorder(Color color) {
        // Insets of top 0, left 0, bottom 1, right 0 reserve just the row the line occupies.
        super(0, 0, 1, 0);
        this.color = color;
    }
    
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(color);
        
        // With y 0 and height 20 the line lies on row 19, the last row inside the bounds.
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
    }
}
