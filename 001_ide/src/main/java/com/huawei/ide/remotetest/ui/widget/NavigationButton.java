/*
 * A JButton that holds a key object, set once in the constructor and read back through getKey, and
 * adds the given action listener.
 */
package com.huawei.ide.remotetest.ui.widget;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class NavigationButton extends JButton {
    private Object key;

    public NavigationButton(String text, Object key, ActionListener listener) {
        super(text);
        this.key = key;
        this.addActionListener(listener);
    }

    public Object getKey() {
        return key;
    }
}
