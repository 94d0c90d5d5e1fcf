package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.task.DownloadRunabel;
import com.huawei.ide.aimarket.task.DownloadTask;
import com.huawei.ide.aimarket.task.UnzipTask;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ModelDetailViewClosure2
        extends MouseAdapter {
    private final ModelDetailView view;

    ModelDetailViewClosure2(ModelDetailView view) {
        this.view = view;
    }

    @Override
    public final void mouseClicked(MouseEvent paramMouseEvent) {
        ModelDetailView.access$700(this.view, new ModelDetailView.FileChooseListener() {
            @Override
            public final void onFileChoose(String savePath) {
                ModelDetailView.access$100(view, "modelDownloadStart", "model");
                if (view.currentModel != null) {
                    final String downloadUrl = view.currentModel.getModelDownloadUrl();
                    final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                    String title = fileName + MessageBundle.message("AI_MARKET_DOWNLOADING");
                    DownloadTask task = new DownloadTask(view.project, title,
                            new DownloadTask.OnDownloadListener() {
                                @Override
                                public final void onDownloadSuccessed(final String filePath) {
                                    ModelDetailView.access$100(view, "modelDownloadEnd", "model");
                                    // Fetch the expected checksum next to the model before verifying it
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
                                                                if (filePath.endsWith(".zip")) {
                                                                    final String destDir = filePath.substring(0, filePath.lastIndexOf("."));
                                                                    UnzipTask task = new UnzipTask(view.project, MessageBundle.message("AI_MARKET_UNZIP"), true, filePath, destDir,
                                                                            new UnzipTask.OnUnzipListener() {
                                                                                @Override
                                                                                public final void unzipSuccessed() {
                                                                                    DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                                            fileName + MessageBundle.message("AI_MARKET_UNZIP_SUCCESS"));

                                                                                    CompileDialog.getCompileDialog().addChooseModelPanel(ModelDetailView.access$400(view, destDir), true);
                                                                                    CompileDialog.getCompileDialog().showPanel("chooseModel");
                                                                                }

                                                                                @Override
                                                                                public final void unzipFailed() {
                                                                                    DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                                            fileName + MessageBundle.message("AI_MARKET_UNZIP_FAilED"));
                                                                                }
                                                                            });

                                                                    ProgressManager.getInstance().run(task);
                                                                } else {
                                                                    CompileDialog.getCompileDialog().addChooseModelPanel(filePath, true);
                                                                    CompileDialog.getCompileDialog().showPanel("chooseModel");
                                                                }
                                                                DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                        filePath + MessageBundle.message("AI_MARKET_DOWNLOAD_SUCCESS"));
                                                            }
                                                        });
                                                    } catch (Exception localException) {
                                                        ModelDetailView.logger.info("get md5 fialed");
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

    @Override
    public final void mouseEntered(MouseEvent paramMouseEvent) {
        this.view.modelLabel.setIcon(Icons.COMMON_BUTTON_RED_NORMAL);
    }

    @Override
    public final void mouseExited(MouseEvent paramMouseEvent) {
        this.view.modelLabel.setIcon(Icons.COMMON_BUTTON_RED_PRESS);
    }
}
