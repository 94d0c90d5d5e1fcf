package com.huawei.ide.hiai.helpCenter.ui;

import com.huawei.ide.hiai.helpCenter.action.LoggedAction;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 已登录账号对话框：显示账号并可退出登录
 */
public class LoggedDialog extends JDialog {
    private JPanel contentPanel;
    private JLabel accountLabel;
    JButton signOutButton;

    public LoggedDialog(String title, Project project) {
        $$$setupUI$$$();
        setTitle(title);
        setModal(true);
        setResizable(false);
        setIconImage(Icons.ROBOT_SMALL);
        setContentPane(contentPanel);
        setLocationRelativeTo(null);
        accountLabel.setText(LoginAccount.getInstance().getHdxHDXwv());
        signOutButton.addActionListener(event -> {
            HiAILoginService.setLoginFlag(false);
            ActionManager am = ActionManager.getInstance();
            DefaultActionGroup mainToolBar = (DefaultActionGroup) am.getAction("MainToolBar");
            DefaultActionGroup huaweiMenu = (DefaultActionGroup) am.getAction("HuaweiMenu");
            mainToolBar.replaceAction(am.getAction("devecoLogged"), am.getAction("devecoLogin"));
            huaweiMenu.replaceAction(am.getAction("Huawei.devecoLogged"), am.getAction("Huawei.devecoLogin"));
            LoginAccount.getInstance().setToken(null);
            LoginAccount.getInstance().setHdxHDXwv(null);
            LoggedAction.unregisterToolWindows();
            dispose();
        });
    }

    /**
     * 构建界面组件
     *
     */
    private void $$$setupUI$$$() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(20, 30, 20, 30), -1, 15));
        accountLabel = new JLabel(Icons.AI_LOGIN);
        contentPanel.add(accountLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        signOutButton = new JButton(MessageBundle.message("LOGIN_TITLE_SIGN_OUT"));
        contentPanel.add(signOutButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }
}
