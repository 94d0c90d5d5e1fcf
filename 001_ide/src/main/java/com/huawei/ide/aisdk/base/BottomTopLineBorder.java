package com.huawei.ide.aisdk.base;

import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * 底部和顶部画线边框
 */
public class BottomTopLineBorder extends EmptyBorder {
    private static Color defaultColor = new JBColor(Gray._190, Gray._85);
    
    private Color color;
    
    /**
     * BottomTopLineBorder
     *
     * @param color Color
     */
    public BottomTopLineBorder(Color color) {
        super(1, 0, 1, 0);
        this.color = color;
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
        g.setColor(color != null ? color : defaultColor);
        // 画底边线条
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
        // 画顶边线条
        g.drawLine(x, y, x + width, y);
    }
}
