/*
 * Loads the node names of the TensorFlow model at the panel's modelPath in an IDE background task
 * and hands them to the model selection panel. It reads the panel's path and the panel's static
 * tensorFlowConfig, stores all operation, input and output names on the panel, then asks the panel
 * to fill its node boxes.
 */
package com.huawei.ide.aisdk.ui.idea.modelcompile;

import com.huawei.ide.hiai.parse.TensorFlowUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class ChooseModelPanelNodeParser extends Task.Backgroundable {
    private ChooseModelPanel chooseModelPanel;

    ChooseModelPanelNodeParser(ChooseModelPanel chooseModelPanel, Project project, String title, boolean cancellable) {
        super(project, title, false);
        this.chooseModelPanel = chooseModelPanel;
    }

    public final void run(@NotNull ProgressIndicator progressIndicator) {
        try {
            // modelPath and tensorFlowConfig are read here, so both must be set before the task is
            // queued.
            TensorFlowUtil tensorFlowUtil = new TensorFlowUtil(this.chooseModelPanel.modelPath, "150", ChooseModelPanel.tensorFlowConfig);
            this.chooseModelPanel.nodeNames = tensorFlowUtil.getOpNames();
            this.chooseModelPanel.inputNodeNames = tensorFlowUtil.getInputNodes();
            this.chooseModelPanel.outputNodeNames = tensorFlowUtil.getOutputNodes();
            tensorFlowUtil.close();
            ChooseModelPanel.fillNodeBoxes(this.chooseModelPanel);
        } catch (IOException e) {
            ChooseModelPanel.logger.error("init tensorFlowUtil fail: " + e.getMessage());
        }
    }
}
