package com.huawei.ide.aisdk.ui;

import com.intellij.openapi.command.WriteCommandAction;

final class MyEditorPanelClosure3 implements Runnable {
    private WriteCommandAction action;

    MyEditorPanelClosure3(MyEditorPanel myEditorPanel, WriteCommandAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
    }
}
