/*
 * Opens a modal, non-resizable dialog that shows caller-supplied HTML in a read-only editor pane.
 * Callers construct it with a title and pass text through outText, which hands the work to
 * CommonUtils.outText. A hyperlink whose href is exactly "email" opens the system mail client
 * addressed to a fixed recipient. Any other link is ignored.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

public class ProblemBackDialog extends JDialog{
    private static final Logger LOG = Logger.getInstance(ProblemBackDialog.class);
    private JEditorPane messagePane;
    private JPanel contentPanel;

    public ProblemBackDialog(String title) throws IOException{
        // Creates contentPanel and messagePane, which every later line uses, so it has to come
        // first.
        $$$setupUI$$$();
        setTitle(title);
        setModal(true);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is 20% of each screen dimension, and the minimum size enlarges it when that
        // is too small. On 1920x1080 this gives 384x216, but on 1280x720 the 256x144 result is
        // raised to 320x190.
        setSize((int)(dim.getWidth() * 0.2), (int)(dim.getHeight() * 0.2));
        setLocationRelativeTo(null);
        setMinimumSize(new Dimension(320, 190));
        setResizable(false);
        setIconImage(Icons.ROBOT_SMALL);
        setContentPane(contentPanel);
        messagePane.setEditable(false);
        messagePane.setContentType("text/html");

        // Only ACTIVATED events, meaning clicks, act; hover events pass through. The link is
        // matched on its raw href text, not on a resolved URL.
        messagePane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
                try{
                    if("email".equals(e.getDescription())){
                        Desktop desktop = Desktop.getDesktop();
                        // Desktop failures, such as an unsupported platform or no mail handler,
                        // reach the catch below and are only logged; the dialog stays open.
                        desktop.mail(new URI("mailto:support@feedback.example"));
                    }
                }catch (Exception ex){
                    LOG.error(ex.getMessage());
                }
            }
        });
    }

    /**
     * Replaces or fills the pane's content through CommonUtils.outText, which must be called after
     * construction because messagePane is created there.
     */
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
        // A single cell where the pane fills and grows in both directions, with a preferred size
        // of 150x50.
        contentPanel.add(messagePane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPanel;
    }
}
