// Stand-in for IntelliJ's com.intellij.openapi.progress.ProgressManager: Task.Backgroundable on a background thread,
// Task.Modal under a modal progress dialog; the task's onSuccess / onCancel / onError on the EDT afterwards.
package com.intellij.openapi.progress;

import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void run(Task task) {
        if (task instanceof Task.Modal) {
            if (SwingUtilities.isEventDispatchThread()) {
                runModal(task);
            } else {
                try {
                    SwingUtilities.invokeAndWait(() -> runModal(task));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        } else {
            Indicator indicator = new Indicator();
            Thread thread = new Thread(() -> finish(task, indicator, work(task, indicator)), task.getTitle());
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void runModal(Task task) {
        Window owner = WindowManagerEx.getInstanceEx().suggestParentWindow(task.myProject);
        JDialog dialog = new JDialog(owner, task.getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Indicator indicator = new Indicator();
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(indicator.label, BorderLayout.NORTH);
        panel.add(indicator.bar, BorderLayout.CENTER);
        if (task.isCancellable()) {
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(event -> indicator.canceled = true);
            panel.add(cancel, BorderLayout.EAST);
        }
        dialog.setContentPane(panel);
        dialog.setSize(420, 120);
        dialog.setLocationRelativeTo(owner);
        Exception[] error = new Exception[1];
        Thread thread = new Thread(() -> {
            error[0] = work(task, indicator);
            SwingUtilities.invokeLater(dialog::dispose);
        }, task.getTitle());
        thread.setDaemon(true);
        thread.start();
        dialog.setVisible(true);
        callback(task, indicator, error[0]);
    }

    private static Exception work(Task task, Indicator indicator) {
        try {
            task.run(indicator);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    private static void finish(Task task, Indicator indicator, Exception error) {
        SwingUtilities.invokeLater(() -> callback(task, indicator, error));
    }

    private static void callback(Task task, Indicator indicator, Exception error) {
        if (indicator.canceled) {
            task.onCancel();
        } else if (error != null) {
            task.onError(error);
        } else {
            task.onSuccess();
        }
    }

    private static final class Indicator implements ProgressIndicator {
        private final JLabel label = new JLabel(" ");
        private final JProgressBar bar = new JProgressBar(0, 1000);
        private volatile boolean canceled;

        @Override
        public void setText(String text) {
            SwingUtilities.invokeLater(() -> label.setText(text));
        }

        @Override
        public void setFraction(double fraction) {
            SwingUtilities.invokeLater(() -> bar.setValue((int) (fraction * 1000)));
        }

        @Override
        public void setIndeterminate(boolean indeterminate) {
            SwingUtilities.invokeLater(() -> bar.setIndeterminate(indeterminate));
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
