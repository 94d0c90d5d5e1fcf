// Stand-in for IntelliJ's com.intellij.psi.PsiClass.
package com.intellij.psi;

public interface PsiClass extends PsiElement {
    PsiElement getParent();
}
