package com.huawei.ide.common.ui.view;

import com.huawei.ide.common.devicemanager.OnDeviceListener;
import com.huawei.ide.util.MessageBundle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of the attention dialog shown when the connected phone does not support HiAI.
 */
public class AttentionDialog1 {
    private JPanel contentPanel;

    /**
     * @param deviceListener the hot-plug listener that found the phone
     * @param frame          the owner of the dialog
     * @param model          the phone's model
     */
    public AttentionDialog1(OnDeviceListener deviceListener, JFrame frame, String model) {
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        JLabel messageLabel = new JLabel("<html>" + MessageBundle.message("AI_ATTENTION_DEVICE_NOT_SUPPORTED", model)
                + "</html>");
        contentPanel.add(messageLabel, BorderLayout.CENTER);
    }

    public JPanel getComponent() {
        return contentPanel;
    }
}
