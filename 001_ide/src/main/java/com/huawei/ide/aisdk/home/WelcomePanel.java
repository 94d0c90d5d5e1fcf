/*
 * Builds and themes a welcome panel for an IntelliJ-platform plugin UI: a header with logo, title
 * and an HTML description, a two-by-three grid of feature labels, and a bottom logo. The
 * constructor runs $$$setupUI$$$ to create and lay out every component, then setBackgroudColor to
 * choose description text, colors and icons for the Darcula (dark) or light theme. It also
 * registers the panel so changeUI can rerun that theming later. Only the wisdom feature label
 * reacts to the mouse: hovering highlights it, and a click asks the SDKView to add and show its
 * API card. Links in the description open through CommonUtils.openURL.
 */
package com.huawei.ide.aisdk.home;

import com.huawei.ide.aisdk.base.TopLineBorder;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class WelcomePanel implements ChangeUIComponent {
    private JPanel rootPanel;
    private JTextPane descriptionPane;
    private JPanel contentPanel;
    private JLabel titleLabel;
    private JPanel headerPanel;
    private JPanel bottomPanel;
    private JLabel wisdomLabel;
    private JLabel safeToolsLabel;
    private JLabel sportLabel;
    private JPanel featurePanel;
    private JLabel iotLabel;
    private JLabel smartHomeLabel;
    private JLabel multimediaLabel;
    private JLabel bottomLogoLabel;
    private JLabel logoLabel;
    /**
     * Paragraph style for the description: centered, 12-point. Every setBackgroudColor call
     * reapplies it after replacing the description text.
     */
    private SimpleAttributeSet center;
    private final SDKView sdkView;
    private final Project project;
    private static final Logger LOGGER = Logger.getInstance(WelcomePanel.class);

    public WelcomePanel(SDKView sdkView, Project project) {
        this.sdkView = sdkView;
        this.project = project;
        // Must run first. Every component field stays null until this builds the tree, so the
        // setOpaque and theming calls below depend on it.
        $$$setupUI$$$();

        // A JLabel paints no background unless it is opaque. The six feature labels are made
        // opaque so the backgrounds from setBackgroudColor and the hover handler actually show;
        // the feature panel itself stays transparent.
        featurePanel.setOpaque(false);
        wisdomLabel.setOpaque(true);
        safeToolsLabel.setOpaque(true);
        sportLabel.setOpaque(true);
        iotLabel.setOpaque(true);
        smartHomeLabel.setOpaque(true);
        multimediaLabel.setOpaque(true);

        // Created before setBackgroudColor, which applies this style to the description right
        // after setting its text.
        center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontSize(center, 12);
        // Switching to HTML before the first setBackgroudColor call makes the span markup in its
        // setText calls render as styled text instead of appearing literally.
        descriptionPane.setContentType("text/html");
        setBackgroudColor();
        // Registers with ChangeUIComponent; changeUI below reruns the full theming pass when
        // invoked through that registration.
        ChangeUIComponent.addUI(this);

        descriptionPane.addHyperlinkListener((e) -> {
            // Only ACTIVATED events (clicks) open a link; ENTERED and EXITED hover events are
            // ignored. getDescription yields the href string as written in the markup.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                CommonUtils.openURL(e.getDescription());
            }
        });

        // The wisdom label gets click, enter and exit handlers so it acts like a button; the other
        // five feature labels have no mouse handlers in this class.
        wisdomLabel.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                // Adds the API view first, then requests the panel named apiSide; keep this order
                // when editing.
                sdkView.addApiViewToCard();
                sdkView.showPanel("apiSide");
            }

            @Override
            public final void mouseEntered(MouseEvent e) {
                // On hover, a red top line border and a theme-dependent background mark the label;
                // mouseExited undoes both.
                wisdomLabel.setBorder(new TopLineBorder(Color.RED));

                if (UIUtil.isUnderDarcula()) {
                    wisdomLabel.setBackground(new Color(5396313));
                } else {
                    wisdomLabel.setBackground(UIUtil.getPanelBackground());
                }

                Component component = e.getComponent();
                // The cursor is set on the event source, which is always the wisdom label because
                // this adapter is attached only there.
                component.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public final void mouseExited(MouseEvent e) {
                // Restores the resting look that setBackgroudColor gives this label: no border,
                // panel background under Darcula, white otherwise.
                wisdomLabel.setBorder(null);
                if (UIUtil.isUnderDarcula()) {
                    wisdomLabel.setBackground(UIUtil.getPanelBackground());
                } else {
                    wisdomLabel.setBackground(Color.white);
                }

                Component component = e.getComponent();
                component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Can run again after construction because each call overwrites the same properties. It
     * replaces most of the initial backgrounds, every icon and the description text set in
     * $$$setupUI$$$. The theme check and the locale check together pick one of four descriptions:
     * Chinese or English, each wrapped in a span whose color matches the theme.
     */
    public void setBackgroudColor() {
        // Every feature label except wisdom is greyed in both themes, which matches their lack of
        // mouse handlers.
        safeToolsLabel.setForeground(Color.gray);
        sportLabel.setForeground(Color.gray);
        iotLabel.setForeground(Color.gray);
        smartHomeLabel.setForeground(Color.gray);
        multimediaLabel.setForeground(Color.gray);

        titleLabel.setForeground(UIUtil.getLabelForeground());
        // The font is requested by family name at 16 points plain; if that family is not
        // installed, AWT substitutes a default font.
        titleLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 16));

        // Darcula branch: every surface takes the IDE panel background so the panel blends into a
        // dark theme, and the dark icon variants are used.
        if (UIUtil.isUnderDarcula()) {
            contentPanel.setBackground(UIUtil.getPanelBackground());
            bottomPanel.setBackground(UIUtil.getPanelBackground());
            featurePanel.setBackground(UIUtil.getPanelBackground());

            wisdomLabel.setBackground(UIUtil.getPanelBackground());
            safeToolsLabel.setBackground(UIUtil.getPanelBackground());
            sportLabel.setBackground(UIUtil.getPanelBackground());
            iotLabel.setBackground(UIUtil.getPanelBackground());
            smartHomeLabel.setBackground(UIUtil.getPanelBackground());
            multimediaLabel.setBackground(UIUtil.getPanelBackground());

            // The Chinese text begins with non-breaking spaces to indent its first line, since
            // HTML collapses ordinary spaces.
            if (CommonUtils.isChineseSystem()) {
                descriptionPane.setText("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;     <span style=\"color: #BBBBBB\">DevEco IDE是为移动开发者接入Acme终端开放能力而提供的开发工具，包括（智慧服务、安全服务、运动健康、智能家居、IOT、通讯办公、多媒体等） </span>");
            } else {
                descriptionPane.setText("<span style=\"color: #BBBBBB\">DevEco IDE is a development toolset for app developers to leverage Acme EMUI open capabilities, including Intelligent Services, Security Services, Sports and Health, Smart Home, IOT, Communications &amp; Office and Multimedia. </span>");
            }

            headerPanel.setBackground(UIUtil.getPanelBackground());
            descriptionPane.setBackground(UIUtil.getPanelBackground());
            rootPanel.setBackground(UIUtil.getPanelBackground());

            wisdomLabel.setIcon(Icons.WELCOME_WISDOM_DARK);
            safeToolsLabel.setIcon(Icons.WELCOME_SAFE_DARK);
            sportLabel.setIcon(Icons.WELCOME_SPORT_DARK);
            smartHomeLabel.setIcon(Icons.WELCOME_SMART_HOME_DARK);
            multimediaLabel.setIcon(Icons.WELCOME_MULTI_DARK);
            iotLabel.setIcon(Icons.WELCOME_IOT_DARK);
            bottomLogoLabel.setIcon(Icons.WELCOME_BOTTOM_LOGO_DARK);
            titleLabel.setForeground(new Color(15000806));
            logoLabel.setIcon(Icons.WELCOME_LOGO_DARK);
        } else {
            if (CommonUtils.isChineseSystem()) {
                descriptionPane.setText("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;     <span style=\"color: black\">DevEco IDE是为移动开发者接入Acme终端开放能力而提供的开发工具，包括（智慧服务、安全服务、运动健康、智能家居、IOT、通讯办公、多媒体等） </span>");
            } else {
                descriptionPane.setText("<span style=\"color: black\">DevEco IDE is a development toolset for app developers to leverage Acme EMUI open capabilities, including Intelligent Services, Security Services, Sports and Health, Smart Home, IOT, Communications &amp; Office and Multimedia. </span>");
            }
            // Light branch: surfaces are plain white, and the light icon variants are used for the
            // top logo and the feature labels.
            contentPanel.setBackground(Color.white);
            bottomPanel.setBackground(Color.white);
            wisdomLabel.setBackground(Color.white);
            safeToolsLabel.setBackground(Color.white);
            sportLabel.setBackground(Color.white);
            featurePanel.setBackground(Color.white);
            iotLabel.setBackground(Color.white);
            smartHomeLabel.setBackground(Color.white);
            multimediaLabel.setBackground(Color.white);

            headerPanel.setBackground(Color.white);
            descriptionPane.setBackground(Color.white);
            rootPanel.setBackground(Color.white);

            wisdomLabel.setIcon(Icons.WELCOME_WISDOM);
            safeToolsLabel.setIcon(Icons.WELCOME_SAFE);
            sportLabel.setIcon(Icons.WELCOME_SPORT);
            smartHomeLabel.setIcon(Icons.WELCOME_SMART_HOME);
            multimediaLabel.setIcon(Icons.WELCOME_MULTI);
            iotLabel.setIcon(Icons.WELCOME_IOT);
            bottomLogoLabel.setIcon(Icons.WELCOME_BOTTOM_LOGO_DARK);
            titleLabel.setForeground(Color.black);
            logoLabel.setIcon(Icons.WELCOME_LOGO);
        }

        // Applied after setText so the centering covers the newly inserted description. The range
        // ends at the length of getText, which for this HTML pane is the markup length, so it
        // spans the whole document. The false flag merges alignment and size into the existing
        // attributes instead of replacing them.
        StyledDocument styledDocument = descriptionPane.getStyledDocument();
        styledDocument.setParagraphAttributes(0, descriptionPane.getText().length(), center, false);
    }

    /**
     * Returns the root built by $$$setupUI$$$; a host embeds this component, not the WelcomePanel
     * object itself.
     */
    public JPanel getComponent() {
        return rootPanel;
    }

    @Override
    public void changeUI() {
        // ChangeUIComponent callback. It reruns the full theming pass, so colors, icons and
        // description follow the current theme whenever it is called.
        this.setBackgroudColor();
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root as getComponent, under the GUI-designer naming form.
        return rootPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // rootPanel is a GridLayoutManager grid of three rows by four columns: content fills row 0
        // across all columns, the feature grid sits in row 1, column 2, and the bottom logo area
        // fills row 2.
        rootPanel.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.setBackground(new Color(-328966));
        rootPanel.setOpaque(true);
        rootPanel.setPreferredSize(new Dimension(400, -1));
        contentPanel = new JPanel();
        // Five rows: header, logo, title, a spacer that absorbs vertical slack, then the
        // description. There are 30-pixel insets on left and right.
        contentPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 30, 0, 30), -1, -1, false, false));
        contentPanel.setBackground(new Color(-328966));
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, then minimum, preferred and maximum size. Here the
        // content spans four columns with a preferred width of 400 and free height (-1).
        rootPanel.add(contentPanel, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(400, -1), null));
        descriptionPane = new JTextPane();
        descriptionPane.setBackground(new Color(-328966));
        // Read-only but enabled, which lets the pane fire hyperlink events to the constructor's
        // listener; an editable JEditorPane does not fire them.
        descriptionPane.setEditable(false);
        descriptionPane.setEnabled(true);
        descriptionPane.setForeground(new Color(-6710887));
        descriptionPane.setText("      DevEco IDE是为移动开发者接入Acme终端开放能力而提供的开发工具，包括（智慧服务、安全服务、运动健康、智能家居、IOT、通讯办公、多媒体等）");
        contentPanel.add(descriptionPane, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, 70), null));
        headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        headerPanel.setBackground(new Color(-328966));
        contentPanel.add(headerPanel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 50), null));
        final Spacer spacer1 = new Spacer();
        contentPanel.add(spacer1, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 15), null));
        logoLabel = new JLabel();
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/logo_52_dark.png")));
        logoLabel.setText("");
        contentPanel.add(logoLabel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        titleLabel = new JLabel();
        titleLabel.setForeground(new Color(-4473925));
        // Caption text comes from the messages/MessageBundle resource bundle. A missing bundle or
        // key throws MissingResourceException during construction.
        setTextWithMnemonic(titleLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_TITLE"));
        contentPanel.add(titleLabel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        bottomPanel = new JPanel();
        // Two rows: a growing spacer on top pushes the bottom logo into the last row, with 15
        // pixels of inset beneath it.
        bottomPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 15, 0), -1, -1, false, false));
        bottomPanel.setBackground(new Color(-328966));
        rootPanel.add(bottomPanel, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        bottomLogoLabel = new JLabel();
        bottomLogoLabel.setHorizontalAlignment(0);
        bottomLogoLabel.setHorizontalTextPosition(0);
        bottomLogoLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/logo_bottom.png")));
        bottomLogoLabel.setText("");
        bottomLogoLabel.setVerticalAlignment(0);
        bottomLogoLabel.setVerticalTextPosition(0);
        bottomPanel.add(bottomLogoLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        bottomPanel.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        featurePanel = new JPanel();
        // Two-by-three grid with 15-pixel side insets: wisdom, safe tools and sport in row 0;
        // smart home, multimedia and IOT in row 1.
        featurePanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 15, 0, 15), -1, -1, false, false));
        featurePanel.setBackground(new Color(-11380903));
        featurePanel.setEnabled(true);
        rootPanel.add(featurePanel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        wisdomLabel = new JLabel();
        wisdomLabel.setBackground(new Color(-11380903));
        // Alignment value 0 is SwingConstants.CENTER and vertical text position 3 is
        // SwingConstants.BOTTOM, so each feature caption sits centered under its icon.
        wisdomLabel.setHorizontalAlignment(0);
        wisdomLabel.setHorizontalTextPosition(0);
        wisdomLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/wisdom_service.png")));
        setTextWithMnemonic(wisdomLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_INTELLIGENT"));
        wisdomLabel.setVerticalTextPosition(3);
        // Only the wisdom cell uses FILL_BOTH, so its hover border and background cover the whole
        // cell; the other labels keep their preferred size.
        featurePanel.add(wisdomLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sportLabel = new JLabel();
        sportLabel.setBackground(new Color(-328966));
        sportLabel.setHorizontalTextPosition(0);
        sportLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/sport_health.png")));
        setTextWithMnemonic(sportLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_SPORT"));
        sportLabel.setVerticalTextPosition(3);
        featurePanel.add(sportLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        smartHomeLabel = new JLabel();
        smartHomeLabel.setBackground(new Color(-328966));
        smartHomeLabel.setHorizontalTextPosition(0);
        smartHomeLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/smart_home.png")));
        setTextWithMnemonic(smartHomeLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_SMART_HOME"));
        smartHomeLabel.setVerticalTextPosition(3);
        featurePanel.add(smartHomeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        multimediaLabel = new JLabel();
        multimediaLabel.setBackground(new Color(-328966));
        multimediaLabel.setHorizontalTextPosition(0);
        multimediaLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/multimedia.png")));
        setTextWithMnemonic(multimediaLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_MULTIMEDIA"));
        multimediaLabel.setVerticalTextPosition(3);
        featurePanel.add(multimediaLabel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        iotLabel = new JLabel();
        iotLabel.setBackground(new Color(-328966));
        iotLabel.setHorizontalTextPosition(0);
        iotLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/ITO.png")));
        // The IOT caption is a literal rather than a bundle lookup, so it never passes through
        // setTextWithMnemonic.
        iotLabel.setText("IOT");
        iotLabel.setVerticalTextPosition(3);
        featurePanel.add(iotLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        safeToolsLabel = new JLabel();
        safeToolsLabel.setBackground(new Color(-328966));
        safeToolsLabel.setHorizontalTextPosition(0);
        safeToolsLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/welcome/safe_tool.png")));
        setTextWithMnemonic(safeToolsLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_WELCOME_SAFE_TOOLS"));
        // This label alone also bottom-aligns its icon and text within its own bounds.
        safeToolsLabel.setVerticalAlignment(3);
        safeToolsLabel.setVerticalTextPosition(3);
        featurePanel.add(safeToolsLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }


    /**
     * 用于设置LABEL中的助记符
     *
     * @param label 目标标签
     * @param text 含'&'助记符标记的文本
     */
    private static void setTextWithMnemonic(final JLabel label, String text) {
        // Strips the '&' markers and keeps the first marked character as the mnemonic. Example:
        // "Sm&art" appends 'S' and 'm', meets '&' at index 2, then takes 'a' with mnemonicIndex 2
        // (result length at that point). The label text becomes "Smart" with 'a' underlined.
        StringBuffer result = new StringBuffer();
        boolean sign = false;// 是否已经设置助记符
        char mnemonic = 0;// 临时存储助记符
        int mnemonicIndex = -1;// 助记符索引
        for (int i = 0; i < text.length(); i++) {
            // A doubled "&&" emits one literal '&' and sets no mnemonic. Once a mnemonic is set,
            // any later '&x' just drops the '&' and appends x.
            if (text.charAt(i) == '&') {// 遇到'&'，且sign=false，设置助记符
                i++;
                // A trailing '&' has no character to mark, so it is dropped and the loop ends.
                if (i == text.length()) {
                    break;
                }
                if (!sign && text.charAt(i) != '&') {
                    sign = true;
                    mnemonic = text.charAt(i);
                    // The index comes from result, not text, so the '&' characters removed earlier
                    // do not shift the underline position.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        // Without a marker, nothing is set here, so the label keeps any mnemonic it already had.
        if (sign) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
