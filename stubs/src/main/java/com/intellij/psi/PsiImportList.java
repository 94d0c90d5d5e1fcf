// Stand-in for IntelliJ's com.intellij.psi.PsiImportList.
package com.intellij.psi;

public interface PsiImportList extends PsiElement {
    PsiElement add(PsiElement element);
}
