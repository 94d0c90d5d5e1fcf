/*
 * Restyles a NavigationButton as a flat, transparent button with centred text and a hand cursor,
 * while the parent constructor still stores the key and adds the listener.
 */
package com.huawei.ide.remotetest.ui.widget;

import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * 单个手机 界面上部的扩展功能按钮样式
 */
public class DeviceStyleButton extends NavigationButton {

    public DeviceStyleButton(String text, Object key, ActionListener listener) {
        super(text, key, listener);

        this.setIconTextGap(5);
        this.setHorizontalAlignment(SwingConstants.CENTER);

        // Together these remove the fill, border and opaque background so whatever lies behind the
        // button shows through.
        this.setContentAreaFilled(false);
        this.setBorderPainted(false);
        this.setBorder(null);
        this.setOpaque(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
