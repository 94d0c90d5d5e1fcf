// Stand-in for IntelliJ's com.intellij.psi.JavaPsiFacade.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class JavaPsiFacade {
    private static final JavaPsiFacade INSTANCE = new JavaPsiFacade();

    public static JavaPsiFacade getInstance(Project project) {
        return INSTANCE;
    }

    public PsiElementFactory getElementFactory() {
        return new PsiElementFactory() {
            @Override
            public PsiClass createClass(String name) {
                return new JavaText.ClassElement(name, new JavaText.FileElement(null, null));
            }

            @Override
            public PsiElement createImportStatement(PsiClass psiClass) {
                return new JavaText.ImportElement((JavaText.ClassElement) psiClass);
            }
        };
    }
}
