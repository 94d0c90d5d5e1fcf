// Stand-in for IntelliJ's com.intellij.openapi.command.WriteCommandAction: runs the command as a write action.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class WriteCommandAction<T> {
    protected WriteCommandAction(Project project, PsiFile... files) {
    }

    protected abstract void run(Result<T> result) throws Throwable;

    public final Result<T> execute() {
        Result<T> result = new Result<>();
        ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                run(result);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        });
        return result;
    }
}
