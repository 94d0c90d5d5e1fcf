// Stand-in for IntelliJ's com.intellij.psi.PsiElement.
package com.intellij.psi;

public interface PsiElement {
}
