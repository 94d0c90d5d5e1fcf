package com.huawei.ide.remotetest.ui.widget;

import com.intellij.ui.components.JBLabel;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Control panel button (home (home button), Back) style.
 */
public class RoundButton extends NavigationButton {

    /** 
     * 构造用于控制面板部分的按钮。(返回 Back)
     * 
     * @param key key identifying the button
     * @param listener listener notified when the button is clicked
     */
    public RoundButton(Object key, ActionListener listener) {
        super(null, key, listener);
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setAlignmentX(0.5F);
        this.setOpaque(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        JBLabel label = new JBLabel();
        Font font = label.getFont();
        Font sourceFont = new Font(font.getFontName(), Font.PLAIN, font.getSize());
        this.setFont(sourceFont);
    }
}
