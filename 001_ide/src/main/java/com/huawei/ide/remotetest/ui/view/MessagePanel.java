/*
 * Displays a single warning-icon label holding the given text in a bold, brighter font,
 * left-aligned in a flow layout.
 */
package com.huawei.ide.remotetest.ui.view;

import com.intellij.icons.AllIcons;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.UIUtil;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Panel showing a warning message.
 */
public class MessagePanel extends JPanel {
    private JBLabel label = new JBLabel(AllIcons.General.Warning);

    /**
     * MessagePanel construction.
     *
     * @param warnTitle the message text
     */
    public MessagePanel(String warnTitle) {
        // 0 is FlowLayout.LEFT, so the label sits at the left edge.
        super(new FlowLayout(0));
        this.label.setText(warnTitle);
        label.setFontColor(UIUtil.FontColor.BRIGHTER);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        add(label);
    }
}
