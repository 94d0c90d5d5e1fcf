/*
 * Holds the list of trace records that a worker serializes to JSON and posts to the trace service.
 */
package com.huawei.ide.trace.module;

import java.util.List;

public class LogBody {

    public List<TraceDataBean> logs;

    public List<TraceDataBean> getLogs() {
        return logs;
    }

    public void setLogs(List<TraceDataBean> logs) {
        this.logs = logs;
    }

}
