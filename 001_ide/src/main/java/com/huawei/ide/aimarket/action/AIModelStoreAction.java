package com.huawei.ide.aimarket.action;

import com.huawei.ide.aimarket.ui.ModelStorePanel;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;

public class AIModelStoreAction extends AnAction {

    private static final Logger LOGGER = Logger.getInstance(AIModelStoreAction.class.getName());

    public AIModelStoreAction() {
        super(MessageBundle.message("AI_MODEL_STORE"), "", Icons.AI_StORE);
    }

    ModelStorePanel modelStorePanel;

    public void actionPerformed(AnActionEvent e) {
        final String actionId = ActionManager.getInstance().getId(this);
        final Project project = e.getProject();
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public final void run() {
                ToolWindowManager instance = ToolWindowManager.getInstance(project);
                ToolWindow window = instance.getToolWindow(MessageBundle.message("AI_MODEL_STORE"));
                if (window == null) {
                    window = instance.registerToolWindow(MessageBundle.message("AI_MODEL_STORE"), false, ToolWindowAnchor.RIGHT, project, true);
                }
                ToolWindowFactory factory = new AIModelStoreToolWindowFactory(AIModelStoreAction.this, actionId);
                factory.createToolWindowContent(project, window);
                window.activate(null);
            }
        });
    }
}
