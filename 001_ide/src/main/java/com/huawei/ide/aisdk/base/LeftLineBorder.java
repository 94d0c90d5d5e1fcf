package com.huawei.ide.aisdk.base;

import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

public class LeftLineBorder extends EmptyBorder {
    private static Color borderColor = new JBColor(Gray._190, Gray._85);
    
    public LeftLineBorder() {
        super(0, 3, 0, 0);
    }
    
    /**
     * paintBorder
     *
     * @param component Component
     * @param g Graphics
     * @param x int
     * @param y int
     * @param width int
     * @param height int
     */
    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        g.setColor(borderColor);
        // 画底边线条
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
        // 画顶边线条
        g.drawLine(x, y, x + width, y);
    }
}
