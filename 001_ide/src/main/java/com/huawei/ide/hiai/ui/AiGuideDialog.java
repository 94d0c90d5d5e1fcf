/*
 * Builds a modal, fixed-size guide window whose content pane is a card-layout panel holding a
 * second card-layout panel, which callers get through getRootPanel to add their own pages.
 * getInstance creates one shared dialog on first use, though the public constructor can still make
 * more. Closing through the window button or Escape goes to onCancel, which disposes the dialog
 * just as onOK does.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.util.Icons;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class AiGuideDialog extends JDialog {
    private JPanel contentPanel;
    private JPanel rootPanel;

    /**
     * Shared instance from getInstance; nothing here ever clears it, so the first one is returned
     * for good.
     */
    private static AiGuideDialog dialog;

    /**
     * 单例获取dialog
     *
     * @return dialog
     */
    public static synchronized AiGuideDialog getInstance() {
        // The method is synchronized so two threads cannot both see null and each build a dialog.
        if (dialog == null) {
            dialog = new AiGuideDialog();
        }
        return dialog;
    }

    /**
     * constructor.
     */
    public AiGuideDialog() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new CardLayout(0, 0));
        rootPanel = new JPanel();
        rootPanel.setLayout(new CardLayout());
        contentPanel.add(rootPanel);
        setContentPane(contentPanel);
        setTitle("AIModelCompileGuide");
        setIconImage(Icons.ROBOT_SMALL);
        setModal(true);
        final Toolkit kit = Toolkit.getDefaultToolkit();
        final Dimension size = kit.getScreenSize();
        // Size is a share of the screen: on 1920x1080, 960 wide and 616 high (616.68 truncated by
        // the cast).
        final int width = (int) (size.getWidth() * 0.500);
        final int height = (int) (size.getHeight() * 0.571);
        setSize(width, height);
        setLocationRelativeTo(null);
        // On a smaller screen such as 1366x768, 683x438 falls under this minimum and the window is
        // enlarged to 840x470.
        setMinimumSize(new Dimension(840, 470));
        setResizable(false);
        // Closing does nothing by default, so the listener below alone handles it through
        // onCancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                onCancel();
            }
        });
        // This binding makes Escape work while focus is on any component inside contentPanel.
        contentPanel.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * 点击ok
     */
    public void onOK() {
        dispose();
    }

    /**
     * 点击cancel
     */
    public void onCancel() {
        dispose();
    }

    /**
     * 获取上一步按钮
     *
     * @return getPreBtn
     */
    public JButton getPreBtn() {
        return null;
    }

    /**
     * 获取下一步按钮
     *
     * @return JButton
     */
    public JButton getNextBtn() {
        return null;
    }

    /**
     * 获取panel，重写获取contentPanel
     *
     * @return contentPanel
     */
    @Override
    public JPanel getContentPane() {
        return contentPanel;
    }

    /**
     * 获取rootPanel
     *
     * @return rootPanel
     */
    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * rootComponent
     *
     * @return contentPanel
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPanel;
    }
}
