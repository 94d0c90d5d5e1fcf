package com.huawei.ide.aimarket.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.aimarket.task.DownloadRunabel;
import com.huawei.ide.aimarket.task.DownloadTask;
import com.huawei.ide.aimarket.task.UnzipTask;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * 模型商店中单个模型的详情卡片：模型信息、示例图片、模型与Demo下载
 */
public class ModelDetailView {
    static final Logger logger = Logger.getInstance(ModelDetailView.class);

    AIModel currentModel;
    Project project;
    JLabel modelLabel;

    private CompileDialog compileDialog;
    private JPanel rootPanel;
    private JLabel closeLabel;
    private JLabel nameLabel;
    private JLabel descriptionLabel;
    private JLabel infoLabel;
    private JPanel samplePanel;
    private JLabel demoLabel;
    private JLabel tipLabel;

    public ModelDetailView(Project project, CompileDialog compileDialog) {
        this.project = project;
        this.compileDialog = compileDialog;
        rootPanel = new JPanel(new BorderLayout());
        rootPanel.setOpaque(false);
        rootPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 15, 20));

        JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        closePanel.setOpaque(false);
        closeLabel = new JLabel(Icons.CLOSING);
        closeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ModelDetailView.this.compileDialog.setVisible(false);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                closeLabel.setIcon(Icons.CLOSING_HOVER);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                closeLabel.setIcon(Icons.CLOSING);
            }
        });
        closePanel.add(closeLabel);
        rootPanel.add(closePanel, BorderLayout.NORTH);

        JPanel infoPanel = new JPanel(new VerticalFlowLayout(0, 10));
        infoPanel.setOpaque(false);
        nameLabel = new JLabel();
        nameLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 16));
        infoPanel.add(nameLabel);
        descriptionLabel = new JLabel();
        infoPanel.add(descriptionLabel);
        infoLabel = new JLabel();
        infoLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        infoPanel.add(infoLabel);
        samplePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        samplePanel.setOpaque(false);
        infoPanel.add(samplePanel);
        rootPanel.add(infoPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new VerticalFlowLayout(0, 5));
        buttonPanel.setOpaque(false);
        modelLabel = createButton(MessageBundle.message("AI_MARKET_DOWNLOAD_MODEL"));
        modelLabel.addMouseListener(new DownloadModelListener(this));
        buttonPanel.add(modelLabel);
        demoLabel = createButton(MessageBundle.message("AI_MARKET_DOWNLOAD_DEMO"));
        demoLabel.addMouseListener(new DownloadDemoListener(this));
        buttonPanel.add(demoLabel);
        tipLabel = new JLabel();
        tipLabel.setForeground(Color.RED);
        buttonPanel.add(tipLabel);
        rootPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    private static JLabel createButton(String text) {
        JLabel label = new JLabel(text, Icons.COMMON_BUTTON_RED_PRESS, SwingConstants.CENTER);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setForeground(Color.WHITE);
        label.setOpaque(true);
        label.setBackground(new Color(0xd4, 0x4b, 0x44));
        label.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));
        label.setCursor(new Cursor(Cursor.HAND_CURSOR));
        return label;
    }

    public JComponent getComponent() {
        return rootPanel;
    }

    /**
     * 显示模型的信息
     *
     * @param aiModel 模型
     */
    public void refreshView(AIModel aiModel) {
        this.currentModel = aiModel;
        nameLabel.setText(aiModel.getName());
        descriptionLabel.setText("<html><body style='width:300px'>" + aiModel.getDescription() + "</body></html>");
        infoLabel.setText("<html>" + MessageBundle.message("AI_MARKET_AUTHOR") + aiModel.getAuthor()
                + "<br>" + MessageBundle.message("AI_MARKET_VERSION") + aiModel.getVersion()
                + "<br>" + MessageBundle.message("AI_MARKET_SIZE") + aiModel.getSize()
                + "<br>" + MessageBundle.message("AI_MARKET_UPDATE_TIME") + aiModel.getUpdateTime()
                + "<br>" + MessageBundle.message("AI_MARKET_MODEL_TYPE") + aiModel.getModelType()
                + "<br>" + MessageBundle.message("AI_MARKET_INPUT") + aiModel.getInput()
                + "<br>" + MessageBundle.message("AI_MARKET_OUTPUT") + aiModel.getOutput()
                + "<br>" + MessageBundle.message("AI_MARKET_LICENSE") + aiModel.getLicense()
                + "<br>" + MessageBundle.message("AI_MARKET_DOWNLOAD_NUM") + aiModel.getDownloadNum() + "</html>");
        samplePanel.removeAll();
        if (aiModel.getSampleImgs() != null) {
            for (String img : aiModel.getSampleImgs()) {
                JLabel sampleLabel = new JLabel(Icons.load(img));
                sampleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
                samplePanel.add(sampleLabel);
            }
        }
        tipLabel.setText("");
        rootPanel.revalidate();
        rootPanel.repaint();
    }

    private void chooseDir(FileChooseListener listener) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(rootPanel) != JFileChooser.APPROVE_OPTION) {
            logger.info("Open command cancelled by user.");
            return;
        }
        tipLabel.setText("");
        listener.onFileChoose(chooser.getSelectedFile().getAbsolutePath());
    }

    private void trace(String event, String type) {
        JSONObject data = new JSONObject();
        data.put("modelName", currentModel == null ? "" : currentModel.getName());
        data.put("type", type);
        CommonUtils.trace(event, data.toJSONString());
    }

    private void showFailed(String message) {
        tipLabel.setText(message);
    }

    private String findModelFile(String destDir) {
        Collection<File> files = FileUtils.listFiles(new File(destDir), new String[] {"caffemodel", "pb"}, true);
        return files.isEmpty() ? null : files.iterator().next().getAbsolutePath();
    }

    public interface FileChooseListener {
        void onFileChoose(String dir);
    }

    static final class DownloadModelListener
            extends MouseAdapter {
        private final ModelDetailView view;

        DownloadModelListener(ModelDetailView view) {
            this.view = view;
        }

        @Override
        public final void mouseClicked(MouseEvent e) {
            this.view.chooseDir(new ModelDetailView.FileChooseListener() {
                @Override
                public final void onFileChoose(String savePath) {
                    view.trace("modelDownloadStart", "model");
                    if (view.currentModel != null) {
                        final String downloadUrl = view.currentModel.getModelDownloadUrl();
                        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        String title = fileName + MessageBundle.message("AI_MARKET_DOWNLOADING");
                        DownloadTask task = new DownloadTask(view.project, title,
                                new DownloadTask.OnDownloadListener() {
                                    @Override
                                    public final void onDownloadSuccessed(final String filePath) {
                                        view.trace("modelDownloadEnd", "model");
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
                                                                        view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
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

                                                                                        CompileDialog.getCompileDialog().addChooseModelPanel(view.findModelFile(destDir), true);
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
                                                        } catch (Exception ex) {
                                                            ModelDetailView.logger.info("get md5 fialed");
                                                            SwingUtilities.invokeLater(new Runnable() {
                                                                @Override
                                                                public final void run() {
                                                                    view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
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
                                                                view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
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
        public final void mouseEntered(MouseEvent e) {
            this.view.modelLabel.setIcon(Icons.COMMON_BUTTON_RED_NORMAL);
        }

        @Override
        public final void mouseExited(MouseEvent e) {
            this.view.modelLabel.setIcon(Icons.COMMON_BUTTON_RED_PRESS);
        }
    }

    static final class DownloadDemoListener
            extends MouseAdapter {
        private final ModelDetailView view;

        DownloadDemoListener(ModelDetailView view) {
            this.view = view;
        }

        @Override
        public final void mouseClicked(MouseEvent e) {
            this.view.chooseDir(new ModelDetailView.FileChooseListener() {
                @Override
                public final void onFileChoose(final String savePath) {
                    view.trace("demoDownloadStart", "demo");
                    if (view.currentModel != null) {
                        final String downloadUrl = view.currentModel.getDemoDownloadUrl();
                        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        String title = fileName + MessageBundle.message("AI_MARKET_DOWNLOADING");
                        DownloadTask task = new DownloadTask(view.project, title,
                                new DownloadTask.OnDownloadListener() {
                                    @Override
                                    public final void onDownloadSuccessed(final String filePath) {
                                        view.trace("demoDownloadEnd", "demo");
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
                                                                        view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                                        DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                                fileName + MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
                                                                        return;
                                                                    }
                                                                    DevEcoOutput.outTextToDevEcoOutput(view.project,
                                                                            filePath + MessageBundle.message("AI_MARKET_DOWNLOAD_SUCCESS"));

                                                                    CommonUtils.openDir(savePath);
                                                                }
                                                            });
                                                        } catch (Exception ex) {
                                                            ModelDetailView.logger.info("demo download failed");
                                                            SwingUtilities.invokeLater(new Runnable() {
                                                                @Override
                                                                public final void run() {
                                                                    view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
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
                                                                view.showFailed(MessageBundle.message("AI_MARKET_DOWNLOAD_FAILED"));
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
}
