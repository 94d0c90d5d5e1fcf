/*
 * Builds the header of a model list entry: a title row with the model name on the left and a
 * download icon on the right, and a description row beneath it. The component tree is built first,
 * then the model's name and description replace the default label texts, and applyTheme colours
 * the three panels for the dark or light theme. ModelListItemView also uses the public DARK_GRAY,
 * so the header and the item share one dark background.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.common.ChangeUIComponent;
import com.intellij.ui.Gray;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModelListItemViewHead implements ChangeUIComponent {
    private JPanel rootPanel;
    private JLabel nameLabel;
    private JLabel downloadIcon;
    private JLabel descriptionLabel;
    private JPanel titlePanel;
    private JPanel descriptionPanel;
    public static final Color DARK_GRAY = new Color(54,56,60);

    public ModelListItemViewHead(AIModel aiModel) {
        // Must run before anything else in the constructor, because every panel and label field
        // stays null until this call builds them.
        $$$setupUI$$$();
        this.nameLabel.setText(aiModel.getName());
        String description = aiModel.getDescription();
        this.descriptionLabel.setText(description);
        this.downloadIcon.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        applyTheme();
        // changeUI simply re-runs applyTheme, so the panel backgrounds follow later theme switches
        // the same way they are set here.
        ChangeUIComponent.addUI(this);
    }

    public JComponent getComponent() {
        return rootPanel;
    }

    @Override
    public void changeUI() {
        applyTheme();
    }

    /**
     * Only the panels are recoloured; the labels are left alone, so the description foreground set
     * at build time stays the same in both themes.
     */
    private void applyTheme() {
        if (UIUtil.isUnderDarcula()) {
            this.rootPanel.setBackground(DARK_GRAY);
            this.titlePanel.setBackground(DARK_GRAY);
            this.descriptionPanel.setBackground(DARK_GRAY);
        } else {
            this.rootPanel.setBackground(Gray._248);
            this.titlePanel.setBackground(Gray._248);
            this.descriptionPanel.setBackground(Gray._248);
        }
    }

    /**
     * Builds the component tree in the GUI designer layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Two rows in one column (title, then description), with 8-pixel top, left and right
        // insets and none at the bottom, where ModelListItemView places the image.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(8, 8, 0, 8), -1, -1, false, false));
        titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(titlePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        nameLabel = new JLabel();
        nameLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        nameLabel.setText("Label");
        // The name is anchored west at its natural size and the icon in column 1 is anchored east,
        // which pushes the two to opposite ends of the title row.
        titlePanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        downloadIcon = new JLabel();
        downloadIcon.setIcon(new ImageIcon(getClass().getResource("/icons/aimarket/download_icon.png")));
        downloadIcon.setText("");
        titlePanel.add(downloadIcon, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(descriptionPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        descriptionLabel = new JLabel();
        descriptionLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        descriptionLabel.setForeground(new Color(-6710887));
        descriptionLabel.setText("sdfsd");
        // Minimum, preferred and maximum widths are all 300 and the maximum height is 30, so the
        // description sits in a fixed-width box and longer text is clipped instead of widening the
        // item.
        descriptionPanel.add(descriptionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(300, -1), new Dimension(300, 30), new Dimension(300, -1)));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getComponent.
        return rootPanel;
    }
}
