package com.huawei.ide.common.ui.view;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Base of the card views; the listener receives the actions of their entries.
 */
public class CardViewPanel extends JPanel {
    protected ActionListener myListener;

    public CardViewPanel(ActionListener listener) {
        super(new BorderLayout());
        this.myListener = listener;
    }
}
