// Stand-in for IntelliJ's com.intellij.openapi.editor.EditorFactory: creates the editors and knows the open ones.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class EditorFactory {
    private static final EditorFactory INSTANCE = new EditorFactory();

    private final List<Editor> editors = new ArrayList<>();

    public static EditorFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Editor createEditor(Document document, Project project) {
        Editor editor = new Editor(document);
        editors.add(editor);
        return editor;
    }

    public synchronized Editor[] getAllEditors() {
        return editors.toArray(new Editor[0]);
    }
}
