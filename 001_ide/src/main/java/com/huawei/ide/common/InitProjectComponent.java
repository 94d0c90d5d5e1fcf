/*
 * Per-project component whose only work happens when a project opens. It defers to the
 * application's event queue, creates the "DevEco Output" tool window if that project lacks one,
 * and assigns a user id to the object from Plugin.getInstance() if none is set yet. The other
 * lifecycle callbacks do nothing.
 */
package com.huawei.ide.common;

import com.huawei.ide.hiai.helpCenter.model.Plugin;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 插件初始化行为
 */
public class InitProjectComponent implements ProjectComponent {

    private Project project;

    /**
     * Static, so one random UUID is generated per class load and shared by every project opened in
     * that run.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    private volatile Plugin plugin = Plugin.getInstance();

    public InitProjectComponent(Project project) {
        this.project = project;
    }

    @Override
    public void initComponent() {

    }

    @Override
    public void disposeComponent() {

    }

    @NotNull
    @Override
    public String getComponentName() {
        return "InitProjectComponent";
    }

    @Override
    public void projectOpened() {
        // invokeLater defers the work, so the tool window is looked up and created on the
        // application's event thread after projectOpened returns.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public final void run() {
                // The lookup name must match the name passed to initOutput, or a second window
                // would be created on each open.
                final ToolWindow tw = ToolWindowManager.getInstance(project).getToolWindow("DevEco Output");
                if (null == tw) {
                    DevEcoOutput.initOutput(project, "DevEco Output");
                }
                /**
                 * initialize userId
                 */
                synchronized (this) {
                    // The id is only set when it is still null. A later project therefore keeps
                    // the first id rather than overwriting it.
                    if (plugin.getUserId() == null) {
                        plugin.setUserId(sessionId);
                    }
                }
            }
        });

    }

    @Override
    public void projectClosed() {

    }

}
