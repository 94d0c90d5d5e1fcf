/*
 * Callback contract for a request: notified at start, then with a result object or failure
 * message.
 */
package com.huawei.ide.remotetest.task;

public interface HttpRequestListener {
    public void requestStart();
    public void requestSuccessed(Object json);
    public void requestFaild(String msg);
}
