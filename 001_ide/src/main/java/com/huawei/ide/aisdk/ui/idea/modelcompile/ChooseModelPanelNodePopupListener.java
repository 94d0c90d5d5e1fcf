/*
 * Refills a node combo box with every parsed node name just before its popup opens, but only while
 * the paired text field is empty or still shows the gray hint. After refilling, it gives the field
 * the foreground of the panel's activity field, so later popups keep the box's items until the
 * field is emptied again.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.intellij.ui.PopupMenuListenerAdapter;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;

final class ChooseModelPanelNodePopupListener extends PopupMenuListenerAdapter {
    private JTextField nodeField;
    private JComboBox nodeBox;
    private ChooseModelPanel chooseModelPanel;

    ChooseModelPanelNodePopupListener(ChooseModelPanel chooseModelPanel, JTextField nodeField, JComboBox nodeBox) {
        super();
        this.chooseModelPanel = chooseModelPanel;
        this.nodeField = nodeField;
        this.nodeBox = nodeBox;
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        // gray (150, 150, 150) text marks a placeholder hint
        if ("".equals(this.nodeField.getText()) || this.nodeField.getForeground().getBlue() == 150
                && this.nodeField.getForeground().getGreen() == 150
                && this.nodeField.getForeground().getRed() == 150) {
            // Clearing first stops repeated opens from duplicating items; && binds tighter than
            // ||, so an empty field alone is enough to get here.
            this.nodeBox.removeAllItems();
            for (String nodeName : this.chooseModelPanel.nodeNames) {
                this.nodeBox.addItem(nodeName);
            }
            this.nodeField.setForeground(this.chooseModelPanel.activityField.getForeground());
        }
    }
}
