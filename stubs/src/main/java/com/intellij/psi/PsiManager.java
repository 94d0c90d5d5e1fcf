// Stand-in for IntelliJ's com.intellij.psi.PsiManager: PSI of a project's files.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiManager {
    private final Project project;

    private PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return new PsiManager(project);
    }

    /** A Java file's PSI for a {@code .java} file; null for a directory or another kind of file. */
    public PsiFile findFile(VirtualFile file) {
        if (file.isDirectory() || !file.getName().endsWith(".java")) {
            return null;
        }
        return new JavaText.FileElement(project, file.getFile());
    }
}
