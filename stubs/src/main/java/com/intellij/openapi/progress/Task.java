// Stand-in for IntelliJ's com.intellij.openapi.progress.Task: work run by ProgressManager, then
// onSuccess / onCancel / onError on the EDT.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    protected final Project myProject;
    private final String myTitle;
    private final boolean canBeCancelled;

    protected Task(Project project, String title, boolean canBeCancelled) {
        this.myProject = project;
        this.myTitle = title;
        this.canBeCancelled = canBeCancelled;
    }

    public abstract void run(ProgressIndicator indicator);

    public void onSuccess() {
    }

    public void onCancel() {
    }

    public void onError(Exception error) {
        java.util.logging.Logger.getLogger("#" + Task.class.getName())
            .log(java.util.logging.Level.SEVERE, myTitle + ": " + error, error);
    }

    public final String getTitle() {
        return myTitle;
    }

    public final boolean isCancellable() {
        return canBeCancelled;
    }

    /** Runs on a background thread. */
    public abstract static class Backgroundable extends Task {
        public Backgroundable(Project project, String title) {
            this(project, title, true);
        }

        public Backgroundable(Project project, String title, boolean canBeCancelled) {
            super(project, title, canBeCancelled);
        }
    }

    /** Runs on a background thread under a modal progress dialog. */
    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) {
            super(project, title, canBeCancelled);
        }
    }
}
