package com.huawei.ide.aimarket.task;

import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.HttpClientDownLoadProgress;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DownloadTask extends Task.Backgroundable {

    private static final Logger logger = Logger.getInstance(DownloadTask.class);

    public DownloadTask(@Nullable Project project, @NotNull String title, OnDownloadListener listener,
        boolean canBeCancelled, String url, String savePath, String fileName) {
        super(project, title, canBeCancelled);
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.listener = listener;
    }

    private OnDownloadListener listener;

    private String url;

    private String savePath;

    private String fileName;

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {
        downloadFile(url, savePath, fileName, progressIndicator);
    }

    private void downloadFile(String url, String filePath, String fileName, ProgressIndicator progressIndicator) {
        if (null == progressIndicator) {
            return;
        }
        progressIndicator.setText(MessageBundle.message("AI_MARKET_START_DOWNLOAD"));
        Vmall vmall = CommonUtils.getVmall();
        File downloadFile = FileUtils.getFile(filePath + File.separator + fileName);
        try {
            vmall.downloadFile(url, downloadFile, new HttpClientDownLoadProgress() {
                @Override
                public void onProgress(int progress) {
                    progressIndicator.setText(fileName + MessageBundle.message("AI_MARKET_DOWNLOADING") + " " + "(" + progress + "%)");
                    if (progress == 100) {
                        listener.onDownloadSuccessed(downloadFile.getAbsolutePath());
                        progressIndicator.setText(fileName + MessageBundle.message("AI_MARKET_DOWNLOAD_SUCCESS"));
                    }
                }

                @Override
                public void onFailed(String message) {
                    listener.onDownloadFailed();
                    logger.error("Download the file " + fileName + " failed");
                }
            }, HttpHeader.getInstance().getHeaders(), null, vmall.getRequestConfig(false, false));
        } catch (IOException e) {
            logger.error(e);
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccessed(String filePath);

        void onDownloadFailed();
    }
}
