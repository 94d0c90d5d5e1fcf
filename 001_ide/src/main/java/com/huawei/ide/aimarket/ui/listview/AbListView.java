/*
 * Builds a scrollable vertical list panel from an Adapter. At construction it asks the adapter for
 * its item count and one component per position, then stacks those components in a content panel
 * followed by a vertical glue. That panel is wrapped in a scroll pane that fills the centre.
 * Nothing in this class reads the adapter again after construction. Colours are applied once the
 * views exist and are applied again through changeUI when the theme changes.
 */
package com.huawei.ide.aimarket.ui.listview;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.util.UIUtils;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBInsets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;

public abstract class AbListView extends JPanel implements ChangeUIComponent, Scrollable {
    /**
     * Source of the items; it is read only inside initViews.
     */
    private Adapter adapter;
    
    private JBScrollPane scrollPane;
    
    private JPanel contentPanel;
    
    /**
     * AbListView constructor
     *
     * @param adapter adapter
     */
    public AbListView(Adapter adapter) {
        // initViews must run before updateColors, because updateColors colours contentPanel and
        // touches scrollPane, and both are created in initViews.
        setLayout(new BorderLayout());
        this.adapter = adapter;
        initViews();
        updateColors();
        ChangeUIComponent.addUI(this);
        
    }
    
    private void initViews() {
        contentPanel = new JPanel(new VerticalFlowLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.WEST;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        
        // Each position from 0 to count-1 yields one component, added in order. A count of zero
        // leaves only the glue, so an empty adapter shows a blank scroll area.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            JComponent jComponent = adapter.getView(i);
            contentPanel.add(jComponent);
            gridBagConstraints.gridy++;
        }
        
        GridBagConstraints glueConstraints = new GridBagConstraints();
        
        glueConstraints.gridx = 0;
        glueConstraints.gridy = gridBagConstraints.gridy + 1;
        glueConstraints.gridwidth = 1;
        glueConstraints.gridheight = 1;
        glueConstraints.weightx = 0D;
        glueConstraints.weighty = 1D;
        glueConstraints.anchor = GridBagConstraints.NORTH;
        glueConstraints.fill = GridBagConstraints.BOTH;
        glueConstraints.insets = new JBInsets(0, 0, 0, 0);
        glueConstraints.ipadx = 0;
        glueConstraints.ipady = 0;
        // 空的占位区域，占满剩下空间，用来把其他元素顶起来
        contentPanel.add(Box.createVerticalGlue(), glueConstraints);
        contentPanel.revalidate();
        contentPanel.invalidate();
        contentPanel.repaint();
        
        scrollPane = new JBScrollPane(contentPanel);
        scrollPane.setBackground(UIUtils.getBackgroundColor());
        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtils.getSeparatorColor()));
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);
        
    }
    
    /**
     * update theme
     */
    private void updateColors() {
        // Clearing the scroll pane border here replaces the one-pixel top separator set in
        // initViews. This happens at construction and on every later changeUI call.
        CommonUtils.setPanelColor(this, Gray._64, Color.white);
        CommonUtils.setPanelColor(contentPanel, Gray._64, Color.white);
        scrollPane.setBorder(null);
    }
    
    /**
     * change theme
     */
    @Override
    public void changeUI() {
        this.updateColors();
    }
}
