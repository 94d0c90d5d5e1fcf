/*
 * Opens a modal, non-resizable dialog that shows caller-supplied HTML in a read-only editor pane,
 * without link handling. Text arrives through outText, which delegates to CommonUtils.outText.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class VersionDialog extends JDialog{
    private JEditorPane messagePane;
    private JPanel contentPanel;

    public VersionDialog(String title){
        // Must precede the lines below, which use contentPanel and messagePane.
        $$$setupUI$$$();
        setTitle(title);
        setModal(true);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses 15% of each screen dimension, so the 320x190 minimum usually wins: on 1920x1080 the
        // 288x162 result is raised to 320x190.
        setSize((int)(dim.getWidth() * 0.15), (int)(dim.getHeight() * 0.15));
        setLocationRelativeTo(null);
        setMinimumSize(new Dimension(320, 190));
        setResizable(false);
        setIconImage(Icons.ROBOT_SMALL);

        setContentPane(contentPanel);
        messagePane.setEditable(false);
        // Declares the content as HTML so that text passed to outText is rendered, not shown as
        // markup.
        messagePane.setContentType("text/html");
    }

    public void outText(String text){
        CommonUtils.outText(text, messagePane);
    }

    /**
     * Builds the dialog's component tree.
     *
     */
    private void $$$setupUI$$$() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        messagePane = new JEditorPane();
        // One cell where the pane fills and grows both ways, with a preferred size of 150x50.
        contentPanel.add(messagePane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPanel;
    }
}
