package com.huawei.ide.hiai.ui;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

final class AIModelConverPanelClosure5 extends Task.Backgroundable {
   private boolean success;
   private AIModelConverPanel panel;

   AIModelConverPanelClosure5(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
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
            String analysisArgument = AIModelConverPanel.getOpsetVersion(this.panel);
            if ("caffemodel".equalsIgnoreCase(extension)) {
               if (StringUtils.isNotEmpty(protoPath)) {
                  AIModelConverPanel.checkOps(this.panel, protoPath, 1, analysisArgument);
               }
            } else {
               AIModelConverPanel.checkOps(this.panel, modelPath, 2, analysisArgument);
            }

            if (this.panel.analysisPassed) {
               this.success = true;
            }
         } catch (Exception e) {
            Exception exception = e;
            if (exception instanceof FileNotFoundException) {
               AIModelConverPanel.logger.info("caffe file not found: " + exception.getMessage());
               DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("CAFFE_NOT_FIND") + exception.getMessage());
            } else if (exception instanceof IOException) {
               AIModelConverPanel.logger.info("caffe file error: " + exception.getMessage());
               DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("CAFFE_FILE_ERROR") + exception.getMessage());
            } else {
               AIModelConverPanel.logger.info(exception.getMessage());
            }
         }

      }
   }
}
