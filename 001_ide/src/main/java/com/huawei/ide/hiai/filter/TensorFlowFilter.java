/*
 * Limits a Swing file chooser to directories and files ending in .pb or .PB; mixed-case endings
 * such as .Pb are hidden.
 */
package com.huawei.ide.hiai.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TensorFlowFilter extends FileFilter {
    @Override
    public boolean accept(File file) {
        if(!(file.getName().endsWith(".pb") || file.getName().endsWith(".PB")) && !file.isDirectory())
            return false;
        return true;
    }
    @Override
    public String getDescription() {
        return "PB File(*.pb)";
    }
}
