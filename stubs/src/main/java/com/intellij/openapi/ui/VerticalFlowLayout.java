// Stand-in for IntelliJ's com.intellij.openapi.ui.VerticalFlowLayout: components top to bottom, each as wide as the container.
package com.intellij.openapi.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private final int hGap;
    private final int vGap;

    public VerticalFlowLayout() {
        this(5, 5);
    }

    public VerticalFlowLayout(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    @Override
    public void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        int width = container.getWidth() - insets.left - insets.right - 2 * hGap;
        int y = insets.top + vGap;
        for (Component component : container.getComponents()) {
            if (component.isVisible()) {
                int height = component.getPreferredSize().height;
                component.setBounds(insets.left + hGap, y, width, height);
                y += height + vGap;
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        return size(container, false);
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        return size(container, true);
    }

    private Dimension size(Container container, boolean minimum) {
        Insets insets = container.getInsets();
        int width = 0;
        int height = vGap;
        for (Component component : container.getComponents()) {
            if (component.isVisible()) {
                Dimension size = minimum ? component.getMinimumSize() : component.getPreferredSize();
                width = Math.max(width, size.width);
                height += size.height + vGap;
            }
        }
        return new Dimension(width + 2 * hGap + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }
}
