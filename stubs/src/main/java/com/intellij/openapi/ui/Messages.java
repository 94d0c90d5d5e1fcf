// Stand-in for IntelliJ's com.intellij.openapi.ui.Messages: Swing message dialogs, shown on the EDT.
package com.intellij.openapi.ui;

import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Messages {
    public static void showErrorDialog(String message, String title) {
        show(message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningDialog(String message, String title) {
        show(message, title, JOptionPane.WARNING_MESSAGE);
    }

    private static void show(String message, String title, int type) {
        Runnable dialog = () -> JOptionPane.showMessageDialog(WindowManagerEx.getInstanceEx().suggestParentWindow(null),
            message, title, type);
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(dialog);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
