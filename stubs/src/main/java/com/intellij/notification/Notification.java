// Stand-in for IntelliJ's com.intellij.notification.Notification: a line of the project's event log.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;

public class Notification {
    private final String groupId;
    private final String content;
    private final MessageType type;

    public Notification(String groupId, String content, MessageType type) {
        this.groupId = groupId;
        this.content = content;
        this.type = type;
    }

    /** Writes the notification to the event log of the project (the "Event Log" tool window) and to the IDE log. */
    public void notify(Project project) {
        String line = type + " " + groupId + ": " + content;
        java.util.logging.Logger.getLogger("#com.intellij.notification").info(line);
        if (project != null) {
            ToolWindowManagerEx.getInstanceEx(project).addToEventLog(line);
        }
    }
}
