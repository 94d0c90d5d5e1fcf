/*
 * Appends one trace record to the current hour's local file as a Base64-encoded JSON line. If the
 * file path is empty, it posts the record directly instead. When the file is still empty, the
 * write also starts a BatchUploadTraceDataWorker on ThreadUtil, which uploads the earlier hourly
 * files.
 */
package com.huawei.ide.trace.worker;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.trace.conf.Configuration;
import com.huawei.ide.trace.module.LogBody;
import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.trace.util.Base64Util;
import com.huawei.ide.trace.util.HttpUtil;
import com.huawei.ide.trace.util.ThreadUtil;
import com.huawei.ide.trace.util.TraceFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WriteLocalTraceDataWorker implements Runnable {

    private TraceDataBean traceData;

    private final static Logger LOG = LoggerFactory.getLogger(WriteLocalTraceDataWorker.class);

    public WriteLocalTraceDataWorker(TraceDataBean traceData) {
        this.traceData = traceData;
    }

    @Override
    public void run() {
        writeLocal(traceData);
    }

    private void writeLocal(TraceDataBean traceData) {
        String filePath = TraceFileUtils.getCurrentWriteFilePath();
        // Fallback: posts a LogBody holding just this record, once, with no retry; the result is
        // not checked.
        if (filePath == null || filePath.length() < 1) {
            LogBody logBody = new LogBody();
            List<TraceDataBean> list = new ArrayList<TraceDataBean>();
            list.add(traceData);
            logBody.setLogs(list);
            HttpUtil.getIntance().postBody(Configuration.TRACE_SERVICE_URL,
                    JSONObject.toJSONString(logBody));
            return;
        }
        File file = FileUtils.getFile(filePath);
        if (file == null) {
            return;
        }
        try {
            // A new (empty) file for the current hour triggers upload of the earlier files
            if (file.length() < 1) {
                ThreadUtil.excute(new BatchUploadTraceDataWorker(System.currentTimeMillis() + ""));
            }
            String jsonContent = JSONObject.toJSONString(traceData);
            // The separator ends each record, so readLines in the uploader yields one record per
            // line.
            String encodeContent = Base64Util.encoder(jsonContent) + Configuration.SEPARATOR_LINE;
            // Append mode adds to the end of the file and creates the file and any missing parent
            // folders.
            FileUtils.write(file, encodeContent, Configuration.UTF_8, true);
        } catch (IOException e) {
            LOG.error("Write local trace data happen error:" + e.getMessage());
        }
    }

}
