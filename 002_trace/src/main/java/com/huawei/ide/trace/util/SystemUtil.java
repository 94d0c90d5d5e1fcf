/*
 * Static helpers: a blocking sleep, and a JSON summary of the host built from system properties
 * plus total physical memory and total disk size, each rounded to whole gigabytes.
 */
package com.huawei.ide.trace.util;

import com.alibaba.fastjson.JSONObject;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemUtil {
    private final static Logger LOG = LoggerFactory.getLogger(SystemUtil.class);

    /**
     * Waits on a new private monitor that nothing else can notify, so it returns after about the
     * timeout. An interrupt ends the wait early and is logged, not rethrown. A time of 0 waits
     * with no timeout.
     */
    public static void sleep(long time) {
        try {
            Object lockObject = new Object();
            synchronized (lockObject) {
                lockObject.wait(time);
            }
        } catch (InterruptedException e) {
            LOG.error(e.getMessage());
        }
    }

    public static final String getMemoryAllSize() {
        // The cast needs a JVM whose operating-system bean implements the com.sun.management
        // interface.
        OperatingSystemMXBean osmb = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Bytes are divided by 1024 three times, then rounded: 17,000,000,000 bytes is about 15.83
        // and becomes 16GB.
        long size = Math.round((osmb.getTotalPhysicalMemorySize() / 1024.0 / 1024 / 1024));
        return size + "GB";
    }

    public static final String getFileSystemAllSize() {
        int size = 0;
        File[] roots = File.listRoots();
        if (roots == null) {
            return "unknown";
        }
        for (File file : roots) {
            // Each root is rounded before summing, so two roots of 0.4 GB add up to 0GB.
            size += Math.round(file.getTotalSpace() / 1024.0 / 1024 / 1024);
        }
        return size + "GB";
    }

    /**
     * The size values already carry the GB suffix or read unknown.
     */
    public static final String getSystemDetail() {
        JSONObject jsonObject = new JSONObject();
        Properties props = System.getProperties();
        jsonObject.fluentPut("JavaVersion", props.getProperty("java.version"));
        jsonObject.fluentPut("OSName", props.getProperty("os.name"));
        jsonObject.fluentPut("OSVersion", props.getProperty("os.version"));
        jsonObject.fluentPut("SystemMemorySize", getMemoryAllSize());
        jsonObject.fluentPut("SystemFileSize", getFileSystemAllSize());
        return jsonObject.toString();
    }

}
