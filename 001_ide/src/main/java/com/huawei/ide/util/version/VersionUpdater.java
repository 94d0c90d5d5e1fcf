/*
 * Downloads and installs the newest published build of this plugin in a background task, then asks
 * the IDE to restart. update() starts the task, VersionUtil.getLatestPluginDescriptor() supplies
 * the target build, and PluginDownloader prepares and installs it. Failures are logged and shown
 * as an error dialog on the UI thread.
 */
package com.huawei.ide.util.version;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.updateSettings.impl.PluginDownloader;

import org.jetbrains.annotations.NotNull;

public class VersionUpdater {
    private Project project;

    public VersionUpdater(Project project) {
        this.project = project;
    }

    static final Logger LOG = Logger.getInstance(VersionUpdater.class.getName());

    /**
     * Returns at once, because the work runs in a Task.Backgroundable bound to the project with a
     * progress indicator, so callers get no result or error back.
     */
    public void update() {
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Updating DevEco IDE Plugin...") {
            public final void run(@NotNull ProgressIndicator progressIndicator) {
                IdeaPluginDescriptor newDescriptor = VersionUtil.getLatestPluginDescriptor();
                try {
                    PluginDownloader downloader;
                    // Short-circuit order matters: a null descriptor skips creating a downloader,
                    // and install runs only when prepareToInstall succeeds; a false result ends
                    // the task with no message.
                    if (newDescriptor != null && (downloader =
                            PluginDownloader.createDownloader(newDescriptor, IdeProperties.getProperty("hiai.home.url"), null))
                            .prepareToInstall(progressIndicator)) {
                        downloader.install();
                        JSONObject json = new JSONObject();
                        // Records the installed version in a trace event, for example
                        // {"UpdateVersion":"2.1.0"}.
                        json.fluentPut("UpdateVersion", newDescriptor.getVersion());
                        CommonUtils.trace("PluginUpdate", json.toString());
                        // run executes on a background thread, so the restart prompt is posted to
                        // the UI thread.
                        ApplicationManager.getApplication().invokeLater(() ->
                                PluginManagerConfigurable.shutdownOrRestartApp("DevEco IDE Plugin Update"));
                    }
                } catch (Exception e) {
                    // With no application there is nothing to report to, so the error is dropped
                    // without logging.
                    if (ApplicationManager.getApplication() == null) {
                        return;
                    }
                    final String message = "Plugin DevEco IDE was not updated: " + e.getMessage();
                    final String title = "Failed to update";
                    VersionUpdater.LOG.error(e);
                    ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(message, title));
                }
            }
        });
    }
}
