/*
 * Toolbar action that opens a side tool window. Each time it runs, it finds or registers the
 * window under a fixed id, sets the logo icon for the dark or light theme, switches the SDK view
 * to its home panel and shows the window. When the window does not yet exist for the project, the
 * action also builds its content and starts a background check for a newer plugin version, showing
 * a dialog on the UI thread when one exists. On the action's first run, a single-thread executor
 * starts the ADB bridge with a device listener. Theme changes reach updateIcons through changeUI.
 */
package com.huawei.ide.aisdk.action;

import com.android.ddmlib.AndroidDebugBridge;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.toolwindow.SDKToolWindowFactory;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.devicemanager.OnDeviceListener;
import com.huawei.ide.hiai.ui.VersionPopUpDialog;
import com.huawei.ide.trace.util.SystemUtil;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.GlobalUncaughtExceptionHandler;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.TraceUtils;
import com.huawei.ide.util.version.VersionUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OpenSDKViewAction extends AnAction implements ChangeUIComponent {
    static final Logger logger = Logger.getInstance(OpenSDKViewAction.class.getName());
    
    /**
     * Cleared on the first actionPerformed, so the ADB setup runs at most once per action
     * instance, whichever project triggered it.
     */
    private boolean firstRun = true;
    
    /**
     * A single background thread that keeps the ADB startup work off the event thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * The tool window last looked up by actionPerformed. It stays null until the first run, so
     * before then updateIcons only changes the action's own icon.
     */
    private ToolWindow toolWindow = null;
    
    private SDKToolWindowFactory toolWindowFactory;
    
    public OpenSDKViewAction() {
        super("Develop", "", Icons.IDEA_LOGO_WHITE);
        updateIcons();
        // 注册界面监听事件
        ChangeUIComponent.addUI(this);
    }
    
    private void updateIcons() {
        if (UIUtil.isUnderDarcula()) {
            getTemplatePresentation().setIcon(Icons.IDEA_LOGO_BLACK);
            if (toolWindow != null) {
                toolWindow.setIcon(Icons.IDEA_LOGO_BLACK);
            }
        } else {
            getTemplatePresentation().setIcon(Icons.IDEA_LOGO_WHITE);
            if (toolWindow != null) {
                toolWindow.setIcon(Icons.IDEA_LOGO_WHITE);
            }
        }
    }
    
    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        // Installed on every run, replacing whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
        // 上报系统信息
        if (!TraceUtils.isIsSystemEnvTrace()) {
            CommonUtils.trace("systemEnv", SystemUtil.getSystemDetail());
            TraceUtils.setIsSystemEnvTrace(true);
        }
        Project project = anActionEvent.getProject();
        // A null result means no window with this id exists for the project yet. In that case the
        // window is registered and its content is built here.
        toolWindow = ToolWindowManager.getInstance(project).getToolWindow("DevEco IDE");
        
        if (toolWindow == null) {
            toolWindow = ToolWindowManager.getInstance(project)
                .registerToolWindow("DevEco IDE", false, ToolWindowAnchor.RIGHT, project, true);
        
            String actionId = ActionManager.getInstance().getId(this);
            
            toolWindowFactory = new SDKToolWindowFactory(actionId);
            toolWindowFactory.createToolWindowContent(project, toolWindow);
            // 异步读取最新插件版本信息
            ApplicationManager.getApplication().executeOnPooledThread(() -> {
                // Runs on a pooled thread rather than the event thread. The dialog is built only
                // when a newer version and its descriptor are both available.
                String latestVer = VersionUtil.getLatestVersion();
                boolean hasNewVersion = VersionUtil.hasNewVersion();
                IdeaPluginDescriptor pluginDescriptor = VersionUtil.getLatestPluginDescriptor();
                if (hasNewVersion && pluginDescriptor != null) {
                    // UI线程中执行界面弹窗
                    ApplicationManager.getApplication().invokeLater(() -> {
                        VersionPopUpDialog.createForProject(project, latestVer, pluginDescriptor.getChangeNotes())
                            .show();
                    });
                }
            });
        }
        if (UIUtil.isUnderDarcula()) {
            toolWindow.setIcon(Icons.IDEA_LOGO_BLACK);
        } else {
            toolWindow.setIcon(Icons.IDEA_LOGO_WHITE);
        }
        SDKView sdkView = SDKView.getInstance(project);
        if (sdkView != null) {
            sdkView.showPanel("home");
        }
        toolWindow.show(null);
        
        if (firstRun) {
            firstRun = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File adbFile = CommonUtils.getAdbFile(project);
                    if (adbFile != null) {
                        OnDeviceListener onDeviceListener = new OnDeviceListener(project);
                        // 添加设备热插拔监听
                        AndroidDebugBridge.addDeviceChangeListener(onDeviceListener);
                        // The listener is registered before the bridge is created, so devices the
                        // new bridge finds are reported to it. The false flag passed to
                        // createBridge reuses an existing bridge instead of forcing a new one.
                        AndroidDebugBridge.initIfNeeded(true);
                        // 开启adb服务
                        AndroidDebugBridge.createBridge(adbFile.getAbsolutePath(), false);
                    } else {
                        logger.info("ADB file is not exist");
                    }
                }
            });
        }
    }
    
    
    /**
     * changeUI
     */
    @Override
    public void changeUI() {
        this.updateIcons();
    }
}
