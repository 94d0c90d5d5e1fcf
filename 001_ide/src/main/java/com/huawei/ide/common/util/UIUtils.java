package com.huawei.ide.common.util;

import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;

/**
 * Colours of the plug-in's panels that follow the IDE theme.
 */
public class UIUtils {
    private static final Color SEPARATOR_COLOR = new JBColor(Gray._190, Gray._85);

    private static final Color SECONDARY_COLOR = new JBColor(Gray._153, Gray._150);

    /**
     * @return background of the lists and cards: the panel background of the current theme
     */
    public static Color getBackgroundColor() {
        return UIUtil.getPanelBackground();
    }

    /**
     * @return colour of the lines between parts of a panel
     */
    public static Color getSeparatorColor() {
        return SEPARATOR_COLOR;
    }

    /**
     * @return colour of secondary text
     */
    public static Color getSecondaryColor() {
        return SECONDARY_COLOR;
    }
}
