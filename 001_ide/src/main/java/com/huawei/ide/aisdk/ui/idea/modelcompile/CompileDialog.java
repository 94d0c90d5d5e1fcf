/*
 * Hosts an undecorated, non-modal side dialog whose content pane uses CardLayout to switch among
 * three cards: model choice, model conversion and model detail. A static instance holds one
 * dialog, which getInstance rebuilds whenever it is asked for a different project, and
 * getCompileDialog returns whatever was built last. Callers swap the choice or conversion panels
 * by adding new components under the same card names, pick a card with showPanel, and place the
 * dialog with adjustPosition. Theme changes arrive through changeUI, which recolors, rebuilds the
 * choice card and redraws the border.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.huawei.ide.aimarket.model.AIModel;
import com.huawei.ide.aimarket.ui.ModelDetailView;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.hiai.ui.AIModelConverPanel;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class CompileDialog extends JDialog implements ChangeUIComponent {
    /**
     * Width in pixels set by adjustPosition; the height follows the anchoring component.
     */
    public static final int DIALOG_WIDTH = 406;

    private static final Color modelDetailBorderColor = new Color(244, 249, 181);

    private static final Color borderColor = Color.GRAY;
    private JPanel contentPanel;
    private AIModelConverPanel aiModelConverPanel;
    private ChooseModelPanel chooseModelPanel;
    private ModelDetailView modelDetailView;
    /**
     * Shared across projects and replaced, not cleared, when another project asks for the dialog.
     */
    private static CompileDialog instance;
    private Project project;
    private SDKView sdkView;
    /**
     * Name of the last card passed to showPanel; set to "chooseModel" by the constructor.
     */
    private String currentCard;

    public AIModelConverPanel getAiModelConverPanel() {
        return aiModelConverPanel;
    }

    public ChooseModelPanel getChooseModelPanel() {
        return chooseModelPanel;
    }

    public static CompileDialog getCompileDialog() {
        return instance;
    }

    /**
     * Projects are compared by reference, so a different Project object always gets a new dialog
     * and the old one is dropped from the static field.
     */
    public static synchronized CompileDialog getInstance(SDKView sdkView, Project project) {
        if (instance == null || instance.project != project) {
            synchronized (CompileDialog.class) {
                if (instance == null || instance.project != project) {
                    instance = new CompileDialog(sdkView, project);
                }
            }
        }
        return instance;
    }

    /**
     * The choice panel is built first because the conversion panel receives it. refreshColors runs
     * before getInstance stores this dialog, so its deferred rebuild is queued only when an
     * earlier dialog already exists.
     */
    private CompileDialog(SDKView sdkView, Project project) {
        super(WindowManagerEx.getInstanceEx().suggestParentWindow(project));
        // 建立用于卡片式切换的JPanel
        contentPanel = new JPanel();
        contentPanel.setLayout(new CardLayout(0, 0));
        setContentPane(contentPanel);

        this.project = project;
        this.sdkView = sdkView;
        // 添加模型选择面板
        chooseModelPanel = new ChooseModelPanel(sdkView, project, this, null);
        contentPanel.add(chooseModelPanel.getComponent(), "chooseModel");
        // 添加模型转换面板
        aiModelConverPanel = new AIModelConverPanel(chooseModelPanel, project, this, sdkView);
        contentPanel.add(aiModelConverPanel.getComponent(), "startConvert");
        // 添加模型详情面板
        modelDetailView = new ModelDetailView(project, this);
        contentPanel.add(modelDetailView.getComponent(), "modelDetail");
        // 设置属性
        setUndecorated(true);
        setFocusableWindowState(true);
        contentPanel.setOpaque(true);
        contentPanel.setBorder(BorderFactory.createLineBorder(borderColor));
        refreshColors();
        ChangeUIComponent.addUI(this);

        setModal(false);

        showPanel("chooseModel");

        updateBorder();
    }

    /**
     * Replaces the choice card under the same name; the conversion panel still refers to the old
     * ChooseModelPanel until addModelConverPanel is called, and the new card becomes visible only
     * through showPanel.
     */
    public void addChooseModelPanel(String modelPath, boolean isModelDetail) {
        contentPanel.remove(chooseModelPanel.getComponent());
        chooseModelPanel = new ChooseModelPanel(sdkView, project, this, modelPath, isModelDetail);
        contentPanel.add(chooseModelPanel.getComponent(), "chooseModel");
    }

    public void addChooseModelPanel(String modelPath) {
        addChooseModelPanel(modelPath, false);
    }

    /**
     * The name "startConvert" now maps to this component, bound to whichever choice panel is
     * current.
     */
    public void addModelConverPanel() {
        aiModelConverPanel = new AIModelConverPanel(chooseModelPanel, project, this, sdkView);
        contentPanel.add(aiModelConverPanel.getComponent(), "startConvert");
    }

    public void refreshModelDetailView(AIModel aiModel) {
        modelDetailView.refreshView(aiModel);
    }

    /**
     * An unknown name leaves the visible card unchanged but still records it in currentCard.
     */
    public void showPanel(String panelName) {
        CardLayout cardLayout = (CardLayout) contentPanel.getLayout();
        cardLayout.show(contentPanel, panelName);
        this.currentCard = panelName;
    }

    /**
     * The rebuild is deferred with invokeLater and uses a null path; the choice card is reshown
     * only if it was current, so with currentCard "startConvert" the choice card is rebuilt but
     * the conversion card stays visible.
     */
    private void refreshColors() {
        CommonUtils.setPanelColor(contentPanel, new Color(64, 67, 72), JBColor.white);
        if (instance != null) {
            ApplicationManager.getApplication().invokeLater(() -> {
                addChooseModelPanel(null);
                if (StringUtils.isNotEmpty(currentCard) 
                        && "chooseModel".equals(currentCard)) {
                    showPanel("chooseModel");
                }
            });
        }
    }

    /**
     * Black line under the dark theme, light gray otherwise; it overrides the gray border set in
     * the constructor.
     */
    private void updateBorder() {
        if (UIUtil.isUnderDarcula()) {
            contentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        } else {
            contentPanel.setBorder(BorderFactory.createLineBorder(Gray._210));
        }
    }

    public String getCurrentCard() {
        return currentCard;
    }

    @Override
    public void changeUI() {
        refreshColors();
        updateBorder();
    }

    /**
     * Aligns the dialog's right edge with the left edge of the anchor: with the anchor at screen x
     * 800, the dialog gets x 800 - 406 = 394 and the same top and height. getLocationOnScreen
     * requires the anchor to be showing.
     */
    public void adjustPosition() {
        JPanel devEcoPanel = SDKView.getInstance(project).getRootPane();
        // without the DevEco IDE window open, the dialog sits beside the AI Model Store window
        Component rootPanel = devEcoPanel != null && devEcoPanel.isShowing() ? devEcoPanel
                : ToolWindowManager.getInstance(project).getToolWindow(MessageBundle.message("AI_MODEL_STORE")).getComponent();
        // 建立侧滑面板位置
        Point location = rootPanel.getLocationOnScreen();
        setSize(DIALOG_WIDTH, rootPanel.getHeight());
        // getWidth reads the width set just above, so setSize must run before this line.
        setLocation(location.x - getWidth(), location.y);
    }

    public JComponent $$$getRootComponent$$$() {
        return contentPanel;
    }
}
