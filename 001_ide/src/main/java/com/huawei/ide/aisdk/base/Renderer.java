/*
 * Declares accessors that hand out two tree cell renderers and one TextRenderer.
 */
package com.huawei.ide.aisdk.base;

import com.intellij.ui.ColoredTreeCellRenderer;

public interface Renderer {
    public ColoredTreeCellRenderer getTextRenderer();
    public ColoredTreeCellRenderer getTextRendererSouth();
    public TextRenderer getMyTextRenderer();
}
