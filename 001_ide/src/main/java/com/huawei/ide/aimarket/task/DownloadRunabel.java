package com.huawei.ide.aimarket.task;

import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.HttpClientDownLoadProgress;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DownloadRunabel implements Runnable {
    private static final Logger logger = Logger.getInstance(DownloadRunabel.class);

    DownloadTask.OnDownloadListener listener;
    private String url;
    String filePath;

    public DownloadRunabel(String url, String filePath, DownloadTask.OnDownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        File downloadFile = FileUtils.getFile(filePath);
        Vmall vmall = CommonUtils.getVmall();
        try {
            vmall.downloadFile(url, downloadFile, new HttpClientDownLoadProgress() {
                @Override
                public void onProgress(int progress) {
                    if (progress == 100) {
                        listener.onDownloadSuccessed(filePath);
                    }
                }

                @Override
                public void onFailed(String message) {
                    listener.onDownloadFailed();
                }
            }, HttpHeader.getInstance().getHeaders(), null, vmall.getRequestConfig(false, false));
        } catch (IOException e) {
            logger.info(e.getMessage());
        }

    }
}
