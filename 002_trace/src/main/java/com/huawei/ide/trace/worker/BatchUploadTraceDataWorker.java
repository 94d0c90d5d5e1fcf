/*
 * Uploads finished trace files in batches and deletes each file once all of it is sent, then
 * removes files past the age limit. Each line is Base64-decoded to JSON, parsed into a
 * TraceDataBean and collected into a LogBody, which upload posts as JSON. Runs are serialized on
 * the class monitor, so workers started at the same time handle the folder one after another.
 */
package com.huawei.ide.trace.worker;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.trace.conf.Configuration;
import com.huawei.ide.trace.module.LogBody;
import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.trace.util.Base64Util;
import com.huawei.ide.trace.util.HttpUtil;
import com.huawei.ide.trace.util.SystemUtil;
import com.huawei.ide.trace.util.TraceFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchUploadTraceDataWorker implements Runnable {

    private String name;

    private final static Logger LOG = LoggerFactory.getLogger(BatchUploadTraceDataWorker.class);

    public BatchUploadTraceDataWorker(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        // one upload at a time: traces written together at the start of an hour each start one
        synchronized (BatchUploadTraceDataWorker.class) {
            List<String> fileList = TraceFileUtils.getNeedUploadFileList();
            for (String fileName : fileList) {
                try {
                    File file = FileUtils.getFile(fileName);
                    if (file == null) {
                        continue;
                    }
                    List<String> lines = FileUtils.readLines(file, Configuration.UTF_8);
                    boolean uploadOK = true;
                    LogBody logBody = new LogBody();
                    List<TraceDataBean> logList = new ArrayList<TraceDataBean>();
                    logBody.setLogs(logList);
                    // An empty file gives lastIndex -1: the loop does not run, uploadOK stays true
                    // and the file is deleted.
                    int lastIndex = lines.size() - 1;
                    // Index of the first line not yet confirmed as sent; a failed batch rewrites
                    // the file starting here.
                    int sent = 0;
                    for (int i = 0; i <= lastIndex; i++) {
                        String line = lines.get(i);
                        String decodeLine = Base64Util.decoder(line);
                        TraceDataBean bean = JSONObject.parseObject(decodeLine, TraceDataBean.class);

                        logList.add(bean);

                        // With 23 lines, batches go out after i = 9, 19 and 22, that is 10, 10 and
                        // 3 records.
                        if (logList.size() >= Configuration.MAX_UPLOAD_SIZE || i == lastIndex) {
                            uploadOK = upload(JSONObject.toJSONString(logBody));
                            // The next batch starts with an empty list.
                            logList = new ArrayList<TraceDataBean>();
                            logBody.setLogs(logList);
                            if (!uploadOK) {
                                // the file keeps only the lines not yet uploaded
                                FileUtils.writeLines(file, Configuration.UTF_8, lines.subList(sent, lines.size()));
                                break;
                            }
                            sent = i + 1;
                        }
                    }
                    // Still true here only when every batch of the file was posted.
                    if (uploadOK) {
                        FileUtils.forceDelete(file);
                    }
                } catch (Exception e) {
                    LOG.error("Batch upload trace data happen error:" + e.getMessage());
                }
            }
            // Cleanup runs after the uploads and still inside the lock.
            TraceFileUtils.deleteOutDateFile();
        }
    }

    /**
     * One attempt plus up to 3 retries 3 s apart: at most 4 posts and about 9 s of waiting before
     * it returns false.
     */
    public boolean upload(String uploadContent) {
        boolean postOK =
                HttpUtil.getIntance().postBody(Configuration.TRACE_SERVICE_URL, uploadContent);
        int maxRertyTimes = 3;
        while (!postOK) {
            // The post-decrement tests 3, 2 and 1 as greater than 0, then 0 ends the retries.
            if (maxRertyTimes-- > 0) {
                SystemUtil.sleep(3000);
                postOK =
                        HttpUtil.getIntance().postBody(Configuration.TRACE_SERVICE_URL,
                                uploadContent);
            } else {
                break;
            }
        }
        return postOK;
    }

}
