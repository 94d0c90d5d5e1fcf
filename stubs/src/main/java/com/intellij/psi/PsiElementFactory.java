// Stand-in for IntelliJ's com.intellij.psi.PsiElementFactory.
package com.intellij.psi;

public interface PsiElementFactory {
    PsiClass createClass(String name);

    PsiElement createImportStatement(PsiClass psiClass);
}
