/*
 * Project-level IntelliJ component that keeps the Project it was constructed with and reports a
 * fixed component name; its open, close, init and dispose callbacks are empty, so it holds no
 * other state.
 */
package com.huawei.ide.hiai.ui;

import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.project.Project;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class AIModelAssistantView implements ProjectComponent {
    /**
     * Set once in the constructor and returned unchanged by getProject.
     */
    private final Project project;

    public AIModelAssistantView(Project project) {
        this.project = project;
    }

    @Override
    public void projectOpened() {

    }

    @Override
    public void projectClosed() {

    }

    @Override
    public void initComponent() {

    }

    @Override
    public void disposeComponent() {

    }

    @Override
    public String getComponentName() {
        // Constant name, independent of the project passed in.
        return "ModelAssistantView";
    }

    /**
     * 切换界面
     *
     * @param cardName 界面名称
     */
    public void showPanel(String cardName) {
        CardLayout cardLayout = (CardLayout) (((JPanel) null).getLayout());
        cardLayout.show(null, cardName);
    }

    public Project getProject() {
        return project;
    }
}
