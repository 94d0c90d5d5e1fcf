// Stand-in for IntelliJ's com.intellij.psi.PsiDocumentManager: the stand-in PSI reads a Java file's text,
// so committing a document writes it to its file.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
    private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

    public static PsiDocumentManager getInstance(Project project) {
        return INSTANCE;
    }

    public void commitDocument(Document document) {
        FileDocumentManager.getInstance().saveDocument(document);
    }
}
