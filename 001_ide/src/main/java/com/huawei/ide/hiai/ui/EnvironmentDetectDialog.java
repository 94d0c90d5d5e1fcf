/*
 * Shows a single modal dialog that runs an environment check in a background task and lets the
 * user repair the model-conversion docker container. Static boolean flags, written through the
 * public setters, hold each check's result. flushEnv combines them into envDetect, which decides
 * whether the OK button reads the "next" or "OK" text and whether the fix button stays visible.
 * The volatile detected flag works as a busy guard: environmentDetect, the container link handler
 * and the OK button do nothing while it is false. Progress is shown as HTML lines inserted before
 * the closing body tag of the info pane.
 */
package com.huawei.ide.hiai.ui;

import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.hiai.service.EnvironmentDetectService;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class EnvironmentDetectDialog extends JDialog {
    static final Logger logger = Logger.getInstance(EnvironmentDetectDialog.class.getName());

    /**
     * The two labels okButton switches between. They are compared with equals against the button's
     * current text, so a switch happens only when the text matches a bundle value exactly.
     */
    static final String nextText = MessageBundle.message("COMMON_Next");
    static final String okText = MessageBundle.message("LOGIN_OK");

    /**
     * Created lazily by getInstance. Nothing in this class sets it back to null, so later calls
     * return the same dialog even after dispose.
     */
    private static EnvironmentDetectDialog dialog;

    /**
     * envDetect is written by flushEnv on the background task thread and read on the UI thread,
     * hence volatile. detected is true while idle and false while a detection or repair is
     * running; it starts true so the first detection can proceed.
     */
    static volatile boolean envDetect = false;
    static volatile boolean detected = true;

    /**
     * Results of the individual checks, written through the setters below and combined by
     * flushEnv; every one must be true for envDetect to become true.
     */
    private static boolean osDetect = false;
    private static boolean driveDetect = false;
    private static boolean javaDetect = false;

    private static boolean dockerInstall = false;
    private static boolean dockerImage = false;
    private static boolean dockerProcess = false;
    private static boolean dockerContainer = false;
    private static boolean assertsPath = false;
    /**
     * vmStart and vmIp count toward envDetect only when the OS name is "Windows 7".
     */
    private static boolean vmStart = false;
    private static boolean vmIp = false;
    private Project project;

    /**
     * Reassigned on every environmentDetect call and null before the first one. The fix button's
     * non-retry branch calls it, so detection must have run before that branch is used.
     */
    EnvironmentDetectService environmentDetectService;
    private JPanel rootPanel;
    private JLabel tipLabel;
    private JScrollPane scrollPane;
    JButton fixButton;
    JButton okButton;
    private JLabel checkItemLabel;
    private JEditorPane infoPane;

    /**
     * 单例获取dialog
     *
     * @return dialog
     */
    public static synchronized EnvironmentDetectDialog getInstance() {
        if (dialog == null) {
            dialog = new EnvironmentDetectDialog();
        }
        return dialog;
    }

    /**
     * constructor.
     */
    private EnvironmentDetectDialog() {
        rootPanel = new JPanel();
        // A 3x3 grid: row 0 holds the tip icon, the check-item label and a spacer; row 1 is the
        // scroll pane spanning all three columns; row 2 is the button panel.
        rootPanel.setLayout(new GridLayoutManager(3, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        tipLabel = new JLabel();
        tipLabel.setIcon(new ImageIcon(getClass().getResource("/general/tip.png")));
        tipLabel.setText("");
        rootPanel.add(tipLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED, null,
            new Dimension(30, 30), null));
        scrollPane = new JScrollPane();
        scrollPane.setBackground(new Color(-12236470));
        rootPanel.add(scrollPane, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        infoPane = new JEditorPane();
        final Font infoPaneFont = infoPane.getFont();
        if (infoPaneFont != null) {
            // Keeps the default font's style but fixes the size at 9.
            infoPane.setFont(new Font("Microsoft YaHei", infoPaneFont.getStyle(), 9));
        }
        scrollPane.setViewportView(infoPane);
        final JPanel panel1 = new JPanel();
        // One row in which a growing spacer in column 0 pushes the fix and OK buttons to the right
        // edge.
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(panel1, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        fixButton = new JButton();
        // The bundle text may carry an '&' mnemonic marker, which $$$loadButtonText$$$ strips out
        // and turns into a keyboard mnemonic.
        this.$$$loadButtonText$$$(fixButton, ResourceBundle.getBundle("messages/MessageBundle")
            .getString("AI_MODELTRANS_FIX"));
        panel1.add(fixButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, -1), null));
        okButton = new JButton();
        this.$$$loadButtonText$$$(okButton, ResourceBundle.getBundle("messages/MessageBundle")
            .getString("LOGIN_OK"));
        panel1.add(okButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(90, -1), null));
        final Spacer spacer2 = new Spacer();
        rootPanel.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        checkItemLabel = new JLabel();
        checkItemLabel.setEnabled(true);
        checkItemLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 16));
        checkItemLabel.setHorizontalAlignment(SwingConstants.LEFT);
        checkItemLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.$$$loadLabelText$$$(checkItemLabel, ResourceBundle.getBundle("messages/MessageBundle")
            .getString("AI_MODELTRANS_Check_Item"));
        checkItemLabel.setVerticalAlignment(SwingConstants.CENTER);
        checkItemLabel.setVerticalTextPosition(SwingConstants.CENTER);
        rootPanel.add(checkItemLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
            GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        setTitle(MessageBundle.message("AI_ENVIRONMEN_CHECK"));
        infoPane.setEditable(false);
        infoPane.setContentType("text/html");
        // Giving the HTML pane content makes getText return a full html/body document, and outText
        // depends on finding "</body>" in that document.
        infoPane.setText("clear");
        infoPane.addHyperlinkListener(event -> {
            //  响应点击修复容器的链接
            if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                try {
                    String description = event.getDescription();
                    // Only a hyperlink whose description is "container" triggers a repair; all
                    // other activated links are ignored.
                    if ("container".equals(description)) {
                        boolean dockerFixable = true;
                        // When idle, the handler claims the busy flag and makes sure the docker
                        // download directory exists (a mkdirs failure is only logged). When a
                        // detection is already running, the whole repair is skipped.
                        if (isDetected()) {
                            final File assertFile = FileUtils.getFile(EnvironmentDetectService.DOCKER_DOWNLOAD_PATH);
                            if (!assertFile.exists()) {
                                if (assertFile.mkdirs()) {
                                    logger.info(" mkdir is successs");
                                } else {
                                    logger.info(" mkdir is failed");
                                }
                            }
                            setDetected(false);
                        } else {
                            dockerFixable = false;
                        }
                        if (dockerFixable) {
                            // Repair needs docker installed, the image present and the daemon
                            // process running. With no container it starts one. With a container
                            // but no mapped asset path it kills and then removes the container,
                            // and each step must echo the container name back (trimmed,
                            // case-insensitive) before the next one runs.
                            if (dockerInstall && dockerImage && dockerProcess) {
                                if (!dockerContainer) {
                                    startContainer();
                                } else if (!isAssertsPath()) {
                                    String killResult = CommonUtils.process(
                                        EnvironmentDetectService.getDockerEnvPath() + " kill "
                                            + EnvironmentDetectService.getContainerName());
                                    if (EnvironmentDetectService.getContainerName()
                                        .equalsIgnoreCase(killResult.trim())) {
                                        String rmResult = CommonUtils.process(
                                            EnvironmentDetectService.getDockerEnvPath() + " rm "
                                                + EnvironmentDetectService.getContainerName());
                                        if (EnvironmentDetectService.getContainerName()
                                            .equalsIgnoreCase(rmResult.trim())) {
                                            startContainer();
                                        }
                                    }
                                }
                            } else {
                                // When any docker prerequisite is missing, the handler only warns
                                // and tells the user how to fix the container manually.
                                Messages.showWarningDialog(MessageBundle.message("AI_DOCKER_CONTAINER_FIX_TIP"),
                                    MessageBundle.message("AI_DOCKER_CONTAINER_FIX"));
                            }
                            // After a successful repair the fix button is hidden and envDetect is
                            // recomputed. If every check now passes, OK becomes "next"; otherwise
                            // a "next" label is reverted to OK.
                            if (dockerContainer && isAssertsPath()) {
                                // 更改修复按钮显示
                                fixButton.setVisible(false);
                                flushEnv();
                                if (envDetect) {
                                    changeBtnText();
                                } else {
                                    String buttonText = okButton.getText();
                                    if (nextText.equals(buttonText)) {
                                        okButton.setText(okText);
                                    }
                                }
                            }
                            // Releases the busy flag taken at the start of the handler.
                            setDetected(true);
                        }
                    }
                } catch (Exception e) {
                    logger.info("environment fix failed: " + e.getMessage());
                }
            }
        });
        setModal(true);
        final Toolkit kit = Toolkit.getDefaultToolkit();
        final Dimension size = kit.getScreenSize();
        // Sizes the dialog to 28.6% of the screen in each direction, e.g. 1920x1080 gives
        // (int)549.12 = 549 by (int)308.88 = 308. The 400x280 minimum applies on smaller screens.
        final int width = (int) (size.getWidth() * 0.286);
        final int height = (int) (size.getHeight() * 0.286);
        setSize(width, height);
        setMinimumSize(new Dimension(400, 280));
        setLocationRelativeTo(null);
        setResizable(false);
        setIconImage(Icons.ROBOT_SMALL);
        // Makes Enter activate OK.
        getRootPane().setDefaultButton(okButton);
        setContentPane(rootPanel);
        // The fix button has two modes keyed on its text. With "Retry" it reruns detection with
        // the stored project; otherwise it clears the log, opens the fix page through the service
        // and switches its own text to "Retry".
        fixButton.addActionListener(event -> {
            String text = MessageBundle.message("COMMON_RETRY");
            if (text.equals(fixButton.getText())) {
                environmentDetect(project);
                return;
            } else {
                clearOutput();
            }
            environmentDetectService.gotoFixPage();
            fixButton.setText(MessageBundle.message("COMMON_RETRY"));
        });
        // OK cannot close the dialog while a detection or repair is running.
        okButton.addActionListener(event -> {
            if (!detected) {
                return;
            }
            dispose();
        });
    }

    /**
     * Resolves the host asset directory, removes any existing container with the same name, then
     * runs a new detached container with that directory mounted at /root/model and a shell loop
     * that keeps it alive.
     */
    private void startContainer() {
        // Starts empty so that an IOException while resolving the path falls into the failure
        // branch below.
        String assetPath = "";
        try {
            // 目录的初始化
            if (EnvironmentDetectService.getOsName().equals("Windows 7")) {
                assetPath = CommonUtils.initMappingPathForWin7();
            } else {
                assetPath = CommonUtils.initAssetPath(project);
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        // 启动容器的环境准备
        if (assetPath.isEmpty()) {
            setDetected(true);
            outText(MessageBundle.message("AI_LOOK_ASSETS_TIP") + " " + "&nbsp;&nbsp;&nbsp;" + "...." +
                "<span style=\"color:red\">Failed</span>");
            return;
        }
        // 容器的状态
        String psOut = CommonUtils.process(EnvironmentDetectService.getDockerEnvPath() + " ps -a");
        if (psOut.contains(EnvironmentDetectService.getContainerName())) {
            // 如果容器已存在我们先移除该容器
            CommonUtils.process(
                EnvironmentDetectService.getDockerEnvPath() + " rm " + EnvironmentDetectService.getContainerName());
        }
        // 启动容器 -v  通过挂载方式把本机文件挂在到镜像中和 -e 设置环境变量
        String startResult;
        // Only the two version values "100" and "150" are accepted, and they differ only in
        // LD_LIBRARY_PATH. Any other value returns with no output and no flag changes.
        if ("100".equals(ChooseModelPanel.getDdkVersion())) {
            startResult = CommonUtils.process(
                new String[] {EnvironmentDetectService.getDockerEnvPath(), "run", "-d",
                    "--name=" + EnvironmentDetectService.getContainerName(), "-e",
                    "LD_LIBRARY_PATH=/root/tools_tensorflow/tools_tensorflow/pb_to_cambricon/so", "-v",
                    assetPath + ":/root/model", EnvironmentDetectService.getImageNameAll(), "/bin/sh", "-c",
                    "while true; do echo hello world; sleep 1; done"});
        } else if ("150".equals(ChooseModelPanel.getDdkVersion())) {
            startResult = CommonUtils.process(
                new String[] {EnvironmentDetectService.getDockerEnvPath(), "run", "-d",
                    "--name=" + EnvironmentDetectService.getContainerName(), "-e",
                    "LD_LIBRARY_PATH=/root/tools_tensorflow/so", "-v", assetPath + ":/root/model",
                    EnvironmentDetectService.getImageNameAll(), "/bin/sh", "-c",
                    "while true; do echo hello world; sleep 1; done"});
        } else {
            return;
        }
        // Any non-empty output from "run -d" (which prints the new container ID) counts as success
        // and sets both the container and asset-path flags. Empty output clears both.
        if (!startResult.isEmpty()) {
            outText(MessageBundle.message("AI_START_CONTAINER_TIP") + " &nbsp;&nbsp;&nbsp;" + "...." +
                "<span style=\"color:green\">OK</span>");
            dockerContainer = true;
            setAssertsPath(true);
        } else {
            outText(MessageBundle.message("AI_START_CONTAINER_TIP") + " &nbsp;&nbsp;&nbsp;" + "...." +
                "<span style=\"color:red\">Failed</span>");
            dockerContainer = false;
            setAssertsPath(false);
        }
        // Releases the busy flag, even when the container failed to start.
        setDetected(true);
    }

    /**
     * 修改 按钮文字next
     */
    public void changeBtnText() {
        // Switches only from the OK text, so repeated calls leave "next" as it is.
        String buttonText = okButton.getText();
        if (okText.equals(buttonText)) {
            okButton.setText(nextText);
        }
    }

    /**
     * 更新环境状态
     */
    public void flushEnv() {
        // Windows 7 also requires vmStart and vmIp. On every OS the result is a plain AND of the
        // flags, so a single false check makes envDetect false.
        if (EnvironmentDetectService.getOsName().equals("Windows 7")) {
            setEnvDetect(osDetect && driveDetect && javaDetect && dockerInstall && vmStart && vmIp && dockerImage
                && dockerProcess && dockerContainer && isAssertsPath());
        } else {
            setEnvDetect(
                osDetect && driveDetect && javaDetect && dockerInstall && dockerImage && dockerProcess &&
                    dockerContainer
                    && isAssertsPath());
        }
    }

    /**
     * detectEnvironment
     *
     * @param project project
     */
    public void environmentDetect(Project project) {
        // Ignores the call while another detection or repair holds the busy flag.
        if (!detected) {
            return;
        }
        setDetected(false);
        fixButton.setVisible(true);
        fixButton.setText(MessageBundle.message("AI_MODELTRANS_FIX"));
        // The service receives this same singleton dialog and is obtained again on each run.
        environmentDetectService = EnvironmentDetectService.getInstance(getInstance());
        this.project = project;
        clearOutput();
        try {
            // Backgroundable runs detection off the UI thread, so the button changes are posted
            // back with invokeLater.
            ProgressManager.getInstance().run(new Task.Backgroundable(project
                , MessageBundle.message("AI_ENVIRONMEN_CHECK")) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        environmentDetectService.detectEnvironment(project);
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                    // Runs on the background thread even if detection threw, so envDetect always
                    // reflects the flags as they stand after the attempt.
                    flushEnv();
                    ApplicationManager.getApplication().invokeLater(() -> {
                        if (!envDetect) {
                            String buttonText = okButton.getText();
                            if (nextText.equals(buttonText)) {
                                okButton.setText(okText);
                            }
                        } else {
                            // 更改修复按钮显示
                            fixButton.setVisible(false);
                            changeBtnText();
                        }
                    });
                    // Runs right after the UI update is queued, not after the update has executed.
                    setDetected(true);
                }
            });
        } catch (Exception e) {
            // If the task could not be scheduled, the busy flag is released so detection can be
            // retried.
            setDetected(true);
            return;
        }
    }

    /**
     * 输出文本消息(原输出内容换行)
     *
     * @param text 提示文本
     */
    public void outText(String text) {
        // Inserts a timestamp, the text and a <br> directly before "</body>", so each call appends
        // a line at the end. For example, a body of "a<br>" plus "b" becomes "a<br>" + now +
        // "b<br>". Empty or null text is ignored.
        if (StringUtils.isNotEmpty(text)) {
            String htmlText = infoPane.getText();
            int index = htmlText.indexOf("</body>");
            htmlText = htmlText.substring(0, index) + CommonUtils.getNow() + text + "<br>" + htmlText.substring(index);
            infoPane.setText(htmlText);
        }
    }

    /**
     * 输出文本消息(原输出内容不换行)
     *
     * @param text 提示文本
     */
    public void outTextBr(String text) {
        if (StringUtils.isNotEmpty(text)) {
            String htmlText = infoPane.getText();
            int index = htmlText.indexOf("</body>");
            // Same as outText, but puts an extra <br> before the timestamp, which leaves a blank
            // line above the new entry.
            htmlText =
                htmlText.substring(0, index) + "<br>" + CommonUtils.getNow() + text + "<br>" + htmlText.substring(index);
            infoPane.setText(htmlText);
        }
    }

    /**
     * 输出文本消息(最后一行覆盖重写)
     *
     * @param text 提示文本
     * @param timeDate 时间前缀
     */
    public void outTextOverrideRow(String text, String timeDate) {
        if (StringUtils.isNotEmpty(text)) {
            String htmlText = infoPane.getText();
            // Keeps everything before the last "<br>" in the pane's HTML, then appends a <br>, the
            // caller-supplied timeDate, the text and the closing tags. Unlike outText, it does not
            // call CommonUtils.getNow().
            int index = htmlText.lastIndexOf("<br>");
            htmlText = htmlText.substring(0, index) + "<br>" + timeDate + text + "</body></html>";
            infoPane.setText(htmlText);
        }
    }

    private void clearOutput() {
        // An empty string still leaves the HTML skeleton with its body tag, so later outText calls
        // can find "</body>".
        infoPane.setText("");
    }

    /**
     * 检查docker环境是否成功初始化
     *
     * @return 成功:true 否则:false
     */
    public static boolean isEnvDetect() {
        return envDetect;
    }

    /**
     * set环境检测状态
     *
     * @param envDetect envDetect
     */
    public static void setEnvDetect(boolean envDetect) {
        EnvironmentDetectDialog.envDetect = envDetect;
    }

    /**
     * 是否点击了检测按钮
     *
     * @return true 点击了;false 没有点击
     */
    public static boolean isDetected() {
        // True means idle, so buttons and links may start work.
        return detected;
    }

    /**
     * 点击某个按钮事件，防止同时点击造成的问题
     *
     * @param detected true:点击了;false:未点击
     */
    public static void setDetected(boolean detected) {
        EnvironmentDetectDialog.detected = detected;
    }

    /**
     * Plain static accessors for each check flag, used by code outside this class to record
     * results that flushEnv later combines.
     */
    public static boolean getOsDetect() {
        return osDetect;
    }

    public static void setOsDetect(boolean osDetect) {
        EnvironmentDetectDialog.osDetect = osDetect;
    }

    public static boolean isDriveDetect() {
        return driveDetect;
    }

    public static void setDriveDetect(boolean driveDetect) {
        EnvironmentDetectDialog.driveDetect = driveDetect;
    }

    public static boolean isJavaDetect() {
        return javaDetect;
    }

    public static void setJavaDetect(boolean javaDetect) {
        EnvironmentDetectDialog.javaDetect = javaDetect;
    }

    public static boolean isDockerInstall() {
        return dockerInstall;
    }

    public static void setDockerInstall(boolean dockerInstall) {
        EnvironmentDetectDialog.dockerInstall = dockerInstall;
    }

    public static boolean isDockerImage() {
        return dockerImage;
    }

    public static void setDockerImage(boolean dockerImage) {
        EnvironmentDetectDialog.dockerImage = dockerImage;
    }

    public static boolean isDockerProcess() {
        return dockerProcess;
    }

    public static void setDockerProcess(boolean dockerProcess) {
        EnvironmentDetectDialog.dockerProcess = dockerProcess;
    }

    public static boolean isDockerContainer() {
        return dockerContainer;
    }

    public static void setDockerContainer(boolean dockerContainer) {
        EnvironmentDetectDialog.dockerContainer = dockerContainer;
    }

    /**
     * assertsPath is set by startContainer and, together with dockerContainer, decides whether the
     * link handler hides the fix button.
     */
    public static boolean isAssertsPath() {
        return assertsPath;
    }

    public static void setAssertsPath(boolean assertsPath) {
        EnvironmentDetectDialog.assertsPath = assertsPath;
    }

    public static boolean isVmStart() {
        return vmStart;
    }

    /**
     * vmStart and vmIp are read by flushEnv only on Windows 7.
     */
    public static void setVmStart(boolean vmStart) {
        EnvironmentDetectDialog.vmStart = vmStart;
    }

    public static boolean isVmIp() {
        return vmIp;
    }

    public static void setVmIp(boolean vmIp) {
        EnvironmentDetectDialog.vmIp = vmIp;
    }

    //      GENERATED CODE  ------->>>>>

    /**
     * @noinspection ALL
     */
    private static void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Copies the text while treating '&' as a marker. The first '&x' makes x the mnemonic at
        // its position in the output, "&&" yields a literal '&', and a trailing '&' is dropped.
        // For example, "&Fix" gives text "Fix" with mnemonic 'F' at index 0.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) { break; }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private static void $$$loadLabelText$$$(JLabel component, String text) {
        // Parses '&' markers the same way as $$$loadButtonText$$$, but sets the label's displayed
        // mnemonic instead of a button mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) { break; }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the root panel built in the constructor, which is also the dialog's content
        // pane.
        return rootPanel;
    }
}
