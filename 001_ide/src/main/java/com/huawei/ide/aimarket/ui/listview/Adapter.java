package com.huawei.ide.aimarket.ui.listview;

import javax.swing.JComponent;

public interface Adapter {
    /**
     * get count
     *
     * @return return count
     */
    int getCount();
    
    /**
     * get item
     *
     * @param position position
     * @return Object
     */
    Object getItem(int position);
    
    /**
     * get item id
     *
     * @param position position
     * @return id
     */
    long getItemId(int position);
    
    /**
     * get view index
     *
     * @param position position
     * @return JComponent
     */
    JComponent getView(int position);
}
