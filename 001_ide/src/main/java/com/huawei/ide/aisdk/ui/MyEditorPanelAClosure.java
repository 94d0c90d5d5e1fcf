package com.huawei.ide.aisdk.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.dnd.DropTargetDropEvent;

final class MyEditorPanelAClosure implements Runnable {
    final DropTargetDropEvent event;
    final VirtualFile file;
    final int index;
    final MyEditorPanel.DropHandler handler;

    MyEditorPanelAClosure(MyEditorPanel.DropHandler dropHandler, DropTargetDropEvent dropTargetDropEvent, VirtualFile virtualFile, int i) {
        this.handler = dropHandler;
        this.event = dropTargetDropEvent;
        this.file = virtualFile;
        this.index = i;
    }

    @Override
    public final void run() {
        ApplicationManager.getApplication().runWriteAction(new MyEditorPanelDropTask(this));
        try {
            MyEditorPanel.access$600(this.handler.panel);
        } catch (Exception e) {
            MyEditorPanel.logger.error("catch exception when drag and drop:" + e.getMessage());
        }
    }
}
