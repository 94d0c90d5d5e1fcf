/*
 * Paints each tree row with one shared panel that holds two colored text areas, one in the center
 * and one at the bottom, with a blank label above them as a spacer. For each row it first hands
 * the tree and row state to both text areas. It then sets the background for the current look and
 * feel. Finally it lets the row's UpdaterTreeNode append text and set icons through the Renderer
 * accessors.
 */
package com.huawei.ide.aisdk.base;

import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NotNull;

public class TextRenderer extends JPanel implements Renderer, TreeCellRenderer {
    private final ColoredTreeCellRenderer textRenderer;
    /**
     * Holds a second text area for content that a node wants shown under the main line.
     */
    private ColoredTreeCellRenderer southTextRenderer;

    public TextRenderer() {
        super(new BorderLayout());
        setSize(200,60);
        textRenderer = new ColoredTreeCellRenderer() {
            public final void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                // A null tree throws IllegalArgumentException. Otherwise these anonymous renderers
                // add nothing, because all text comes from the node's customizeRenderer.
                if (tree == null) {
                    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"tree", "com/huawei/ide/aisdk/base/TextRenderer$1", "customizeCellRenderer"});
                    throw new IllegalArgumentException(message);
                }
            }
        };
        southTextRenderer = new ColoredTreeCellRenderer() {
            public final void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                if (tree == null) {
                    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"tree", "com/huawei/ide/aisdk/base/TextRenderer$2", "customizeCellRenderer"});
                    throw new IllegalArgumentException(message);
                }
            }
        };
        // Both areas are opaque so that their own background, not the panel's, shows behind the
        // text.
        textRenderer.setOpaque(true);
        textRenderer.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        southTextRenderer.setOpaque(true);
        southTextRenderer.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        add(textRenderer, BorderLayout.CENTER);
        add(southTextRenderer, BorderLayout.SOUTH);
        // An empty label with a single space adds a blank line above the row text.
        add(new JLabel(" "), BorderLayout.NORTH);
    }


    /**
     *
     * 此方法是TreeCellRenderer接口的必须实现方法，实际使用方式如同Swing的Renderer，参数一致
     *
     * 具体显示内容由节点的customizeRenderer方法决定
     */
    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Only UpdaterTreeNode values get a component. Anything else returns null.
        if (!(value instanceof UpdaterTreeNode)) {
            return null;
        } else {
            UpdaterTreeNode node = (UpdaterTreeNode)value;
            // The same panel instance is returned for every row, so the previous row's state must
            // be cleared before reuse.
            this.invalidate();
            // Resets any background left by the previous row to the inherited default before the
            // look-and-feel specific color is applied.
            this.setBackground(null);
            // The tree and row state are passed to both text areas before the node appends its
            // content, which comes afterward.
            textRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            southTextRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Under GTK the panel takes the tree's selection or text background. Under Nimbus it
            // is made transparent. Other look-and-feels keep the reset background.
            if (UIUtil.isUnderGTKLookAndFeel()) {
                UIUtil.changeBackGround(this, selected ? UIUtil.getTreeSelectionBackground() : UIUtil.getTreeTextBackground());
            } else if (UIUtil.isUnderNimbusLookAndFeel()) {
                UIUtil.changeBackGround(this, UIUtil.TRANSPARENT_COLOR);
            }

            // The node decides what appears, working on this panel through getTextRenderer,
            // getTextRendererSouth and getMyTextRenderer.
            node.customizeRenderer(this, tree, selected, expanded, leaf, row, hasFocus);
            // The node may have changed the text and icons, so the layout is marked invalid again.
            this.revalidate();
            return this;
        }
    }

    @Override
    public ColoredTreeCellRenderer getTextRenderer() {
        return this.textRenderer;
    }

    @Override
    public ColoredTreeCellRenderer getTextRendererSouth() {
        return this.southTextRenderer;
    }

    @Override
    public TextRenderer getMyTextRenderer() {
        return this;
    }

}
