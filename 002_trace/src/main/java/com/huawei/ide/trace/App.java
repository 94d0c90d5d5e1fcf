/*
 * Records a trace without blocking the caller: trace wraps the TraceDataBean in a
 * WriteLocalTraceDataWorker and hands it to ThreadUtil.excute, so disk and network work happen on
 * another thread.
 */
package com.huawei.ide.trace;

import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.trace.util.ThreadUtil;
import com.huawei.ide.trace.worker.WriteLocalTraceDataWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class App {

    private final static Logger LOG = LoggerFactory.getLogger(App.class);

    public static void trace(TraceDataBean traceData) {
        ThreadUtil.excute(new WriteLocalTraceDataWorker(traceData));
    }

}
