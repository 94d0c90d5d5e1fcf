// Stand-in for IntelliJ's com.intellij.ui.components.panels.HorizontalLayout: components left to right, with a gap.
package com.intellij.ui.components.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

public class HorizontalLayout implements LayoutManager {
    private final int gap;
    private final int alignment;

    /** The alignment is SwingConstants.TOP, BOTTOM or CENTER (0), as in IntelliJ. */
    public HorizontalLayout(int gap, int alignment) {
        this.gap = gap;
        this.alignment = alignment;
    }

    @Override
    public void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        int height = container.getHeight() - insets.top - insets.bottom;
        int x = insets.left;
        for (Component component : container.getComponents()) {
            if (component.isVisible()) {
                Dimension size = component.getPreferredSize();
                int h = Math.min(size.height, height);
                int y = insets.top;
                if (alignment == SwingConstants.CENTER) {
                    y += (height - h) / 2;
                } else if (alignment == SwingConstants.BOTTOM) {
                    y += height - h;
                }
                component.setBounds(x, y, size.width, h);
                x += size.width + gap;
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        Insets insets = container.getInsets();
        int width = 0;
        int height = 0;
        for (Component component : container.getComponents()) {
            if (component.isVisible()) {
                Dimension size = component.getPreferredSize();
                width += (width > 0 ? gap : 0) + size.width;
                height = Math.max(height, size.height);
            }
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }
}
