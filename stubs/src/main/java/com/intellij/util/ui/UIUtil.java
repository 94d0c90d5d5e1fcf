// Stand-in for IntelliJ's com.intellij.util.ui.UIUtil: colours of Swing's current look and feel.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.UIManager;

public class UIUtil {
    public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    public enum FontColor {
        NORMAL, BRIGHTER
    }

    public static boolean isUnderDarcula() {
        return UIManager.getLookAndFeel().getName().contains("Darcula");
    }

    public static boolean isUnderGTKLookAndFeel() {
        return UIManager.getLookAndFeel().getName().contains("GTK");
    }

    public static boolean isUnderNimbusLookAndFeel() {
        return UIManager.getLookAndFeel().getName().contains("Nimbus");
    }

    public static Color getPanelBackground() {
        return UIManager.getColor("Panel.background");
    }

    public static Color getLabelBackground() {
        return UIManager.getColor("Label.background");
    }

    public static Color getLabelForeground() {
        return UIManager.getColor("Label.foreground");
    }

    public static Color getLabelDisabledForeground() {
        return UIManager.getColor("Label.disabledForeground");
    }

    public static Color getTreeSelectionBackground() {
        return UIManager.getColor("Tree.selectionBackground");
    }

    public static Color getTreeTextBackground() {
        return UIManager.getColor("Tree.textBackground");
    }

    /** True on a screen scaled twice or more. */
    public static boolean isRetina() {
        return !GraphicsEnvironment.isHeadless() && GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform().getScaleX() >= 2;
    }

    /** Sets the background of the component and of everything in it. */
    public static void changeBackGround(Component component, Color background) {
        component.setBackground(background);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                changeBackGround(child, background);
            }
        }
    }
}
