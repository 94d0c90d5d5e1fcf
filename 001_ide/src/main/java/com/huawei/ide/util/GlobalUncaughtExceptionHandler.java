/*
 * Turns any uncaught exception into a trace event: the stack trace is printed into memory, read
 * back as text, wrapped in a JSON object under "stackTrace", and passed to CommonUtils.trace with
 * the name "ideRunTimeException".
 */
package com.huawei.ide.util;

import com.alibaba.fastjson.JSONObject;
import com.intellij.openapi.diagnostic.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger =
        Logger.getInstance(GlobalUncaughtExceptionHandler.class);

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.printStackTrace(new PrintStream(out));
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        int available;
        try {
            // For a ByteArrayInputStream, available equals the whole buffer length, so one read
            // copies the full trace; the bytes are decoded with the platform default charset.
            available = in.available();
            byte[] bytes = new byte[available];
            if (in.read(bytes, 0, available) >= 0) {
                String exceptionInfo = new String(bytes);
                JSONObject traceInfo = new JSONObject();
                traceInfo.fluentPut("stackTrace", exceptionInfo);
                CommonUtils.trace("ideRunTimeException", traceInfo.toString());
            }
        } catch (IOException e) {
            // Failures here are only logged at info level, never rethrown.
            logger.info(e.getMessage());
        } finally {
            CommonUtils.closeStream(in);
            CommonUtils.closeStream(out);
        }
    }
}
