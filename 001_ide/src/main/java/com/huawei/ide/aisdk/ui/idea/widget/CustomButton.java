/*
 * A borderless, transparent button with left-aligned text and a hand cursor; the given color is
 * set as background, although content-area filling and opacity are turned off.
 */
package com.huawei.ide.aisdk.ui.idea.widget;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class CustomButton extends JButton {
    public CustomButton(String text, Color color) {
        super(text);
        setBackground(color);
        setIconTextGap(5);
        setHorizontalAlignment(SwingConstants.LEFT);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setBorder(null);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
