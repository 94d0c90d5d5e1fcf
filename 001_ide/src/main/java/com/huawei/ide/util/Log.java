/*
 * Routes plugin messages to the IDE event log through a log-only notification group, so they
 * appear there without popups. The component registers itself as the shared instance when its
 * project opens and clears it when the project closes. The static error, info and warning methods
 * forward to that instance and silently drop the message while none is set.
 */
package com.huawei.ide.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;

import org.jetbrains.annotations.NotNull;

public class Log implements ProjectComponent {
    private final Project project;
    private final static NotificationGroup notificationGroup = NotificationGroup.logOnlyGroup("DevEco");
    /**
     * One instance serves all projects. Opening a second project replaces it, and closing any
     * project sets it to null, after which messages are dropped until another project opens.
     */
    private static Log instance = null;

    public Log(Project project) {
        this.project = project;
    }

    public static void error(@NotNull String message) {
        if (instance != null) {
            instance.addToEventLog(message, MessageType.ERROR);
        }
    }

    public static void info(@NotNull String message) {
        if (instance != null) {
            instance.addToEventLog(message, MessageType.INFO);
        }
    }

    public static void warning(@NotNull String message) {
        if (instance != null) {
            instance.addToEventLog(message, MessageType.WARNING);
        }
    }

    private void addToEventLog(@NotNull String message, @NotNull MessageType type) {
        Notification notification = notificationGroup.createNotification(message, type);
        notification.notify(project);
    }

    @Override
    public String getComponentName() {
        return "Log";
    }

    @Override
    public void projectOpened() {
        setInstance(this);
    }

    @Override
    public void projectClosed() {
        setInstance(null);
    }

    @Override
    public void initComponent() {
    }

    @Override
    public void disposeComponent() {
    }

    public static Log getInstance() {
        return instance;
    }

    public static void setInstance(Log instance) {
        Log.instance = instance;
    }
}
