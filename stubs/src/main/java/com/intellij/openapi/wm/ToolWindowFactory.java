// Stand-in for IntelliJ's com.intellij.openapi.wm.ToolWindowFactory.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);
}
