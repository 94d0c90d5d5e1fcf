package com.huawei.ide.hiai.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.hiai.bean.Prototxt;
import com.huawei.ide.hiai.parse.CaffeUtil;
import com.huawei.ide.hiai.parse.CheckResult;
import com.huawei.ide.hiai.parse.TensorFlowUtil;
import com.huawei.ide.hiai.service.ModelTransService;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.Gray;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 模型转换页面：模型分析 -> 模型转换 -> 生成API
 */
public class AIModelConverPanel {
    static final Logger logger = Logger.getInstance(AIModelConverPanel.class.getName());
    static final Icon loadingIcon = new Icons().AI_MODEL_TRANS_LOADING;

    // 算子集文件对应的框架版本
    private static final String CAFFE_VERSION = "1.0";
    private static final String TENSORFLOW_VERSION = "1.15";

    enum TaskStatus {
        Success,
        Failed
    }

    ChooseModelPanel modelPanel;
    Project project;
    ModelTransService modelTransService = ModelTransService.getInstance();
    CaffeUtil caffeUtil;
    Prototxt prototxt;
    // 任务进行中，离开页面需确认
    boolean statusEditable = false;
    boolean analysisPassed = false;
    private List<CheckResult> checkResults = new ArrayList<>();
    // 生成API时与DDK版本相关的代码
    private String ddkApiCode = "";

    private JPanel rootPanel;
    private JLabel backLabel;
    JLabel closeLabel;
    JLabel runningLabel;
    JLabel analysisStatusLabel;
    JLabel progressIcon1;
    JLabel progressIcon2;
    JLabel progressIcon3;
    JLabel progressIcon4;
    JLabel progressIcon5;
    JLabel analysisResultIcon;
    JLabel convertResultIcon;
    JLabel apiResultIcon;
    JLabel analysisDetailLabel;
    JLabel convertDetailLabel;
    JLabel apiDetailLabel;
    JLabel reportLabel;
    JButton resultButton;

    // 主题色
    private Color darkColor = new Color(64, 67, 72);
    private Color lightColor = Gray._255;

    public AIModelConverPanel(ChooseModelPanel modelPanel, Project project, CompileDialog compileDialog,
                              SDKView sdkView) {
        $$$setupUI$$$();
        this.modelPanel = modelPanel;
        this.project = project;
        CommonUtils.setPanelColor(rootPanel, darkColor, lightColor);
        backLabel.addMouseListener(new BackListener(this, compileDialog));
        closeLabel.addMouseListener(new CloseListener(this, compileDialog));
        reportLabel.addMouseListener(new OpenReportListener(this));
        resultButton.addActionListener(new ViewResultListener(this));
        resultButton.addMouseListener(new ResultButtonHoverListener(this));
    }

    public JPanel getComponent() {
        return rootPanel;
    }

    /**
     * 开始模型分析，分析通过后依次进行模型转换和生成API
     */
    public void handleModelTask() {
        statusEditable = true;
        analysisPassed = false;
        runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERTING"));
        analysisStatusLabel.setText(modelPanel.getModelField().getText());
        analysisStatusLabel.setVisible(true);
        progressIcon1.setIcon(Icons.PROGRESS_CIRCLE_IN);
        analysisResultIcon.setIcon(loadingIcon);
        analysisDetailLabel.setText(MessageBundle.message("AI_MODEL_ANALYSIS"));
        ProgressManager.getInstance().run(new AnalysisTask(this, project,
                MessageBundle.message("AI_MODEL_ANALYSIS"), true));
    }

    /**
     * 生成API
     */
    void startApiGeneration() {
        ProgressManager.getInstance().run(new ApiGenerationTask(this, project,
                MessageBundle.message("AI_MODEL_API"), true));
    }

    /**
     * 打开模型分析报告
     *
     * @param panel 模型转换页面
     * @throws IOException 报告写入失败
     */
    static void openReport(AIModelConverPanel panel) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><table border=\"1\">");
        html.append("<tr><th>Op name</th><th>Op type</th><th>Result</th><th>Suggestion</th></tr>");
        for (CheckResult result : panel.checkResults) {
            html.append("<tr><td>").append(StringEscapeUtils.escapeHtml(result.getOpName()))
                    .append("</td><td>").append(StringEscapeUtils.escapeHtml(result.getOpsType()))
                    .append("</td><td>").append(result.getCheckedResultType())
                    .append("</td><td>").append(StringEscapeUtils.escapeHtml(StringUtils.defaultString(result.getOptimizationSuggestion())))
                    .append("</td></tr>");
        }
        html.append("</table></body></html>");
        File report = FileUtils.getFile(System.getProperty("java.io.tmpdir"), "HIAI",
                panel.modelPanel.getModelNameJavaClass() + "_report.html");
        FileUtils.writeStringToFile(report, html.toString(), "UTF-8");
        CommonUtils.openURL(report.toURI().toString());
    }

    /**
     * 查看结果：打开模型输出目录
     *
     * @param panel 模型转换页面
     */
    static void openOutputDir(AIModelConverPanel panel) {
        CommonUtils.openDir(panel.modelPanel.getMyAssetsPath());
    }

    /**
     * 开始模型转换
     *
     * @param panel 模型转换页面
     */
    static void startConversion(AIModelConverPanel panel) {
        ProgressManager.getInstance().run(new ConversionTask(panel, panel.project,
                MessageBundle.message("AI_MODELTRANS"), true));
    }

    /**
     * 任务结束
     *
     * @param panel  模型转换页面
     * @param status 任务结果
     */
    static void finishTask(AIModelConverPanel panel, TaskStatus status) {
        panel.statusEditable = false;
        if (status == TaskStatus.Success) {
            DevEcoOutput.outTextToDevEcoOutput(panel.project, MessageBundle.message("MODEL_CONVERT_SUCCESS"));
        } else {
            DevEcoOutput.outTextToDevEcoOutput(panel.project, MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
        }
    }

    /**
     * @param panel 模型转换页面
     * @return 所选DDK对应的算子集版本
     */
    static String getOpsetVersion(AIModelConverPanel panel) {
        return "v" + ChooseModelPanel.getDdkVersion();
    }

    /**
     * 用算子集检查模型的算子
     *
     * @param panel        模型转换页面
     * @param path         caffe的prototxt文件或tensorflow的pb文件
     * @param type         1: caffe, 2: tensorflow
     * @param opsetVersion 算子集版本
     * @throws Exception 模型文件或算子集文件读取失败
     */
    static void checkOps(AIModelConverPanel panel, String path, int type, String opsetVersion) throws Exception {
        if (type == 1) {
            panel.caffeUtil = new CaffeUtil(path, opsetVersion, CAFFE_VERSION);
            panel.caffeUtil.addOPS();
            panel.prototxt = new Prototxt();
            panel.checkResults = panel.caffeUtil.check();
        } else {
            TensorFlowUtil tensorFlowUtil = new TensorFlowUtil(path, opsetVersion, TENSORFLOW_VERSION);
            try {
                tensorFlowUtil.addOPS();
                panel.checkResults = tensorFlowUtil.check();
            } finally {
                tensorFlowUtil.close();
            }
        }
        boolean passed = true;
        for (CheckResult result : panel.checkResults) {
            if (!result.isOpsSupported() || !result.isConstraint()) {
                passed = false;
            }
        }
        panel.analysisPassed = passed;
    }

    /**
     * DDK V100 的模型接口
     *
     * @param panel 模型转换页面
     */
    static void setDdk100ApiCode(AIModelConverPanel panel) {
        panel.ddkApiCode = ddkApiCode("100");
    }

    /**
     * DDK V150 的模型接口
     *
     * @param panel 模型转换页面
     */
    static void setDdk150ApiCode(AIModelConverPanel panel) {
        panel.ddkApiCode = ddkApiCode("150");
    }

    private static String ddkApiCode(String ddkVersion) {
        return "    public static final String DDK_VERSION = \"" + ddkVersion + "\";\n\n"
                + "    static {\n"
                + "        System.loadLibrary(\"hiai\");\n"
                + "    }\n";
    }

    /**
     * 在所选路径生成模型的Java接口类
     *
     * @param panel 模型转换页面
     * @throws IOException 写入失败
     */
    static void generateApiClass(AIModelConverPanel panel) throws IOException {
        File apiFile = FileUtils.getFile(panel.modelPanel.getActivityField().getText());
        String className = apiFile.getName().substring(0, apiFile.getName().lastIndexOf("."));
        String modelName = panel.modelPanel.getModelNameJavaClass();
        String dir = apiFile.getParentFile().getAbsolutePath().replace('\\', '/') + "/";
        int pos = dir.indexOf("/src/main/java/");
        String input;
        if (panel.prototxt != null) {
            input = "data," + panel.prototxt.getNumber() + "," + panel.prototxt.getChannel() + ","
                    + panel.prototxt.getHeight() + "," + panel.prototxt.getWidth();
        } else {
            input = ((JTextField) panel.modelPanel.getInput_nodes1().getEditor().getEditorComponent())
                    .getText();
        }
        StringBuilder code = new StringBuilder();
        if (pos >= 0 && dir.length() > pos + "/src/main/java/".length()) {
            String packageName = dir.substring(pos + "/src/main/java/".length(), dir.length() - 1).replace('/', '.');
            code.append("package ").append(packageName).append(";\n\n");
        }
        code.append("import android.content.res.AssetManager;\n\n");
        code.append("public class ").append(className).append(" {\n");
        code.append("    public static final String MODEL_NAME = \"").append(modelName).append("\";\n");
        code.append("    public static final String MODEL_FILE = \"").append(modelName).append(".cambricon\";\n");
        code.append("    public static final String INPUT = \"").append(input).append("\";\n");
        code.append(panel.ddkApiCode).append("\n");
        code.append("    public static native int loadModelSync(String modelName, AssetManager assetManager);\n\n");
        code.append("    public static native float[] runModelSync(String modelName, float[] input);\n\n");
        code.append("    public static native int unloadModelSync();\n");
        code.append("}\n");
        FileUtils.writeStringToFile(apiFile, code.toString(), "UTF-8");
    }

    /**
     * 构建界面组件
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(6, 1, new Insets(10, 20, 10, 15), -1, -1));
        final JPanel titlePanel = new JPanel();
        titlePanel.setOpaque(false);
        titlePanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(titlePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        backLabel = new JLabel(AllIcons.Actions.Back);
        titlePanel.add(backLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel titleLabel = new JLabel(MessageBundle.message("AI_MODEL_INTEGRATION"));
        titleLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 18));
        titlePanel.add(titleLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        titlePanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        closeLabel = new JLabel(Icons.CLOSING);
        titlePanel.add(closeLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        runningLabel = new JLabel();
        runningLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        rootPanel.add(runningLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // 三个步骤：圆点、步骤名称、详情、结果图标，步骤之间为连线
        final JPanel stepPanel = new JPanel();
        stepPanel.setOpaque(false);
        stepPanel.setLayout(new GridLayoutManager(6, 3, new Insets(10, 0, 10, 0), 10, 0));
        rootPanel.add(stepPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        progressIcon1 = new JLabel(Icons.PROGRESS_CIRCLE_READY);
        progressIcon2 = new JLabel(Icons.PROGRESS_RECTANGLE_READY);
        progressIcon3 = new JLabel(Icons.PROGRESS_CIRCLE_READY);
        progressIcon4 = new JLabel(Icons.PROGRESS_RECTANGLE_READY);
        progressIcon5 = new JLabel(Icons.PROGRESS_CIRCLE_READY);
        analysisResultIcon = new JLabel(Icons.AI_MODEL_TRANS_NOT_READY);
        convertResultIcon = new JLabel(Icons.AI_MODEL_TRANS_NOT_READY);
        apiResultIcon = new JLabel(Icons.AI_MODEL_TRANS_NOT_READY);
        analysisDetailLabel = new JLabel();
        convertDetailLabel = new JLabel();
        apiDetailLabel = new JLabel();
        JLabel[] circles = {progressIcon1, progressIcon3, progressIcon5};
        JLabel[] lines = {progressIcon2, progressIcon4, new JLabel()};
        JLabel[] names = {new JLabel(MessageBundle.message("AI_MODEL_ANALYSIS")),
                new JLabel(MessageBundle.message("AI_MODELTRANS")), new JLabel(MessageBundle.message("AI_MODEL_API"))};
        JLabel[] details = {analysisDetailLabel, convertDetailLabel, apiDetailLabel};
        JLabel[] results = {analysisResultIcon, convertResultIcon, apiResultIcon};
        for (int i = 0; i < 3; i++) {
            stepPanel.add(circles[i], new GridConstraints(2 * i, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            stepPanel.add(lines[i], new GridConstraints(2 * i + 1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            stepPanel.add(names[i], new GridConstraints(2 * i, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            stepPanel.add(details[i], new GridConstraints(2 * i + 1, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            stepPanel.add(results[i], new GridConstraints(2 * i, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        }
        analysisStatusLabel = new JLabel();
        rootPanel.add(analysisStatusLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 10, -1));
        rootPanel.add(buttonPanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        reportLabel = new JLabel();
        CommonUtils.switchImageByTheme(reportLabel, Icons.MODEL_REPORT_DARCULA, Icons.MODEL_REPORT_NOTDARCULA);
        reportLabel.setVisible(false);
        buttonPanel.add(reportLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        resultButton = new JButton(CommonUtils.isChineseSystem() ? Icons.BUTTON_RESULT_NORMAL : Icons.BUTTON_RESULT_NORMAL_EN);
        resultButton.setOpaque(false);
        resultButton.setBorder(null);
        resultButton.setContentAreaFilled(false);
        resultButton.setVisible(false);
        buttonPanel.add(resultButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        rootPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    static final class OpenReportListener extends MouseAdapter {
        private AIModelConverPanel panel;

        OpenReportListener(AIModelConverPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void mouseClicked(MouseEvent event) {
            try {
                AIModelConverPanel.openReport(this.panel);
            } catch (IOException e) {
                AIModelConverPanel.logger.error(e.getMessage());
            }

        }

        @Override
        public final void mouseEntered(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
        }

        @Override
        public final void mouseExited(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    static final class BackListener extends MouseAdapter {
        private CompileDialog dialog;
        private AIModelConverPanel panel;

        BackListener(AIModelConverPanel panel, CompileDialog dialog) {
            this.panel = panel;
            this.dialog = dialog;
        }

        @Override
        public final void mouseClicked(MouseEvent event) {
            if (!this.panel.statusEditable || JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(null, MessageBundle.message("AI_EXIT_MODEL_INTEGRATED_TIP"), "", JOptionPane.YES_NO_OPTION)) {
                this.dialog.showPanel("chooseModel");
            }

        }

        @Override
        public final void mouseEntered(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
        }

        @Override
        public final void mouseExited(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    static final class CloseListener extends MouseAdapter {
        private CompileDialog dialog;
        private AIModelConverPanel panel;

        CloseListener(AIModelConverPanel panel, CompileDialog dialog) {
            this.panel = panel;
            this.dialog = dialog;
        }

        @Override
        public final void mouseClicked(MouseEvent event) {
            if (!this.panel.statusEditable || JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(null, MessageBundle.message("AI_EXIT_MODEL_INTEGRATED_TIP"), "", JOptionPane.YES_NO_OPTION)) {
                this.dialog.setVisible(false);
            }

        }

        @Override
        public final void mouseEntered(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
            this.panel.closeLabel.setIcon(Icons.CLOSING_HOVER);
        }

        @Override
        public final void mouseExited(MouseEvent event) {
            event.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.panel.closeLabel.setIcon(Icons.CLOSING);
        }
    }

    static final class ViewResultListener implements ActionListener {
        private AIModelConverPanel panel;

        ViewResultListener(AIModelConverPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void actionPerformed(ActionEvent event) {
            AIModelConverPanel.openOutputDir(this.panel);
        }
    }

    static final class AnalysisTask extends Task.Backgroundable {
        private boolean success;
        private AIModelConverPanel panel;

        AnalysisTask(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
            super(project, title, true);
            this.success = false;
            this.panel = panel;
        }

        public final void onSuccess() {
            if (this.success) {
                this.panel.analysisResultIcon.setIcon(Icons.AI_MODEL_TRANS_SUCCESS);
                this.panel.progressIcon1.setIcon(Icons.PROGRESS_CIRCLE_SUCCESS);
                this.panel.progressIcon2.setIcon(Icons.PROGRESS_RECTANGLE_PASS);
                this.panel.progressIcon3.setIcon(Icons.PROGRESS_CIRCLE_IN);
                this.panel.convertResultIcon.setIcon(AIModelConverPanel.loadingIcon);
                this.panel.analysisDetailLabel.setText(MessageBundle.message("AI_MODEL_ANALYSIS_SUCCESS"));
                this.panel.convertDetailLabel.setText(MessageBundle.message("AI_MODEL_CONVERTING"));
                AIModelConverPanel.startConversion(this.panel);
            } else {
                this.panel.analysisResultIcon.setIcon(Icons.AI_MODEL_TRANS_FAILED);
                this.panel.progressIcon1.setIcon(Icons.PROGRESS_CIRCLE_FAIL);
                this.panel.runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
                this.panel.runningLabel.setForeground(Color.RED);
                this.panel.analysisDetailLabel.setText(MessageBundle.message("MODEL_ANALYSIS_FAIL"));
                this.panel.convertDetailLabel.setText(MessageBundle.message("TERMINATION"));
                this.panel.apiDetailLabel.setText(MessageBundle.message("TERMINATION"));
                this.panel.reportLabel.setVisible(true);
                this.panel.analysisStatusLabel.setText("");
                AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Failed);
            }

        }

        public final void onError(@NotNull Exception error) {
            AIModelConverPanel.logger.error(error);
            Messages.showErrorDialog(MessageBundle.message("AI_MODEL_ANALYSIS_FAIL") + error.getMessage(), MessageBundle.message("AI_MODEL_ANALYSIS"));
        }

        public final void run(@NotNull ProgressIndicator indicator) {
            if (indicator != null) {
                try {
                    indicator.setIndeterminate(true);
                    String modelPath = this.panel.modelPanel.getModelField().getText();
                    String protoPath = this.panel.modelPanel.getProtoField().getText();
                    String extension = modelPath.substring(modelPath.lastIndexOf(".") + 1, modelPath.length());
                    String opsetVersion = AIModelConverPanel.getOpsetVersion(this.panel);
                    if ("caffemodel".equalsIgnoreCase(extension)) {
                        if (StringUtils.isNotEmpty(protoPath)) {
                            AIModelConverPanel.checkOps(this.panel, protoPath, 1, opsetVersion);
                        }
                    } else {
                        AIModelConverPanel.checkOps(this.panel, modelPath, 2, opsetVersion);
                    }

                    if (this.panel.analysisPassed) {
                        this.success = true;
                    }
                } catch (Exception e) {
                    if (e instanceof FileNotFoundException) {
                        AIModelConverPanel.logger.info("caffe file not found: " + e.getMessage());
                        DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("CAFFE_NOT_FIND") + e.getMessage());
                    } else if (e instanceof IOException) {
                        AIModelConverPanel.logger.info("caffe file error: " + e.getMessage());
                        DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("CAFFE_FILE_ERROR") + e.getMessage());
                    } else {
                        AIModelConverPanel.logger.info(e.getMessage());
                    }
                }

            }
        }
    }

    static final class ConversionTask extends Task.Backgroundable {
        private boolean success;
        private AIModelConverPanel panel;

        ConversionTask(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
            super(project, title, true);
            this.success = false;
            this.panel = panel;
        }

        public final void onSuccess() {
            if (this.success) {
                this.panel.convertResultIcon.setIcon(Icons.AI_MODEL_TRANS_SUCCESS);
                this.panel.progressIcon3.setIcon(Icons.PROGRESS_CIRCLE_SUCCESS);
                this.panel.progressIcon4.setIcon(Icons.PROGRESS_RECTANGLE_PASS);
                this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_IN);
                this.panel.apiResultIcon.setIcon(AIModelConverPanel.loadingIcon);
                this.panel.convertDetailLabel.setText(MessageBundle.message("MODEL_CONVERT_SUCCESS"));
                this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API"));
                this.panel.startApiGeneration();
            } else {
                this.panel.convertResultIcon.setIcon(Icons.AI_MODEL_TRANS_FAILED);
                this.panel.progressIcon3.setIcon(Icons.PROGRESS_CIRCLE_FAIL);
                this.panel.runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
                this.panel.runningLabel.setForeground(Color.RED);
                this.panel.convertDetailLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
                this.panel.analysisStatusLabel.setText("");
                this.panel.apiDetailLabel.setText(MessageBundle.message("TERMINATION"));
                AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Failed);
            }

        }

        public final void onError(@NotNull Exception error) {
            AIModelConverPanel.logger.error(error);
            Messages.showErrorDialog(MessageBundle.message("AI_MODEL_CONVERT_FAIL") + error.getMessage(), MessageBundle.message("AI_MODELTRANS"));
        }

        public final void run(@NotNull ProgressIndicator indicator) {
            File modelFile = FileUtils.getFile(this.panel.modelPanel.getModelField().getText());
            if (modelFile.exists()) {
                String extension = modelFile.getName().substring(modelFile.getName().lastIndexOf(".") + 1, modelFile.getName().length());
                File targetFile = FileUtils.getFile(this.panel.modelPanel.getMyAssetsPath() + "/" + modelFile.getName().replace(" ", ""));
                if ("pb".equals(extension)) {
                    try {
                        FileUtils.copyFile(modelFile, targetFile);
                        long startTime = System.currentTimeMillis();
                        this.success = this.panel.modelTransService.transModel(this.panel.project, this.panel.modelPanel, indicator, true, targetFile, null, null, null, null, null, null, null, this.panel.modelPanel.getMyAssetsPath(), this.panel.modelPanel.getOutputField().getText());
                        long endTime = System.currentTimeMillis();
                        JSONObject traceData;
                        (traceData = new JSONObject()).fluentPut("modelMD5", ChooseModelPanel.getModelMD5());
                        traceData.fluentPut("result", this.success);
                        traceData.fluentPut("type", "tensorflow");
                        traceData.fluentPut("duration", endTime - startTime);
                        traceData.fluentPut("ddk", ChooseModelPanel.getDdkVersion());
                        CommonUtils.trace("ModelConvert", traceData.toString());
                        this.myProject.getBaseDir().refresh(true, true, null);
                    } catch (IOException e) {
                        AIModelConverPanel.logger.info(MessageBundle.message("COMMON_COPY_FAILED"));
                        DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_COPY_FAILED"));
                    }
                } else if ("caffemodel".equals(extension)) {
                    File protoFile = FileUtils.getFile(this.panel.modelPanel.getProtoField().getText());
                    String protoName = null;
                    if (protoFile.exists()) {
                        String protoBaseName = protoFile.getName().substring(0, protoFile.getName().lastIndexOf(".")).replace(" ", "");
                        File changedProtoFile = FileUtils.getFile(this.panel.modelPanel.getMyAssetsPath() + File.separator + protoBaseName + "_change.prototxt");
                        protoName = changedProtoFile.getName();
                        CommonUtils.changeProto(this.panel.caffeUtil, protoFile, changedProtoFile, this.panel.prototxt, this.panel.modelPanel.getModelNameJavaClass());
                    } else {
                        DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_PARAM_ERROR"));
                        return;
                    }

                    try {
                        FileUtils.copyFile(modelFile, targetFile);
                        long startTime = System.currentTimeMillis();
                        this.success = this.panel.modelTransService.transModel(this.panel.project, this.panel.modelPanel, indicator, false, targetFile, protoName, null, null, null, null, null, null, this.panel.modelPanel.getMyAssetsPath(), this.panel.modelPanel.getOutputField().getText());
                        long endTime = System.currentTimeMillis();
                        JSONObject traceData;
                        (traceData = new JSONObject()).fluentPut("modelMD5", ChooseModelPanel.getModelMD5());
                        traceData.fluentPut("result", this.success);
                        traceData.fluentPut("type", "caffe");
                        traceData.fluentPut("duration", endTime - startTime);
                        traceData.fluentPut("ddk", ChooseModelPanel.getDdkVersion());
                        CommonUtils.trace("ModelConvert", traceData.toString());
                        this.myProject.getBaseDir().refresh(true, true, null);
                    } catch (IOException e) {
                        AIModelConverPanel.logger.info(MessageBundle.message("COMMON_COPY_FAILED"));
                        DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_COPY_FAILED"));
                    }
                }
            } else {
                DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("AI_MODELTRANS_NOT_EXIST"));
            }

        }
    }

    static final class ResultButtonHoverListener extends MouseAdapter {
        private AIModelConverPanel panel;

        ResultButtonHoverListener(AIModelConverPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void mouseEntered(MouseEvent event) {
            if (CommonUtils.isChineseSystem()) {
                this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_HOVER);
            } else {
                this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_HOVER_EN);
            }

        }

        @Override
        public final void mouseExited(MouseEvent event) {
            if (CommonUtils.isChineseSystem()) {
                this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_NORMAL);
            } else {
                this.panel.resultButton.setIcon(Icons.BUTTON_RESULT_NORMAL_EN);
            }

        }
    }

    static final class ApiGenerationTask extends Task.Backgroundable {
        private boolean success;
        private AIModelConverPanel panel;

        ApiGenerationTask(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
            super(project, title, true);
            this.success = false;
            this.panel = panel;
        }

        public final void onSuccess() {
            try {
                if ("100".equals(ChooseModelPanel.getDdkVersion())) {
                    AIModelConverPanel.setDdk100ApiCode(this.panel);
                } else {
                    if (!"150".equals(ChooseModelPanel.getDdkVersion())) {
                        return;
                    }
                    AIModelConverPanel.setDdk150ApiCode(this.panel);
                }

                if (this.success) {
                    AIModelConverPanel.generateApiClass(this.panel);
                    this.panel.apiResultIcon.setIcon(Icons.AI_MODEL_TRANS_SUCCESS);
                    this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_SUCCESS);
                    DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("AI_MODEL_API") + MessageBundle.message("SUCCESS"));
                    this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("SUCCESS"));
                    this.panel.runningLabel.setText(MessageBundle.message("MODEL_CONVERT_SUCCESS"));
                    this.panel.runningLabel.setForeground(Color.green);
                    this.panel.resultButton.setVisible(true);
                    this.panel.analysisStatusLabel.setVisible(false);
                    AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Success);
                } else {
                    this.panel.apiResultIcon.setIcon(Icons.AI_MODEL_TRANS_FAILED);
                    this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_FAIL);
                    this.panel.runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
                    this.panel.runningLabel.setForeground(Color.RED);
                    this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE"));
                    this.panel.analysisStatusLabel.setText("");
                    AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Failed);
                }

                this.panel.project.getBaseDir().refresh(true, true, null);
            } catch (Exception e) {
                AIModelConverPanel.logger.info(e);
                Messages.showErrorDialog(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE") + ": " + e.getMessage(), MessageBundle.message("AI_MODEL_API"));
            }
        }

        public final void onError(@NotNull Exception error) {
            AIModelConverPanel.logger.error(error);
            Messages.showErrorDialog(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE") + ": " + error.getMessage(), MessageBundle.message("AI_MODEL_API"));
        }

        public final void run(@NotNull ProgressIndicator indicator) {
            try {
                if (this.panel.modelPanel.getActivityField().getText().isEmpty()) {
                    ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(MessageBundle.message("APPID_NULL"), "Error"));
                    return;
                }
                this.success = true;
            } catch (Exception e) {
                AIModelConverPanel.logger.error(e.getMessage());
            }

        }
    }
}
