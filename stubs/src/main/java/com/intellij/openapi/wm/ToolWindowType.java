// Stand-in for IntelliJ's com.intellij.openapi.wm.ToolWindowType; the stand-in's tool windows are all docked.
package com.intellij.openapi.wm;

public enum ToolWindowType {
    DOCKED, FLOATING
}
