/*
 * Drag-and-drop listener that admits only a single regular file whose path ends in .pb or
 * .caffemodel. dragOver checks the data while the drag is in progress and rejects anything else.
 * drop repeats the count and suffix checks, then passes the file to an AcceptDropFile. Exceptions
 * from either step are logged, not rethrown.
 */
package com.huawei.ide.aisdk.base;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DropFileAdapter extends DropTargetAdapter {
    private static final Logger logger = Logger.getInstance(DropFileAdapter.class.getName());
    
    /**
     * Receives the file from a successful drop; dragOver never consults it.
     */
    private AcceptDropFile acceptor;
    
    public DropFileAdapter(AcceptDropFile acceptor) {
        this.acceptor = acceptor;
    }
    
    @Override
    public void dragOver(DropTargetDragEvent event) {
        try {
            if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE); // 接收拖拽来的数据
                
                List<?> fileList =
                    (List<?>) (event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
                
                // Exactly one entry is allowed: two model files dragged together are rejected, and
                // so is an empty list.
                if (fileList == null || fileList.size() != 1) {
                    event.rejectDrag();
                    return;
                }
                
                File file = (File) fileList.get(0);
                String path = file.getAbsolutePath();
                if (!file.isFile() || StringUtils.isEmpty(path)) {
                    event.rejectDrag();
                    return;
                }
                
                // The suffix test is case-sensitive, so model.PB is rejected while model.pb
                // passes.
                if (!(path.endsWith(".pb") || path.endsWith(".caffemodel"))) {
                    event.rejectDrag();
                    return;
                }
            } else {
                event.rejectDrag();
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }
    
    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // acceptDrop comes first because the drag-and-drop API expects a drop to be
                // accepted before the transferred data is read.
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List<?> fileList =
                    (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                
                if (fileList == null || fileList.size() != 1) {
                    event.dropComplete(false);
                    return;
                }
                
                File file = (File) fileList.get(0);
                String path = file.getAbsolutePath();
                
                if (StringUtils.isEmpty(path)) {
                    event.dropComplete(false);
                    return;
                }
                
                if (!(path.endsWith(".pb") || path.endsWith(".caffemodel"))) {
                    event.dropComplete(false);
                    return;
                }
                // The acceptor runs only after every check passes, and dropComplete(true) is
                // reported after accept returns.
                acceptor.accept(file);
                event.dropComplete(true);
            } else {
                event.rejectDrop();
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }
}
