// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.AnAction: an action shown as a menu item or toolbar button.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    public AnAction() {
    }

    public AnAction(String text) {
        templatePresentation.setText(text);
    }

    public AnAction(String text, String description, Icon icon) {
        templatePresentation.setText(text);
        templatePresentation.setDescription(description);
        templatePresentation.setIcon(icon);
    }

    public final Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    public void update(AnActionEvent event) {
    }

    public abstract void actionPerformed(AnActionEvent event);
}
