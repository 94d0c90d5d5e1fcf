/*
 * Wraps the API card view in a CardLayout container so showPanel can switch between named cards;
 * only apiCardView is registered, and it is shown at start. It passes itself to APICardView as a
 * listener, but its update, actionPerformed and itemStateChanged bodies are empty.
 */
package com.huawei.ide.aisdk.ui;

import com.huawei.ide.common.util.UIUtils;
import com.huawei.ide.common.util.observer.Observer;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class APIItemPanel extends JPanel implements Observer, ActionListener, ItemListener {

    private Project project;
    private Object apis;


    private JPanel cardContainer;
    private APICardView cardView;

    private SDKView sdkView;
    private CardLayout cardLayout;

    public APIItemPanel(@NotNull Project project, @NotNull Object apis, SDKView sdkView) {
        super(new BorderLayout());
        this.project = project;
        this.apis = apis;
        this.sdkView = sdkView;

        setBackground(UIUtils.getBackgroundColor());

        // ViewPanel card view
        cardLayout = new CardLayout();
        cardContainer = new JPanel(cardLayout);
        cardContainer.setOpaque(false);
        // A zero vertical gap lets the card fill the container with no top or bottom margin.
        cardLayout.setVgap(0);

        cardView = new APICardView(project, this, apis, sdkView);
        cardContainer.add(cardView, "apiCardView");
        add(cardContainer);

        // Default show apiCardView panel
        cardLayout.show(cardContainer, "apiCardView");
    }

    /**
     * CardLayout ignores a name that was never added, so any name other than apiCardView leaves
     * the current card shown.
     */
    public void showPanel(String panelName) {
        cardLayout.show(cardContainer, panelName);
    }

    @Override
    public void update(int state) {

    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {

    }
}
