/*
 * Builds the "load more" row of the device list as a panel with one label, registered so that
 * theme changes recolor it through changeUI.
 */
package com.huawei.ide.remotetest.ui.view;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.MessageBundle;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The type of more entry in device list
 */
public class DeviceEntryMore extends JPanel implements ChangeUIComponent {
    private static final Color DARK_BACKGROUND = new Color(60, 63, 65);

    private static final Color LIGHT_BACKGROUND = new Color(250, 250, 250);

    private JBLabel moreLabel;

    public DeviceEntryMore() {
        // This gray is replaced at once by the updateColors call at the end of the constructor.
        setBackground(new Color(244, 244, 244));
        moreLabel = new JBLabel(MessageBundle.message("REMOTE_LOAD_MORE"));
        moreLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        moreLabel.setFont(moreLabel.getFont().deriveFont(Font.PLAIN));
        add(moreLabel);
        // Registration lets later theme switches call changeUI, and the updateColors call below
        // applies the current theme right away.
        ChangeUIComponent.addUI(this);
        updateColors();
    }

    public JBLabel getMoreLabel() {
        return moreLabel;
    }

    @Override
    public void changeUI() {
        updateColors();
    }

    private void updateColors() {
        // The Darcula theme gets a dark background with light gray text, and any other theme gets
        // near-white with dark gray text.
        if (UIUtil.isUnderDarcula()) {
            setBackground(DARK_BACKGROUND);
            moreLabel.setForeground(Gray._183);
        } else {
            setBackground(LIGHT_BACKGROUND);
            moreLabel.setForeground(Gray._43);
        }
    }
}
