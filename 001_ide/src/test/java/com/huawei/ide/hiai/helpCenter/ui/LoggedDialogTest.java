package com.huawei.ide.hiai.helpCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Sign-out: the account dialog opened from the toolbar signs out and swaps the actions back. */
public class LoggedDialogTest {

    @Test
    public void signOutFromTheAccountDialogSwapsTheActionsBack() throws Exception {
        Project project = TestSetup.start(null);
        ActionManager am = ActionManager.getInstance();
        DefaultActionGroup toolbar = (DefaultActionGroup) am.getAction("MainToolBar");
        DefaultActionGroup menu = (DefaultActionGroup) am.getAction("HuaweiMenu");

        // signed in, as HiAILoginService leaves it
        LoginAccount.getInstance().setToken("a.b.c");
        LoginAccount.getInstance().setHdxHDXwv("tester");
        HiAILoginService.setLoginFlag(true);
        am.getAction("devecoLogged").getTemplatePresentation().setText("tester");
        toolbar.replaceAction(am.getAction("devecoLogin"), am.getAction("devecoLogged"));
        HiAILoginService.startCheckClickMenuThread();
        for (int i = 0; i < 50 && !children(menu).contains(am.getAction("Huawei.devecoLogged")); i++) {
            Thread.sleep(100);
        }
        assertTrue(children(menu).contains(am.getAction("Huawei.devecoLogged")));
        SwingUtilities.invokeAndWait(() -> { });

        AbstractButton account = TestSetup.find(WindowManagerEx.getInstanceEx().getFrame(project), AbstractButton.class,
                button -> "tester".equals(button.getText()));
        SwingUtilities.invokeLater(account::doClick);
        LoggedDialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof LoggedDialog && window.isShowing()) {
                    dialog = (LoggedDialog) window;
                }
            }
        }
        assertEquals("tester", TestSetup.find(dialog, JLabel.class, label -> "tester".equals(label.getText())).getText());
        SwingUtilities.invokeAndWait(dialog.signOutButton::doClick);

        assertFalse(dialog.isDisplayable());
        assertTrue(children(toolbar).contains(am.getAction("devecoLogin")));
        assertFalse(children(toolbar).contains(am.getAction("devecoLogged")));
        assertTrue(children(menu).contains(am.getAction("Huawei.devecoLogin")));
        assertFalse(children(menu).contains(am.getAction("Huawei.devecoLogged")));
        assertNull(LoginAccount.getInstance().getToken());
        assertNull(LoginAccount.getInstance().getHdxHDXwv());
        assertFalse(HiAILoginService.getLoginFlag());
    }

    private static List<AnAction> children(DefaultActionGroup group) {
        return Arrays.asList(group.getChildActionsOrStubs());
    }
}
