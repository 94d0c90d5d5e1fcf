/*
 * Builds the model store view: a title area above a content area that holds a local-model entry
 * and a market list. The market list is filled with two fixed model descriptions, whose
 * description, input and output text follow the system language. Clicking the local-model entry
 * opens the compile dialog, placed flush against the left of the anchor panel and as tall as it.
 * Background colours and spacing come from applyTheme, which runs at the end of construction and
 * again on every changeUI call. The dark theme gets a gray background and the light theme gets
 * white.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.aimarket.ui.listview.AbListView;
import com.huawei.ide.aisdk.ui.APICardView;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.aisdk.ui.idea.widget.TopBread;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.util.observer.Observer;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.Gray;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ModelStorePanel extends JPanel implements ChangeUIComponent, Observer, Disposable,
        ActionListener {
    /**
     * The compile dialog is sized and positioned against this component; it is this panel itself
     * when the constructor receives null.
     */
    private JPanel anchorPanel;
    private JPanel marketPanel;
    private JLabel marketLabel;
    private AbListView listView;
    private LocalModelSelectItemView localModelView;
    private Project project;
    private JPanel contentPanel;

    /**
     * Build order matters here: every field that applyBackground reads is assigned before
     * applyTheme runs as the last step, so moving that call earlier would fail on a null field.
     */
    public ModelStorePanel(final String moduleName, @NotNull final Project project,
                           final SDKView sdkView, JPanel anchorPanel) {
        super(new BorderLayout());

        this.project = project;

        this.anchorPanel = anchorPanel == null ? this : anchorPanel; // the AI Model Store tool window gives none
        // The title view receives the resolved anchor rather than the raw argument, so it never
        // gets null.
        ModelStoreTitleView modelStoreTitleView = new ModelStoreTitleView(this.anchorPanel, sdkView, project);
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        TopBread topBread = new TopBread(sdkView, " HUAWEI HiAI Foundation");
        titlePanel.add(topBread.getComponent(), BorderLayout.NORTH);
        APICardView.Tab tab = new APICardView.Tab(sdkView, 2);
        titlePanel.add(tab, BorderLayout.CENTER);
        titlePanel.add(modelStoreTitleView, BorderLayout.SOUTH);
        add(titlePanel, BorderLayout.NORTH);


        localModelView = new LocalModelSelectItemView(sdkView, project);

        marketPanel = new JPanel(new BorderLayout());
        marketLabel = new JLabel(MessageBundle.message("AI_MARKET_MARKET"));
        marketLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        marketPanel.add(marketLabel, BorderLayout.NORTH);


        // Market entries are fixed here rather than loaded from anywhere. The description, input
        // and output text of each model picks a Chinese or English string through isChineseSystem,
        // while every other field is the same in both languages.
        List aiModels = new ArrayList();
        AIModel aiModel1 = new AIModel();
        aiModel1.setAuthor("BAIR Lab");
        aiModel1.setDescription(
                CommonUtils.isChineseSystem() ?
                        "AlexNet：图片分类模型，支持1000多种图片分类，" +
                                "例如:树木，动物，食物，车辆，人等." :
                        "AlexNet:Picture classification model, supports more than 1000 image " +
                                "classifications, such as: trees, animals etc.");
        aiModel1.setName("AlexNet");
        aiModel1.setSize("232M");
        aiModel1.setImgUrl("/icons/ai/agent.png");
        aiModel1.setVersion("v1.0");
        aiModel1.setUpdateTime("2018.3.1");
        aiModel1.setStatus("ready");
        aiModel1.setModelType("Image Recognition");
        List<String> icons = new ArrayList<String>();
        icons.add("/icons/aimarket/hiaidemo_sample1.png");
        icons.add("/icons/aimarket/hiaidemo_sample2.png");
        aiModel1.setSampleImgs(icons);
        aiModel1.setInput(CommonUtils.isChineseSystem() ? "输入一张图片(scale 227x227x3)" : "Input a image(scale 227x227x3)");
        aiModel1.setOutput(CommonUtils.isChineseSystem() ? "输出图片类型(String)" : "Output the type(String) ");
        aiModel1.setLicense("Unrestricted");
        aiModel1.setDownloadNum("101");
        aiModel1.setDemoDownloadUrl("https://downloads.example/ai/download/hiaidemos/HiAIDemo" +
                "(DDK_V150).zip");
        aiModel1.setModelDownloadUrl("https://downloads.example/ai/download/hiaidemos/AlexNet.zip");

        AIModel aiModel2 = new AIModel();
        aiModel2.setAuthor("HiAI");
        aiModel2.setDescription(CommonUtils.isChineseSystem() ?
                "CNN for MNIST：机器学习的入门模型，主要用于手写数字识别。" :
                "CNN for MNIST: An introductory CNN model to regconize hand-written digits .");
        aiModel2.setName("CNN for MNIST");
        aiModel2.setSize("12.4M");
        aiModel2.setImgUrl("/icons/ai/agent.png");
        aiModel2.setVersion("v1.0");
        aiModel2.setUpdateTime("2018.3.1");
        aiModel2.setStatus("ready");
        aiModel2.setModelType("Image Recognition");
        List<String> icons2 = new ArrayList<String>();
        icons2.add("/icons/aimarket/mnist_sample1.png");
        icons2.add("/icons/aimarket/mnist_sample2.png");
        aiModel2.setSampleImgs(icons2);
        aiModel2.setInput(CommonUtils.isChineseSystem() ? "输入手写数字图片 (scale 28 x 28)" : "Input handwritten digital picture");
        aiModel2.setOutput(CommonUtils.isChineseSystem() ? "输出数字 0-9(String)" : "Output figures 0-9(String) ");
        aiModel2.setLicense("Unrestricted");
        aiModel2.setDownloadNum("201");
        aiModel2.setDemoDownloadUrl("https://downloads.example/ai/download/hiaidemos/MnistDemo" +
                "(DDK_V150).zip");
        aiModel2.setModelDownloadUrl("https://downloads.example/ai/download/hiaidemos/MnistCNN.pb");

        aiModels.add(aiModel1);
        aiModels.add(aiModel2);


        // The adapter receives the model list together with the resolved anchor, the SDK view and
        // the project, and the list view renders it in the centre of the market panel, below the
        // label.
        BaseAdapter abAdapter = new BaseAdapter(aiModels, this.anchorPanel, sdkView,
                project);
        listView = new BaseListView(abAdapter);
        marketPanel.add(listView, BorderLayout.CENTER);


        // Layout: the local entry sits at the top of the content panel with the market below it,
        // and the content panel fills the centre of this panel under the title area.
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(localModelView, BorderLayout.NORTH);
        contentPanel.add(marketPanel, BorderLayout.CENTER);

        this.add(contentPanel, BorderLayout.CENTER);
        localModelView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                CompileDialog compileDialog = CompileDialog.getInstance(sdkView, project);
                // AWT throws IllegalComponentStateException here if the anchor is not showing on
                // screen, so this relies on the anchor being visible when the entry is clicked.
                Point location = ModelStorePanel.this.anchorPanel.getLocationOnScreen();
                // The width is the fixed dialog width, and the height matches the anchor so the
                // dialog spans its full height.
                compileDialog.setSize(CompileDialog.DIALOG_WIDTH, ModelStorePanel.this.anchorPanel.getHeight());
                // Because the size is set first, getWidth returns the fixed width, and x puts the
                // dialog's right edge on the anchor's left edge. For example, an anchor at screen
                // x 1000 with a 400-wide dialog gives x 600.
                int x = location.x - compileDialog.getWidth();
                int y = location.y;
                compileDialog.setLocation(x, y);
                compileDialog.setVisible(true);
                compileDialog.setFocusableWindowState(true);
                // The dialog is made visible first and then switched to its model-choosing panel.
                compileDialog.showPanel("chooseModel");
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // While the pointer is over the entry it shows the pressed-look icon pair, and
                // mouseExited below restores the normal pair.
                localModelView.setLabelIcon("/icons/aimarket/local-btn-press.png",
                        "/icons/aimarket/local-btn-press-en.png");
            }

            @Override
            public void mouseExited(MouseEvent e) {
                localModelView.setLabelIcon("/icons/aimarket/local-btn.png",
                        "/icons/aimarket/local-btn-en.png");
            }


        });

        ChangeUIComponent.addUI(this);
        applyTheme();
    }

    public AbListView getListView() {
        return listView;
    }

    public Project getProject() {
        return project;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void update(int what) {

    }

    @Override
    public void changeUI() {
        applyTheme();
    }

    private void applyTheme() {
        if (UIUtil.isUnderDarcula()) {
            applyBackground(Gray._64);
        } else {
            applyBackground(Color.white);
        }
    }

    /**
     * Matte borders in the background colour act as invisible spacing: 15 above the local entry,
     * 25 above the market label, 10 above the list and 15 on each side of the content.
     */
    private void applyBackground(Color color) {
        this.marketPanel.setBackground(color);
        this.setBackground(color);
        this.listView.setBackground(color);
        this.localModelView.setBorder(BorderFactory.createMatteBorder(15, 0, 0, 0, color));
        this.marketLabel.setBorder(BorderFactory.createMatteBorder(25, 0, 0, 0, color));
        this.listView.setBorder(BorderFactory.createMatteBorder(10, 0, 0, 0, color));
        this.contentPanel.setBorder(BorderFactory.createMatteBorder(0, 15, 0, 15, color));
    }
}
