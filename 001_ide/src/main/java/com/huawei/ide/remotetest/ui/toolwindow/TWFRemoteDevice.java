/*
 * Builds the remote-device tool window content once and shows the window on every call. The first
 * createToolWindowContent call creates a DeviceSidePanel for the stored action id and project,
 * ties its disposal to the project, and makes it the tool window's only content.
 * getDeviceSidePanel returns null until that first call.
 */
package com.huawei.ide.remotetest.ui.toolwindow;

import com.huawei.ide.remotetest.ui.view.DeviceSidePanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class TWFRemoteDevice implements ToolWindowFactory {
    private DeviceSidePanel deviceSidePanel;
    private String actionId;

    public TWFRemoteDevice(@NotNull String actionId) {
        this.actionId = actionId;
    }

    @Override
    public void createToolWindowContent(Project project, ToolWindow toolWindow) {
        // The panel is built only once per factory instance, so later calls skip straight to
        // showing the window.
        if (deviceSidePanel == null) {
            deviceSidePanel = new DeviceSidePanel(actionId, project);
            // Ties the panel's disposal to the project's lifetime.
            Disposer.register(project, deviceSidePanel);
            ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
            Content content = contentFactory.createContent(deviceSidePanel, null, false);
            ContentManager contentManager = toolWindow.getContentManager();
            // Disposes any existing contents, so the new panel ends up as the only tab.
            contentManager.removeAllContents(true);
            contentManager.addContent(content);
            contentManager.setSelectedContent(content);
        }
        toolWindow.show(null);
    }

    public DeviceSidePanel getDeviceSidePanel() {
        return deviceSidePanel;
    }
}
