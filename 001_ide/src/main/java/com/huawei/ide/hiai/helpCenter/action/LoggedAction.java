/*
 * IDE action that makes sure a "DevEco Output" tool window exists for the current project and then
 * shows the logged-in dialog. A separate static helper goes through the projects held by
 * RemoteDeviceAction and removes remote-test tool windows from each open one.
 */
package com.huawei.ide.hiai.helpCenter.action;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.hiai.helpCenter.ui.LoggedDialog;
import com.huawei.ide.remotetest.action.RemoteDeviceAction;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.Map;

import javax.swing.Icon;

public class LoggedAction extends AnAction {

    public LoggedAction() {
    }
    
    public LoggedAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        Project project = anActionEvent.getData(PlatformDataKeys.PROJECT);
        ToolWindow toolWindow;
        // The output window is created only when the lookup returns null, so repeated invocations
        // do not set it up twice.
        toolWindow = ToolWindowManager.getInstance(project).getToolWindow("DevEco Output");
        if (toolWindow == null) {
            DevEcoOutput.initOutput(project, "DevEco Output");
        }
        LoggedDialog loggedDialog = new LoggedDialog(MessageBundle.message("AI_LOGIN_TITLE"), project);
        // pack sizes the dialog to its contents before setVisible displays it.
        loggedDialog.pack();
        loggedDialog.setVisible(true);
    }

    /**
     * Looks projects up by the integer keys 0 through size minus 1, so only entries stored under
     * those keys are visited.
     */
    public static void unregisterToolWindows() {
        Map<Integer, Project> projectMap = RemoteDeviceAction.getProjectMap();
        for (int i = 0; i < projectMap.size(); i++) {
            Project mProject = projectMap.get(i);
            // Closed projects are skipped and keep whatever tool windows they had.
            if (mProject.isOpen()) {
                ToolWindowManager toolWindowMenager = ToolWindowManager.getInstance(mProject);
                // The fixed-title window and the localized remote-test window are checked
                // separately, and each is unregistered only if it is present.
                if (toolWindowMenager.getToolWindow("云测试") != null) {
                    toolWindowMenager.unregisterToolWindow("云测试");
                }
                if (toolWindowMenager.getToolWindow(MessageBundle.message("REMOTE_TEST_TITLE")) != null) {
                    toolWindowMenager.unregisterToolWindow(MessageBundle.message("REMOTE_TEST_TITLE"));
                    // RemoteDeviceAction.unrigister runs only when the localized remote-test
                    // window existed and was just removed.
                    RemoteDeviceAction.unrigister();
                }
            }
        }
    }

}
