/*
 * Models one installable SDK package as a selectable leaf in the package tree and draws it as a
 * link-styled name with an icon. Selection changes fire the optional listener. Toggling the node
 * makes its ParentTreeNode recompute whether all siblings are selected. The installed, update and
 * not-installed status comes from the UpdatablePackage, which checks the local SDK folder.
 * Ordering, equality and hashing all go to the wrapped package.
 */
package com.huawei.ide.aisdk.base;

import com.huawei.ide.common.border.BorderFactory;
import com.huawei.ide.util.Icons;
import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyDetailsTreeNode extends UpdaterTreeNode {
    /** Refers to the underlying sdk package backing this node. */
    private UpdatablePackage updatablePackage;
    /**
     * May be null; when set, it hears every selection change made through setSelectedState.
     */
    private final ChangeListener changeListener;
    private boolean dashed;

    public MyDetailsTreeNode(@NotNull UpdatablePackage updatablePackage, @Nullable ChangeListener changeListener, boolean dashed) {
        this.updatablePackage = updatablePackage;
        this.changeListener = changeListener;
        this.dashed = dashed;
    }

    @Override
    protected void setSelectedState(boolean selected) {
        // ParentTreeNode.syncChildrenSelectedState calls this for each child, so toggling a parent
        // fires one ChangeEvent per child, with the child as source.
        this.mySelectedState = selected;
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Change the selection state of this package. Also sync the state of the parent node (whether
     * all its children are selected or not).
     */
    @Override
    public void cycleState() {
        // Flips the flag directly instead of going through setSelectedState, so the listener gets
        // no event here.
        mySelectedState = !mySelectedState;
        // The parent must be a ParentTreeNode: a detached node has a null parent and fails on the
        // next line, and any other parent type throws ClassCastException.
        ParentTreeNode parent = (ParentTreeNode)getParent();
        parent.syncSelectedState();
    }

    @Override
    public void customizeRenderer(Renderer renderer,
                @Nullable JTree tree,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
        final SimpleTextAttributes linkAttributes = SimpleTextAttributes.LINK_ATTRIBUTES;
        renderer.getTextRenderer().append(" ", SimpleTextAttributes.REGULAR_ATTRIBUTES);

        renderer.getTextRenderer().append(updatablePackage.getName(), linkAttributes);
        renderer.getTextRenderer().setIcon(Icons.EMUI_RIGHT);
        renderer.getTextRenderer().setIconOnTheRight(false);
        // The row height and dashed border are set on the whole JTree, not on this row, so they
        // stay in place for every row painted after this one.
        if (dashed) {
            Border b = BorderFactory.createDashedBorder(Color.GRAY, 3f, 1.5f, 40, 0);
            renderer.getTextRenderer().getTree().setRowHeight(22);
            renderer.getTextRenderer().getTree().setBorder(b);
            // This calls getLocalJar, which lists the SDK folder on every repaint of the row.
            if (updatablePackage.hasLocal()) {
                renderer.getTextRenderer().setIcon(AllIcons.Actions.Right);
                renderer.getTextRenderer().setIconOnTheRight(false);
            }
        }
    }


    public UpdatablePackage getModel() {
        return updatablePackage;
    }

    @NotNull
    @Override
    public String getStatusString() {
        // The update check wins over installed, and both need a local jar. With no match the
        // status is "not install"; with a local jar whose name sorts at or after jarFullName it is
        // "installed".
        if (updatablePackage.isUpdate()) {
            return "update";
        } else if (updatablePackage.hasLocal()) {
            return "installed";
        }
        return "not install";
    }

    @Override
    public int compareTo(@NotNull UpdaterTreeNode treeNode) {
        // When a package node is compared with any other kind of node, both are compared by their
        // toString text.
        if (!(treeNode instanceof MyDetailsTreeNode)) {
            return toString().compareTo(treeNode.toString());
        }
        return this.updatablePackage.compareToPackage(((MyDetailsTreeNode)treeNode).updatablePackage);
    }

    @Override
    public boolean equals(@NotNull Object obj) {
        if (!(obj instanceof MyDetailsTreeNode)) {
            return false;
        }
        // UpdatablePackage does not override equals, so two nodes are equal only when they wrap
        // the same package instance.
        return this.updatablePackage.equals(((MyDetailsTreeNode)obj).updatablePackage);
    }

    @Override
    public int hashCode() {
        return this.updatablePackage.hashCode();
    }
}
