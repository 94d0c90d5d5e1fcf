/*
 * Static helpers that create a file if it is missing and write a string to a file; they log any
 * exception and report success as a boolean instead of throwing.
 */
package com.huawei.ide.common;

import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * FileOperation.
 *
 */
public class FileOperation {
    private static final Logger logger = Logger.getInstance(FileOperation.class);

    /**
     * createFile.
     *
     * @param filePath File.
     * @return createFileResult.
     * @exception Exception.
     */
    public static boolean createFile(File filePath) throws Exception {
        // Stays true when the file already existed; only an exception turns it false.
        boolean result = true;
        try{
            if(!filePath.exists()){
                filePath.createNewFile();
            }
        }catch(Exception e) {
            logger.error(e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * writeTxtFile.
     *
     * @param strContent String.
     * @param fileName File.
     * @return wirteFileResult.
     * @exception Exception.
     */
    public static boolean writeTxtFile(String strContent,File fileName) throws Exception {
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        try{
            // Restricts read and write to the owner and clears execute for everyone before the
            // stream opens.
            fileName.setReadable(true,true);
            fileName.setWritable(true,true);
            fileName.setExecutable(false,false);
            // Opens without append, so any existing contents are replaced.
            fileOutputStream = new FileOutputStream(fileName);
            // Encodes the text as GBK, so the bytes on disk follow that charset rather than the
            // platform default.
            fileOutputStream.write(strContent.getBytes("GBK"));
            result = true;
        }catch(Exception e) {
            logger.error(e.getMessage());
        } finally {
            CommonUtils.closeStream(fileOutputStream);
            CommonUtils.closeStream(null);
        }
        return result;
    }

}
