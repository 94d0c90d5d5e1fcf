/*
 * IntelliJ action labelled "Test" with the test-center icon. When triggered, it passes a fixed web
 * address to CommonUtils.openURL and does nothing else with the event.
 */
package com.huawei.ide.testapp.action;

import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class TestCenterAction extends AnAction {
    private static final Logger LOGGER = Logger.getInstance(TestCenterAction.class);

    public TestCenterAction() {
        // The description is empty, so the action shows only its text and the TESTCENTER icon.
        super("Test", "", Icons.TESTCENTER);
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
        Project project = event.getProject();

        // The address is a local constant, so changing the target means editing this method.
        final String AGPU_TEST_CENTER_URL = "https://devportal.example/";

        CommonUtils.openURL(AGPU_TEST_CENTER_URL);
    }
}
