/*
 * A tree node that ignores selection: setting does nothing and reading returns false.
 */
package com.huawei.ide.aisdk.base;

public class RootNode extends UpdaterTreeNode {

    @Override
    protected void setSelectedState(boolean selected) {

    }

    @Override
    public boolean getSelectedState() {
        return false;
    }
}
