// Stand-in for IntelliJ's com.intellij.ui.ColoredTreeCellRenderer: a tree cell of text fragments with attributes.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

public abstract class ColoredTreeCellRenderer extends JLabel implements TreeCellRenderer {
    private final StringBuilder fragments = new StringBuilder();
    private JTree tree;

    public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus);

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus) {
        this.tree = tree;
        fragments.setLength(0);
        setText(null);
        setIcon(null);
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    public final JTree getTree() {
        return tree;
    }

    /** Adds a fragment of text shown with the attributes' style and colour. */
    public final void append(String fragment, SimpleTextAttributes attributes) {
        String text = fragment.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;");
        if (attributes.getFgColor() != null) {
            text = String.format("<font color='#%06x'>%s</font>", attributes.getFgColor().getRGB() & 0xffffff, text);
        }
        if ((attributes.getStyle() & SimpleTextAttributes.STYLE_UNDERLINE) != 0) {
            text = "<u>" + text + "</u>";
        }
        fragments.append(text);
        setText("<html>" + fragments + "</html>");
    }

    public final void setIconOnTheRight(boolean iconOnTheRight) {
        setHorizontalTextPosition(iconOnTheRight ? SwingConstants.LEADING : SwingConstants.TRAILING);
    }
}
