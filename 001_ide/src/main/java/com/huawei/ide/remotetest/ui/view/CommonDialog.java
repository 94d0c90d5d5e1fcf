/*
 * Shows a titled dialog whose centre area is a MessagePanel built from the given message text.
 */
package com.huawei.ide.remotetest.ui.view;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CommonDialog extends DialogWrapper {
    private MessagePanel messagePanel;

    public CommonDialog(@NotNull Project parent, @NotNull String title, @NotNull String msg) {
        super(parent, false);
        setTitle(title);
        messagePanel = new MessagePanel(msg);
        // init() builds the centre panel by calling createCenterPanel, so messagePanel must be set
        // before this call.
        init();
    }

    @Override
    protected void doOKAction() {
        super.doOKAction();
    }

    // Cancelling closes the dialog the same way as OK.
    public void doCancelAction() {
        doOKAction();
    }

    /**
     * Every CommonDialog shares this key for the size and position the platform remembers.
     */
    protected String getDimensionServiceKey() {
        return "CommonDialog";
    }

    protected JComponent createCenterPanel() {
        return messagePanel;
    }
}
