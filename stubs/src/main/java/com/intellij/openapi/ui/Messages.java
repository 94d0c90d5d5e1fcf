// Stand-in for IntelliJ's com.intellij.openapi.ui.Messages: Swing message dialogs.
package com.intellij.openapi.ui;

import com.intellij.openapi.wm.ex.WindowManagerEx;

import javax.swing.JOptionPane;

public class Messages {
    public static void showErrorDialog(String message, String title) {
        JOptionPane.showMessageDialog(WindowManagerEx.getInstanceEx().suggestParentWindow(null), message, title,
            JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningDialog(String message, String title) {
        JOptionPane.showMessageDialog(WindowManagerEx.getInstanceEx().suggestParentWindow(null), message, title,
            JOptionPane.WARNING_MESSAGE);
    }
}
