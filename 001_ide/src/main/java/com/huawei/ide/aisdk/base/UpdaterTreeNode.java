package com.huawei.ide.aisdk.base;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class UpdaterTreeNode extends DefaultMutableTreeNode implements MultiStateRow, Comparable<UpdaterTreeNode> {
    /** Selection state of this node. */
    protected boolean mySelectedState;

    public boolean getSelectedState() {
        return mySelectedState;
    }

    protected abstract void setSelectedState(boolean selected);

    /** Change the selection state of this node. */
    @Override
    public void cycleState() {
        mySelectedState = !mySelectedState;
    }

    /** Return a 1-line description of what to render next to the package name. */
    public String getStatusString() {
        return "";
    }

    @Override
    public int compareTo(UpdaterTreeNode treeNode) {
        // default alphabetical order
        return toString().compareTo(treeNode.toString());
    }

    public void customizeRenderer(Renderer renderer, JTree tree, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // do nothing
    }
}
