// Stand-in for IntelliJ's com.intellij.openapi.wm.ToolWindowManager: the tool windows of a project.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;

public abstract class ToolWindowManager {
    public static ToolWindowManager getInstance(Project project) {
        return ToolWindowManagerEx.getInstanceEx(project);
    }

    public abstract ToolWindow getToolWindow(String id);

    public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor);

    public abstract ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor,
        Disposable parentDisposable, boolean canWorkInDumbMode);

    public abstract void unregisterToolWindow(String id);
}
