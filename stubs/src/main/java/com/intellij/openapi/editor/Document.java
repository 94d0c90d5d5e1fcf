// Stand-in for IntelliJ's com.intellij.openapi.editor.Document: a text held in a Swing document,
// which the editors showing it share.
package com.intellij.openapi.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Document {
    private final PlainDocument text = new PlainDocument();

    public Document(CharSequence initialText) {
        insertString(0, initialText);
    }

    public String getText() {
        try {
            return text.getText(0, text.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setText(CharSequence newText) {
        try {
            text.replace(0, text.getLength(), newText.toString(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void insertString(int offset, CharSequence s) {
        try {
            text.insertString(offset, s.toString(), null);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException("Wrong offset: " + offset);
        }
    }

    PlainDocument swingDocument() {
        return text;
    }
}
