/*
 * Builds one Swing row that shows a single device from a map of device attributes: a phone image
 * on the left and, on the right, a grid with the name, a status icon, version and resolution
 * details and a start button. The constructor reads every value through the getters, which all
 * read the same deviceInfo map, so the map must be a LazyMap holding the keys they use. It
 * registers itself through ChangeUIComponent.addUI, and each later changeUI call re-runs
 * updateTheme, which recolours every sub-panel for a dark or light look.
 */
package com.huawei.ide.remotetest.ui.view;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.remotetest.ui.widget.DeviceStyleButton;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.UIUtil;

import groovy.json.internal.LazyMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

public class DeviceEntryPoint extends JPanel implements ChangeUIComponent {

    private static final Color darkColor = new Color(0x3C3F41);
    private static final Color lightColor = new Color(250, 250, 250);
    private boolean loaded = false;
    private ActionListener listener;
    private JPanel contentPanel;
    /**
     * Set once by the constructor; the only data source for every getter below.
     */
    private LazyMap deviceInfo;
    public static final String ORDER_KEY = "order";
    private Project project;
    private Integer index;
    private JPanel namePanel, centerPanel, rightPanel, aiPanel, versionPanel, resolutionPanel, solutionPanel;
    private JPanel buttonPanel;
    private JPanel gridPanel;
    private JPanel infoPanel, imagePanel;
    private DeviceStyleButton startButton;
    private static final Logger LOG = Logger.getInstance(DeviceEntryPoint.class);

    /**
     * The device argument is cast to LazyMap, so any other map type fails here with a
     * ClassCastException before any panel is built.
     */
    public DeviceEntryPoint(@NotNull Object device, @NotNull ActionListener listener, @NotNull Project project, @NotNull Integer index) {
        super(new VerticalFlowLayout(0, 0));
        // The outer panel paints no background of its own, so the colour comes from the sub-panels
        // that applyBackground fills; its bottom border from updateTheme is still drawn.
        this.setOpaque(false);
        this.listener = listener;
        this.deviceInfo = (LazyMap) device;
        this.project = project;
        this.index = index;

        namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel devicenameLabel = new JBLabel(getPhoneName());
        devicenameLabel.setToolTipText(MessageBundle.message("REMOTE_PHONE_NAME"));
        devicenameLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        devicenameLabel.setFont(devicenameLabel.getFont().deriveFont(Font.BOLD));
        namePanel.add(devicenameLabel);
        // The match ignores case, so a status of "Ready" gets the READY icon, while any other
        // value such as "busy" gets the BUSY icon.
        if (getStatus().equalsIgnoreCase("ready")) {
            namePanel.add(new JLabel(Icons.READY));
        } else {
            namePanel.add(new JLabel(Icons.BUSY));
        }

        centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aiPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // The name goes through CommonUtils.replaceBlank and is lowercased before the substring
        // test, so the AI label appears whatever case the stored name uses.
        String name = CommonUtils.replaceBlank(getPhoneName()).toLowerCase();
        if (name != null && (name.contains("mate10") || name.contains("p20"))) {
            JLabel text = new JLabel(MessageBundle.message("REMOTE_AI_SUPPORTED"));
            text.setFont(text.getFont().deriveFont(Font.PLAIN, 12f));
            text.setForeground(Gray._153);
            text.setVerticalTextPosition(SwingConstants.BOTTOM);
            text.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
            aiPanel.add(text);
        }

        // versionPanel holds the version, resolution and optional emui icon and text pairs in one
        // left-aligned row; resolutionPanel and solutionPanel stay empty but still take grid
        // cells.
        this.versionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel androidLabel = new JLabel(Icons.VERSION);
        androidLabel.setToolTipText(MessageBundle.message("REMOTE_ANDROID_VERSION"));
        JLabel androidText = new JLabel(getVersion()+"  ");
        androidText.setToolTipText(MessageBundle.message("REMOTE_ANDROID_VERSION"));
        versionPanel.add(androidLabel);
        versionPanel.add(androidText);

        this.resolutionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.solutionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JLabel resolutionLabel = new JLabel(Icons.RESOLUTION);
        resolutionLabel.setToolTipText(MessageBundle.message("REMOTE_ANDROID_SOLUTION"));
        // getSolution joins xres and yres with "*", so 1080 and 1920 show as "1080*1920"; the two
        // trailing spaces separate it from the next icon.
        JLabel resolutionText = new JLabel(getSolution()+"  ");
        resolutionText.setToolTipText(MessageBundle.message("REMOTE_ANDROID_SOLUTION"));

        versionPanel.add(resolutionLabel);
        versionPanel.add(resolutionText);

        // The emui pair is added only when getEmui returns a non-empty string.
        if (!getEmui().equals("")) {
            JLabel emuiLabel = new JLabel(Icons.EMUI);
            emuiLabel.setToolTipText(MessageBundle.message("REMOTE_HUAWEI_EMUI"));
            JLabel emuiText = new JLabel(getEmui()+"  ");
            emuiText.setToolTipText(MessageBundle.message("REMOTE_HUAWEI_EMUI"));

            versionPanel.add(emuiLabel);
            versionPanel.add(emuiText);
        }

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // gridPanel has two cells, the image and the info grid; one gbc object is reused because
        // GridBagLayout.setConstraints stores a copy of the constraints it is given.
        gridPanel = new JPanel();
        gridPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagLayout gbLayout = new GridBagLayout();
        gridPanel.setLayout(gbLayout);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
     
        contentPanel.add(gridPanel, BorderLayout.CENTER);
     
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        MessageBundle.message("REMOTE_START_DEVICE");
        // A device that is not ready gets a disabled button with a grey icon and ORDER_KEY as its
        // second argument; a ready device gets an enabled button that is handed the whole
        // deviceInfo map. In both cases the icon variant follows CommonUtils.isChineseSystem.
        if (!getStatus().equalsIgnoreCase("ready")) {
            startButton = new DeviceStyleButton("", ORDER_KEY, listener);
            startButton.setEnabled(false);
            startButton.setIcon(CommonUtils.isChineseSystem() ? Icons.START_USE_GRAY : Icons.START_USE_GRAY_EN);
            buttonPanel.add(startButton);
            // The 0 by 10 rigid area adds space after the button inside the right-aligned flow.
            buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));
        } else {
            startButton = new DeviceStyleButton("", deviceInfo, listener);
            startButton.setEnabled(true);
            startButton.setIcon(CommonUtils.isChineseSystem() ? Icons.START_USE : Icons.START_USE_EN);
            buttonPanel.add(startButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));
        }

        this.imagePanel = new JPanel(new BorderLayout());
        // This matte border works as 10-pixel padding on the left and right in the panel's own
        // background colour; applyBackground rebuilds it so the padding keeps matching the theme.
        this.imagePanel.setBorder(BorderFactory.createMatteBorder(0, 10, 0, 10, imagePanel.getBackground()));
        this.imagePanel.add(new JLabel(Icons.loadPhone(getModel())));
        gridPanel.add(imagePanel);
        // A weightx of 0 keeps the image at its preferred width, while infoPanel's weightx of 1
        // takes all the extra horizontal space.
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbLayout.setConstraints(imagePanel, gbc);
 
        infoPanel = new JPanel();
        GridBagLayout gbLayout1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
        infoPanel.setLayout(gbLayout1);
        infoPanel.add(namePanel);
        infoPanel.add(centerPanel);
        infoPanel.add(rightPanel);
        infoPanel.add(aiPanel);
        infoPanel.add(versionPanel);
        infoPanel.add(resolutionPanel);
        infoPanel.add(solutionPanel);
        infoPanel.add(buttonPanel);
 
        gridPanel.add(infoPanel);
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbLayout.setConstraints(infoPanel, gbc);
 
     
        this.add(contentPanel);
        // Row one of the info grid holds name, centre, right and AI, with AI's REMAINDER closing
        // the row. Row two holds version (width 1), resolution (2), solution (2, weightx 1 so it
        // absorbs the slack) and the button, whose REMAINDER ends the row.
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.gridwidth = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(namePanel, gbc1);
        gbc1.gridwidth = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(centerPanel, gbc1);
        gbc1.gridwidth = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(rightPanel, gbc1);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(aiPanel, gbc1);
        gbc1.gridwidth = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(versionPanel, gbc1);
        gbc1.gridwidth = 2;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(resolutionPanel, gbc1);
        gbc1.gridwidth = 2;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(solutionPanel, gbc1);
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbLayout1.setConstraints(buttonPanel, gbc1);

        // Registration comes before the first updateTheme call; that call sets the initial
        // colours, because none are set while the panels are built.
        ChangeUIComponent.addUI(this);
        updateTheme();
    }

    public String getStatus() {
        return (String) deviceInfo.get("status");
    }

    public String getModel() {
        return (String) deviceInfo.get("model");
    }

    public String getPhoneName() {
        return (String) deviceInfo.get("phoneName");
    }
 
    public String getVersion() {
        return (String) deviceInfo.get("androidVersion");
    }

    public String getEmui() {
        return (String) deviceInfo.get("emui");
    }
 
    public String getSolution() {
        return (String) deviceInfo.get("xres")+"*"+deviceInfo.get("yres");
    }

    /**
     * getTotal and getValid cast the stored values to Integer, and like the other getters they
     * return null when the key is absent from the map.
     */
    public Integer getTotal() {
        return (Integer) deviceInfo.get("total");
    }

    public Integer getValid() {
        return (Integer) deviceInfo.get("valid");
    }

    /**
     * Runs updateTheme again so the row follows the look and feel that is current at each call.
     */
    @Override
    public void changeUI() {
        updateTheme();
    }

    /**
     * Dark and light themes differ in the background and in the colour of a one-pixel bottom
     * border, which draws the separator line between stacked device rows.
     */
    private void updateTheme() {
        if (UIUtil.isUnderDarcula()) {
            applyBackground(darkColor);
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Gray._43));
        } else {
            applyBackground(lightColor);
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Gray._234));
        }
    }

    /**
     * Each sub-panel is coloured one by one because each paints its own default background and
     * would otherwise stand out against the chosen colour.
     */
    private void applyBackground(Color bgColor) {
        namePanel.setBackground(bgColor);
        centerPanel.setBackground(bgColor);
        rightPanel.setBackground(bgColor);
        aiPanel.setBackground(bgColor);
        versionPanel.setBackground(bgColor);
        resolutionPanel.setBackground(bgColor);
        solutionPanel.setBackground(bgColor);
        contentPanel.setBackground(bgColor);
        gridPanel.setBackground(bgColor);
        buttonPanel.setBackground(bgColor);
        imagePanel.setBackground(bgColor);
        infoPanel.setBackground(bgColor);
        imagePanel.setBorder(BorderFactory.createMatteBorder(0, 10, 0, 10, bgColor));
    }
}
