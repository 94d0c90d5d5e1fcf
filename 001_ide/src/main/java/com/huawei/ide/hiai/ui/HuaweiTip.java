/*
 * Shows a fixed-size dialog with an HTML page loaded from the classpath and two buttons, and
 * records the user's answer on the shared Plugin instance. The constructor builds the component
 * tree first, then sizes the dialog from the screen, loads the page and wires the listeners.
 * Agreeing sets the agree flag to true. Refusing, or closing the window from its frame, sets it to
 * false. The agree and refuse buttons also dispose the dialog before writing the flag.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.hiai.helpCenter.model.Plugin;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HuaweiTip extends JDialog{

    private static final Logger LOG = Logger.getInstance(HuaweiTip.class);

    private JPanel cardPanel;
    private JButton agreeButton;
    private JButton refuseButton;
    private JEditorPane tipPane;
    /**
     * Shared instance from Plugin.getInstance(); its agree flag is the only place this dialog's
     * result is written.
     */
    private Plugin plugin;

    public HuaweiTip(){
        // Must run first because it creates cardPanel, tipPane and both buttons; every later line
        // in the constructor dereferences them and would throw NullPointerException otherwise.
        $$$setupUI$$$();
        this.plugin = Plugin.getInstance();

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Takes 30% of the screen width and 75% of its height, truncated by the int casts; on a
        // 1920x1080 screen that gives 576x810.
        setSize((int)(dim.getWidth() * 0.3), (int)(dim.getHeight() * 0.75));
        // A null reference component centres the dialog on the screen.
        setLocationRelativeTo(null);
        setResizable(false);
        setContentPane(cardPanel);
        tipPane.setContentType("text/html");
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // getClassLoader() may return null, and getResource() returns null when the page is
            // absent; in either case the pane stays empty and nothing is logged.
            if (classLoader != null) {
                URL resource = classLoader.getResource("template/HuaweiTip.html");
                if (resource != null) {
                    tipPane.setPage(resource);
                }
            }
        } catch (Exception e) {
            // Any failure while loading the page, such as an IOException from setPage, is only
            // logged, so the dialog still opens with an empty pane.
            LOG.error(e);
        }

        // Closing the dialog from its title bar counts as a refusal, so the flag is never left at
        // an earlier true value when the user dismisses the dialog this way.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e){
                super.windowClosing(e);
                plugin.setAgree(false);
            }
        });

        agreeButton.addActionListener((e) -> {
            HuaweiTip.this.dispose();
            plugin.setAgree(true);
        });

        refuseButton.addActionListener((e) -> {
            HuaweiTip.this.dispose();
            plugin.setAgree(false);
        });

    }
    /**
     * Builds the dialog's component tree.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds a card layout with one card, "Card1", holding a two-row grid. Row 0 is a scroll
        // pane around tipPane that grows both ways. Row 1 holds a growing spacer and then the
        // refuse and agree buttons, so the spacer pushes both buttons to the right edge.
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout(0, 0));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        cardPanel.add(panel1, "Card1");
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        agreeButton = new JButton();
        agreeButton.setText("同意");
        panel2.add(agreeButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        refuseButton = new JButton();
        refuseButton.setText("拒绝");
        panel2.add(refuseButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel1.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        tipPane = new JEditorPane();
        scrollPane1.setViewportView(tipPane);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that the constructor installs as the content pane.
        return cardPanel;
    }
}
