package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.task.DownloadRunabel;
import com.huawei.ide.aimarket.task.DownloadTask;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ModelDetailViewClosure3
        extends MouseAdapter {
    private final ModelDetailView view;

    ModelDetailViewClosure3(ModelDetailView view) {
        this.view = view;
    }

    @Override
    public final void mouseClicked(MouseEvent paramMouseEvent) {
        ModelDetailView.access$700(this.view, new ModelDetailView.FileChooseListener() {
            @Override
            public final void onFileChoose(final String savePath) {
                ModelDetailView.access$100(view, "demoDownloadStart", "demo");
                if (view.currentModel != null) {
                    final String downloadUrl = view.currentModel.getDemoDownloadUrl();
                    final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                    String title = fileName + MessageBundle.message("AI_MARKET_DOWNLOADING");
                    DownloadTask task = new DownloadTask(view.project, title,
                            new DownloadTask.OnDownloadListener() {
                                @Override
                                public final void onDownloadSuccessed(final String filePath) {
                                    ModelDetailView.access$100(view, "demoDownloadEnd", "demo");
                                    // Fetch the expected checksum next to the demo before verifying it
                                    DownloadRunabel runabel = new DownloadRunabel(downloadUrl + ".sha256",
                                            filePath + ".sha256", new DownloadTask.OnDownloadListener() {
                                                @Override
                                                public final void onDownloadSuccessed(String sha256Path) {
                                                    try {
                                                        final String expectedSha256 = FileHash.getSHA256FromExpectFile(filePath + ".sha256");
                                                        final String actualSha256 = FileHash.getSHA256ForTargetFile(filePath);

                                                        SwingUtilities.invokeLater(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if ((expectedSha256 == null) || (actualSha256 == null) || (!expectedSha256.toLowerCase().equals(actualSha256))) {
                                                                    ModelDetailView.access$500(view, MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                                    DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                            fileName + MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                                    return;
                                                                }
                                                                DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                        filePath + MessageBundle.message("AI_MARKET_DOWNLOAD_SUCCESS"));

                                                                CommonUtils.openDir(savePath);
                                                            }
                                                        });
                                                    } catch (Exception localException) {
                                                        ModelDetailView.logger.info("demo download failed");
                                                        SwingUtilities.invokeLater(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                ModelDetailView.access$500(view, MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                                DevEcoOutput.outTextToDevEcoOutput(view.project, fileName +
                                                                        MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public final void onDownloadFailed() {
                                                    SwingUtilities.invokeLater(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            ModelDetailView.access$500(view, MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                        }
                                                    });
                                                }
                                            });
                                    new Thread(runabel).start();
                                }

                                @Override
                                public final void onDownloadFailed() {
                                    DevEcoOutput.outTextToDevEcoOutput(view.project, fileName +
                                            MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                }
                            }, true,
                            downloadUrl, savePath, fileName);

                    ProgressManager.getInstance().run(task);
                }
            }
        });
    }
}
