/*
 * Creates and tracks the output tool window for a project and the TestCenterView shown inside it.
 * initOutput registers the window once and keeps the view in a per-project map that is cleared
 * when the project is disposed. The other static methods look the window or view up by project, so
 * text output only works after initOutput has run for that project.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.ui.view.TestCenterView;
import com.huawei.ide.util.Icons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Dev Eco Output.
 *
 */
public class DevEcoOutput {
    /**
     * Holds the most recently created view across all projects; per-project lookups go through
     * projectViews instead.
     */
    private static TestCenterView testCenterView;
    private static Map<Project, TestCenterView> projectViews = new HashMap<>();

    /**
     * Init output.
     *
     * @param project Project
     * @param toolWindowId String
     * @return ToolWindow
     */
    public static ToolWindow initOutput(final Project project, final String toolWindowId) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager.getToolWindow(Constants.TOOL_WINDOW_TITLE_OUTPUT);
        // The lookup runs before the lock, so only the creation step is serialized across threads.
        synchronized (DevEcoOutput.class) {
            if (null == toolWindow) {
                toolWindow = ToolWindowManager.getInstance(project)
                        .registerToolWindow(toolWindowId, false, ToolWindowAnchor.BOTTOM);
                toolWindow.setIcon(Icons.OUTPUT);
                ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
                testCenterView = new TestCenterView(toolWindow);
                projectViews.put(project, testCenterView);
                // Ties the map entry's lifetime to the project, so a disposed project is removed
                // from the static map.
                Disposer.register(project, () -> projectViews.remove(project));
                Content content = contentFactory.createContent(testCenterView.getTestCenterPanel(), "", false);
                toolWindow.getContentManager().addContent(content);
            }
        }
        return toolWindow;
    }

    /**
     * Get tool window.
     *
     * @param project Project
     * @return ToolWindow
     */
    public static ToolWindow getToolWindow(final Project project) {
        return ToolWindowManager.getInstance(project).getToolWindow(Constants.TOOL_WINDOW_TITLE_OUTPUT);
    }

    /**
     * Get test center view.
     *
     * @param project Project
     * @return TestCenterView
     */
    public static TestCenterView getTestCenterView(@NotNull Project project) {
        return projectViews.get(project);
    }

    /**
     * Requires a view that initOutput registered for this project; getTestCenterView returns null
     * otherwise.
     */
    public static void outTextToDevEcoOutput(@NotNull Project project, String txt) {
        getTestCenterView(project).outText(txt);
    }
}
