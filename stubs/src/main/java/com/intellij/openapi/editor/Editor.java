// Stand-in for IntelliJ's com.intellij.openapi.editor.Editor: a text area showing a Document.
package com.intellij.openapi.editor;

import java.awt.Font;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class Editor {
    private final Document document;
    private final JTextArea area;

    Editor(Document document) {
        this.document = document;
        this.area = new JTextArea(document.swingDocument());
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
    }

    public Document getDocument() {
        return document;
    }

    public JComponent getContentComponent() {
        return area;
    }

    public LogicalPosition xyToLogicalPosition(Point p) {
        try {
            int offset = area.viewToModel2D(p);
            int line = area.getLineOfOffset(offset);
            return new LogicalPosition(line, offset - area.getLineStartOffset(line));
        } catch (BadLocationException e) {
            return new LogicalPosition(0, 0);
        }
    }

    public int logicalPositionToOffset(LogicalPosition pos) {
        try {
            int line = Math.min(pos.line, area.getLineCount() - 1);
            return Math.min(area.getLineStartOffset(line) + pos.column, area.getLineEndOffset(line));
        } catch (BadLocationException e) {
            return 0;
        }
    }
}
