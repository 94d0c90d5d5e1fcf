/*
 * Creates uniquely named directories under the system temp folder and classifies files as model
 * inputs by their name suffix.
 */
package com.huawei.ide.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class FolderUtil {
    /**
     * 新建临时文件夹
     */
    public static String createTmpDir() throws IOException {
        // A dashless random UUID gives a 32-character hex name; the returned path ends with a
        // separator, and an existing path or a failed mkdirs throws.
        String tmpDir = UUID.randomUUID().toString().replaceAll("-", "");
        String tmpRoot = System.getProperty("java.io.tmpdir");
        // the temp root does not end with a separator on every platform
        if (tmpRoot != null && !tmpRoot.endsWith(File.separator)) {
            tmpRoot = tmpRoot + File.separator;
        }
        String pathStr = tmpRoot + tmpDir + File.separator;
        File dir = FileUtils.getFile(pathStr);
        if (dir.exists()) {
            throw new FileAlreadyExistsException(pathStr);
        }
        if (!dir.mkdirs()) {
            throw new IOException("mkdirs exception");
        }
        return pathStr;
    }

    public static String getFileNameSuffix(File f) {
        // Returns the text after the last dot: "net.caffemodel" gives "caffemodel", and a name
        // without a dot is returned whole.
        String[] nameParts = f.getName().split("\\.");
        return nameParts[nameParts.length - 1];
    }

    public static boolean isModelFileType(File f) {
        String type = FolderUtil.getFileNameSuffix(f);
        // Any directory counts as a model whatever its name; files match pb or caffemodel ignoring
        // case.
        if (f.isDirectory() || type.equalsIgnoreCase("pb")
            || type.equalsIgnoreCase("caffemodel")) {
            return true;
        }
        return false;
    }
}
