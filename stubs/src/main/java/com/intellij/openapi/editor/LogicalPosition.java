// Stand-in for IntelliJ's com.intellij.openapi.editor.LogicalPosition: a line and column of an editor.
package com.intellij.openapi.editor;

public class LogicalPosition {
    public final int line;
    public final int column;

    public LogicalPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
