/*
 * Hands each task to one shared cached pool, which creates threads on demand and reuses idle ones.
 */
package com.huawei.ide.trace.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    public static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void excute(Runnable worker) {
        pool.execute(worker);
    }

}
