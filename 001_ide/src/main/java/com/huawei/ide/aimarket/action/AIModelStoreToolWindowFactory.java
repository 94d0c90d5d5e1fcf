package com.huawei.ide.aimarket.action;

import com.huawei.ide.aimarket.ui.ModelStorePanel;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.Log;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

final class AIModelStoreToolWindowFactory implements ToolWindowFactory {
    private String actionId;
    private AIModelStoreAction action;

    AIModelStoreToolWindowFactory(AIModelStoreAction action, String actionId) {
        this.action = action;
        this.actionId = actionId;
    }

    @Override
    public final void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        if (null == action.modelStorePanel || action.modelStorePanel.getProject() != project) {
            action.modelStorePanel = new ModelStorePanel(actionId, project, null, null);
        }
        Disposer.register(project, action.modelStorePanel);
        ContentFactory factory = ContentFactory.SERVICE.getInstance();
        Content content = factory.createContent(action.modelStorePanel, null, false);
        if (null != toolWindow) {
            ContentManager contentManager = toolWindow.getContentManager();
            if (null == contentManager) {
                Log.info("AI model toolwindow content is null");
                DevEcoOutput.outTextToDevEcoOutput(project, "AI model toolwindow content is null");
                return;
            }
            contentManager.removeAllContents(true);
            contentManager.addContent(content);
            contentManager.setSelectedContent(content);
            toolWindow.show(null);
        }
    }
}
