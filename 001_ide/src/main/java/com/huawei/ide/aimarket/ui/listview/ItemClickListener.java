/*
 * Callback interface with one no-argument method for reacting to an item click.
 */
package com.huawei.ide.aimarket.ui.listview;

public interface ItemClickListener {
    void itemClick();
}
