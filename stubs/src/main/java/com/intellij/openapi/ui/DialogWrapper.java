// Stand-in for IntelliJ's com.intellij.openapi.ui.DialogWrapper: a Swing dialog with a centre panel and a button row.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public abstract class DialogWrapper {
    public static final String DEFAULT_ACTION = "DefaultAction";
    public static final String FOCUSED_ACTION = "FocusedAction";
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    protected JComponent myPreferredFocusedComponent;

    private final JDialog dialog;
    private final Action okAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent event) {
            doOKAction();
        }
    };
    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent event) {
            doCancelAction();
        }
    };

    protected DialogWrapper(Project project, boolean canBeParent) {
        dialog = new JDialog(WindowManagerEx.getInstanceEx().suggestParentWindow(project));
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                doCancelAction();
            }
        });
        okAction.putValue(DEFAULT_ACTION, Boolean.TRUE);
    }

    protected DialogWrapper(boolean canBeParent) {
        this(null, canBeParent);
    }

    protected abstract JComponent createCenterPanel();

    protected Action[] createActions() {
        return new Action[] {okAction, getCancelAction()};
    }

    /** Builds the dialog from the centre panel and the actions. */
    protected void init() {
        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JComponent center = createCenterPanel();
        if (center != null) {
            root.add(center, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : createActions()) {
            JButton button = new JButton(action);
            buttons.add(button);
            if (Boolean.TRUE.equals(action.getValue(DEFAULT_ACTION))) {
                dialog.getRootPane().setDefaultButton(button);
            }
        }
        root.add(buttons, BorderLayout.SOUTH);
        root.registerKeyboardAction(event -> doCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.setContentPane(root);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setModal(boolean modal) {
        dialog.setModal(modal);
    }

    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    }

    public void setCancelButtonText(String text) {
        cancelAction.putValue(Action.NAME, text);
    }

    protected Action getCancelAction() {
        return cancelAction;
    }

    protected String getDimensionServiceKey() {
        return null;
    }

    public JComponent getPreferredFocusedComponent() {
        return null;
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    public void close(int exitCode) {
        dialog.dispose();
    }

    public void show() {
        JComponent focused = getPreferredFocusedComponent();
        if (focused != null) {
            focused.requestFocusInWindow();
        }
        dialog.setVisible(true);
    }
}
