// Stand-in for IntelliJ's com.intellij.psi.PsiFile.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
    PsiElement[] getChildren();

    /** The scope the file is used in: its module, printed as {@code Module:<name>}. */
    Object getUseScope();
}
