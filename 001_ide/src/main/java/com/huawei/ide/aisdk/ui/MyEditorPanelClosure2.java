package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONArray;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaFile;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

final class MyEditorPanelClosure2 extends WriteCommandAction<Void> {
    private PsiJavaFile file;
    private String sourceText;
    private JSONArray importClassNames;
    private MyEditorPanel panel;

    MyEditorPanelClosure2(MyEditorPanel panel, Project project, PsiFile[] files, PsiJavaFile psiJavaFile, JSONArray original, String text) {
        super(project, files);
        this.panel = panel;
        this.file = psiJavaFile;
        this.importClassNames = original;
        this.sourceText = text;
    }

    @Override
    protected final void run(@NotNull Result<Void> result) throws Exception {
        PsiImportList importList = null;
        PsiElement[] elements = this.file.getChildren();
        for (int index = 0; index < elements.length; index++) {
            PsiElement element = elements[index];
            if (element instanceof PsiImportList) {
                importList = (PsiImportList) element;
            }
        }
        PsiElementFactory factory = JavaPsiFacade.getInstance(this.panel.project).getElementFactory();
        for (int i = 0; i < this.importClassNames.size(); i++) {
            if (StringUtils.isNotEmpty(this.importClassNames.getString(i)) && !this.sourceText.contains(this.importClassNames.getString(i))) {
                String[] importSplits = CommonUtils.getEXAndNoEx(this.importClassNames.getString(i));
                String packageName = importSplits[0],
                        className = importSplits[1];
                PsiClass clazz = factory.createClass(className);
                ((PsiJavaFile) clazz.getParent()).setPackageName(packageName);
                importList.add(factory.createImportStatement(clazz));
                if (CommonUtils.isChineseSystem()) {
                    DevEcoOutput.outTextToDevEcoOutput(this.panel.project, "导入" + packageName + "引用包");
                } else {
                    DevEcoOutput.outTextToDevEcoOutput(this.panel.project, "import " + packageName);
                }
            }
        }
    }
}
