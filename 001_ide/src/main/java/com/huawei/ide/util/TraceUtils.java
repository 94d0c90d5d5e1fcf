/*
 * Holds one process-wide on/off flag, false by default, along with its action-name constant. The
 * flag is a plain static field with no synchronization.
 */
package com.huawei.ide.util;

public class TraceUtils {

    public static final String TRACE_ACTION_systemEnv = "systemEnv";
    private static boolean systemEnvTrace = false;

    public static boolean isIsSystemEnvTrace() {
        return systemEnvTrace;
    }

    public static void setIsSystemEnvTrace(boolean systemEnvTrace) {
        TraceUtils.systemEnvTrace = systemEnvTrace;
    }
}
