/*
 * Opens the remote-device tool window once the user is logged in. It reports system details on the
 * first run only, triggers the superclass login flow when needed, and records the calling project
 * in a shared map. It then builds one shared TWFRemoteDevice on the UI thread and shows it in a
 * tool window anchored to the right. All state is static, so every instance shares it. The
 * constructor warms up OpenGL profiles on a background thread, and unrigister disposes the device
 * frame so the next open rebuilds the content.
 */
package com.huawei.ide.remotetest.action;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.hiai.helpCenter.action.HiAILoginAction;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.remotetest.ui.toolwindow.TWFRemoteDevice;
import com.huawei.ide.remotetest.ui.view.RemotePhoneFram;
import com.huawei.ide.trace.util.SystemUtil;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.GlobalUncaughtExceptionHandler;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.TraceUtils;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jogamp.opengl.GLProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程测试按钮注册
 */
public class RemoteDeviceAction extends HiAILoginAction {
    /**
     * Single shared tool-window content, created lazily in goRemoteDevice with the first caller's
     * action id and set back to null by unrigister.
     */
    private static TWFRemoteDevice remoteDevice;

    private static final Logger logger = Logger.getInstance(RemoteDeviceAction.class);

    /**
     * 策略插件对应项目
     */
    public static final Map<Integer, Project> projectMap = new HashMap<>();
    /**
     * Keys are handed out as 0, 1, 2 and so on without gaps, which the lookup loop in
     * goRemoteDevice relies on when it probes keys 0 to size-1.
     */
    private static Integer nextProjectId = 0;

    /**
     * 云真机面板是否在使用
     */
    private static boolean phoneUsing = false;

    /**
     * Each constructor call replaces this with a new thread, so getGlThread returns the one
     * started most recently.
     */
    private static Thread glThread;

    private static RemotePhoneFram phoneFram;

    public static RemotePhoneFram getFram() {
        return phoneFram;
    }

    public static void setFram(RemotePhoneFram phoneFram) {
        RemoteDeviceAction.phoneFram = phoneFram;
    }

    /**
     * 传入标题，描述，和图标
     */
    public RemoteDeviceAction() {
        super("Debug", "", Icons.TOOL);

        // 预先初始化 OpenGL 配置
        glThread = new Thread(new Runnable() {
            @Override
            public void run() {
                GLProfile.getDefault();
                GLProfile.getMaximum(true);
                GLProfile.getMaxProgrammable(true);
            }
        });
        glThread.start();
    }

    /**
     * 控制action
     *
     * @param event AnActionEvent
     */
    @Override
    public void update(AnActionEvent event) {

    }

    @Override
    public void actionPerformed(AnActionEvent event) {
        // Runs on every invocation and replaces whatever JVM-wide default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
        /* 上报系统环境信息 */
        if (!TraceUtils.isIsSystemEnvTrace()) {
            CommonUtils.trace("systemEnv", SystemUtil.getSystemDetail());
            TraceUtils.setIsSystemEnvTrace(true);
        }
        // When the user is not logged in, the superclass login flow runs and the flag is checked
        // again. If the user is still logged out, nothing else happens. The entry message is
        // printed only when a login has just succeeded.
        if (!HiAILoginService.getLoginFlag()) {
            super.actionPerformed(event);
            if (!HiAILoginService.getLoginFlag()) {
                return;
            }
            DevEcoOutput.outTextToDevEcoOutput(event.getProject(), MessageBundle.message("REMOTE_REMOTETEST_IN"));
        }

        // The ActionManager id only matters when the shared tool-window content does not exist
        // yet.
        goRemoteDevice(event.getProject(), ActionManager.getInstance().getId(this));

        // Subclass hook, empty by default; it runs before the scheduled UI work in goRemoteDevice
        // has actually executed.
        onActionPerformed(event);
    }

    public void onActionPerformed(AnActionEvent event) {

    }

    public TWFRemoteDevice getTwfRemoteDevice() {
        return remoteDevice;
    }

    public static Map<Integer, Project> getProjectMap() {
        return projectMap;
    }

    /**
     * 打开塔风窗
     *
     * @param project  项目
     * @param actionId id
     */
    public static void goRemoteDevice(Project project, final String actionId) {
        // Example: with the map {0:A, 1:B}, calling with B finds it at key 1 and adds nothing,
        // while calling with C stores it at key 2 and moves nextProjectId to 3. The project must
        // be non-null because equals is called on it.
        boolean projectOnly = false;
        for (int i = 0; i < projectMap.size(); i++) {
            Project value = projectMap.get(i);
            if (value != null && project.equals(value)) {
                projectOnly = true;
                break;
            }
        }
        if (!projectOnly) {
            projectMap.put(nextProjectId++, project);
        }
        // The UI work is queued with invokeLater. The tool window is looked up by its localized
        // title and registered on the right only when absent, so repeat calls reuse it, while
        // createToolWindowContent runs on every call.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (remoteDevice == null) {
                    remoteDevice = new TWFRemoteDevice(actionId);
                }
                ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
                ToolWindow toolWindow = toolWindowManager.getToolWindow(MessageBundle.message("REMOTE_TEST_TITLE"));
                if (toolWindow == null) {
                    toolWindow = toolWindowManager.registerToolWindow(MessageBundle.message("REMOTE_TEST_TITLE"),
                            false, ToolWindowAnchor.RIGHT, project, true);
                }
                toolWindow.setIcon(Icons.TOOL);
                remoteDevice.createToolWindowContent(project, toolWindow);
                toolWindow.activate(null);
            }
        });
    }

    /**
     * 注销面板
     */
    public static void unrigister() {
        // The device frame is disposed only when both the side panel and its item panel exist;
        // clearing remoteDevice makes the next goRemoteDevice build fresh content.
        if (remoteDevice != null) {
            if (remoteDevice.getDeviceSidePanel() != null
                    && remoteDevice.getDeviceSidePanel().getDeviceItemPanel() != null) {

                remoteDevice.getDeviceSidePanel().getDeviceItemPanel().disposeDeviceFrame();
            }
            remoteDevice = null;
        }
    }

    /**
     * Shared flag across all instances, changed only through setPhoneUsing.
     */
    public static boolean isPhoneUsing() {
        return phoneUsing;
    }

    public static void setPhoneUsing(boolean phoneUsing) {
        RemoteDeviceAction.phoneUsing = phoneUsing;
    }

    public static Thread getGlThread() {
        return glThread;
    }
}
