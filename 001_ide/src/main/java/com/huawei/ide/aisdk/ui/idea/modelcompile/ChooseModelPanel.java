/*
 * Builds a Swing form for the settings of a model conversion: model path, a prototxt file for
 * caffemodel models or up to five input, output and target node names for pb models, DDK version,
 * output directory and target Java file. The chooser button and file drops both end in
 * handleSelectedFile, which records the path, hash and class name; updateFormatPanels then shows
 * the matching section and, for pb, starts the node parser. fillNodeBoxes copies the parsed names
 * into the combo boxes. The start button checks every visible field, maps the DDK choice, runs
 * environment detection and hands over to the compile dialog.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.huawei.ide.aisdk.base.AcceptDropFile;
import com.huawei.ide.aisdk.base.DropFileAdapter;
import com.huawei.ide.aisdk.model.DDKSupportEntity;
import com.huawei.ide.aisdk.task.DDKsTask;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.widget.CustomButton;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.DynamicFilter;
import com.huawei.ide.hiai.filter.ModelFileFilter;
import com.huawei.ide.hiai.ui.EnvironmentDetectDialog;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.FolderUtil;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * ai模型转换页面
 *
 */
public class ChooseModelPanel implements AcceptDropFile, ChangeUIComponent {
    /**
     * 日志类
     */
    final static Logger logger = Logger.getInstance(ChooseModelPanel.class.getName());
    /**
     * Set through the five-argument constructor. When true and an initial model path was given,
     * fillNodeBoxes replaces a first input node that reads just input, in any case, with
     * input,1,784.
     */
    boolean preselected = false;
    private Project project;
    private SDKView sdkView;

    private JPanel rootPanel;
    private JTextField modelField;
    private JButton modelButton;
    private JTextField protoField;
    private JButton protoButton;
    private JButton playButton;
    private JPanel convertPanel;
    private JRadioButton nativeButton;
    private JRadioButton onlineButton;
    private JTextField outputField;
    private JButton outputButton;
    JTextField activityField;
    private JButton activityButton;
    private JLabel closeLabel;
    private JPanel protoPanel;
    private JLabel protoStar;
    private JScrollPane nodesScrollPane;
    private JPanel protoTitlePanel;
    JComboBox<String> inputNode1;
    JComboBox<String> inputNode2;
    JComboBox<String> inputNode3;
    JComboBox<String> inputNode4;
    JComboBox<String> inputNode5;
    JComboBox<String> outputNode1;
    JComboBox<String> outputNode2;
    JComboBox<String> outputNode3;
    JComboBox<String> outputNode4;
    JComboBox<String> outputNode5;
    private JLabel inputAddLabel;
    JLabel inputDeleteLabel2;
    JLabel inputDeleteLabel3;
    JLabel inputDeleteLabel4;
    JLabel inputDeleteLabel5;
    JLabel outputDeleteLabel2;
    JLabel outputDeleteLabel3;
    JLabel outputDeleteLabel4;
    JLabel outputDeleteLabel5;
    private JPanel nodesPanel;
    JLabel inputErrorLabel1;
    JLabel inputErrorLabel2;
    JLabel inputErrorLabel3;
    JLabel inputErrorLabel4;
    JLabel inputErrorLabel5;
    private JLabel outputAddLabel;
    private JPanel inputParamPanel;
    private JLabel inputParamStar;
    JLabel outputErrorLabel1;
    JLabel outputErrorLabel2;
    JLabel outputErrorLabel3;
    JLabel outputErrorLabel4;
    JLabel outputErrorLabel5;
    JComboBox<String> targetNode1;
    JComboBox<String> targetNode2;
    JComboBox<String> targetNode3;
    JComboBox<String> targetNode4;
    JComboBox<String> targetNode5;
    JLabel targetErrorLabel1;
    JLabel targetErrorLabel2;
    JLabel targetErrorLabel3;
    JLabel targetErrorLabel4;
    JLabel targetErrorLabel5;
    private JLabel targetAddLabel;
    JLabel targetDeleteLabel2;
    JLabel targetDeleteLabel3;
    JLabel targetDeleteLabel4;
    JLabel targetDeleteLabel5;
    private JPanel titlePanel;
    private JPanel modelPanel;
    private JPanel buttonPanel;
    private JPanel modelTypePanel;
    private JLabel inputNodesLabel;
    private JLabel outputNodesLabel;
    private JLabel targetNodesLabel;
    private JPanel spacerPanel1;
    private JPanel spacerPanel2;
    private JPanel spacerPanel3;
    private JLabel titleLabel;
    private JLabel activityStar;
    private JLabel activityLabel;
    private JComboBox<String> ddkVersionBox;
    private JPanel ddkPanel;
    private JLabel ddkHelpLabel;
    private JLabel convertTipLabel;
    private JLabel protoLabel;
    private JLabel protoTipLabel;
    private JLabel inputParamLabel;
    private JLabel inputParamTipLabel;
    private JPanel contentPanel;
    private JPanel closePanel;

    /**
     * Absolute path of the chosen model. It is null until a file is chosen, dropped or preset. The
     * start handler refuses to run while it is empty, and updateFormatPanels reads it to look for
     * a prototxt beside a caffemodel.
     */
    String modelPath;
    static String tensorFlowConfig = "1.15";
    /**
     * Static, so every panel instance shares one value and the last handleSelectedFile call wins.
     * It keeps its previous value when hashing fails, because that failure is only logged.
     */
    private static String modelMD5;
    private JFileChooser protoChooser;
    /**
     * Output directory without a trailing separator. It is filled from CommonUtils.initAssetPath
     * during initUi and replaced by the output chooser, which also passes a forward-slash copy to
     * CommonUtils.setOutputPath.
     */
    private String assetPath;
    private CompileDialog compileDialog;

    private String javaDirPath;
    /**
     * 模型文件中所有节点名称的集合
     */
    List<String> nodeNames = new ArrayList<>();

    /**
     * Filled outside this class and read by fillNodeBoxes. The first entry of each list goes into
     * the first box of its group, and later entries open boxes two to five. nodeNames, by
     * contrast, feeds the type-ahead filter and the focus-loss checks.
     */
    List<String> outputNodeNames = new ArrayList<>();
    List<String> inputNodeNames = new ArrayList<>();

    // 主题色
    private Color darkColor = new Color(64,67,72);
    /**
     * darkColor and lightColor are the two background choices passed to CommonUtils.setPanelColor
     * for every entry of themedPanels. The DDK combo box receives one of them directly, depending
     * on whether the dark theme is active.
     */
    private Color lightColor = Gray._255;
    // 需要设置主题色的panel
    private JComponent[] themedPanels;
    // 需要设置外观图标的label
    private JLabel[] addIcons;
    /**
     * The plus icons beside each first node box and the minus icons beside boxes two to five.
     * setBackgroundColor swaps their images whenever the theme changes.
     */
    private JLabel[] deleteIcons;

    /**
     * Tooltip texts are resolved once, when the class loads, so they follow the locale in effect
     * at that moment. initUi puts each text on its group label and on all five boxes of that
     * group.
     */
    private static final String inputNodesTip = MessageBundle.message("AI_TOOLTIPS_INPUT_NODES");
    private static final String outputNodesTip = MessageBundle.message("AI_TOOLTIPS_OUTPUT_NODES");
    private static final String targetNodesTip = MessageBundle.message("AI_TOOLTIPS_TARGET_NODES");

    /**
     * Grey used for sample text in the node boxes and for the placeholders of the model and
     * prototxt fields. Real values are drawn in activityField's foreground instead, which is how
     * the two states are told apart on screen.
     */
    private static final Color placeholderColor = new Color(150,150,150);
    /**
     * Boxes two to five of each group, which the add and delete labels show and hide. The add and
     * delete logic never hides box one.
     */
    private JComboBox[] inputBoxes;
    private JComboBox[] outputBoxes;
    private JComboBox[] targetBoxes;

    // ddk版本
    public static final String DDK_VERSION_V100 = "DDK V100";
    /**
     * Display names the start handler recognises in the DDK combo box. They map to the version
     * strings 100 and 150, and any other name stops the run with an error dialog.
     */
    public static final String DDK_VERSION_V150 = "DDK V150";
    // 模型名称前缀
    private String modelNamePrefix;
    // 由模型名称生成的Java类名
    private String modelClassName;
    // ddk版本号
    private static String ddkVersion;
    // 当前选择的模块名
    private String selectedName = "";
    /**
     * Model path passed to the constructor. initUi loads it when the file exists, and
     * fillNodeBoxes checks it together with preselected.
     */
    String initialModelPath;

    /**
     * Set to zh when the JVM default locale's language is zh, otherwise en. It is evaluated once,
     * at class load.
     */
    static final String language = "zh".equals(Locale.getDefault().getLanguage())?"zh":"en";

    /**
     * Hash of the last model handled by any panel instance; null until a file has been hashed.
     */
    public static String getModelMD5() {
        return modelMD5;
    }

    public JTextField getModel_nameField() {
        return null;
    }

    public JTextField getInput_nodesField() {
        return null;
    }

    public JTextField getOutput_nodesField() {
        return null;
    }

    public JTextField getModelField() {
        return modelField;
    }

    public JTextField getProtoField() {
        return protoField;
    }

    public JTextField getOutputField() {
        return outputField;
    }

    public JTextField getActivityField() {
        return activityField;
    }

    /**
     * 获取assets目录
     *
     * @return assets目录
     */
    public String getMyAssetsPath() {
        // Returns the directory without a trailing separator, unlike outputField, which shows it
        // with one after a chooser pick.
        return assetPath;
    }

    /**
     * 构造方法
     *
     * @param sdkView       SDKView对象
     * @param project       当前项目
     * @param compileDialog 编译对话框对象
     * @param modelPath     模型路径
     */
    public ChooseModelPanel(SDKView sdkView, Project project, CompileDialog compileDialog, String modelPath) {
        // Same as the five-argument constructor with preselected false, so no input node text is
        // replaced.
        this(sdkView, project, compileDialog, modelPath, false);
    }

    public ChooseModelPanel(SDKView sdkView, Project project, CompileDialog compileDialog, String modelPath, boolean preselected) {
        // Must run first. It creates every component that the arrays below and all later listeners
        // refer to, including playButton through initPlayButton.
        $$$setupUI$$$();
        this.preselected = preselected;
        this.project = project;
        this.sdkView = sdkView;
        this.compileDialog = compileDialog;
        this.initialModelPath = modelPath;
        // Assigned before initUi because initUi calls setBackgroundColor, which walks these
        // arrays. A null array at that point would throw.
        this.themedPanels = new JComponent[] {
                rootPanel, modelButton, protoButton, outputButton, activityButton, titlePanel,
                modelPanel, convertPanel, buttonPanel, nativeButton, onlineButton, protoTitlePanel,
                inputParamPanel, protoPanel, modelTypePanel, nodesPanel, nodesScrollPane,
                spacerPanel1, spacerPanel2, spacerPanel3, ddkPanel, contentPanel, closePanel
        };
        this.addIcons = new JLabel[] {
                inputAddLabel, outputAddLabel, targetAddLabel
        };
        this.deleteIcons = new JLabel[] {
                inputDeleteLabel2, inputDeleteLabel3, inputDeleteLabel4, inputDeleteLabel5,
                outputDeleteLabel2, outputDeleteLabel3, outputDeleteLabel4, outputDeleteLabel5,
                targetDeleteLabel2, targetDeleteLabel3, targetDeleteLabel4, targetDeleteLabel5
        };
        // If the DDK data is missing, initDdkVersions hides ddkPanel and leaves the combo box
        // empty. The start handler then finds no selected item and reports a DDK error.
        initDdkVersions();
        initUi();
        // Alias used by the listeners below; it is the same object as this.
        final ChooseModelPanel panel = this;

        // Model chooser. Cancel logs and returns. A file rejected by FolderUtil.isModelFileType
        // prints a type error to the output console. Any other file goes through
        // handleSelectedFile, the same route a file drop takes. Exceptions are logged at info
        // level.
        modelButton.addActionListener(event -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(MessageBundle.message("AI_MODELANALYSIS_MODEL_TITLE"));
            fileChooser.setFileFilter(new ModelFileFilter());
            int returnValue = fileChooser.showOpenDialog(null);
            if (returnValue != JFileChooser.APPROVE_OPTION) {
                logger.info("Open command cancelled by user.");
                return;
            }

            File file = fileChooser.getSelectedFile();
            try {
                //根据模型文件判断是否显示输入输出节点列表
                if (!FolderUtil.isModelFileType(file)) {
                    DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("COMMON_SELECT_TYPE_ERROR"));
                    return;
                }
                //填入文件路径、设置节点名称
                handleSelectedFile(file);
            } catch (Exception exception1) {
                logger.info("upload error:" + exception1.getMessage());
            }
        });

        // One chooser is kept on the panel, so its current directory carries over between clicks.
        // chooseProtoFile replaces it with a new instance when a caffemodel without a neighbouring
        // prototxt is picked.
        panel.protoChooser = new JFileChooser();
        panel.protoChooser.setFileFilter(new DynamicFilter("prototxt"));
        panel.protoButton.addActionListener(event -> {
            panel.protoChooser.setDialogTitle(MessageBundle.message("AI_MODELANALYSIS_CONFIG_TITLE"));
            int returnValue = panel.protoChooser.showOpenDialog(null);
            if (returnValue != JFileChooser.APPROVE_OPTION) {
                logger.info("Open command cancelled by user.");
                return;
            }

            File file = panel.protoChooser.getSelectedFile();
            try {
                //根据用户选择的文件类型决定显示该文件路径或者错误信息
                String[] spited = file.getName().split("\\.");
                // The last dot-separated part is taken as the extension: deploy.prototxt gives
                // prototxt. A name with no dot yields the whole name, which fails the check unless
                // the name is prototxt itself.
                String typeChecker = spited[spited.length - 1];
                if (typeChecker.equalsIgnoreCase("prototxt")) {
                    setPathText(panel.protoField, file.getAbsolutePath());
                    // activityField's foreground serves as the normal text color, replacing the
                    // placeholder grey.
                    panel.protoField.setForeground(panel.activityField.getForeground());
                    DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("SELECT_FILE") + file.getAbsolutePath());
                } else {
                    DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("COMMON_SELECT_TYPE_ERROR"));
                }
            } catch (Exception exception1) {
                logger.info("upload error:" + exception1.getMessage());
            }
        });
        // Directory chooser reused across clicks. Its filters are reset on each click before the
        // directory-only mode is set.
        final JFileChooser outputDir = new JFileChooser();
        panel.outputButton.addActionListener(event -> {
            outputDir.resetChoosableFileFilters();
            outputDir.setFileFilter(new DynamicFilter(""));
            outputDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int rst = outputDir.showOpenDialog(null);
            if (rst == JFileChooser.APPROVE_OPTION) {
                File file = outputDir.getSelectedFile();
                // Backslashes become slashes before the path is compared with the project base
                // path plus a slash. With base /work/proj, /work/proj/app/src/main/assets passes,
                // while /work/project/x and the root itself are refused.
                if (!file.getAbsolutePath().replaceAll("\\\\", "/").startsWith(project.getBasePath() + "/")) {
                    Messages.showErrorDialog(MessageBundle.message("COMMON_SELECT_UNDER_PROJECT"), "Error");
                    return;
                }
                try {
                    if (!file.isDirectory()) {
                        String dialogMsg = "<span style=\"color:red;\">" + MessageBundle.message("COMMON_SELECT_TYPE_ERROR") + "</span>";
                        DevEcoOutput.outTextToDevEcoOutput(project, dialogMsg);
                        return;
                    }
                    // The field shows the path with a trailing separator while assetPath keeps it
                    // without one. CommonUtils receives the forward-slash form.
                    setPathText(panel.outputField, file.getAbsolutePath() + File.separator);
                    assetPath = file.getAbsolutePath();
                    CommonUtils.setOutputPath(assetPath.replaceAll("\\\\","/"));
                } catch (Exception exception1) {
                    logger.info("choose file error:" + exception1.getMessage());
                }
            } else {
                logger.info("Open command cancelled by user.");
            }
        });
        // Second directory chooser, for the folder that will receive the generated Java file.
        final JFileChooser apiDir = new JFileChooser();
        panel.activityButton.addActionListener(event -> {
            apiDir.resetChoosableFileFilters();
            apiDir.setFileFilter(new DynamicFilter(""));
            apiDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int rst = apiDir.showOpenDialog(null);
            if (rst == JFileChooser.APPROVE_OPTION) {
                File file = apiDir.getSelectedFile();
                // This base path check has no trailing slash, so the project root itself passes
                // here. The next check still demands a src/main/java segment.
                if (!file.getAbsolutePath().replaceAll("\\\\", "/").startsWith(project.getBasePath())) {
                    Messages.showErrorDialog(MessageBundle.message("COMMON_SELECT_UNDER_PROJECT"), "Error");
                    return;
                }
                // Only folders below a src/main/java directory pass.
                // /work/proj/app/src/main/java/com/demo is accepted, but
                // /work/proj/app/src/main/java is not, because the segment must end with a slash
                // and getAbsolutePath adds none.
                if (!file.getAbsolutePath().replaceAll("\\\\", "/").contains("/src/main/java/")) {
                    Messages.showErrorDialog(MessageBundle.message("AI_PACKAGE_PATH_ERROR"), "Error");
                    return;
                }
                try {
                    if (!file.isDirectory()) {
                        String dialogMsg = "<span style=\"color:red;\">" + MessageBundle.message("COMMON_SELECT_TYPE_ERROR") + "</span>";
                        DevEcoOutput.outTextToDevEcoOutput(project, dialogMsg);
                        return;
                    }
                    // The target file is the chosen folder plus modelClassName plus Model.java.
                    // With class name Mnist, the field ends in MnistModel.java.
                    setPathText(panel.activityField, file.getAbsolutePath() + File.separator + modelClassName + "Model.java");
                } catch (Exception exception1) {
                    logger.info("choose file error:" + exception1.getMessage());
                }
            } else {
                logger.info("Open command cancelled by user.");
            }
        });
        // Clicking the close icon only hides the compile dialog. The hover handlers swap both the
        // cursor and the icon.
        panel.closeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                panel.compileDialog.setVisible(false);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
                panel.closeLabel.setIcon(Icons.CLOSING_HOVER);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                panel.closeLabel.setIcon(Icons.CLOSING);
            }
        });
        // Start button. The checks run in order: a model path must exist; for pb models every
        // visible node box must be valid; for caffemodel models the prototxt field must hold a
        // real path; other suffixes skip straight to the DDK step. Then the DDK choice is mapped
        // and environment detection runs. Only when detection passes does the compile dialog get
        // the converter panel.
        panel.playButton.addActionListener(event -> {
            if (StringUtils.isNotEmpty(this.modelPath)) {
                // The suffix comes from FolderUtil and is compared ignoring case, so model.PB is
                // treated as pb here.
                String suffix = FolderUtil.getFileNameSuffix(FileUtils.getFile(this.modelPath));
                if ("pb".equalsIgnoreCase(suffix)) {
                    // Each check is stored in its own variable before the combined test, so all
                    // fifteen boxes are checked. A short-circuit expression would stop at the
                    // first failure and leave later boxes unchecked. isInputNodeValid can itself
                    // reveal its error label.
                    boolean isInputNode1Valid, isInputNode2Valid, isInputNode3Valid, isInputNode4Valid, isInputNode5Valid;
                    isInputNode1Valid = isInputNodeValid(inputNode1, inputErrorLabel1);
                    isInputNode2Valid = isInputNodeValid(inputNode2, inputErrorLabel2);
                    isInputNode3Valid = isInputNodeValid(inputNode3, inputErrorLabel3);
                    isInputNode4Valid = isInputNodeValid(inputNode4, inputErrorLabel4);
                    isInputNode5Valid = isInputNodeValid(inputNode5, inputErrorLabel5);

                    boolean isOutputNode1Valid, isOutputNode2Valid, isOutputNode3Valid, isOutputNode4Valid, isOutputNode5Valid;
                    isOutputNode1Valid = isNodeValid(outputNode1, outputErrorLabel1);
                    isOutputNode2Valid = isNodeValid(outputNode2, outputErrorLabel2);
                    isOutputNode3Valid = isNodeValid(outputNode3, outputErrorLabel3);
                    isOutputNode4Valid = isNodeValid(outputNode4, outputErrorLabel4);
                    isOutputNode5Valid = isNodeValid(outputNode5, outputErrorLabel5);
                    boolean isTargetNode1Valid, isTargetNode2Valid, isTargetNode3Valid, isTargetNode4Valid, isTargetNode5Valid;
                    isTargetNode1Valid = isNodeValid(targetNode1, targetErrorLabel1);
                    isTargetNode2Valid = isNodeValid(targetNode2, targetErrorLabel2);
                    isTargetNode3Valid = isNodeValid(targetNode3, targetErrorLabel3);
                    isTargetNode4Valid = isNodeValid(targetNode4, targetErrorLabel4);
                    isTargetNode5Valid = isNodeValid(targetNode5, targetErrorLabel5);
                    if (!isInputNode1Valid ||
                            !isInputNode2Valid ||
                            !isInputNode3Valid ||
                            !isInputNode4Valid ||
                            !isInputNode5Valid ||
                            !isOutputNode1Valid ||
                            !isOutputNode2Valid ||
                            !isOutputNode3Valid ||
                            !isOutputNode4Valid ||
                            !isOutputNode5Valid ||
                            !isTargetNode1Valid ||
                            !isTargetNode2Valid ||
                            !isTargetNode3Valid ||
                            !isTargetNode4Valid ||
                            !isTargetNode5Valid) {
                        Messages.showErrorDialog(MessageBundle.message("AI_PARAMETER_ERROR_TIP"), "Error");
                        return;
                    }
                } else if ("caffemodel".equalsIgnoreCase(suffix)) {
                    // A caffemodel needs a prototxt. The field must be non-empty and must not
                    // still hold the placeholder text set by setPlaceholder.
                    if (!StringUtils.isNotEmpty(protoField.getText())) {
                        Messages.showErrorDialog(MessageBundle.message("AI_CHOOSE_PROTOTXT_FILE_TIP"), "Error");
                        return;
                    } else {
                        if ("Please select prototxt file".equalsIgnoreCase(protoField.getText())) {
                            Messages.showErrorDialog(MessageBundle.message("AI_CHOOSE_PROTOTXT_FILE_TIP"), "Error");
                            return;
                        }
                    }
                }
            } else {
                // No model has been chosen, dropped or preset, so nothing else is checked.
                Messages.showErrorDialog(MessageBundle.message("AI_CHOOSE_MODEL_FILE_TIP"), "Error");
                return;
            }

            // An empty combo box, as after a failed DDK load, gives null and stops the run here.
            Object selectedDdk = ddkVersionBox.getSelectedItem();
            String ddkName = Objects.nonNull(selectedDdk) ? selectedDdk.toString() : null;
            if (ddkName == null) {
                Messages.showErrorDialog(MessageBundle.message("AI_DDK_VERSION_ERROR_TIP"), "Error");
                return;
            }
            // Overwrites the static ddkVersion with the short number that getDdkVersion returns.
            // Before this point it holds the default DDK name set by initDdkVersions.
            if (DDK_VERSION_V100.equals(ddkName)) {
                ddkVersion = "100";
            } else if (DDK_VERSION_V150.equals(ddkName)) {
                ddkVersion = "150";
            } else {
                Messages.showErrorDialog(MessageBundle.message("AI_DDK_VERSION_ERROR_TIP"), "Error");
                return;
            }

            if (StringUtils.isEmpty(ddkVersion)) {
                logger.error("ddk version is null");
                Messages.showErrorDialog(MessageBundle.message("AI_DDK_VERSION_ERROR_TIP"), "Error");
                return;
            }

            // Detection is started, its dialog is kept hidden and the env flag is raised before
            // polling begins. The dialog is shown only when detection finishes with the flag
            // cleared.
            EnvironmentDetectDialog detectDialog = EnvironmentDetectDialog.getInstance();
            detectDialog.environmentDetect(project);
            detectDialog.setVisible(false);
            EnvironmentDetectDialog.setEnvDetect(true);
            // Blocks this handler, checking every 300 ms, until EnvironmentDetectDialog reports
            // that detection has finished.
            while (!EnvironmentDetectDialog.isDetected()) {
                CommonUtils.threadSleep(300);
            }
            if (!EnvironmentDetectDialog.isEnvDetect()) {
                detectDialog.setVisible(true);
            }
            // Order matters here. The converter panel is added before showPanel switches to it by
            // the name startConvert, and only then is handleModelTask called on it.
            if (EnvironmentDetectDialog.isEnvDetect()) {
                compileDialog.addModelConverPanel();
                compileDialog.showPanel("startConvert");
                compileDialog.getAiModelConverPanel().handleModelTask();
            }
        });
        // Both the model field and the whole panel accept dropped files. These reach accept and
        // then handleSelectedFile.
        setDragable(modelField);
        setDragable(rootPanel);
    }
    /**
     * Fills the DDK combo box from DDKsTask. When its entity is null, the DDK section is hidden
     * and the box stays empty. Otherwise the default name is added first, so it is the initial
     * selection, followed by every other listed name. A listed entry equal to the default is
     * skipped to avoid a duplicate.
     */
    private void initDdkVersions(){
        DDKsTask ddkTask = DDKsTask.getInstance();
        if (ddkTask.getDdkVersionEntity()==null){
            ddkPanel.setVisible(false);
            logger.error("DDKList.txt parsing failed");
            return;
        }
        ddkVersionBox.addItem(ddkTask.getDdkVersionEntity().getDefault_ddk());
        for(DDKSupportEntity ddkSupportEntityitem : ddkTask.getDdkVersionEntity().getList()){
            if (!ddkSupportEntityitem.getDdk_name().equals(ddkTask.getDdkVersionEntity().getDefault_ddk())){
                ddkVersionBox.addItem(ddkSupportEntityitem.getDdk_name());
            }
        }
        // Holds the default DDK name until the start handler replaces it with 100 or 150.
        ddkVersion = ddkTask.getDdkVersionEntity().getDefault_ddk();
        // Each new selection is pushed to DDKsTask as its default version. Deselection events are
        // ignored.
        ddkVersionBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String selectedItem = (String) e.getItem();
                    ddkTask.setDefaultVersion(selectedItem);
                }
            }
        });
        ddkVersionBox.setEditable(false);

        // The help icon opens the supported-phone dialog. If creating it fails, the error is
        // logged and nothing is shown.
        ddkHelpLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try{
                    new DDKSupportPhoneDialog().setVisible(true);
                }catch(Exception exception){
                    logger.error("create DDKSupportPhoneDialog failed.");
                }
            }
        });
    }
    /**
     * Creates the start button before the layout is built, because $$$setupUI$$$ adds it to
     * buttonPanel. When CommonUtils.isChineseSystem is true, the zh icons are used for both the
     * normal and hover states; otherwise the EN icons are used.
     */
    private void initPlayButton() {
        playButton = new CustomButton("", new Color(255,255,255));
        if (CommonUtils.isChineseSystem()) {
            playButton.setIcon(Icons.BUTTON_PLAY_NORMAL);
        } else {
            playButton.setIcon(Icons.BUTTON_PLAY_NORMAL_EN);
        }
        playButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (CommonUtils.isChineseSystem()) {
                    playButton.setIcon(Icons.BUTTON_PLAY_HOVER);
                } else {
                    playButton.setIcon(Icons.BUTTON_PLAY_HOVER_EN);
                }
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (CommonUtils.isChineseSystem()) {
                    playButton.setIcon(Icons.BUTTON_PLAY_NORMAL);
                } else {
                    playButton.setIcon(Icons.BUTTON_PLAY_NORMAL_EN);
                }
            }
        });
    }

    /**
     * Sets the initial visibility, wires listeners to all fifteen node boxes and loads the
     * starting values. Sections for a specific model format stay hidden until updateFormatPanels
     * runs. Registering with ChangeUIComponent makes later theme changes call changeUI.
     */
    private void initUi() {
        setBackgroundColor();
        ChangeUIComponent.addUI(this);
        // The prototxt rows, node list, input-parameter header, online option, output button and
        // Java file row all start hidden.
        protoStar.setVisible(false);
        protoPanel.setVisible(false);
        protoTitlePanel.setVisible(false);
        nodesScrollPane.setBorder(null);
        nodesScrollPane.setVisible(false);
        inputParamStar.setVisible(false);
        inputParamPanel.setVisible(false);
        onlineButton.setVisible(false);
        outputButton.setVisible(false);
        activityStar.setVisible(false);
        activityLabel.setVisible(false);
        activityField.setVisible(false);
        activityButton.setVisible(false);
        nodesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Only boxes two to five get delete labels; box one cannot be removed.
        bindDeleteLabel(inputNode2, inputDeleteLabel2, inputErrorLabel2);
        bindDeleteLabel(inputNode3, inputDeleteLabel3, inputErrorLabel3);
        bindDeleteLabel(inputNode4, inputDeleteLabel4, inputErrorLabel4);
        bindDeleteLabel(inputNode5, inputDeleteLabel5, inputErrorLabel5);
        bindDeleteLabel(outputNode2, outputDeleteLabel2, outputErrorLabel2);
        bindDeleteLabel(outputNode3, outputDeleteLabel3, outputErrorLabel3);
        bindDeleteLabel(outputNode4, outputDeleteLabel4, outputErrorLabel4);
        bindDeleteLabel(outputNode5, outputDeleteLabel5, outputErrorLabel5);
        bindDeleteLabel(targetNode2, targetDeleteLabel2, targetErrorLabel2);
        bindDeleteLabel(targetNode3, targetDeleteLabel3, targetErrorLabel3);
        bindDeleteLabel(targetNode4, targetDeleteLabel4, targetErrorLabel4);
        bindDeleteLabel(targetNode5, targetDeleteLabel5, targetErrorLabel5);
        // Focus-loss checks differ by group. Input boxes need name-plus-shape text. Output boxes
        // need an exact node name. Target boxes need an exact node name or nothing.
        bindInputNodeCheck(inputNode1, inputErrorLabel1);
        bindInputNodeCheck(inputNode2, inputErrorLabel2);
        bindInputNodeCheck(inputNode3, inputErrorLabel3);
        bindInputNodeCheck(inputNode4, inputErrorLabel4);
        bindInputNodeCheck(inputNode5, inputErrorLabel5);
        bindOutputNodeCheck(outputNode1, outputErrorLabel1);
        bindOutputNodeCheck(outputNode2, outputErrorLabel2);
        bindOutputNodeCheck(outputNode3, outputErrorLabel3);
        bindOutputNodeCheck(outputNode4, outputErrorLabel4);
        bindOutputNodeCheck(outputNode5, outputErrorLabel5);
        bindTargetNodeCheck(targetNode1, targetErrorLabel1);
        bindTargetNodeCheck(targetNode2, targetErrorLabel2);
        bindTargetNodeCheck(targetNode3, targetErrorLabel3);
        bindTargetNodeCheck(targetNode4, targetErrorLabel4);
        bindTargetNodeCheck(targetNode5, targetErrorLabel5);
        // The first box of each group stays visible, so only its error label is cleared here.
        // resetNodeBox below hides boxes two to five entirely.
        inputErrorLabel1.setVisible(false);
        outputErrorLabel1.setVisible(false);
        targetErrorLabel1.setVisible(false);
        // Boxes two to five start hidden with empty editors, so each group first shows a single
        // box.
        resetNodeBox(inputNode2, inputDeleteLabel2, inputErrorLabel2);
        resetNodeBox(inputNode3, inputDeleteLabel3, inputErrorLabel3);
        resetNodeBox(inputNode4, inputDeleteLabel4, inputErrorLabel4);
        resetNodeBox(inputNode5, inputDeleteLabel5, inputErrorLabel5);
        resetNodeBox(outputNode2, outputDeleteLabel2, outputErrorLabel2);
        resetNodeBox(outputNode3, outputDeleteLabel3, outputErrorLabel3);
        resetNodeBox(outputNode4, outputDeleteLabel4, outputErrorLabel4);
        resetNodeBox(outputNode5, outputDeleteLabel5, outputErrorLabel5);
        resetNodeBox(targetNode2, targetDeleteLabel2, targetErrorLabel2);
        resetNodeBox(targetNode3, targetDeleteLabel3, targetErrorLabel3);
        resetNodeBox(targetNode4, targetDeleteLabel4, targetErrorLabel4);
        resetNodeBox(targetNode5, targetDeleteLabel5, targetErrorLabel5);
        // Type-ahead filtering over nodeNames for every box.
        bindNodeFilter(inputNode1);
        bindNodeFilter(inputNode2);
        bindNodeFilter(inputNode3);
        bindNodeFilter(inputNode4);
        bindNodeFilter(inputNode5);
        bindNodeFilter(outputNode1);
        bindNodeFilter(outputNode2);
        bindNodeFilter(outputNode3);
        bindNodeFilter(outputNode4);
        bindNodeFilter(outputNode5);
        bindNodeFilter(targetNode1);
        bindNodeFilter(targetNode2);
        bindNodeFilter(targetNode3);
        bindNodeFilter(targetNode4);
        bindNodeFilter(targetNode5);

        // Kept on the instance. The local boxes array below covers all fifteen boxes for one-time
        // listener setup.
        inputBoxes = new JComboBox[] {inputNode2, inputNode3, inputNode4, inputNode5};
        outputBoxes = new JComboBox[] {outputNode2, outputNode3, outputNode4, outputNode5};
        targetBoxes = new JComboBox[] {targetNode2, targetNode3, targetNode4, targetNode5};

        final JComboBox[] boxes = new JComboBox[] {
                inputNode1, inputNode2, inputNode3, inputNode4, inputNode5,
                outputNode1, outputNode2, outputNode3, outputNode4, outputNode5,
                targetNode1, targetNode2, targetNode3, targetNode4, targetNode5};
        // Tooltips go on the group label and on all five boxes, so hovering anywhere in a group
        // gives the same hint.
        JComponent[] inputNodeComponents = {inputNodesLabel, inputNode1, inputNode2, inputNode3, inputNode4, inputNode5};
        JComponent[] outputNodeComponents = {outputNodesLabel, outputNode1, outputNode2, outputNode3, outputNode4, outputNode5};
        JComponent[] targetNodeComponents = {targetNodesLabel, targetNode1, targetNode2, targetNode3, targetNode4, targetNode5};
        for (JComponent p: inputNodeComponents) {
            p.setToolTipText(inputNodesTip);
        }
        for (JComponent p: outputNodeComponents) {
            p.setToolTipText(outputNodesTip);
        }
        for (JComponent p: targetNodeComponents) {
            p.setToolTipText(targetNodesTip);
        }
        // Each box's editor is a JTextField, as the cast assumes. The popup listener receives the
        // panel, editor and box; the focus listener receives the panel and editor.
        for (JComboBox box : boxes) {
            final JTextField field = (JTextField) box.getEditor().getEditorComponent();
            box.addPopupMenuListener(new ChooseModelPanelNodePopupListener(this, field, box));
            field.addFocusListener(new ChooseModelPanelPlaceholderClearer(this, field));
        }
        // Each click reveals the first hidden box among boxes two to five, with sample text in
        // grey. With all four already shown, the click does nothing, so a group holds at most five
        // entries.
        inputAddLabel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                if(!inputNode2.isVisible()) {
                    showNodeBox(inputNode2, inputDeleteLabel2, inputErrorLabel2, "input,1,277,277,3", 2);
                } else if (!inputNode3.isVisible()) {
                    showNodeBox(inputNode3, inputDeleteLabel3, inputErrorLabel3, "input,1,277,277,3", 2);
                } else if (!inputNode4.isVisible()) {
                    showNodeBox(inputNode4, inputDeleteLabel4, inputErrorLabel4, "input,1,277,277,3", 2);
                } else if (!inputNode5.isVisible()) {
                    showNodeBox(inputNode5, inputDeleteLabel5, inputErrorLabel5, "input,1,277,277,3", 2);
                }
            }
            @Override public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            @Override public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Same as the input add label, with Softmax as the sample text.
        outputAddLabel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                if(!outputNode2.isVisible()) {
                    showNodeBox(outputNode2, outputDeleteLabel2, outputErrorLabel2, "Softmax", 2);
                } else if (!outputNode3.isVisible()) {
                    showNodeBox(outputNode3, outputDeleteLabel3, outputErrorLabel3, "Softmax", 2);
                } else if (!outputNode4.isVisible()) {
                    showNodeBox(outputNode4, outputDeleteLabel4, outputErrorLabel4, "Softmax", 2);
                } else if (!outputNode5.isVisible()) {
                    showNodeBox(outputNode5, outputDeleteLabel5, outputErrorLabel5, "Softmax", 2);
                }
            }
            @Override public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            @Override public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Same again for target nodes, with init_vars as the sample text.
        targetAddLabel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                if(!targetNode2.isVisible()) {
                    showNodeBox(targetNode2, targetDeleteLabel2, targetErrorLabel2, "init_vars", 2);
                } else if (!targetNode3.isVisible()) {
                    showNodeBox(targetNode3, targetDeleteLabel3, targetErrorLabel3, "init_vars", 2);
                } else if (!targetNode4.isVisible()) {
                    showNodeBox(targetNode4, targetDeleteLabel4, targetErrorLabel4, "init_vars", 2);
                } else if (!targetNode5.isVisible()) {
                    showNodeBox(targetNode5, targetDeleteLabel5, targetErrorLabel5, "init_vars", 2);
                }
            }
            @Override public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            @Override public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Empty fields get grey placeholder text. protoField keeps this text until a file is
        // chosen, and the start handler treats that text as no file chosen.
        setPlaceholder(protoField, "Please select prototxt file");
        setPlaceholder(modelField, "Please select tensorflow or caffe model file");

        try {
            // An empty asset path only writes a message. The field stays blank, and scanJavaFiles
            // then takes the first Java source folder it meets.
            this.assetPath = CommonUtils.initAssetPath(project);
            if (StringUtils.isNotEmpty(this.assetPath)) {
                setPathText(outputField, this.assetPath);
            } else {
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("COMMON_FILE_NOTFOUND"));
            }
            // Mirrors handleSelectedFile for a path passed in. The difference is that no hash is
            // computed and a missing file is silently ignored.
            if (StringUtils.isNotEmpty(this.initialModelPath)) {
                File file = FileUtils.getFile(this.initialModelPath);
                if (file.exists()) {
                    setPathText(modelField, this.initialModelPath);
                    this.modelField.setForeground(activityField.getForeground());
                    this.modelPath = this.initialModelPath;

                    String suffix = FolderUtil.getFileNameSuffix(file);
                    this.modelNamePrefix = CommonUtils.getFilePrefix(file.getName());
                    this.modelClassName = CommonUtils.changeModelNameToJavaName(modelNamePrefix);
                    updateFormatPanels(suffix);
                    showActivityFields();

                    DevEcoOutput.outTextToDevEcoOutput(this.project, MessageBundle.message("SELECT_MODEL") + this.initialModelPath);
                }
            }
        } catch (IOException ioException) {
            // An IOException from initAssetPath also skips the initial model, because both sit in
            // the same try block.
            logger.info(MessageBundle.message("AI_MODELTRANS_INIT_ASSETS"));
            DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_MODELTRANS_INIT_ASSETS"));
            return;
        }
    }

    /**
     * Walks the project tree to propose a Java file path. Returning false from processFile stops
     * the walk; returning true continues it. Files outside a src/main/java folder are skipped.
     * Without an output path, the first Java file met decides. With one, the first file whose
     * module matches the output folder's module decides. If nothing matches, activityField keeps
     * its previous text.
     */
    private void scanJavaFiles() {
        ContentIterator contentIterator = new ContentIterator() {
            @Override
            public boolean processFile(VirtualFile fileOrDir) {
                if (!fileOrDir.isDirectory() && fileOrDir.getName().endsWith(".java")) {
                    // Paths are converted to the platform separator before the base path length is
                    // cut off.
                    String path = fileOrDir.getPath().replace("/", File.separator).replace("\\\\", File.separator);
                    if (project.getBasePath() != null) {
                        String relativePath = path.substring(project.getBasePath().length() + 1);
                        int idx = relativePath.indexOf(
                                File.separator + "src" + File.separator
                                        + "main" + File.separator + "java" + File.separator);
                        // Java files outside any src/main/java folder, such as build scripts in a
                        // tools folder, are passed over and the walk continues.
                        if (idx == -1) {
                            return true;
                        }
                        // For the example above the module is app, and javaDirPath becomes the
                        // file's parent, /work/proj/app/src/main/java/a.
                        String moduleName = relativePath.substring(0, idx);
                        javaDirPath = fileOrDir.getParent().getPath();
                        String outputPath = outputField.getText();
                        // With no output folder, the first Java file found fixes the path,
                        // whatever its module.
                        if (StringUtils.isEmpty(outputPath)) {
                            setPathText(activityField, javaDirPath + File.separator + modelClassName + "Model.java");
                            return false;
                        } else {
                            // The output folder is reduced the same way.
                            // /work/proj/app/src/main/assets/ gives app/src/main/assets/, whose
                            // src/main segment starts at index 3, so selectedName is app.
                            String outputDir = outputPath.substring(project.getBasePath().length() + 1);
                            idx = outputDir.indexOf(File.separator + "src" + File.separator + "main" + File.separator);
                            selectedName = outputDir.substring(0, idx);
                            // When the modules match, the generated file goes beside the first
                            // Java file of that module, for example
                            // /work/proj/app/src/main/java/a/MnistModel.java.
                            if (moduleName.equals(selectedName)) {
                                setPathText(activityField, javaDirPath + File.separator + modelClassName + "Model.java");
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        };
        // Walks all children of the project base directory recursively, with no filter.
        VfsUtilCore.iterateChildrenRecursively(project.getBaseDir(), null, contentIterator);
    }

    /**
     * Converts both slash kinds to the platform separator. On Windows, C:/work/m.pb becomes
     * C:\work\m.pb; elsewhere, backslashes turn into slashes.
     */
    private static void setPathText(JTextField field, String path) {
        // 替换路径中的分割符号
        String text = path.replace('\\', File.separatorChar);
        text = text.replace('/', File.separatorChar);
        field.setText(text);
    }

    /**
     * Shows the section for the model format. For caffemodel it shows the prototxt rows, hides the
     * node list and parameter header, then fills the prototxt field from a neighbouring file or a
     * chooser. For pb it does the opposite and starts node parsing. Matching is case-sensitive, so
     * any other suffix leaves the panels as they were.
     */
    private void updateFormatPanels(String suffix) {
        if ("caffemodel".equals(suffix)) {
            // 界面显示需要添加设置caffe的prototxt
            protoPanel.setVisible(true);
            protoStar.setVisible(true);
            protoTitlePanel.setVisible(true);
            nodesScrollPane.setVisible(false);
            inputParamStar.setVisible(false);
            inputParamPanel.setVisible(false);
            // 检测当前模型文件是否有同目录prototxt文件，若有则填充控件、若无则需要用户选择
            String protoPath = findProtoBesideModel(this.modelPath);
            // A prototxt beside the model is used directly. Otherwise the user is asked, and a
            // cancelled or wrong choice leaves the field empty, which the start handler rejects.
            if (StringUtils.isNotEmpty(protoPath)) {
                setPathText(protoField, protoPath);
            } else {
                protoPath = chooseProtoFile();
                setPathText(protoField, protoPath);
            }
            protoField.setForeground(activityField.getForeground());
        } else if ("pb".equals(suffix)) {
            protoPanel.setVisible(false);
            protoStar.setVisible(false);
            nodesScrollPane.setVisible(true);
            protoTitlePanel.setVisible(false);
            inputParamStar.setVisible(true);
            inputParamPanel.setVisible(true);
            // pb models need their node names, so parsing starts as soon as the section is shown.
            compileModel();
        }
    }

    /**
     * Opens a fresh prototxt chooser and stores it in protoChooser, so the button reuses it.
     * Returns the absolute path of a file whose last dot-separated part is prototxt in any case.
     * Returns an empty string on cancel, wrong type or exception.
     */
    private String chooseProtoFile() {
        protoChooser = new JFileChooser();
        protoChooser.setDialogTitle(MessageBundle.message("AI_MODELANALYSIS_CONFIG_TITLE"));
        DynamicFilter dynamicFilter = new DynamicFilter("prototxt");
        protoChooser.setFileFilter(dynamicFilter);
        int returnValue = protoChooser.showOpenDialog(null);
        if (returnValue != JFileChooser.APPROVE_OPTION) {
            logger.info("Open command cancelled by user.");
            return "";
        }

        File file = protoChooser.getSelectedFile();
        try {
            //根据用户选择的文件类型决定显示该文件路径或者错误信息
            String[] spited = file.getName().split("\\.");
            // report.prototxt gives prototxt and is accepted; report.txt gives txt and is refused.
            String typeChecker = spited[spited.length - 1];
            if (typeChecker.equalsIgnoreCase("prototxt")) {
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("SELECT_FILE") + file.getAbsolutePath());
                return file.getAbsolutePath();
            } else {
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("COMMON_SELECT_TYPE_ERROR"));
                return "";
            }
        } catch (Exception exception1) {
            logger.info("upload error:" + exception1.getMessage());
        }
        return "";
    }

    /**
     * Looks in the model's own folder for a prototxt companion. It runs only when the path ends in
     * caffemodel, ignoring case. It returns the first regular file whose extension is prototxt, in
     * listing order. It returns an empty string when there is none, when the folder cannot be
     * listed, or when the path is empty.
     */
    private static String findProtoBesideModel(String modelPath) {
        if (!modelPath.isEmpty()) {
            String[] spited = modelPath.split("\\.");
            String suffix = modelPath.substring(modelPath.lastIndexOf(".") + 1, modelPath.length());
            if (spited.length > 0 && "caffemodel".equalsIgnoreCase(suffix)) {
                File modelFile = FileUtils.getFile(modelPath);
                String dir = modelFile.getParent();
                File dirFile = FileUtils.getFile(dir);
                File[] files = dirFile.listFiles();
                if (files == null || files.length <= 0) {
                    return "";
                }
                // If deploy.prototxt and train.prototxt are both present, whichever listFiles
                // returns first wins; listFiles gives no fixed order.
                for (File file : files) {
                    if (!file.isDirectory() && file.getPath().contains(".")
                            && ("prototxt".equalsIgnoreCase(file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length())))) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Adds type-ahead filtering to an editable node box. Each key release rebuilds the list from
     * the nodeNames entries that contain the typed text, ignoring case. For the text pool and the
     * names MaxPool, pool_1 and conv, the list becomes MaxPool and pool_1.
     */
    private void bindNodeFilter(final JComboBox<String> comboBox) {
        comboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char key = e.getKeyChar();
                // Keys with no character, such as arrows or Shift, and the Delete key do not
                // trigger filtering.
                if (key == KeyEvent.CHAR_UNDEFINED || key == KeyEvent.VK_DELETE) {
                    return;
                }
                JTextField editor = (JTextField) comboBox.getEditor().getEditorComponent();
                editor.setForeground(activityField.getForeground());
                String txt = editor.getText();
                List<String> filtered = new ArrayList<>();
                if (StringUtils.isNotEmpty(txt)) {
                    for(String option : nodeNames) {
                        if (option.toLowerCase().contains(txt.toLowerCase())) {
                            filtered.add(option);
                        }
                    }
                    // The popup is hidden while the items are replaced, and reopened after the
                    // typed text is written back into the editor.
                    comboBox.hidePopup();
                    comboBox.removeAllItems();
                    for (String item: filtered) {
                        comboBox.addItem(item);
                    }
                    // Enter with exactly one match completes the editor to that name. Otherwise
                    // the text the user typed is kept.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER && filtered.size() == 1) {
                        ((JTextField) comboBox.getEditor().getEditorComponent()).setText(filtered.get(0));
                    } else {
                        ((JTextField) comboBox.getEditor().getEditorComponent()).setText(txt);
                    }
                    comboBox.showPopup();
                    // Enter closes the popup right after it reopens, so confirming leaves the list
                    // shut.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        comboBox.hidePopup();
                    }
                } else {
                    // Empty text restores the full nodeNames list and clears the editor.
                    comboBox.removeAllItems();
                    for (String item: nodeNames) {
                        comboBox.addItem(item);
                    }
                    ((JTextField) comboBox.getEditor().getEditorComponent()).setText("");
                }
            }
        });
    }
    /**
     * Runs ChooseModelPanelNodeParser through the platform ProgressManager, titled Compile Model,
     * passing this panel.
     */
    private void compileModel() {
        ChooseModelPanelNodeParser task = new ChooseModelPanelNodeParser(this, project, "Compile Model", false);
        ProgressManager.getInstance().run(task);
    }

    /**
     * Shows the placeholder in grey when the field is empty now, and again whenever focus leaves
     * it empty. On focus gain, the text is cleared only when it equals one of the two node sample
     * strings. The text is then dark when the background's red and blue are both 255, and light
     * otherwise.
     */
    private void setPlaceholder(final JTextField field, final String placeholder) {
        if (field.getText().length() == 0) {
            field.setText(placeholder);
            field.setForeground(placeholderColor);
        }
        field.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (field.getText().equals("input,1,277,277,3") || field.getText().equals("Softmax")) {
                    field.setText("");
                    if (field.getBackground().getBlue() == 255 && field.getBackground().getRed() == 255) {
                        field.setForeground(new Color(50, 50, 50));
                    } else {
                        field.setForeground(new Color(187, 187, 187));
                    }
                }
            }
            @Override
            public void focusLost(FocusEvent focusEvent) {
                // Restoring on focus loss means the field never stays blank. For protoField, the
                // start handler compares against exactly this text.
                if (field.getText().length() == 0) {
                    field.setText(placeholder);
                    field.setForeground(placeholderColor);
                }
            }
        });
    }

    /**
     * Hides a box together with its delete and error labels and empties its editor. It is static
     * so that fillNodeBoxes can call it.
     */
    static void resetNodeBox(JComboBox box, JLabel deleteLabel, JLabel errorLabel) {
        box.setVisible(false);
        deleteLabel.setVisible(false);
        errorLabel.setVisible(false);
        ((JTextField) (box.getEditor().getEditorComponent())).setText("");
    }
    /**
     * Reveals a box with its delete label, hides its error label and clears its items before
     * setting text. textStyle 1 writes the text in the normal color, used for parsed node names.
     * Any other value writes it in placeholder grey, used for sample hints.
     */
    final void showNodeBox(JComboBox<String> box, JLabel deleteLabel, JLabel errorLabel, String tips, int textStyle) {
        box.setVisible(true);
        deleteLabel.setVisible(true);
        errorLabel.setVisible(false);
        box.removeAllItems();
        if (textStyle == 1) {
            setNodeTextDefault(box, tips);
        } else {
            setNodeText(box, tips);
        }
    }

    /**
     * Clicking delete does what resetNodeBox does. The slot returns to hidden, so the add label
     * can reuse it.
     */
    private void bindDeleteLabel(JComboBox box, JLabel deleteLabel, JLabel errorLabel) {
        deleteLabel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                box.setVisible(false);
                deleteLabel.setVisible(false);
                errorLabel.setVisible(false);
                ((JTextField) (box.getEditor().getEditorComponent())).setText("");
            }
            @Override public void mouseEntered(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            @Override public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    // 绑定input节点error显隐逻辑
    private void bindInputNodeCheck(JComboBox box, JLabel label) {
        // On focus loss, an input box's text must be a name followed by at least one comma part,
        // and the name must be in nodeNames. input,1,224,224,3 passes when input is a known node;
        // input alone or an empty editor shows the error label. Hidden boxes are not checked.
        box.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent focusEvent) {
                if (!box.isVisible()) {
                    // 未显示则不处理
                    return;
                }
                String text = ((JTextField) box.getEditor().getEditorComponent()).getText();
                if (StringUtils.isNotEmpty(text)) {
                    // Only the text before the first comma is looked up; the shape parts after it
                    // are not checked.
                    String[] spited = text.split(",");
                    if (spited.length > 1) {
                        boolean subIsExist = false;
                        for (String p : nodeNames) {
                            if (p.equals(spited[0])) {
                                subIsExist = true;
                                break;
                            }
                        }
                        if (subIsExist) {
                            label.setVisible(false);
                        } else {
                            // 节点名不在模型节点中，显示错误提示
                            label.setVisible(true);
                        }
                    } else {
                        // 格式错误，直接显示error提示
                        label.setVisible(true);
                    }
                } else {
                    // 文本字段为空时显示error提示
                    label.setVisible(true);
                }
            }
        });
    }
    // 绑定output节点error显隐逻辑
    private void bindOutputNodeCheck(JComboBox box, JLabel label) {
        // An output box passes only when its whole text equals a known node name exactly. Empty
        // text shows the error.
        box.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent focusEvent) {
                if (!box.isVisible()) {
                    // 未显示则不处理
                    return;
                }
                String text = ((JTextField) box.getEditor().getEditorComponent()).getText();
                if (StringUtils.isNotEmpty(text)) {
                    // 节点名存在于模型节点中时不显示error提示
                    boolean subIsExist = false;
                    for (String p : nodeNames) {
                        if (p.equals(text)) {
                            subIsExist = true;
                            break;
                        }
                    }
                    if (subIsExist) {
                        label.setVisible(false);
                    } else {
                        // 节点名不在模型节点中，显示error提示
                        label.setVisible(true);
                    }
                } else {
                    // 文本字段为空时显示error提示
                    label.setVisible(true);
                }
            }
        });
    }
    // 绑定target节点error显隐逻辑
    private void bindTargetNodeCheck(JComboBox box, JLabel label) {
        // Targets are optional: empty text hides the error, while non-empty text must match a node
        // name exactly. The sample init_vars counts as text, so it needs to be a real node name.
        box.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent focusEvent) {
                if (!box.isVisible()) {
                    // 未显示则不处理
                    return;
                }
                String text = ((JTextField) box.getEditor().getEditorComponent()).getText();
                if (StringUtils.isNotEmpty(text)) {
                    // 节点名存在于模型节点中时不显示error提示
                    boolean subIsExist = false;
                    for (String p : nodeNames) {
                        if (p.equals(text)) {
                            subIsExist = true;
                            break;
                        }
                    }
                    if (subIsExist) {
                        label.setVisible(false);
                    } else {
                        // 节点名不在模型节点中，显示error提示
                        label.setVisible(true);
                    }
                } else {
                    // 文本字段为空时不显示error提示
                    label.setVisible(false);
                }
            }
        });
    }

    /**
     * Valid when the box is hidden or its error label is hidden, so it relies on the focus-loss
     * checks having run. It never changes a label.
     */
    private static boolean isNodeValid(JComboBox box, JLabel label) {
        if (!box.isVisible()) {
            return true;
        } else {
            if (!label.isVisible()) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Applies the current theme. Panels get darkColor or lightColor through CommonUtils, add and
     * delete icons swap images, and the title, help icon and DDK box are set per theme. It is
     * called from initUi and from changeUI.
     */
    public void setBackgroundColor() {
        for (JComponent component : themedPanels) {
            CommonUtils.setPanelColor(component, darkColor, lightColor);
        }
        for (JLabel label : addIcons) {
            CommonUtils.switchImageByTheme(label, Icons.ADD_COMBOBOX_BLACK, Icons.ADD_COMBOBOX_WHITE);
        }
        for (JLabel label : deleteIcons) {
            CommonUtils.switchImageByTheme(label, Icons.DELETE_COMBOBOX_BLACK, Icons.DELETE_COMBOBOX_WHITE);
        }

        // Both branches clear the scroll pane border and make the start button transparent. Only
        // the title color, help icon and DDK box background differ.
        if (UIUtil.isUnderDarcula()) {
            nodesScrollPane.setBorder(null);
            titleLabel.setForeground(Gray._255);
            playButton.setOpaque(false);
            playButton.setBorder(null);
            ddkHelpLabel.setIcon(Icons.DDK_HELP_WHITE);
            ddkVersionBox.setBackground(darkColor);
        } else {
            nodesScrollPane.setBorder(null);
            titleLabel.setForeground(JBColor.black);
            playButton.setOpaque(false);
            playButton.setBorder(null);
            ddkHelpLabel.setIcon(Icons.DDK_HELP_BLACK);
            ddkVersionBox.setBackground(lightColor);
        }
    }

    /**
     * Like isNodeValid, but a visible box with no error shown must also contain a comma.
     * input,1,784 passes; input alone reveals the error label and fails. A visible error label
     * fails at once.
     */
    private static boolean isInputNodeValid(JComboBox box, JLabel label) {
        if (!box.isVisible()) {
            return true;
        } else {
            if (!label.isVisible()) {
                String text = ((JTextField) box.getEditor().getEditorComponent()).getText();
                String[] spited = text.split(",");
                if (spited.length > 1) {
                    return true;
                } else {
                    label.setVisible(true);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Reveals the Java file row and proposes a path for it with scanJavaFiles, which needs
     * modelClassName to be set first.
     */
    private void showActivityFields() {
        activityStar.setVisible(true);
        activityLabel.setVisible(true);
        activityField.setVisible(true);
        activityButton.setVisible(true);
        // 展示Java文件逻辑
        scanJavaFiles();
    }

    /**
     * Writes sample text in placeholder grey. It is static so that fillNodeBoxes can use it.
     */
    private static void setNodeText(JComboBox<String> box, String text) {
        ((JTextField) (box.getEditor().getEditorComponent())).setText(text);
        box.getEditor().getEditorComponent().setForeground(placeholderColor);
    }
    /**
     * Writes real values in activityField's foreground, the normal text color.
     */
    private void setNodeTextDefault(JComboBox<String> box, String tips) {
        // 普通状态下的颜色
        ((JTextField) (box.getEditor().getEditorComponent())).setText(tips);
        box.getEditor().getEditorComponent().setForeground(activityField.getForeground());
    }

    /**
     * @return 根面板
     */
    public JPanel getComponent() {
        // Root component to embed; the same object that $$$getRootComponent$$$ returns.
        return rootPanel;
    }

    /**
     * @return inputNode1
     */
    public JComboBox<String> getInput_nodes1() {
        // The node getters expose the live boxes. Their values are typed or set into the editor,
        // so callers should read the editor text.
        return inputNode1;
    }

    public JComboBox<String> getInput_nodes2() {
        return inputNode2;
    }

    public JComboBox<String> getInput_nodes3() {
        return inputNode3;
    }

    public JComboBox<String> getInput_nodes4() {
        return inputNode4;
    }

    public JComboBox<String> getInput_nodes5() {
        return inputNode5;
    }

    /**
     * @return outputNode1
     */
    public JComboBox<String> getOutput_nodes1() {
        return outputNode1;
    }

    public JComboBox<String> getOutput_nodes2() {
        return outputNode2;
    }

    public JComboBox<String> getOutput_nodes3() {
        return outputNode3;
    }

    public JComboBox<String> getOutput_nodes4() {
        return outputNode4;
    }

    public JComboBox<String> getOutput_nodes5() {
        return outputNode5;
    }

    /**
     * @return targetNode1
     */
    public JComboBox<String> getTarget_nodes1() {
        return targetNode1;
    }

    public JComboBox<String> getTarget_nodes2() {
        return targetNode2;
    }

    public JComboBox<String> getTarget_nodes3() {
        return targetNode3;
    }

    public JComboBox<String> getTarget_nodes4() {
        return targetNode4;
    }

    public JComboBox<String> getTarget_nodes5() {
        return targetNode5;
    }

    /**
     * @return 通过模型生成的java类名
     */
    public String getModelNameJavaClass() {
        // Java class name derived from the model file name by CommonUtils; null until a model is
        // chosen.
        return modelClassName;
    }

    /**
     * 获取通过模型名字生成的java类名前缀
     *
     * @return modelNamePrefix
     */
    public String getModelNamePrefix() {
        // File name prefix from CommonUtils.getFilePrefix, the source of the class name.
        return modelNamePrefix;
    }

    /**
     * 返回选择的模块名称
     *
     * @return selectedName
     */
    public String getSelectedName() {
        // Module derived from the output folder during scanJavaFiles. It stays empty if that
        // branch never ran.
        return selectedName;
    }

    /**
     * 获取ddk版本
     * @return ddkVersion
     */
    public static String getDdkVersion() {
        // Static. It holds the default DDK name once any panel has initialised, then 100 or 150
        // once a start click passes the DDK step.
        return ddkVersion;
    }

    /**
     * Theme-change callback registered in initUi.
     */
    @Override
    public void changeUI() {
        setBackgroundColor();
    }

    /**
     * Registers a drop target that passes dropped files to this panel through DropFileAdapter.
     */
    public void setDragable(Component com) {
        new DropTarget(com, DnDConstants.ACTION_COPY_OR_MOVE, new DropFileAdapter(this));
    }

    /**
     * Drop entry point. Unlike the model chooser, it calls handleSelectedFile without the
     * FolderUtil type check.
     */
    @Override
    public void accept(File file) {
        handleSelectedFile(file);
    }

    /**
     * Central handler for a new model file. It hashes the file, stores and shows its path, derives
     * the name prefix and class name, switches the format panels, proposes a Java file path, then
     * logs the choice. The class name must be set before updateFormatPanels and
     * showActivityFields, because scanJavaFiles builds the file name from it.
     */
    private void handleSelectedFile(File file) {
        //文件为空时直接返回
        if (file == null) {
            return;
        }
        try {
            // Uses the canonical path. Any exception is logged, and the previous hash stays.
            this.modelMD5 = FileHash.getMD5Checksum(file.getCanonicalPath());
        } catch (Exception exception) {
            ChooseModelPanel.logger.error(exception);
        }
        //将模型文件路径显示在输入框并修改字体颜色
        this.modelPath = file.getAbsolutePath();
        setPathText(modelField, modelPath);
        modelField.setForeground(activityField.getForeground());
        // Takes the text after the last dot: /m/mnist.pb gives pb. A path without a dot yields the
        // whole path, which matches neither format.
        String suffix = modelPath.substring(modelPath.lastIndexOf(".") + 1, modelPath.length());
        this.modelNamePrefix = CommonUtils.getFilePrefix(file.getName());
        this.modelClassName = CommonUtils.changeModelNameToJavaName(modelNamePrefix);
        updateFormatPanels(suffix);
        showActivityFields();
        //控制台打印提示
        DevEcoOutput.outTextToDevEcoOutput(this.project, MessageBundle.message("SELECT_MODEL") + modelPath);
    }

    /**
     * 根据解析出的输入输出节点重置各节点下拉框
     *
     * @param panel 面板对象
     */
    static void fillNodeBoxes(ChooseModelPanel panel) {
        // Resets all three groups to a single visible box, then refills them from inputNodeNames
        // and outputNodeNames. One to five names fill that many boxes, in order, in the normal
        // color. More than five names match no branch and leave the reset boxes as they are. No
        // names puts the grey sample text in box one.
        panel.inputNode1.removeAllItems();
        panel.outputNode1.removeAllItems();
        panel.targetNode1.removeAllItems();
        // Target box one always receives init_vars in grey, since no target names are read here.
        setNodeText(panel.targetNode1, "init_vars");
        resetNodeBox(panel.inputNode2, panel.inputDeleteLabel2, panel.inputErrorLabel2);
        resetNodeBox(panel.inputNode3, panel.inputDeleteLabel3, panel.inputErrorLabel3);
        resetNodeBox(panel.inputNode4, panel.inputDeleteLabel4, panel.inputErrorLabel4);
        resetNodeBox(panel.inputNode5, panel.inputDeleteLabel5, panel.inputErrorLabel5);
        resetNodeBox(panel.outputNode2, panel.outputDeleteLabel2, panel.outputErrorLabel2);
        resetNodeBox(panel.outputNode3, panel.outputDeleteLabel3, panel.outputErrorLabel3);
        resetNodeBox(panel.outputNode4, panel.outputDeleteLabel4, panel.outputErrorLabel4);
        resetNodeBox(panel.outputNode5, panel.outputDeleteLabel5, panel.outputErrorLabel5);
        resetNodeBox(panel.targetNode2, panel.targetDeleteLabel2, panel.targetErrorLabel2);
        resetNodeBox(panel.targetNode3, panel.targetDeleteLabel3, panel.targetErrorLabel3);
        resetNodeBox(panel.targetNode4, panel.targetDeleteLabel4, panel.targetErrorLabel4);
        resetNodeBox(panel.targetNode5, panel.targetDeleteLabel5, panel.targetErrorLabel5);
        panel.inputErrorLabel1.setVisible(false);
        panel.outputErrorLabel1.setVisible(false);
        panel.targetErrorLabel1.setVisible(false);
        // Three names, for example, fill box one and reveal boxes two and three with the second
        // and third names.
        List<String> inputs = panel.inputNodeNames;
        if (inputs.size() > 0) {
            if (inputs.size() == 1) {
                panel.setNodeTextDefault(panel.inputNode1, inputs.get(0));
            } else if (inputs.size() == 2) {
                panel.setNodeTextDefault(panel.inputNode1, inputs.get(0));
                panel.showNodeBox(panel.inputNode2, panel.inputDeleteLabel2, panel.inputErrorLabel2, inputs.get(1), 1);
            } else if (inputs.size() == 3) {
                panel.setNodeTextDefault(panel.inputNode1, inputs.get(0));
                panel.showNodeBox(panel.inputNode2, panel.inputDeleteLabel2, panel.inputErrorLabel2, inputs.get(1), 1);
                panel.showNodeBox(panel.inputNode3, panel.inputDeleteLabel3, panel.inputErrorLabel3, inputs.get(2), 1);
            } else if (inputs.size() == 4) {
                panel.setNodeTextDefault(panel.inputNode1, inputs.get(0));
                panel.showNodeBox(panel.inputNode2, panel.inputDeleteLabel2, panel.inputErrorLabel2, inputs.get(1), 1);
                panel.showNodeBox(panel.inputNode3, panel.inputDeleteLabel3, panel.inputErrorLabel3, inputs.get(2), 1);
                panel.showNodeBox(panel.inputNode4, panel.inputDeleteLabel4, panel.inputErrorLabel4, inputs.get(3), 1);
            } else if (inputs.size() == 5) {
                panel.setNodeTextDefault(panel.inputNode1, inputs.get(0));
                panel.showNodeBox(panel.inputNode2, panel.inputDeleteLabel2, panel.inputErrorLabel2, inputs.get(1), 1);
                panel.showNodeBox(panel.inputNode3, panel.inputDeleteLabel3, panel.inputErrorLabel3, inputs.get(2), 1);
                panel.showNodeBox(panel.inputNode4, panel.inputDeleteLabel4, panel.inputErrorLabel4, inputs.get(3), 1);
                panel.showNodeBox(panel.inputNode5, panel.inputDeleteLabel5, panel.inputErrorLabel5, inputs.get(4), 1);
            }
            // Applies only to a preselected panel with an initial path. A first input reading
            // input, in any case, becomes input,1,784.
            JTextField inputEditor = (JTextField) panel.inputNode1.getEditor().getEditorComponent();
            if (panel.preselected && StringUtils.isNotEmpty(panel.initialModelPath)
                    && inputEditor.getText().equalsIgnoreCase("input")) {
                inputEditor.setText("input,1,784");
            }
        } else {
            // With no parsed inputs, box one shows the grey sample. The focus check rejects it
            // unless a node named input exists.
            setNodeText(panel.inputNode1, "input,1,277,277,3");
        }
        // Same expansion for outputs. An empty list falls back to the grey Softmax sample.
        List<String> outputs = panel.outputNodeNames;
        if (outputs.size() > 0) {
            if (outputs.size() == 1) {
                panel.setNodeTextDefault(panel.outputNode1, outputs.get(0));
            } else if (outputs.size() == 2) {
                panel.setNodeTextDefault(panel.outputNode1, outputs.get(0));
                panel.showNodeBox(panel.outputNode2, panel.outputDeleteLabel2, panel.outputErrorLabel2, outputs.get(1), 1);
            } else if (outputs.size() == 3) {
                panel.setNodeTextDefault(panel.outputNode1, outputs.get(0));
                panel.showNodeBox(panel.outputNode2, panel.outputDeleteLabel2, panel.outputErrorLabel2, outputs.get(1), 1);
                panel.showNodeBox(panel.outputNode3, panel.outputDeleteLabel3, panel.outputErrorLabel3, outputs.get(2), 1);
            } else if (outputs.size() == 4) {
                panel.setNodeTextDefault(panel.outputNode1, outputs.get(0));
                panel.showNodeBox(panel.outputNode2, panel.outputDeleteLabel2, panel.outputErrorLabel2, outputs.get(1), 1);
                panel.showNodeBox(panel.outputNode3, panel.outputDeleteLabel3, panel.outputErrorLabel3, outputs.get(2), 1);
                panel.showNodeBox(panel.outputNode4, panel.outputDeleteLabel4, panel.outputErrorLabel4, outputs.get(3), 1);
            } else if (outputs.size() == 5) {
                panel.setNodeTextDefault(panel.outputNode1, outputs.get(0));
                panel.showNodeBox(panel.outputNode2, panel.outputDeleteLabel2, panel.outputErrorLabel2, outputs.get(1), 1);
                panel.showNodeBox(panel.outputNode3, panel.outputDeleteLabel3, panel.outputErrorLabel3, outputs.get(2), 1);
                panel.showNodeBox(panel.outputNode4, panel.outputDeleteLabel4, panel.outputErrorLabel4, outputs.get(3), 1);
                panel.showNodeBox(panel.outputNode5, panel.outputDeleteLabel5, panel.outputErrorLabel5, outputs.get(4), 1);
            }
        } else {
            setNodeText(panel.outputNode1, "Softmax");
        }
    }

    /**
     * 构建界面组件
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the component tree with GridLayoutManager. rootPanel holds the close icon row
        // above a scroll pane whose contentPanel stacks the title, DDK, model, conversion and
        // button rows. The constructor applies listeners, visibility rules and themes afterwards.
        initPlayButton();
        rootPanel = new JPanel();
        // Two rows: the close icon on top and the scrollable content below.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.setBackground(new Color(-12828863));
        final JScrollPane scrollPane1 = new JScrollPane();
        rootPanel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        scrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        contentPanel = new JPanel();
        // contentPanel rows: 1 title, 2 spacer, 3 DDK, 4 model, 5 conversion, 6 start button, 7
        // vertical spacer. Row 0 has no component.
        contentPanel.setLayout(new GridLayoutManager(8, 1, new Insets(10, 0, 0, 15), -1, -1, false, false));
        contentPanel.setBackground(new Color(-12828863));
        scrollPane1.setViewportView(contentPanel);
        titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 20, 0, 10), -1, -1, false, false));
        titlePanel.setBackground(new Color(-12828863));
        contentPanel.add(titlePanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        titleLabel = new JLabel();
        titleLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 18));
        this.$$$loadLabelText$$$(titleLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODEL_INTEGRATION"));
        titlePanel.add(titleLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        modelPanel = new JPanel();
        modelPanel.setLayout(new GridLayoutManager(2, 3, new Insets(10, 10, 0, 10), -1, -1, false, false));
        modelPanel.setBackground(new Color(-12828863));
        contentPanel.add(modelPanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        label1.setHorizontalAlignment(SwingConstants.LEFT);
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_CHOOSE_MODEL_FILE"));
        label1.setVerticalAlignment(SwingConstants.CENTER);
        label1.setVerticalTextPosition(SwingConstants.CENTER);
        modelPanel.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        modelField = new JTextField();
        // Read-only; only the chooser, a drop or the initial path fill it.
        modelField.setEditable(false);
        modelField.setText("");
        modelPanel.add(modelField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        modelButton = new JButton();
        modelButton.setBackground(new Color(-12828863));
        modelButton.setHorizontalAlignment(0);
        modelButton.setText("...");
        modelPanel.add(modelButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        Font label2Font = label2.getFont();
        if (label2Font != null) label2.setFont(new Font(label2Font.getName(), label2Font.getStyle(), 20));
        label2.setForeground(new Color(-434341));
        // Red star marking a required field. The other star labels follow the same pattern.
        label2.setText("  *");
        modelPanel.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        convertPanel = new JPanel();
        // convertPanel rows: 0 hidden tip, 1 format radios, 2 prototxt header, 3 input-parameter
        // header, 4 prototxt field, 5 node list, 6 spacer, 7 and 8 output directory, 9 spacer, 10
        // and 11 Java file path. Column 0 holds the stars.
        convertPanel.setLayout(new GridLayoutManager(12, 4, new Insets(0, 10, 10, 10), -1, -1, false, false));
        convertPanel.setBackground(new Color(-12828863));
        contentPanel.add(convertPanel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        convertTipLabel = new JLabel();
        convertTipLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        convertTipLabel.setHorizontalAlignment(SwingConstants.LEFT);
        convertTipLabel.setText("Please select the convertor's model");
        // The tip row starts hidden, and the constructor never shows it.
        convertTipLabel.setVisible(false);
        convertPanel.add(convertTipLabel, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        modelTypePanel = new JPanel();
        modelTypePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        modelTypePanel.setBackground(new Color(-12828863));
        convertPanel.add(modelTypePanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // nativeButton starts selected but hidden, and onlineButton is disabled; initUi hides
        // onlineButton as well.
        nativeButton = new JRadioButton();
        nativeButton.setBackground(new Color(-12828863));
        nativeButton.setSelected(true);
        nativeButton.setText("Native Trans");
        nativeButton.setVisible(false);
        modelTypePanel.add(nativeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        onlineButton = new JRadioButton();
        onlineButton.setBackground(new Color(-12828863));
        onlineButton.setEnabled(false);
        onlineButton.setText("Online Trans");
        modelTypePanel.add(onlineButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Prototxt header, shown only for caffemodel models by updateFormatPanels.
        protoTitlePanel = new JPanel();
        protoTitlePanel.setLayout(new GridLayoutManager(1, 3, new Insets(10, 0, 0, 0), -1, -1, false, false));
        protoTitlePanel.setBackground(new Color(-12828863));
        convertPanel.add(protoTitlePanel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        protoLabel = new JLabel();
        protoLabel.setBackground(new Color(-12828863));
        Font protoLabelFont = protoLabel.getFont();
        if (protoLabelFont != null) protoLabel.setFont(new Font("Microsoft YaHei", protoLabelFont.getStyle(), 12));
        this.$$$loadLabelText$$$(protoLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_CHOOSE_PROTOTXT_FILE"));
        protoTitlePanel.add(protoLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        protoTitlePanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        protoTipLabel = new JLabel();
        // Icons load from the classpath. A missing resource makes getResource return null and the
        // ImageIcon constructor throw, so these paths must exist.
        protoTipLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/ai_model_convert/ai_param_tip.png")));
        protoTipLabel.setText(" ");
        protoTipLabel.setVisible(false);
        protoTitlePanel.add(protoTipLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Read-only prototxt field and its chooser button, shown only for caffemodel models.
        protoPanel = new JPanel();
        protoPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        protoPanel.setBackground(new Color(-12828863));
        convertPanel.add(protoPanel, new GridConstraints(4, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        protoField = new JTextField();
        protoField.setEditable(false);
        protoPanel.add(protoField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        protoButton = new JButton();
        protoButton.setBackground(new Color(-12828863));
        protoButton.setText("...");
        protoPanel.add(protoButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        Font label3Font = label3.getFont();
        if (label3Font != null) label3.setFont(new Font("Microsoft YaHei", label3Font.getStyle(), 12));
        this.$$$loadLabelText$$$(label3, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_TRANS_OUTPUT_FILE_PATH"));
        convertPanel.add(label3, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Read-only; initUi fills it from initAssetPath.
        outputField = new JTextField();
        outputField.setEditable(false);
        convertPanel.add(outputField, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        outputButton = new JButton();
        outputButton.setBackground(new Color(-12828863));
        outputButton.setText("...");
        convertPanel.add(outputButton, new GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Java file row. It stays hidden until showActivityFields runs after a model is chosen.
        activityButton = new JButton();
        activityButton.setBackground(new Color(-12828863));
        activityButton.setText("...");
        convertPanel.add(activityButton, new GridConstraints(11, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        activityField = new JTextField();
        activityField.setEditable(false);
        convertPanel.add(activityField, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        activityLabel = new JLabel();
        Font activityLabelFont = activityLabel.getFont();
        if (activityLabelFont != null) activityLabel.setFont(new Font("Microsoft YaHei", activityLabelFont.getStyle(), 12));
        this.$$$loadLabelText$$$(activityLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_API_FILE_PATH"));
        convertPanel.add(activityLabel, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label4 = new JLabel();
        Font label4Font = label4.getFont();
        if (label4Font != null) label4.setFont(new Font(label4Font.getName(), label4Font.getStyle(), 20));
        label4.setForeground(new Color(-434341));
        label4.setText("  *");
        label4.setVisible(false);
        convertPanel.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        protoStar = new JLabel();
        Font protoStarFont = protoStar.getFont();
        if (protoStarFont != null) protoStar.setFont(new Font(protoStarFont.getName(), protoStarFont.getStyle(), 20));
        protoStar.setForeground(new Color(-434341));
        protoStar.setText("  *");
        convertPanel.add(protoStar, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        Font label5Font = label5.getFont();
        if (label5Font != null) label5.setFont(new Font(label5Font.getName(), label5Font.getStyle(), 20));
        label5.setForeground(new Color(-434341));
        label5.setText("  *");
        convertPanel.add(label5, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        activityStar = new JLabel();
        Font activityStarFont = activityStar.getFont();
        if (activityStarFont != null) activityStar.setFont(new Font(activityStarFont.getName(), activityStarFont.getStyle(), 20));
        activityStar.setForeground(new Color(-434341));
        activityStar.setText("  *");
        convertPanel.add(activityStar, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // A fixed preferred height of 200 makes the node list scroll; initUi turns the horizontal
        // scroll bar off.
        nodesScrollPane = new JScrollPane();
        nodesScrollPane.setBackground(new Color(-12828863));
        convertPanel.add(nodesScrollPane, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 200), null));
        nodesPanel = new JPanel();
        // nodesPanel rows: a group label, then box k at row base+2k-1 with its error label just
        // below. Inputs use base 0 (boxes on rows 1 to 9), outputs use 11 (rows 12 to 20) and
        // targets use 22 (rows 23 to 31). Row 33 is a spacer, column 0 holds the stars, and column
        // 2 holds the add and delete icons.
        nodesPanel.setLayout(new GridLayoutManager(34, 3, new Insets(0, 0, 0, 5), -1, -1, false, false));
        nodesPanel.setBackground(new Color(-12828863));
        nodesScrollPane.setViewportView(nodesPanel);
        inputNodesLabel = new JLabel();
        this.$$$loadLabelText$$$(inputNodesLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_INPUT_NODE"));
        nodesPanel.add(inputNodesLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNodesLabel = new JLabel();
        outputNodesLabel.setText("output_nodes");
        nodesPanel.add(outputNodesLabel, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNodesLabel = new JLabel();
        targetNodesLabel.setText("target_nodes");
        nodesPanel.add(targetNodesLabel, new GridConstraints(22, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label6 = new JLabel();
        Font label6Font = label6.getFont();
        if (label6Font != null) label6.setFont(new Font(label6Font.getName(), label6Font.getStyle(), 20));
        label6.setForeground(new Color(-434341));
        label6.setText("  *");
        nodesPanel.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label7 = new JLabel();
        Font label7Font = label7.getFont();
        if (label7Font != null) label7.setFont(new Font(label7Font.getName(), label7Font.getStyle(), 20));
        label7.setForeground(new Color(-434341));
        label7.setText("  *");
        nodesPanel.add(label7, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Every node box is editable, with a width of 250 for its minimum, preferred and maximum
        // size.
        inputNode1 = new JComboBox();
        inputNode1.setEditable(true);
        nodesPanel.add(inputNode1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        // All error labels share one message. They are toggled by the focus checks and by
        // isInputNodeValid.
        inputErrorLabel1 = new JLabel();
        Font inputErrorLabel1Font = inputErrorLabel1.getFont();
        if (inputErrorLabel1Font != null) inputErrorLabel1.setFont(new Font("Microsoft YaHei", inputErrorLabel1Font.getStyle(), 12));
        inputErrorLabel1.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(inputErrorLabel1, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(inputErrorLabel1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputNode2 = new JComboBox();
        inputNode2.setEditable(true);
        nodesPanel.add(inputNode2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        inputErrorLabel2 = new JLabel();
        Font inputErrorLabel2Font = inputErrorLabel2.getFont();
        if (inputErrorLabel2Font != null) inputErrorLabel2.setFont(new Font("Microsoft YaHei", inputErrorLabel2Font.getStyle(), 12));
        inputErrorLabel2.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(inputErrorLabel2, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(inputErrorLabel2, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputNode3 = new JComboBox();
        inputNode3.setEditable(true);
        nodesPanel.add(inputNode3, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        inputErrorLabel3 = new JLabel();
        Font inputErrorLabel3Font = inputErrorLabel3.getFont();
        if (inputErrorLabel3Font != null) inputErrorLabel3.setFont(new Font("Microsoft YaHei", inputErrorLabel3Font.getStyle(), 12));
        inputErrorLabel3.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(inputErrorLabel3, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(inputErrorLabel3, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputNode4 = new JComboBox();
        inputNode4.setEditable(true);
        nodesPanel.add(inputNode4, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        inputErrorLabel4 = new JLabel();
        Font inputErrorLabel4Font = inputErrorLabel4.getFont();
        if (inputErrorLabel4Font != null) inputErrorLabel4.setFont(new Font("Microsoft YaHei", inputErrorLabel4Font.getStyle(), 12));
        inputErrorLabel4.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(inputErrorLabel4, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(inputErrorLabel4, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputNode5 = new JComboBox();
        inputNode5.setEditable(true);
        nodesPanel.add(inputNode5, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        inputErrorLabel5 = new JLabel();
        Font inputErrorLabel5Font = inputErrorLabel5.getFont();
        if (inputErrorLabel5Font != null) inputErrorLabel5.setFont(new Font("Microsoft YaHei", inputErrorLabel5Font.getStyle(), 12));
        inputErrorLabel5.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(inputErrorLabel5, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(inputErrorLabel5, new GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNode1 = new JComboBox();
        outputNode1.setEditable(true);
        nodesPanel.add(outputNode1, new GridConstraints(12, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        outputErrorLabel1 = new JLabel();
        Font outputErrorLabel1Font = outputErrorLabel1.getFont();
        if (outputErrorLabel1Font != null) outputErrorLabel1.setFont(new Font("Microsoft YaHei", outputErrorLabel1Font.getStyle(), 12));
        outputErrorLabel1.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(outputErrorLabel1, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(outputErrorLabel1, new GridConstraints(13, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNode2 = new JComboBox();
        outputNode2.setEditable(true);
        nodesPanel.add(outputNode2, new GridConstraints(14, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        outputErrorLabel2 = new JLabel();
        Font outputErrorLabel2Font = outputErrorLabel2.getFont();
        if (outputErrorLabel2Font != null) outputErrorLabel2.setFont(new Font("Microsoft YaHei", outputErrorLabel2Font.getStyle(), 12));
        outputErrorLabel2.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(outputErrorLabel2, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(outputErrorLabel2, new GridConstraints(15, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNode3 = new JComboBox();
        outputNode3.setEditable(true);
        nodesPanel.add(outputNode3, new GridConstraints(16, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        outputErrorLabel3 = new JLabel();
        Font outputErrorLabel3Font = outputErrorLabel3.getFont();
        if (outputErrorLabel3Font != null) outputErrorLabel3.setFont(new Font("Microsoft YaHei", outputErrorLabel3Font.getStyle(), 12));
        outputErrorLabel3.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(outputErrorLabel3, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(outputErrorLabel3, new GridConstraints(17, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNode4 = new JComboBox();
        outputNode4.setEditable(true);
        nodesPanel.add(outputNode4, new GridConstraints(18, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        outputErrorLabel4 = new JLabel();
        Font outputErrorLabel4Font = outputErrorLabel4.getFont();
        if (outputErrorLabel4Font != null) outputErrorLabel4.setFont(new Font("Microsoft YaHei", outputErrorLabel4Font.getStyle(), 12));
        outputErrorLabel4.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(outputErrorLabel4, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(outputErrorLabel4, new GridConstraints(19, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputNode5 = new JComboBox();
        outputNode5.setEditable(true);
        // outputNode5 and targetNode4 get an explicit empty DefaultComboBoxModel; the other boxes
        // keep the empty model that JComboBox creates.
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        outputNode5.setModel(defaultComboBoxModel1);
        nodesPanel.add(outputNode5, new GridConstraints(20, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        outputErrorLabel5 = new JLabel();
        Font outputErrorLabel5Font = outputErrorLabel5.getFont();
        if (outputErrorLabel5Font != null) outputErrorLabel5.setFont(new Font("Microsoft YaHei", outputErrorLabel5Font.getStyle(), 12));
        outputErrorLabel5.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(outputErrorLabel5, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(outputErrorLabel5, new GridConstraints(21, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNode1 = new JComboBox();
        targetNode1.setEditable(true);
        nodesPanel.add(targetNode1, new GridConstraints(23, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        targetErrorLabel1 = new JLabel();
        Font targetErrorLabel1Font = targetErrorLabel1.getFont();
        if (targetErrorLabel1Font != null) targetErrorLabel1.setFont(new Font("Microsoft YaHei", targetErrorLabel1Font.getStyle(), 12));
        targetErrorLabel1.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(targetErrorLabel1, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(targetErrorLabel1, new GridConstraints(24, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNode2 = new JComboBox();
        targetNode2.setEditable(true);
        nodesPanel.add(targetNode2, new GridConstraints(25, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        targetErrorLabel2 = new JLabel();
        Font targetErrorLabel2Font = targetErrorLabel2.getFont();
        if (targetErrorLabel2Font != null) targetErrorLabel2.setFont(new Font("Microsoft YaHei", targetErrorLabel2Font.getStyle(), 12));
        targetErrorLabel2.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(targetErrorLabel2, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(targetErrorLabel2, new GridConstraints(26, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNode3 = new JComboBox();
        targetNode3.setEditable(true);
        nodesPanel.add(targetNode3, new GridConstraints(27, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        targetErrorLabel3 = new JLabel();
        Font targetErrorLabel3Font = targetErrorLabel3.getFont();
        if (targetErrorLabel3Font != null) targetErrorLabel3.setFont(new Font("Microsoft YaHei", targetErrorLabel3Font.getStyle(), 12));
        targetErrorLabel3.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(targetErrorLabel3, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(targetErrorLabel3, new GridConstraints(28, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNode4 = new JComboBox();
        targetNode4.setEditable(true);
        final DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
        targetNode4.setModel(defaultComboBoxModel2);
        nodesPanel.add(targetNode4, new GridConstraints(29, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        targetErrorLabel4 = new JLabel();
        Font targetErrorLabel4Font = targetErrorLabel4.getFont();
        if (targetErrorLabel4Font != null) targetErrorLabel4.setFont(new Font("Microsoft YaHei", targetErrorLabel4Font.getStyle(), 12));
        targetErrorLabel4.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(targetErrorLabel4, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(targetErrorLabel4, new GridConstraints(30, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetNode5 = new JComboBox();
        targetNode5.setEditable(true);
        nodesPanel.add(targetNode5, new GridConstraints(31, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(250, -1), new Dimension(250, -1), new Dimension(250, -1)));
        targetErrorLabel5 = new JLabel();
        Font targetErrorLabel5Font = targetErrorLabel5.getFont();
        if (targetErrorLabel5Font != null) targetErrorLabel5.setFont(new Font("Microsoft YaHei", targetErrorLabel5Font.getStyle(), 12));
        targetErrorLabel5.setForeground(new Color(-4520432));
        this.$$$loadLabelText$$$(targetErrorLabel5, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_MODELTRANS_NODES_ERROR"));
        nodesPanel.add(targetErrorLabel5, new GridConstraints(32, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Add icons sit in column 2 beside box one of each group. Their images come from
        // setBackgroundColor, hence the empty text.
        inputAddLabel = new JLabel();
        inputAddLabel.setText("");
        nodesPanel.add(inputAddLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Delete icons sit beside boxes two to five, in the same column as the add icons.
        inputDeleteLabel2 = new JLabel();
        inputDeleteLabel2.setText("");
        nodesPanel.add(inputDeleteLabel2, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputDeleteLabel3 = new JLabel();
        inputDeleteLabel3.setText("");
        nodesPanel.add(inputDeleteLabel3, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputDeleteLabel4 = new JLabel();
        inputDeleteLabel4.setText("");
        nodesPanel.add(inputDeleteLabel4, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputDeleteLabel5 = new JLabel();
        inputDeleteLabel5.setText("");
        nodesPanel.add(inputDeleteLabel5, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputAddLabel = new JLabel();
        outputAddLabel.setText("");
        nodesPanel.add(outputAddLabel, new GridConstraints(12, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputDeleteLabel2 = new JLabel();
        outputDeleteLabel2.setText("");
        nodesPanel.add(outputDeleteLabel2, new GridConstraints(14, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputDeleteLabel3 = new JLabel();
        outputDeleteLabel3.setText("");
        nodesPanel.add(outputDeleteLabel3, new GridConstraints(16, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputDeleteLabel4 = new JLabel();
        outputDeleteLabel4.setText("");
        nodesPanel.add(outputDeleteLabel4, new GridConstraints(18, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        outputDeleteLabel5 = new JLabel();
        outputDeleteLabel5.setText("");
        nodesPanel.add(outputDeleteLabel5, new GridConstraints(20, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetAddLabel = new JLabel();
        targetAddLabel.setText("");
        nodesPanel.add(targetAddLabel, new GridConstraints(23, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetDeleteLabel2 = new JLabel();
        targetDeleteLabel2.setText("");
        nodesPanel.add(targetDeleteLabel2, new GridConstraints(25, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetDeleteLabel3 = new JLabel();
        targetDeleteLabel3.setText("");
        nodesPanel.add(targetDeleteLabel3, new GridConstraints(27, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetDeleteLabel4 = new JLabel();
        targetDeleteLabel4.setText("");
        nodesPanel.add(targetDeleteLabel4, new GridConstraints(29, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        targetDeleteLabel5 = new JLabel();
        targetDeleteLabel5.setText("");
        nodesPanel.add(targetDeleteLabel5, new GridConstraints(31, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Vertical spacer that takes the extra height below the last target row.
        final Spacer spacer2 = new Spacer();
        nodesPanel.add(spacer2, new GridConstraints(33, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        // Header row shown only for pb models; its tip icon stays hidden.
        inputParamPanel = new JPanel();
        inputParamPanel.setLayout(new GridLayoutManager(1, 3, new Insets(10, 0, 0, 0), -1, -1, false, false));
        inputParamPanel.setBackground(new Color(-12828863));
        convertPanel.add(inputParamPanel, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        inputParamLabel = new JLabel();
        inputParamLabel.setBackground(new Color(-1));
        Font inputParamLabelFont = inputParamLabel.getFont();
        if (inputParamLabelFont != null) inputParamLabel.setFont(new Font("Microsoft YaHei", inputParamLabelFont.getStyle(), 12));
        this.$$$loadLabelText$$$(inputParamLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_INPUT_PARAMETER"));
        inputParamPanel.add(inputParamLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        inputParamPanel.add(spacer3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        inputParamTipLabel = new JLabel();
        inputParamTipLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/ai_model_convert/ai_param_tip.png")));
        inputParamTipLabel.setText(" ");
        inputParamTipLabel.setVisible(false);
        inputParamPanel.add(inputParamTipLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        inputParamStar = new JLabel();
        Font inputParamStarFont = inputParamStar.getFont();
        if (inputParamStarFont != null) inputParamStar.setFont(new Font(inputParamStarFont.getName(), inputParamStarFont.getStyle(), 20));
        inputParamStar.setForeground(new Color(-434341));
        inputParamStar.setText("  *");
        convertPanel.add(inputParamStar, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Blank rows with a fixed height of 10 between the node list, output directory and Java
        // file sections. They are themed together with the other panels.
        spacerPanel2 = new JPanel();
        spacerPanel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        convertPanel.add(spacerPanel2, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 10), new Dimension(-1, 10), new Dimension(-1, 10)));
        spacerPanel3 = new JPanel();
        spacerPanel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        convertPanel.add(spacerPanel3, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 10), new Dimension(-1, 10), new Dimension(-1, 10)));
        // Holds the start button created by initPlayButton.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 1, new Insets(30, 20, 0, 20), -1, -1, false, false));
        buttonPanel.setBackground(new Color(-12828863));
        contentPanel.add(buttonPanel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        buttonPanel.add(playButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Spacer spacer4 = new Spacer();
        contentPanel.add(spacer4, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        // Blank row with a fixed height of 5 between the title and the DDK row.
        spacerPanel1 = new JPanel();
        spacerPanel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(spacerPanel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 5), new Dimension(-1, 5), new Dimension(-1, 5)));
        // DDK row: star and caption on row 0, then the combo box (preferred width 280) and help
        // icon on row 1.
        ddkPanel = new JPanel();
        ddkPanel.setLayout(new GridLayoutManager(2, 3, new Insets(10, 10, 10, 15), -1, -1, false, false));
        ddkPanel.setBackground(new Color(-12828863));
        contentPanel.add(ddkPanel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label8 = new JLabel();
        Font label8Font = label8.getFont();
        if (label8Font != null) label8.setFont(new Font(label8Font.getName(), label8Font.getStyle(), 20));
        label8.setForeground(new Color(-434341));
        label8.setText("  *");
        ddkPanel.add(label8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Starts empty; initDdkVersions fills it.
        ddkVersionBox = new JComboBox();
        ddkVersionBox.setEditable(false);
        final DefaultComboBoxModel defaultComboBoxModel3 = new DefaultComboBoxModel();
        ddkVersionBox.setModel(defaultComboBoxModel3);
        ddkPanel.add(ddkVersionBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(280, -1), null));
        ddkHelpLabel = new JLabel();
        ddkHelpLabel.setText("");
        ddkPanel.add(ddkHelpLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label9 = new JLabel();
        label9.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        this.$$$loadLabelText$$$(label9, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_CHOOSE_DDK_VERSION"));
        ddkPanel.add(label9, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Top row of rootPanel with the close icon anchored right. The constructor wires its mouse
        // handling.
        closePanel = new JPanel();
        closePanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 0, 0, 15), -1, -1, false, false));
        rootPanel.add(closePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        closeLabel = new JLabel();
        closeLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/window-closing-normal.png")));
        closeLabel.setText("");
        closePanel.add(closeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        new ButtonGroup();
    }

    /**
     * Sets label text with an optional mnemonic marked by an ampersand. The first single ampersand
     * marks the next character, a doubled ampersand yields a literal one, and a trailing ampersand
     * is dropped. &Model gives Model with mnemonic M at index 0; A&&B gives A&B with no mnemonic.
     */
    private static void $$$loadLabelText$$$(JLabel label, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // For Sa&ve, the & at index 2 is skipped, v is recorded as the mnemonic at result position
        // 2, and the result is Save.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        // Without a marked character, the label keeps its default mnemonic settings.
        if (haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getComponent.
        return rootPanel;
    }
}
