// Stand-in for IntelliJ's com.intellij.ide.ui.LafManager: tells listeners when Swing's look and feel changes.
package com.intellij.ide.ui;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LafManager {
    private static final LafManager INSTANCE = new LafManager();

    public static LafManager getInstance() {
        return INSTANCE;
    }

    public void addLafManagerListener(LafManagerListener listener) {
        UIManager.addPropertyChangeListener(event -> {
            if ("lookAndFeel".equals(event.getPropertyName())) {
                if (SwingUtilities.isEventDispatchThread()) {
                    listener.lookAndFeelChanged(this);
                } else {
                    SwingUtilities.invokeLater(() -> listener.lookAndFeelChanged(this));
                }
            }
        });
    }
}
