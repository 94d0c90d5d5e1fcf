/*
 * Empties a text field when it gains focus if it still holds one of three fixed sample values, so
 * the user starts from a blank field; any other text, including the user's own, is left untouched.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

final class ChooseModelPanelPlaceholderClearer extends FocusAdapter {
    private JTextField field;
    private ChooseModelPanel chooseModelPanel;

    ChooseModelPanelPlaceholderClearer(ChooseModelPanel chooseModelPanel, JTextField field) {
        super();
        this.chooseModelPanel = chooseModelPanel;
        this.field = field;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        if (this.field.getText().equals("input,1,277,277,3") || this.field.getText().equals("Softmax") || this.field.getText().equals("init_vars")) {
            this.field.setText("");
        }
    }
}
