/*
 * Modal, non-resizable dialog centred on the screen that shows a localized title, a note, a
 * phone-support table panel and an OK button that disposes it. The constructor builds the layout
 * and sizes the dialog from the screen. It then styles the button with normal and pressed icons
 * that swap on hover, and applies a fixed dark color scheme to four container panels. The dialog
 * registers itself with ChangeUIComponent, and its changeUI callback simply reapplies that scheme.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DDKSupportPhoneDialog extends JDialog implements ChangeUIComponent {
    private JPanel rootPanel;
    private JButton okButton;
    private JPanel titlePanel;
    private JPanel buttonPanel;
    private SupportPhoneJpanel supportPhonePanel;
    private JTable ddkTable;
    /**
     * Containers recolored by applyTheme; this must be filled before the first applyTheme call.
     */
    private Component[] components;
    /**
     * Fixed colors, used whatever the IDE theme is.
     */
    private static final Color background = new Color(64, 67, 72);
    private static final Color foreground = Color.white;

    /**
     * constructor
     */
    public DDKSupportPhoneDialog() {
        $$$setupUI$$$();
        setTitle(MessageBundle.message("AI_FOUNDATION_DDK_DIALGO_TITLE"));
        setModal(true);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920x1080 screen gives width 960 and height 518, since 1080 * 0.48 =
        // 518.4 is truncated.
        int width = (int) (screenSize.getWidth() * 0.5);
        int height = (int) (screenSize.getHeight() * 0.48);
        this.setSize(width, height);
        int frmWidth = this.getWidth();
        int frmHeight = this.getHeight();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int w = toolkit.getScreenSize().width;
        int h = toolkit.getScreenSize().height;
        // Centres the dialog: with the numbers above, x = 960 - 480 = 480 and y = 540 - 259 = 281.
        this.setLocation((w / 2 - (frmWidth / 2)), (h / 2 - (frmHeight / 2)));
        setResizable(false);

        this.setIconImage(Icons.ROBOT_SMALL);
        okButton.setText("OK");
        okButton.setIcon(Icons.COMMON_BUTTON_RED_NORMAL);

        okButton.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                // Hovering shows the pressed image and leaving restores the normal one, so the
                // icon acts as a hover highlight.
                okButton.setIcon(Icons.COMMON_BUTTON_RED_PRESS);
            }

            @Override
            public final void mouseExited(MouseEvent event) {
                super.mouseExited(event);
                okButton.setIcon(Icons.COMMON_BUTTON_RED_NORMAL);
            }
        });
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        okButton.setIconTextGap(2);
        // Centred text positions draw "OK" over the button image rather than beside it.
        okButton.setHorizontalTextPosition(SwingConstants.CENTER);
        okButton.setVerticalTextPosition(SwingConstants.CENTER);
        okButton.setForeground(Color.WHITE);

        // Filled only after setup has created these panels and before applyTheme iterates it.
        components = new Component[]{rootPanel, titlePanel, supportPhonePanel, buttonPanel};
        this.setContentPane(rootPanel);

        ddkTable = supportPhonePanel.getDdkTable();
        applyTheme();
        ChangeUIComponent.addUI(this);

        // The support panel gets the computed dialog width and a fixed height of 150.
        supportPhonePanel.setSupportPhoneJapanleSize(width, 150);
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // 4x2 grid with 15px left and right margins: row 0 holds the title, row 1 the note, row 2
        // the phone panel and row 3 the button; all rows but the phone panel span both columns.
        rootPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 15, 0, 15), -1, -1, false, false));
        JLabel noteLabel = new JLabel();
        noteLabel.setFont(new Font("Microsoft YaHei", 0, 12));
        // Reads the bundle directly; a missing key makes ResourceBundle throw
        // MissingResourceException while the dialog is being built.
        setMnemonicText(noteLabel,
                ResourceBundle.getBundle("messages/MessageBundle").getString("AI_FOUNDATION_DDK_DIALOG_NOTE"));
        rootPanel.add(noteLabel, new GridConstraints(1, 0, 1, 2, 4, 0, 0, 0, null, null, null));
        titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayoutManager(1, 1, new Insets(25, 0, 10, 0), -1, -1, false, false));
        rootPanel.add(titlePanel, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JLabel titleLabel = new JLabel();
        Font titleFont = titleLabel.getFont();
        // getFont can return null, and in that case the 20pt font is skipped; otherwise the label
        // keeps its existing style.
        if (titleFont != null) {
            titleLabel.setFont(new Font("Microsoft YaHei", titleFont.getStyle(), 20));
        }
        setMnemonicText(titleLabel,
                ResourceBundle.getBundle("messages/MessageBundle").getString("AI_FOUNDATION_DDK_DIALGO_TITLE"));
        titlePanel.add(titleLabel, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(buttonPanel, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        okButton.setText("");
        buttonPanel.add(okButton, new GridConstraints(0, 0, 1, 1, 1, 0, 3, 0, null, null, null));
        supportPhonePanel = new SupportPhoneJpanel();
        rootPanel.add(supportPhonePanel, new GridConstraints(2, 0, 1, 1, 0, 0, 3, 3, null, null, null));
    }

    @Override
    public void changeUI() {
        // Theme changes reapply the same fixed colors, so the dialog looks the same in every
        // theme.
        applyTheme();
    }

    private void applyTheme() {
        for (Component component : components) {
            CommonUtils.setPanelColor(component, background, foreground);
        }
        // With no border and no opaque fill, only the icon image forms the visible button shape.
        okButton.setBorder(null);
        okButton.setOpaque(false);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * @noinspection ALL
     */
    private static void setMnemonicText(JLabel jLabel, String normalText) {
        // An '&' (char 38) marks the next character as the displayed mnemonic and is removed. "&&"
        // yields a literal '&', a trailing '&' is dropped, and only the first marker counts.
        // Example: "&Save && Exit" becomes "Save & Exit" with mnemonic 'S' at index 0, and "A&b&c"
        // becomes "Abc" with 'b' at index 1.
        StringBuffer textBuffer = new StringBuffer();
        boolean mnemonicFound = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;

        for (int i = 0; i < normalText.length(); ++i) {
            if (normalText.charAt(i) == 38) {
                // Skips past the marker; if the string ends here, the loop stops without appending
                // anything.
                ++i;
                if (i == normalText.length()) {
                    break;
                }

                if (!mnemonicFound && normalText.charAt(i) != 38) {
                    mnemonicFound = true;
                    mnemonic = normalText.charAt(i);
                    // The index is the length of the output so far, so it points at the character
                    // in the stripped text, not in the source string.
                    mnemonicIndex = textBuffer.length();
                }
            }

            textBuffer.append(normalText.charAt(i));
        }

        jLabel.setText(textBuffer.toString());
        if (mnemonicFound) {
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
