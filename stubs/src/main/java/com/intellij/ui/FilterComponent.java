// Stand-in for IntelliJ's com.intellij.ui.FilterComponent: a search field that calls filter() as the text changes.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class FilterComponent extends JPanel {
    private final JTextField textEditor = new JTextField();
    private final Timer timer = new Timer(100, event -> filter());

    public FilterComponent(String propertyName, int historySize) {
        super(new BorderLayout());
        add(textEditor, BorderLayout.CENTER);
        timer.setRepeats(false);
        textEditor.addActionListener(event -> filter());
        textEditor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                timer.restart();
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                timer.restart();
            }

            @Override
            public void changedUpdate(DocumentEvent event) {
                timer.restart();
            }
        });
    }

    public abstract void filter();

    public String getFilter() {
        return textEditor.getText();
    }

    public JTextField getTextEditor() {
        return textEditor;
    }
}
