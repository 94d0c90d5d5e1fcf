package com.huawei.ide.common.ui.view;

import com.huawei.ide.util.Icons;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The "loading…" panel shown while a list loads; a failure replaces it with the message.
 */
public class ProgressPanel extends JPanel {
    private static final Icon LOADING = new Icons().LOADING;

    private JLabel label;

    public ProgressPanel() {
        super(new BorderLayout());
        setOpaque(false);
        label = new JLabel("Loading...", LOADING, SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
    }

    /**
     * Replaces the loading indicator with the message.
     *
     * @param html the message (an HTML fragment)
     */
    public void showMessage(String html) {
        label.setIcon(null);
        label.setText("<html>" + html + "</html>");
    }
}
