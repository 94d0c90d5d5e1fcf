/*
 * Filters a Swing file chooser by one extension given at construction: accept decides for each
 * file, and getDescription supplies the label shown for the filter.
 */
package com.huawei.ide.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;

/**
 * Dynamic filter.
 */
public class DynamicFilter extends FileFilter {
    private String extension;

    public DynamicFilter(String extension) {
        this.extension = extension;
    }

    /**
     * Implement filter method.
     *
     * @param file File
     * @return whether accept the extension of the file
     */
    @Override
    public boolean accept(final File file) {
        if (StringUtils.isEmpty(extension)) {
            if (file.isDirectory()) {
                return true;
            }
            return false;
        }
        // A plain suffix test in all-lower or all-upper case, so for "txt" a file named "a.Txt" is
        // rejected; directories always pass.
        if (file.getName().endsWith(extension.toLowerCase())
            || file.getName().endsWith(extension.toUpperCase())
            || file.isDirectory()) {
            return true;
        }
        return false;

    }

    @Override
    public String getDescription() {
        String desc;
        if (StringUtils.isEmpty(extension)) {
            desc = "folder";
        } else {
            // For example, "png" gives "PNG File (*.png)".
            desc = extension.toUpperCase() + " File (*." + extension.toLowerCase() + ")";
        }
        return desc;
    }

}
