package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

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
        ImportPackagesAction action = new ImportPackagesAction(this, project, new PsiFile[] {javaFile}, javaFile,
                api.getJSONArray("package_list"), text);
        ApplicationManager.getApplication().invokeLater(new WriteActionRunner(this, action));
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
                    new DropCommand(this, event, file, offset), "Drop code sample", null);
        }

        void addCodeSnippet(String code, VirtualFile file, int offset) {
            Document document = FileDocumentManager.getInstance().getDocument(file);
            document.insertString(offset, code);
            PsiDocumentManager.getInstance(panel.project).commitDocument(document);
            panel.droppedFile = file;
        }
    }

    static final class DropCommand implements Runnable {
        final DropTargetDropEvent event;
        final VirtualFile file;
        final int offset;
        final MyEditorPanel.DropHandler handler;

        DropCommand(MyEditorPanel.DropHandler dropHandler, DropTargetDropEvent dropTargetDropEvent, VirtualFile virtualFile, int offset) {
            this.handler = dropHandler;
            this.event = dropTargetDropEvent;
            this.file = virtualFile;
            this.offset = offset;
        }

        @Override
        public final void run() {
            ApplicationManager.getApplication().runWriteAction(new CodeInsertTask(this));
            try {
                this.handler.panel.importPackages();
            } catch (Exception e) {
                MyEditorPanel.logger.error("catch exception when drag and drop:" + e.getMessage());
            }
        }
    }

    static final class CodeInsertTask implements Runnable {
        private DropCommand parent;

        CodeInsertTask(DropCommand command) {
            this.parent = command;
        }

        @Override
        public final void run() {
            Transferable data = this.parent.event.getTransferable();
            if (this.parent.event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                this.parent.event.acceptDrop(this.parent.event.getDropAction());
                try {
                    String code = (String) data.getTransferData(DataFlavor.stringFlavor);
                    if (StringUtils.isNotEmpty(code)) {
                        this.parent.handler.addCodeSnippet(code, this.parent.file, this.parent.offset);
                    }
                    this.parent.event.dropComplete(true);
                } catch (UnsupportedFlavorException e) {
                    MyEditorPanel.logger.error("Drag the code sample fail: " + e.getMessage());
                    this.parent.event.dropComplete(false);
                } catch (IOException e2) {
                    MyEditorPanel.logger.error("Drag the code sample fail: " + e2.getMessage());
                    this.parent.event.dropComplete(false);
                }
            }
        }
    }

    static final class ImportPackagesAction extends WriteCommandAction<Void> {
        private PsiJavaFile file;
        private String sourceText;
        private JSONArray importClassNames;
        private MyEditorPanel panel;

        ImportPackagesAction(MyEditorPanel panel, Project project, PsiFile[] files, PsiJavaFile psiJavaFile, JSONArray importClassNames, String text) {
            super(project, files);
            this.panel = panel;
            this.file = psiJavaFile;
            this.importClassNames = importClassNames;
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

    static final class WriteActionRunner implements Runnable {
        private WriteCommandAction action;

        WriteActionRunner(MyEditorPanel myEditorPanel, WriteCommandAction action) {
            this.action = action;
        }

        @Override
        public final void run() {
            action.execute();
        }
    }
}
