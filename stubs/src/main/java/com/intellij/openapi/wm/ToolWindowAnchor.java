// Stand-in for IntelliJ's com.intellij.openapi.wm.ToolWindowAnchor: the area of the main window a tool window is in.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
    public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");
    public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");

    private final String text;

    private ToolWindowAnchor(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
