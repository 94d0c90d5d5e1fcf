/*
 * Builds a two-label breadcrumb strip for an SDKView page: a bold back label that switches the
 * view to its "home" panel when clicked, and a label showing the current page name after an arrow
 * icon. The constructor must call $$$setupUI$$$ first, because the panel and both labels are null
 * until it runs. Registering through ChangeUIComponent.addUI lets a theme switch call changeUI,
 * which reruns applyTheme to swap the arrow icon and the back label colour.
 */
package com.huawei.ide.aisdk.ui.idea.widget;

import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.Icons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TopBread implements ChangeUIComponent {
    private JPanel panel;
    private JLabel leftBread;

    public JLabel getLeftBread() {
        return leftBread;
    }
    private JLabel rightBread;
    private SDKView view;

    public JPanel getComponent() {
        return panel;
    }

    /**
     * TopBread.
     *
     * @param view SDKView.
     * @param name pageName
     */
    public TopBread(SDKView view, String name) {
        this.view = view;
        $$$setupUI$$$();
        panel.setPreferredSize(new Dimension(150, 28));
        // Replaces the placeholder text set in $$$setupUI$$$ with the page name passed in.
        this.rightBread.setText(name);
        // Runs after setup, so the theme colour and icon override the fixed colour and resource
        // icon assigned during setup.
        applyTheme();
        ChangeUIComponent.addUI(this);
        leftBread.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                view.showPanel("home");
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // The hand cursor shows only while the pointer is over the back label and is reset
                // on exit.
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Picks dark or light variants from the current look and feel; both labels must already exist.
     */
    private void applyTheme() {
        if (UIUtil.isUnderDarcula()) {
            rightBread.setIcon(Icons.ICON_NEXT_DARK);
            leftBread.setForeground(new Color(0xBBBBBB));
        } else {
            rightBread.setIcon(Icons.ICON_NEXT);
            leftBread.setForeground(Color.black);
        }
    }

    @Override
    public void changeUI() {
        applyTheme();
    }

    private void $$$setupUI$$$() {
        panel = new JPanel();
        // One row, three columns, with a 15-pixel left inset.
        panel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 15, 0, 0), -1, -1, false, false));
        leftBread = new JLabel();
        Font leftBreadFont = leftBread.getFont();
        if (leftBreadFont != null) {
            leftBread.setFont(new Font(leftBreadFont.getName(), Font.BOLD, leftBreadFont.getSize()));
        }
        leftBread.setForeground(new Color(-4473925));
        leftBread.setIcon(new ImageIcon(getClass().getResource("/actions/back.png")));
        leftBread.setText("Home");
        panel.add(leftBread, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        // The spacer sits in column 2, after the back label in column 0 and the page label in
        // column 1.
        panel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        rightBread = new JLabel();
        Font rightBreadFont = rightBread.getFont();
        if (rightBreadFont != null) {
            rightBread.setFont(new Font("Microsoft YaHei", rightBreadFont.getStyle(), rightBreadFont.getSize()));
        }
        rightBread.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/icon-next.png")));
        rightBread.setText(" HUAWEI HiAI Engine");
        panel.add(rightBread, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

}
