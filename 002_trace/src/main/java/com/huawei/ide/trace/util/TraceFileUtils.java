/*
 * Finds the hourly trace files in a temp folder under the user home: it names the current file,
 * lists finished files to upload and deletes old ones. A file name is the shared prefix plus a
 * yyyyMMddHH stamp, so the current file's name changes once an hour. The upload list and the
 * cleanup scan the same folder and match the same prefix.
 */
package com.huawei.ide.trace.util;

import com.huawei.ide.trace.conf.Configuration;
import com.huawei.ide.trace.security.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceFileUtils {

    /**
     * Prefix of every trace file name; the rest of the name is the hourly stamp.
     */
    public static final String HEAD_FILE_NAME = "+~!@##$_";

    /**
     * Milliseconds in one day: 1000*60*60*24 = 86,400,000.
     */
    public static final long ONE_DAY_TIMES = 1000 * 60 * 60 * 24;

    private final static Logger LOG = LoggerFactory.getLogger(TraceFileUtils.class);

    public static final String DATE_FORMAT_YYYYMMDDHH = "yyyyMMddHH";

    /**
     * Appends a fixed temp subfolder ending in a slash, so callers add file names directly; an
     * unset or empty user.home is returned as is.
     */
    public static String getUserHome() {
        String defaultUserHome = System.getProperty("user.home");
        if (!StringUtils.isEmpty(defaultUserHome)) {
            defaultUserHome = defaultUserHome + "/AppData/Local/Temp/";
            FileUtils.getFile(defaultUserHome);
        }
        return defaultUserHome;
    }

    public static String getCurrentFileDateName() {
        // A new SimpleDateFormat on each call, since that class is not thread-safe and the workers
        // run on other threads.
        return new SimpleDateFormat(DATE_FORMAT_YYYYMMDDHH).format(new Date());
    }

    public static String getCurrentWriteFilePath() {
        return getUserHome() + HEAD_FILE_NAME + getCurrentFileDateName();
    }

    public static ArrayList<String> getNeedUploadFileList() {
        ArrayList<String> list = new ArrayList<String>();
        String currFileDateTime = getCurrentFileDateName();
        File file = FileUtils.getFile(TraceFileUtils.getUserHome());
        if (file == null) {
            return list;
        }
        String[] fileList = file.list();
        if (fileList == null || fileList.length < 1) {
            return list;
        }
        for (String fileName : fileList) {
            LOG.info(fileName);
            // The current hour's file is still being written, so it is skipped; because the stamp
            // is matched as a suffix, only the exact current hour is excluded, along with names
            // ending in the uploaded suffix.
            if (fileName.startsWith(HEAD_FILE_NAME) && !fileName.endsWith(currFileDateTime)
                    && !fileName.endsWith(Configuration.TRACE_HEAD_FILE_NAME_UPLOADED)) {
                list.add(getUserHome() + fileName);
            }
        }
        return list;
    }

    public static void deleteOutDateFile() {
        File file = FileUtils.getFile(TraceFileUtils.getUserHome());
        if (file == null) {
            return;
        }
        String[] fileList = file.list();
        if (fileList == null || fileList.length < 1) {
            return;
        }
        long timeCur = new Date().getTime();
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_YYYYMMDDHH);
        for (String fileName : fileList) {
            if (fileName.startsWith(HEAD_FILE_NAME)) {
                String filePath = getUserHome() + fileName;
                // Removing the prefix leaves the stamp. parse reads only a leading match, so text
                // after the stamp is ignored, while a name that does not start with a stamp throws
                // and is logged.
                String fileDate = fileName.replace(HEAD_FILE_NAME, "");
                try {
                    long time = df.parse(fileDate).getTime();
                    // Integer division rounds down: a file stamped 167 hours ago gives 167/24 = 6
                    // days and is kept.
                    long dateDiff = (timeCur - time) / ONE_DAY_TIMES;
                    if (dateDiff >= Configuration.MAX_KEEP_LOG_FILES_DAYS) {
                        File delFile = FileUtils.getFile(filePath);
                        if (delFile != null) {
                            boolean isDel = delFile.delete();
                            if (!isDel) {
                                // Second attempt; if it also fails it throws, and the catch logs
                                // that under the parse-error message.
                                FileUtils.forceDelete(delFile);
                            }
                        }
                    }
                } catch (Exception e) {
                    LOG.error("Parse file name to date happen error:" + e.getMessage());
                }

            }
        }
    }

}
