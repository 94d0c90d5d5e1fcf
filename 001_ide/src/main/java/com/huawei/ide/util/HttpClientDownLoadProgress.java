/*
 * Callback that receives download progress as an int and a failure as a message string.
 */
package com.huawei.ide.util;

public interface HttpClientDownLoadProgress {
    // 下载中
    void onProgress(int progress);

    // 下载失败
    void onFailed(String exception);
}
