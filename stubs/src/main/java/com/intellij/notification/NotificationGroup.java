// Stand-in for IntelliJ's com.intellij.notification.NotificationGroup.
package com.intellij.notification;

import com.intellij.openapi.ui.MessageType;

public class NotificationGroup {
    private final String displayId;

    private NotificationGroup(String displayId) {
        this.displayId = displayId;
    }

    public static NotificationGroup logOnlyGroup(String displayId) {
        return new NotificationGroup(displayId);
    }

    public Notification createNotification(String content, MessageType type) {
        return new Notification(displayId, content, type);
    }
}
