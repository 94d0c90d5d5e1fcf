/*
 * Shows a borderless, non-modal floating dialog that describes one API record held as a JSON
 * object: its title and icon, scenario, input and return parameters, a code sample and a help
 * link. getIntance keeps one cached window. It builds a new dialog when the project changes, and
 * otherwise refills the existing one from the new JSON. $$$setupUI$$$ builds the component tree
 * once. updateTitle, updateContent and setBackgroudColor then fill the text and apply dark or
 * light colours, and changeUI repeats the last two when the registered UI list calls it. Each time
 * an API is shown, and when the pointer leaves the close icon, a DetailThread carrying the API id
 * and name is queued on a shared pool to send a trace event.
 */
package com.huawei.ide.aisdk.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.base.LeftLineBorder;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.ui.Gray;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

/**
 * One dialog is cached in the static instance field, and the JSON in apiObject is the source for
 * every later refresh of its panes.
 */
public class APISuspensionWindow extends JDialog implements ChangeUIComponent {
    /**
     * Width in pixels, used for both the outer scroll pane bounds and the content panel's
     * preferred size, each paired with a height of 800 in the constructor.
     */
    public static final int DIALOG_WIDTH = 406;

    static {
        Logger.getInstance(APISuspensionWindow.class);
    }

    private JPanel contentPanel;
    private JPanel rootPanel;

    private JEditorPane scenarioPane;
    private JEditorPane hiddenParamsPane;
    private JEditorPane optionalPane;
    private JEditorPane returnPane;
    private JEditorPane notePane;
    private JEditorPane inputNamePane;
    private JEditorPane linkPane;
    private JScrollPane codeScrollPane;
    private JPanel titlePanel;
    private JPanel scenarioPanel;
    private JPanel paramsPanel;
    private JPanel returnPanel;
    private JPanel codePanel;
    private JPanel linkPanel;
    private JPanel notePanel;
    private JLabel closeLabel;

    /**
     * Created in the constructor before the layout is built, because $$$setupUI$$$ puts this
     * existing editor into codeScrollPane instead of creating one.
     */
    private MyEditorPanel codeEditor;
    private JLabel titleLabel;
    private JLabel codeHintLabel;
    private JEditorPane inputValuePane;
    private JScrollPane inputValueScrollPane;
    private JPanel closePanel;
    private JLabel scenarioLabel;
    private JLabel descriptionLabel;
    private JLabel codeLabel;

    /**
     * Compared by reference in getIntance to decide whether the cached window can be reused.
     */
    private Project project;

    /**
     * Light-scheme background; the dark scheme uses the IDE panel background instead.
     */
    private Color whiteColor = Gray._255;
    private Color lightBackground = Gray._240;

    /**
     * Line colour for the code and value scroll panes and, in the light scheme, for the border
     * around rootPanel.
     */
    private Color borderColor = Gray._210;

    /**
     * Last API record shown; changeUI and buildDetailJson read it, so it has to be replaced before
     * a new trace payload is built.
     */
    private JSONObject apiObject;

    JScrollPane outerScrollPane;
    private JEditorPane resultPane;

    /**
     * Most recently queued trace task. Its flag is cleared before a replacement is queued, so an
     * older event that has not run yet is skipped.
     */
    private DetailThread detailThread;
    /**
     * Shared by every window; up to five trace tasks run at once and the rest wait in the pool's
     * queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    // return the instance of APISuspensionWindow
    public static APISuspensionWindow getApiWindow() {
        // Returns null before the first getIntance call; afterwards it returns the window of
        // whichever project asked last.
        return instance;
    }

    /**
     * 获得当前APISuspensionWindow实例对象
     */
    public static APISuspensionWindow getIntance(@NotNull Project project, JSONObject jsonObject) {
        // A new window is built when none exists or the cached one belongs to another project. The
        // old one is removed from the UI listener list before disposal so changeUI is no longer
        // sent to it.
        if (instance == null || instance.project != project) {
            if (instance != null) {
                ChangeUIComponent.UIList.remove(instance);
                instance.dispose();
            }
            instance = new APISuspensionWindow(project, jsonObject);
        } else {
            // On reuse, the previous trace is cancelled if it has not run yet, and then every part
            // of the existing dialog is refilled from the new JSON.
            if (instance.detailThread != null) instance.detailThread.setExecuteFlag(false);
            instance.updateTitle(jsonObject);
            instance.updateContent(jsonObject);
            instance.setBackgroudColor(jsonObject);
            instance.codeEditor.setApi(jsonObject);
            // Scrolls the code sample back to the top, so a long sample from the previous API does
            // not leave the view part-way down.
            instance.codeScrollPane.getVerticalScrollBar().setValue(0);
            // Must be set before buildDetailJson on the next line, or the trace would carry the
            // previous API's id and name.
            instance.apiObject = jsonObject;
            instance.detailThread = instance.new DetailThread(instance.buildDetailJson(), "detailStart");
            executor.submit(instance.detailThread);
        }
        return instance;
    }

    /**
     * Single cached dialog, assigned only in getIntance.
     */
    private static APISuspensionWindow instance;

    private APISuspensionWindow(Project project, JSONObject api) {
        // The owner window is the one the IDE window manager suggests for this project.
        super(WindowManagerEx.getInstanceEx().suggestParentWindow(project));
        this.project = project;
        apiObject = api;
        codeEditor = new MyEditorPanel(this.project);
        // The initial editor background follows the current look; setBackgroudColor applies the
        // same rule again later.
        if (UIUtil.isUnderDarcula()) {
            codeEditor.setBackground(UIUtil.getPanelBackground());
        } else {
            codeEditor.setBackground(whiteColor);
        }
        Font baseFont = new Font("Microsoft YaHei", Font.PLAIN, 12);
        codeEditor.setFont(baseFont);
        codeEditor.setContentType("text/html");
        codeEditor.setToolTipText(MessageBundle.message("DRAG_DROP_TOOLTIP"));
        codeEditor.setEditable(false);

        // Has to run after codeEditor exists and before any pane below is touched, since it
        // creates every other panel and pane.
        $$$setupUI$$$(); // 初始化界面组件
        contentPanel.setOpaque(true);
        // The input value and result panes are built and filled by updateContent but start hidden.
        inputValuePane.setVisible(false);
        inputValueScrollPane.setVisible(false);
        resultPane.setVisible(false);
        // Fixes the scrolled area at DIALOG_WIDTH by 800, and the horizontal bar is turned off so
        // the content never scrolls sideways.
        outerScrollPane.setBounds(new Rectangle(DIALOG_WIDTH, 800));
        contentPanel.setPreferredSize(new Dimension(DIALOG_WIDTH, 800));
        // Overrides the policy set in $$$setupUI$$$, so a wide code sample can scroll in both
        // directions.
        codeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        codeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        contentPanel.setBorder(null);
        outerScrollPane.setBorder(null);
        outerScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        outerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setContentPane(rootPanel); // 设置内容面板
        setModal(false);//设置是否设置窗口为模态窗口。如果是模态的，它将阻止本程序其它窗口接受用户的输入event事件。

        // Removes the title bar and frame, so closeLabel is the way to close the window; this has
        // to happen before the dialog first becomes displayable.
        setUndecorated(true);//设置窗口是否有修饰

        codeEditor.setApi(api);
        setBackgroudColor(api);
        codeScrollPane.setBorder(BorderFactory.createLineBorder(borderColor));
        inputValueScrollPane.setBorder(BorderFactory.createLineBorder(borderColor));
        notePanel.setBorder(new LeftLineBorder());
        // Each text pane is switched to HTML so the span and anchor markup written by
        // updateContent is rendered instead of shown as text.
        scenarioPane.setContentType("text/html");
        hiddenParamsPane.setContentType("text/html");
        optionalPane.setContentType("text/html");
        returnPane.setContentType("text/html");
        notePane.setContentType("text/html");

        linkPane.setContentType("text/html");
        inputNamePane.setContentType("text/html");
        inputValuePane.setContentType("text/html");
        resultPane.setContentType("text/html");

        // Only activation opens the link; entering and leaving it does nothing. getDescription
        // gives the raw href string written by updateContent.
        linkPane.addHyperlinkListener((HyperlinkEvent event) -> {
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                CommonUtils.openURL(event.getDescription());
            }
        });

        // Fills the text with the same methods getIntance calls when it reuses the window.
        updateTitle(api); // 更新标题
        updateContent(api);

        hiddenParamsPane.setVisible(false);
        optionalPane.setVisible(false);

        // 将当前窗口添加到监听列表
        ChangeUIComponent.addUI(this);
        // A click only hides the dialog and does not dispose it, so the cached instance can be
        // shown again.
        closeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setVisible(false);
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
                // Leaving the close icon cancels any pending trace and queues a detailEnd event
                // for the current API. This happens on every exit, whether or not the icon was
                // clicked.
                if (detailThread != null) detailThread.setExecuteFlag(false);
                detailThread = new DetailThread(buildDetailJson(), "detailEnd");
                executor.submit(detailThread);
            }
        });

        if (detailThread != null) detailThread.setExecuteFlag(false);
        // Queues the detailStart trace for the first API this window shows.
        detailThread = new DetailThread(buildDetailJson(), "detailStart");
        executor.submit(detailThread);
    }

    /**
     * Task carrying one trace event name and its JSON payload. This code only submits it to the
     * executor as a Runnable and never starts it as its own thread.
     */
    final class DetailThread extends Thread {
        private String data;
        private String eventName;
        private boolean executeFlag = true;

        public DetailThread(String data, String eventName) {
            super();
            this.data = data;
            this.eventName = eventName;
        }

        /**
         * Clearing the flag before run reaches its check skips the trace. Once that check has
         * passed, clearing it has no effect.
         */
        public final void setExecuteFlag(boolean executeFlag) {
            this.executeFlag = executeFlag;
        }

        @Override
        public final void run() {
            // Sends the event name and payload to CommonUtils.trace only if the task was not
            // cancelled.
            if (executeFlag) CommonUtils.trace(eventName, data);
        }
    }

    /**
     * 设置弹窗的竖直方向的滚动条
     */
    public void setVerticalScrollBar() {
        // Deferred to the UI thread through the application, so the whole dialog scrolls to the
        // top after the work already queued there.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                outerScrollPane.getVerticalScrollBar().setValue(0);
            }
        });
    }

    /**
     * Picks the dark or light scheme depending on whether the Darcula look is active, then sets
     * the title icon, the border, the backgrounds of the panels and main panes, and the heading
     * colours to match.
     */
    public void setBackgroudColor(JSONObject api) {
        contentPanel.setBorder(null);
        outerScrollPane.setBorder(null);
        if (UIUtil.isUnderDarcula()) {
            rootPanel.setBorder(BorderFactory.createLineBorder(Color.black));

            // Without an image entry, the default demo icon is used in both schemes.
            if (api.getString("image") == null) {
                titleLabel.setIcon(Icons.DEMO);
            } else {
                // The dark icon path is the light path with its last four characters cut off and
                // _dark.png appended. For example, icons/x.png (11 characters) keeps its first 7
                // characters and becomes icons/x_dark.png. The path must be at least four
                // characters long.
                Icon darkIcon = Icons.loadImage(api.getString("image").substring(0, api.getString("image").length() - 4) + "_dark.png");
                titleLabel.setIcon(darkIcon);
            }
            rootPanel.setBackground(UIUtil.getPanelBackground());
            contentPanel.setBackground(UIUtil.getPanelBackground());
            outerScrollPane.setBackground(UIUtil.getPanelBackground());
            titlePanel.setBackground(UIUtil.getPanelBackground());
            closePanel.setBackground(UIUtil.getPanelBackground());
            scenarioPanel.setBackground(UIUtil.getPanelBackground());
            paramsPanel.setBackground(UIUtil.getPanelBackground());
            returnPanel.setBackground(UIUtil.getPanelBackground());
            codePanel.setBackground(UIUtil.getPanelBackground());

            scenarioPane.setBackground(UIUtil.getPanelBackground());
            returnPane.setBackground(UIUtil.getPanelBackground());
            linkPane.setBackground(UIUtil.getPanelBackground());
            inputNamePane.setBackground(UIUtil.getPanelBackground());
            resultPane.setBackground(UIUtil.getPanelBackground());
            codeEditor.setBackground(UIUtil.getPanelBackground());

            titleLabel.setForeground(new Color(0xFFFFFF));
            scenarioLabel.setForeground(new Color(0xFFFFFF));
            descriptionLabel.setForeground(new Color(0xFFFFFF));
            codeLabel.setForeground(new Color(0xFFFFFF));
        } else {
            if (api.getString("image") == null) {
                titleLabel.setIcon(Icons.DEMO);
            } else {
                Icon lightIcon = Icons.loadImage(api.getString("image"));
                titleLabel.setIcon(lightIcon);
            }
            rootPanel.setBorder(BorderFactory.createLineBorder(borderColor));
            rootPanel.setBackground(whiteColor);
            contentPanel.setBackground(whiteColor);
            outerScrollPane.setBackground(whiteColor);
            titlePanel.setBackground(whiteColor);
            closePanel.setBackground(whiteColor);
            scenarioPanel.setBackground(whiteColor);
            paramsPanel.setBackground(whiteColor);
            returnPanel.setBackground(whiteColor);
            codePanel.setBackground(whiteColor);

            scenarioPane.setBackground(whiteColor);
            returnPane.setBackground(whiteColor);
            linkPane.setBackground(whiteColor);
            inputNamePane.setBackground(whiteColor);
            resultPane.setBackground(whiteColor);
            codeEditor.setBackground(whiteColor);

            titleLabel.setForeground(Color.black);
            scenarioLabel.setForeground(Color.black);
            descriptionLabel.setForeground(Color.black);
            codeLabel.setForeground(Color.black);
        }
        // Marks the editor's layout as invalid so the new background is picked up at the next
        // validation.
        codeEditor.invalidate();
    }

    /**
     * The title shows up to 30 characters; a longer name is cut to 26 characters plus an ellipsis,
     * so a 35-character name shows its first 26. The hint line cuts at 16: a 20-character name
     * fits the title whole, but the hint shows only its first 13 characters, then the result text
     * and an ellipsis. Both tooltips keep the full name.
     */
    private void updateTitle(JSONObject api) {
        // The name key has to be present; if it is missing the value is null and the length check
        // throws.
        String apiName = api.getString("name");
        if (apiName.length() > 30) {
            titleLabel.setText(" " + apiName.substring(0, 26) + "...");
        } else {
            titleLabel.setText(" " + apiName);
        }
        if (apiName.length() > 16) {
            codeHintLabel.setText(MessageBundle.message("AI_APIENGINE_CODE_HINT") + apiName.substring(0, 13) + MessageBundle.message("AI_APIENGINE_CODE_RESULT") + "...");
        } else {
            codeHintLabel.setText(MessageBundle.message("AI_APIENGINE_CODE_HINT") + apiName + MessageBundle.message("AI_APIENGINE_CODE_RESULT"));
        }
        titleLabel.setToolTipText(apiName);
        codeHintLabel.setToolTipText(MessageBundle.message("AI_APIENGINE_CODE_HINT") + apiName + MessageBundle.message("AI_APIENGINE_CODE_RESULT"));

    }

    /**
     * Rebuilds every HTML text from the JSON, with grey text and orange links under Darcula and
     * black and blue otherwise. Because the colours are baked into the markup, it must run again
     * after a theme change, as changeUI does.
     */
    private void updateContent(JSONObject api) {
        String color = "black";
        String linkColor = "blue";
        if (UIUtil.isUnderDarcula()) {
            color = "#BBBBBB";
            linkColor = "#CC7832";
        }
        scenarioPane.setText("<span style=\"color:" + color + "\">" + api.getString("app_scenario_simple") + "</span>");
        // Only the first entry of return_params_simple is shown, so that array has to exist and be
        // non-empty.
        returnPane.setText("<span style=\"color:" + color + "\">" + api.getJSONArray("return_params_simple").getString(0) + "</span>");
        notePane.setVisible(false);
        // The code sample HTML is built from the code_segment and package_list arrays, with the
        // dark-look flag passed on for colouring.
        codeEditor.setText(CommonUtils.getCodeSegment(api.getJSONArray("code_segment"), api.getJSONArray("package_list"), UIUtil.isUnderDarcula()));

        // Posted to the UI thread so the reset runs after the text change above has been
        // processed.
        ApplicationManager.getApplication().invokeLater(() -> codeScrollPane.getVerticalScrollBar().setValue(0));

        // Default help link, replaced when the record has a developer_web_addr entry.
        String address = "http://developer.example/consumer/cn/devservice/develop/ai";
        if (api.getString("developer_web_addr") != null) {
            address = api.getString("developer_web_addr");
        }

        // Writes a Chinese or an English sentence depending on the system language. The address
        // becomes the anchor's href, which the listener on linkPane opens.
        if (CommonUtils.isChineseSystem()) {
            linkPane.setText("<span style=\"color:" + color + "\">请点击</span> <a style=\"color:" + linkColor + "\" href='" + address + "'>这里</a>"
                    + " <span style=\"color:" + color + "\">查看接口参数具体描述和含义。</span>");
        } else {
            linkPane.setText("<span style=\"color:" + color + "\">Please click</span> <a style=\"color:" + linkColor + "\" href='" + address + "'>here</a>"
                    + " <span style=\"color:" + color + "\"> to view detail interface description and meanings of parameters.</span>");
        }

        // inputParams
        JSONArray params = api.getJSONArray("input_params_simple");
        // Element 0 is the parameter name with every colon removed, so image: becomes image.
        // Element 1 is the text for the hidden value pane, and the array needs both entries.
        String name = params.getString(0).replaceAll(":", "");
        inputNamePane.setText("<span style=\"color:" + color + "\">" + name + "</span>");
        inputValuePane.setText("<span style=\"color:" + color + "\">" + params.getString(1) + "</span>");

        // result
        resultPane.setText("<span style=\"color:" + color + "\">" + MessageBundle.message("AI_APIENGINE_CODE_RESULT_2") + "</span>");
    }

    /**
     * 用于拼接传递的data数据
     */
    private String buildDetailJson() {
        // Returns an empty string when no record is set. Otherwise it returns a two-key object
        // such as {apiID: 3, apiName: x}.
        if (apiObject == null) return "";
        JSONObject dataJson = new JSONObject();
        dataJson.put("apiID", apiObject.getInteger("id"));
        dataJson.put("apiName", apiObject.getString("name"));

        return dataJson.toJSONString();
    }

    @Override
    public void changeUI() {
        setBackgroudColor(apiObject);
        updateContent(apiObject);
    }

    /**
     * 初始化界面组件的布局
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(4, 1, new Insets(10, 0, 15, 0), -1, -1, false, false));
        closePanel = new JPanel();
        closePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 20), -1, -1, false, false));
        rootPanel.add(closePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        closeLabel = new JLabel();
        closeLabel.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/window-closing-normal.png")));
        closeLabel.setText("");
        // The close icon sits in the right-hand column, and a growing spacer to its left pushes it
        // to the edge.
        closePanel.add(closeLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer closeSpacer = new Spacer();
        closePanel.add(closeSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        outerScrollPane = new JScrollPane();
        outerScrollPane.setHorizontalScrollBarPolicy(31);
        rootPanel.add(outerScrollPane, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 20, 0, 20), -1, -1, false, false));
        // contentPanel sits inside the outer pane, so long content scrolls instead of stretching
        // the dialog.
        outerScrollPane.setViewportView(contentPanel);
        titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 10, 0), -1, -1, false, false));
        titlePanel.setEnabled(true);
        contentPanel.add(titlePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        titleLabel = new JLabel();
        titleLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 16));
        // Placeholder title, replaced by updateTitle in the constructor.
        titleLabel.setText("美学评分");
        titlePanel.add(titleLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer titleSpacer = new Spacer();
        titlePanel.add(titleSpacer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final Spacer headerSpacer = new Spacer();
        contentPanel.add(headerSpacer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        scenarioPanel = new JPanel();
        scenarioPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 5, 0), -1, -1, false, false));
        contentPanel.add(scenarioPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scenarioLabel = new JLabel();
        scenarioLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 14));
        // Heading text comes from the messages/MessageBundle resource bundle and goes through
        // $$$loadLabelText$$$, so an ampersand in it can mark a mnemonic.
        $$$loadLabelText$$$(scenarioLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_APIENGINE_APPLICATION_SCENARIO"));
        scenarioPanel.add(scenarioLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel scenarioContentPanel = new JPanel();
        scenarioContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scenarioPanel.add(scenarioContentPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scenarioPane = new JEditorPane();
        scenarioPane.setEditable(false);
        Font scenarioPaneFont = scenarioPane.getFont();
        if (scenarioPaneFont != null) scenarioPane.setFont(new Font("Microsoft YaHei", scenarioPaneFont.getStyle(), 12));
        scenarioContentPanel.add(scenarioPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        paramsPanel = new JPanel();
        // Rows are: 0 the heading, 1 the input label, 2 the input name, 3 the input value scroll
        // pane, and 4 and 5 the two extra parameter panes.
        paramsPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(paramsPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        descriptionLabel = new JLabel();
        descriptionLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 14));
        $$$loadLabelText$$$(descriptionLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_APIENGINE_INTERFACE_DESCRIPTION"));
        paramsPanel.add(descriptionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel inputLabel = new JLabel();
        Font inputLabelFont = inputLabel.getFont();
        if (inputLabelFont != null) inputLabel.setFont(new Font("Microsoft YaHei UI", inputLabelFont.getStyle(), 14));
        $$$loadLabelText$$$(inputLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_APIENGINE_INPUT_PARAMETERS"));
        paramsPanel.add(inputLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        hiddenParamsPane = new JEditorPane();
        hiddenParamsPane.setEditable(false);
        paramsPanel.add(hiddenParamsPane, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        inputNamePane = new JEditorPane();
        inputNamePane.setEditable(false);
        paramsPanel.add(inputNamePane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(145, -1), null));
        optionalPane = new JEditorPane();
        optionalPane.setEditable(false);
        paramsPanel.add(optionalPane, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        inputValueScrollPane = new JScrollPane();
        inputValueScrollPane.setHorizontalScrollBarPolicy(31);
        // A preferred size of 145 by 50 and a fixed vertical policy keep the value box at that
        // height.
        paramsPanel.add(inputValueScrollPane, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(145, 50), null));
        inputValuePane = new JEditorPane();
        inputValuePane.setEditable(false);
        inputValueScrollPane.setViewportView(inputValuePane);
        returnPanel = new JPanel();
        returnPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(returnPanel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel returnLabel = new JLabel();
        Font returnLabelFont = returnLabel.getFont();
        if (returnLabelFont != null) returnLabel.setFont(new Font("Microsoft YaHei UI", returnLabelFont.getStyle(), 14));
        $$$loadLabelText$$$(returnLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_APIENGINE_RETURN"));
        returnPanel.add(returnLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        returnPane = new JEditorPane();
        returnPane.setEditable(false);
        Font returnPaneFont = returnPane.getFont();
        if (returnPaneFont != null) returnPane.setFont(new Font("Microsoft YaHei", returnPaneFont.getStyle(), 12));
        returnPanel.add(returnPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        notePanel = new JPanel();
        // The left inset of 5 leaves room beside the LeftLineBorder set on this panel in the
        // constructor.
        notePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 0), -1, -1, false, false));
        returnPanel.add(notePanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        notePane = new JEditorPane();
        notePane.setEditable(false);
        notePane.setFont(new Font("Microsoft YaHei", Font.ITALIC, 12));
        notePanel.add(notePane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        codePanel = new JPanel();
        codePanel.setLayout(new GridLayoutManager(4, 1, new Insets(5, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(codePanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        codeLabel = new JLabel();
        codeLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 14));
        $$$loadLabelText$$$(codeLabel, ResourceBundle.getBundle("messages/MessageBundle").getString("AI_APIENGINE_CODE_SAMPLE"));
        codePanel.add(codeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        codeHintLabel = new JLabel();
        Font codeHintLabelFont = codeHintLabel.getFont();
        if (codeHintLabelFont != null) codeHintLabel.setFont(new Font("Microsoft YaHei UI", codeHintLabelFont.getStyle(), 12));
        codeHintLabel.setHorizontalTextPosition(11);
        // Placeholder hint, replaced by updateTitle.
        codeHintLabel.setText("调用接口获取美学评分结果。");
        codeHintLabel.putClientProperty("html.disable", Boolean.FALSE);
        codePanel.add(codeHintLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        codeScrollPane = new JScrollPane();
        codeScrollPane.setHorizontalScrollBarPolicy(31);
        codePanel.add(codeScrollPane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        // Uses the editor created in the constructor rather than a new one.
        codeEditor.setEditable(false);
        codeScrollPane.setViewportView(codeEditor);
        resultPane = new JEditorPane();
        resultPane.setEditable(false);
        codePanel.add(resultPane, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        linkPanel = new JPanel();
        linkPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(linkPanel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        linkPane = new JEditorPane();
        linkPane.setEditable(false);
        linkPane.setText("");
        linkPanel.add(linkPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(145, -1), null));
        final Spacer bottomSpacer = new Spacer();
        // The bottom spacer takes up spare vertical space so the sections stay packed at the top.
        contentPanel.add(bottomSpacer, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    private static void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // An ampersand in the last position has no character after it, so the loop stops
                // without appending anything.
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is a position in the output text, which is already shorter than
                    // the input by the markers removed so far.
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
        // Returns the top panel built by $$$setupUI$$$, the same one the constructor sets as the
        // content pane.
        return rootPanel;
    }

}
