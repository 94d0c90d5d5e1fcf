package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * 显示API的功能描述或示例代码；示例代码可拖入Java文件，插入拖放位置并导入所需的包
 */
public class MyEditorPanel extends JEditorPane implements DragGestureListener {
    static final Logger logger = Logger.getInstance(MyEditorPanel.class);

    Project project;

    private JSONObject api;

    private VirtualFile droppedFile;

    public MyEditorPanel(Project project) {
        this.project = project;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
    }

    public void setApi(JSONObject api) {
        this.api = api;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        if (api == null) {
            return;
        }
        // 打开的编辑器都接收示例代码的拖放
        Map<JComponent, DropTarget> ownTargets = new HashMap<>();
        for (Editor editor : EditorFactory.getInstance().getAllEditors()) {
            ownTargets.put(editor.getContentComponent(), editor.getContentComponent().getDropTarget());
            new DropTarget(editor.getContentComponent(), DnDConstants.ACTION_COPY, new DropHandler(this, editor));
        }
        String code = CommonUtils.getCodeSegment(api.getJSONArray("code_segment"));
        event.startDrag(DragSource.DefaultCopyDrop, new StringSelection(code), new DragSourceAdapter() {
            @Override
            public void dragDropEnd(DragSourceDropEvent dropEvent) {
                // 拖放结束后编辑器恢复自己的拖放处理
                ownTargets.forEach(JComponent::setDropTarget);
            }
        });
    }

    private void importPackages() {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(droppedFile);
        if (!(psiFile instanceof PsiJavaFile)) {
            return;
        }
        PsiJavaFile javaFile = (PsiJavaFile) psiFile;
        String text = FileDocumentManager.getInstance().getDocument(droppedFile).getText();
        MyEditorPanelClosure2 action = new MyEditorPanelClosure2(this, project, new PsiFile[] {javaFile}, javaFile,
                api.getJSONArray("package_list"), text);
        ApplicationManager.getApplication().invokeLater(new MyEditorPanelClosure3(this, action));
    }

    static void access$600(MyEditorPanel panel) {
        panel.importPackages();
    }

    static class DropHandler extends DropTargetAdapter {
        MyEditorPanel panel;

        private Editor editor;

        DropHandler(MyEditorPanel panel, Editor editor) {
            this.panel = panel;
            this.editor = editor;
        }

        @Override
        public void drop(DropTargetDropEvent event) {
            VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
            if (file == null) {
                event.rejectDrop();
                return;
            }
            int offset = editor.logicalPositionToOffset(editor.xyToLogicalPosition(event.getLocation()));
            CommandProcessor.getInstance().executeCommand(panel.project,
                    new MyEditorPanelAClosure(this, event, file, offset), "Drop code sample", null);
        }

        void addCodeSnippet(String code, VirtualFile file, int offset) {
            Document document = FileDocumentManager.getInstance().getDocument(file);
            document.insertString(offset, code);
            PsiDocumentManager.getInstance(panel.project).commitDocument(document);
            panel.droppedFile = file;
        }
    }
}
