/*
 * Tree cell renderer that draws each UpdaterTreeNode as a three-state checkbox on the left with a
 * coloured text area in the centre. It returns this same panel for every row, in the usual Swing
 * rubber-stamp way. The checkbox state is read from the node, and the node then customizes the
 * panel through customizeRenderer. Background handling specific to the look-and-feel is applied
 * before that node call.
 */
package com.huawei.ide.aisdk.base;

import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NotNull;

public class CheckboxRenderer extends JPanel implements Renderer, TreeCellRenderer {
    private final ColoredTreeCellRenderer textRenderer;

    public final ThreeStateCheckBox myCheckbox = new ThreeStateCheckBox();

    public CheckboxRenderer() {
        super(new BorderLayout());

        // Its customizeCellRenderer adds nothing, so any text shown comes from
        // node.customizeRenderer. That method receives this panel and can reach this renderer
        // through getTextRenderer.
        textRenderer = new ColoredTreeCellRenderer() {
            @Override
            public final void customizeCellRenderer(@NotNull JTree tree,
                                                    Object userObject,
                                                    boolean selected,
                                                    boolean expanded,
                                                    boolean leaf,
                                                    int row,
                                                    boolean hasFocus) {
            }
        };
        textRenderer.setOpaque(true);

        add(myCheckbox, BorderLayout.WEST);
        add(textRenderer, BorderLayout.CENTER);
    }

    /**
     * getTreeCellRendererComponent
     *
     * @param tree     JTree
     * @param value    Object
     * @param selected boolean
     * @param expanded boolean
     * @param leaf     boolean
     * @param row      int
     * @param hasFocus boolean
     * @return Component
     */
    @Override
    public final Component getTreeCellRendererComponent(final JTree tree,
                                                        final Object value, final boolean selected,
                                                        final boolean expanded,
                                                        final boolean leaf,
                                                        final int row,
                                                        final boolean hasFocus) {
        // Only UpdaterTreeNode values are drawn; for any other value this method returns null.
        if (!(value instanceof UpdaterTreeNode)) {
            return null;
        }

        UpdaterTreeNode node = (UpdaterTreeNode) value;

        // Layout is invalidated before the reused panel is refilled and revalidated at the end.
        // This makes the row lay out for this node's contents rather than the previous row's.
        invalidate();

        myCheckbox.setVisible(true);
        myCheckbox.setSelected(node.getSelectedState());
        myCheckbox.setOpaque(false);
        myCheckbox.setBackground(null);

        // the panel background may be selected, so we need to reset it
        setBackground(null);
        textRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // Under GTK the panel background is set by hand to follow the selection state. Under
        // Nimbus it is made transparent. Other look-and-feels keep the null background set above.
        if (UIUtil.isUnderGTKLookAndFeel()) {
            UIUtil.changeBackGround(this, selected ? 
                UIUtil.getTreeSelectionBackground() : UIUtil.getTreeTextBackground());
        } else if (UIUtil.isUnderNimbusLookAndFeel()) {
            UIUtil.changeBackGround(this, UIUtil.TRANSPARENT_COLOR);
        }

        node.customizeRenderer(this, tree, selected, expanded, leaf, row, hasFocus);

        revalidate();

        return this;
    }

    @Override
    public ColoredTreeCellRenderer getTextRenderer() {
        return textRenderer;
    }

    @Override
    public ColoredTreeCellRenderer getTextRendererSouth() {
        return null;
    }

    @Override
    public TextRenderer getMyTextRenderer() {
        return null;
    }
}
