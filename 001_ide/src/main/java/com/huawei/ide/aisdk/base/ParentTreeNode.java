/*
 * Groups package nodes under one SDK type and keeps its own selection in step with its children in
 * both directions. Toggling this node pushes its new state down to every child. Toggling a child
 * triggers syncSelectedState, which marks the parent selected only when every child is selected.
 * It draws nothing itself.
 */
package com.huawei.ide.aisdk.base;

import java.util.Enumeration;

import javax.swing.JTree;

public class ParentTreeNode extends UpdaterTreeNode {
    private final SDKType sdkType;
    private final String title;

    private boolean initialState;

    /**
     * A plain flag that starts false and is changed only through its setter.
     */
    private boolean nosdkFlag = false;

    public boolean isNosdkFlag() {
        return nosdkFlag;
    }

    public void setNosdkFlag(boolean nosdkFlag) {
        this.nosdkFlag = nosdkFlag;
    }

    public String getMyTitle() {
        return title;
    }

    public SDKType getMySDKType() {
        return sdkType;
    }

    public ParentTreeNode(SDKType sdkType, boolean initialState, String title) {
        this.sdkType = sdkType;
        this.title = title;
        this.initialState = initialState;
    }

    @Override
    public int compareTo(UpdaterTreeNode treeNode) {
        if (!(treeNode instanceof ParentTreeNode)) {
            return super.compareTo(treeNode);
        }
        // Two group nodes order by their SDKType; against any other node type the base class
        // compares by toString.
        return sdkType.compareTo(((ParentTreeNode)treeNode).sdkType);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ParentTreeNode)) {
            return false;
        }
        // With no SDK type, equality falls back to the status string. Here that is the inherited
        // empty string, so all such nodes are equal to each other unless a subclass overrides
        // getStatusString.
        if (sdkType != null) {
            return sdkType.equals(((ParentTreeNode)obj).sdkType);
        } else {
            return getStatusString().equals(((ParentTreeNode)obj).getStatusString());
        }
    }

    @Override
    public int hashCode() {
        return sdkType != null ? sdkType.hashCode() : getStatusString().hashCode();
    }

    @Override
    protected void setSelectedState(boolean selected) {
        this.mySelectedState = selected;
    }

    /**
     * Change the selection state of this node and sync the children to reflect the same state.
     */
    @Override
    public void cycleState() {
        // Flips first and then pushes the new value, so the children always end up matching this
        // node.
        setSelectedState(!mySelectedState);
        syncChildrenSelectedState();
    }

    @Override
    public void customizeRenderer(Renderer renderer, JTree tree, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {}

    /** Sync the state of this node to that of its children, i.e. selected only if all children are selected */
    public void syncSelectedState() {
        boolean isSelected = true;
        // With no children the loop never runs and the node stays selected. For example, children
        // with states true, false and true give false.
        for (Enumeration<?> childNodes = children(); childNodes.hasMoreElements();) {
            if (!((UpdaterTreeNode)childNodes.nextElement()).getSelectedState()) {
                isSelected = false;
            }
        }
        mySelectedState = isSelected;
    }

    /** Sync the state of all children to this node's state. */
    public void syncChildrenSelectedState() {
        // Each child gets setSelectedState, so package children also notify their listeners.
        for (Enumeration<?> child = children(); child.hasMoreElements();) {
            ((UpdaterTreeNode)child.nextElement()).setSelectedState(mySelectedState);
        }
    }
}
