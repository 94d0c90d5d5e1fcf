/*
 * Panel placed below the model store's tab row; it keeps the parent panel, SDK view and project it
 * is given and holds a single empty north panel.
 */
package com.huawei.ide.aimarket.ui;

import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class ModelStoreTitleView extends JPanel implements ChangeUIComponent {
    private JPanel parentPanel;
    private SDKView sdkView;
    private Project project;
    private Color color = new Color(60, 63, 65);

    public ModelStoreTitleView(JPanel parentPanel, SDKView sdkView, Project project) {
        super(new BorderLayout());
        this.parentPanel = parentPanel;
        this.sdkView = sdkView;
        this.project = project;
        JPanel northPanel = new JPanel(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
    }

    @Override
    public void changeUI() {
        // Colours this view and its first child, which is the north panel added in the
        // constructor; adding another child before it would change which component receives the
        // fixed dark colour.
        CommonUtils.setPanelColor(this, color, JBColor.WHITE);
        CommonUtils.setPanelColor(getComponent(0),
                color, JBColor.WHITE);
    }
}
