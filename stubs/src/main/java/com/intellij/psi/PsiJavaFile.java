// Stand-in for IntelliJ's com.intellij.psi.PsiJavaFile.
package com.intellij.psi;

public interface PsiJavaFile extends PsiFile {
    void setPackageName(String packageName);
}
