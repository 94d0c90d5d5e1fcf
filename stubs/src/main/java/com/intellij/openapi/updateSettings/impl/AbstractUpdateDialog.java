// Stand-in for IntelliJ's com.intellij.openapi.updateSettings.impl.AbstractUpdateDialog.
package com.intellij.openapi.updateSettings.impl;

import com.intellij.openapi.ui.DialogWrapper;

public abstract class AbstractUpdateDialog extends DialogWrapper {
    protected AbstractUpdateDialog(boolean enableLink) {
        super(true);
    }
}
