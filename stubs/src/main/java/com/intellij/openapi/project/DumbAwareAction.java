// Stand-in for IntelliJ's com.intellij.openapi.project.DumbAwareAction.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

public abstract class DumbAwareAction extends AnAction implements DumbAware {
    protected DumbAwareAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }
}
