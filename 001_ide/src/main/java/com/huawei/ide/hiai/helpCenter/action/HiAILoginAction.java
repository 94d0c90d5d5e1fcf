/*
 * IDE action that starts sign-in: it takes the current project from the event, looks up the
 * HiAILoginService for that project and calls its vmallLogin method.
 */
package com.huawei.ide.hiai.helpCenter.action;

import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public class HiAILoginAction extends AnAction {

    public HiAILoginAction() {
        // The no-argument form uses the localized sign-in title, an empty description and the
        // signed-out icon.
        super(MessageBundle.message("LOGIN_TITLE_SIGN_IN"), "", Icons.AI_UNLOGIN);
    }

    public HiAILoginAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        // The project comes from the event context and is passed to getInstance without a null
        // check.
        Project project = anActionEvent.getData(PlatformDataKeys.PROJECT);

        HiAILoginService hiAILoginService = HiAILoginService.getInstance(project);

        hiAILoginService.vmallLogin();
    }
}
