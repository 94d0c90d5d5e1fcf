// Stand-in for IntelliJ's com.intellij.openapi.wm.ex.ToolWindowManagerListener.
package com.intellij.openapi.wm.ex;

public interface ToolWindowManagerListener {
    default void toolWindowRegistered(String id) {
    }

    default void stateChanged() {
    }
}
