/*
 * Swing file-chooser filter that passes each candidate file to FolderUtil.isModelFileType and
 * gives the chooser a fixed label for its type list.
 */
package com.huawei.ide.hiai.filter;

import com.huawei.ide.util.FolderUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ModelFileFilter extends FileFilter {
    @Override
    public boolean accept(File file) {
        if (FolderUtil.isModelFileType(file)) {
            return true;
        }
        return false;
    }
    @Override
    public String getDescription() {
        // The label only names the types; acceptance depends entirely on the FolderUtil check.
        return "PB File(*.pb) or caffemodel File(*.caffemodel)";
    }
}
