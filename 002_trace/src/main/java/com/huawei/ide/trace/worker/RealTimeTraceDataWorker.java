/*
 * Sends one batch of trace records to the trace service as a JSON body, packaged as a task to run
 * off the caller's thread.
 */
package com.huawei.ide.trace.worker;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.trace.conf.Configuration;
import com.huawei.ide.trace.module.LogBody;
import com.huawei.ide.trace.util.HttpUtil;

public class RealTimeTraceDataWorker implements Runnable {

    private LogBody logBody;

    public RealTimeTraceDataWorker(LogBody logBody) {
        this.logBody = logBody;
    }

    @Override
    public void run() {
        // Serialization happens only when the task runs, so any change to the batch before then is
        // what gets sent.
        HttpUtil.getIntance().postBody(Configuration.TRACE_SERVICE_URL,
                JSONObject.toJSONString(logBody));
    }

}
