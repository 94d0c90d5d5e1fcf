/*
 * Fills the tool window by fetching the project's shared SDKView and letting it build its content
 * into the given window; DumbAware keeps the factory usable while the project is indexing.
 */
package com.huawei.ide.aisdk.ui.toolwindow;

import com.huawei.ide.aisdk.ui.SDKView;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Tool window factory for the DevEco IDE tool window.
 *
 */
public class SDKToolWindowFactory implements DumbAware, ToolWindowFactory {
    /**
     * Public id string that other code can use to refer to this tool window.
     */
    public static final String TOOL_WINDOW_ID = "DevEco IDE";
    private String actionId;

    public SDKToolWindowFactory(@NotNull String actionId) {
        this.actionId = actionId;
    }

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        SDKView sdkView = SDKView.getInstance(project);
        sdkView.initView(toolWindow);

    }
}
