package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.ui.listview.AbListView;
import com.huawei.ide.aimarket.ui.listview.Adapter;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

public class BaseListView extends AbListView {
    public BaseListView(Adapter adapter) {
        super(adapter);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
