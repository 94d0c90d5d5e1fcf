/*
 * Runs once at IDE application start to install a process-wide handler for uncaught exceptions,
 * record the operating system name, and choose the Docker executable path that
 * EnvironmentDetectService holds for later use. It also registers a listener that calls
 * ChangeUIComponent.changeUIList whenever the look and feel changes.
 */
package com.huawei.ide.util;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.hiai.service.EnvironmentDetectService;
import com.intellij.ide.ui.LafManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.diagnostic.Logger;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class DevEcoInitialConfigurator implements ApplicationComponent {
    private static final Logger logger = Logger.getInstance(DevEcoInitialConfigurator.class);

    @Override
    public void initComponent() {
        Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
        // 获取操作系统的名字
        EnvironmentDetectService.setOsName(System.getProperty("os.name"));
        if (null != EnvironmentDetectService.getOsName()) {
            // Only an exact "Windows 10" name sets the bare command "docker"; other systems,
            // including other Windows versions and Linux, leave the Docker path unset here.
            if ("Windows 10".equals(EnvironmentDetectService.getOsName())) {
                EnvironmentDetectService.setDockerEnvPath("docker");
            } else if (EnvironmentDetectService.getOsName().contains("Mac OS")) {
                // On macOS the output of "which docker" is used with CRLF sequences removed; if
                // that is empty, the default install path is used instead.
                String dockerPath = CommonUtils.process("which docker").replaceAll("\r\n", "");
                if (StringUtils.isNotEmpty(dockerPath)) {
                    EnvironmentDetectService.setDockerEnvPath(dockerPath);
                } else {
                    EnvironmentDetectService.setDockerEnvPath("/usr/local/bin/docker");
                }
            }
        } else {
            logger.warn("init with error: can not get OS names");
        }
        LafManager.getInstance().addLafManagerListener(
            source -> ChangeUIComponent.changeUIList());
    }

    @Override
    public void disposeComponent() {
    }

    @NotNull
    @Override
    public String getComponentName() {
        return "DevEco IDE plugins Startup Extension Point";
    }
}
