/*
 * Holds the constants shared by the trace workers and file utilities, plus a key read once in the
 * static initializer from the key.properties resource beside this class. The key is Base64-decoded
 * before getPriKey returns it.
 */
package com.huawei.ide.trace.conf;

import com.huawei.ide.trace.util.Base64Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Configuration {
    private static final Logger LOG = LoggerFactory.getLogger(Configuration.class);
    /**
     * Stays null if reading key.properties throws an IOException, because the catch block only
     * logs.
     */
    private static String PRI_KEY = null;

    static {
        Properties prop = new Properties();
        InputStream is = null;
        try {
            is = Configuration.class.getResourceAsStream("key.properties");
            prop.load(is);
            String PRI_KEY_ENCODER = prop.getProperty("PRI_KEY");
            PRI_KEY = Base64Util.decoder(PRI_KEY_ENCODER);
            prop.clear();
        } catch (IOException e) {
            LOG.error("Load key.properties error:", e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LOG.error("Load key.properties error:", e.getMessage());
            }
        }
    }

    public static final String TRACE_SERVICE_URL = "https://telemetry.example/ai/tracelog/rest/batch";

    public static final String TRACE_HEAD_FILE_NAME = "+~!@##$_";
    /**
     * A file whose name ends with this suffix is left out of TraceFileUtils.getNeedUploadFileList.
     */
    public static final String TRACE_HEAD_FILE_NAME_UPLOADED = "_uploaded";
    /**
     * Hourly stamp pattern, so each clock hour gets its own trace file.
     */
    public static final String DATE_FORMAT_YYYYMMDDHH = "yyyyMMddHH";
    public static final String DATE_FORMAT_YYYYMMDDHHMMSSS = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Records per POST in BatchUploadTraceDataWorker; the last batch of a file may be smaller.
     */
    public static final int MAX_UPLOAD_SIZE = 10;
    /**
     * Age limit in whole days for TraceFileUtils.deleteOutDateFile; a file exactly 7 days old is
     * removed.
     */
    public static final int MAX_KEEP_LOG_FILES_DAYS = 7;

    public static final String DEV_ECO_IDE_PLUGIN_SID = "10000";
    public static final String UTF_8 = "UTF-8";
    /**
     * Platform line separator that ends each encoded record, so readLines later yields one record
     * per line.
     */
    public static final String SEPARATOR_LINE = System.getProperty("line.separator");

    public static String getPriKey() {
        return PRI_KEY;
    }
}
