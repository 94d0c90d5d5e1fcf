/*
 * Builds one list entry for an AI model: a narrow accent bar on the left and, beside it, a content
 * panel holding a ModelListItemViewHead on top and the model's first sample image below.
 * applyTheme paints the bar in the background colour, so it appears only once showMouseEnter tints
 * it and blends in again on showMouseExited. changeUI re-applies the theme colours.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.Icons;
import com.intellij.ui.Gray;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModelListItemView extends JPanel implements ChangeUIComponent {
    private JPanel contentPanel;
    private JLabel iconLabel;
    private JPanel accentBar;
    private static final Color ACCENT_COLOR = new Color(0xd4, 0x4b, 0x44);


    public ModelListItemView(AIModel aiModel) {
        this.setLayout(new BorderLayout());
        this.contentPanel = new JPanel(new BorderLayout());

        ModelListItemViewHead modelListItemViewHead = new ModelListItemViewHead(aiModel);
        this.contentPanel.add(modelListItemViewHead.getComponent(), BorderLayout.NORTH);
        this.iconLabel = new JLabel("");
        // Only the first sample image is shown, so the model needs at least one entry in that
        // list.
        this.iconLabel.setIcon(Icons.load(aiModel.getSampleImgs().get(0)));
        this.iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        this.contentPanel.add(iconLabel, BorderLayout.CENTER);
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));


        this.accentBar = new JPanel();
        // applyTheme overwrites this colour at the end of the constructor, so the bar starts
        // blended with the background.
        this.accentBar.setBackground(ModelListItemView.ACCENT_COLOR);
        // Width 4; the -1 height does not matter because the WEST slot of BorderLayout stretches
        // the bar to the item's full height.
        this.accentBar.setPreferredSize(new Dimension(4, -1));
        this.add(accentBar, BorderLayout.WEST);
        this.add(contentPanel, BorderLayout.CENTER);

        ChangeUIComponent.addUI(this);
        applyTheme();
    }
    private void applyTheme() {
        if (UIUtil.isUnderDarcula()) {
            // The 20-pixel bottom matte border in the surrounding colour acts as the gap between
            // stacked items.
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 20, 0, Color.DARK_GRAY));
            this.setBackground(ModelListItemViewHead.DARK_GRAY);
            this.contentPanel.setBackground(ModelListItemViewHead.DARK_GRAY);
            this.accentBar.setBackground(ModelListItemViewHead.DARK_GRAY);
        } else {
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 20, 0, Color.WHITE));
            this.setBackground(Gray._248);
            this.contentPanel.setBackground(Gray._248);
            this.accentBar.setBackground(Gray._248);
        }
    }

    @Override
    public void changeUI() {
        applyTheme();
    }

    public void showMouseEnter() {
        this.accentBar.setBackground(ModelListItemView.ACCENT_COLOR);
    }

    public void showMouseExited() {
        if(UIUtil.isUnderDarcula()) {
            this.accentBar.setBackground(ModelListItemViewHead.DARK_GRAY);
        } else {
            this.accentBar.setBackground(Gray._248);
        }
    }
}
