// Stand-in for IntelliJ's com.intellij.openapi.actionSystem.AnActionEvent: the project of the window the action ran in.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
    private final Project project;

    public AnActionEvent(Project project, Presentation presentation) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return key == PlatformDataKeys.PROJECT ? (T) project : null;
    }
}
