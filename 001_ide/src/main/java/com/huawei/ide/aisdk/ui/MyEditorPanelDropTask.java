package com.huawei.ide.aisdk.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

final class MyEditorPanelDropTask implements Runnable {
    private MyEditorPanelAClosure parent;

    MyEditorPanelDropTask(MyEditorPanelAClosure closure) {
        this.parent = closure;
    }

    @Override
    public final void run() {
        Transferable data = this.parent.event.getTransferable();
        if (this.parent.event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            this.parent.event.acceptDrop(this.parent.event.getDropAction());
            try {
                String ideStr = (String) data.getTransferData(DataFlavor.stringFlavor);
                if (StringUtils.isNotEmpty(ideStr)) {
                    this.parent.handler.addCodeSnippet(ideStr, this.parent.file, this.parent.index);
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
