// Stand-in for IntelliJ's com.intellij.ui.components.JBLabel.
package com.intellij.ui.components;

import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
    public JBLabel() {
    }

    public JBLabel(String text) {
        super(text);
    }

    public JBLabel(Icon icon) {
        super(icon);
    }

    public void setFontColor(UIUtil.FontColor fontColor) {
        setForeground(fontColor == UIUtil.FontColor.BRIGHTER ? UIUtil.getLabelDisabledForeground() : UIUtil.getLabelForeground());
    }
}
