package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.intellij.ui.PopupMenuListenerAdapter;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;

final class ChooseModelPanelNodePopupListener extends PopupMenuListenerAdapter {
    private JTextField modelField;
    private JComboBox modelComboBox;
    private ChooseModelPanel chooseModelPanel;

    ChooseModelPanelNodePopupListener(ChooseModelPanel chooseModelPanel, JTextField modelField, JComboBox modelComboBox) {
        super();
        this.chooseModelPanel = chooseModelPanel;
        this.modelField = modelField;
        this.modelComboBox = modelComboBox;
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        // gray (150, 150, 150) text marks a placeholder hint
        if ("".equals(this.modelField.getText()) || this.modelField.getForeground().getBlue() == 150
                && this.modelField.getForeground().getGreen() == 150
                && this.modelField.getForeground().getRed() == 150) {
            this.modelComboBox.removeAllItems();
            for (String str : this.chooseModelPanel.nodeNames) {
                this.modelComboBox.addItem(str);
            }
            this.modelField.setForeground(this.chooseModelPanel.activityField.getForeground());
        }
    }
}
