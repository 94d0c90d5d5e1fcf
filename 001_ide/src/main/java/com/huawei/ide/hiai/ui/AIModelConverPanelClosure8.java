package com.huawei.ide.hiai.ui;

import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

final class AIModelConverPanelClosure8 extends Task.Backgroundable {
   private boolean success;
   private AIModelConverPanel panel;

   AIModelConverPanelClosure8(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
      super(project, title, true);
      this.success = false;
      this.panel = panel;
   }

   public final void onSuccess() {
      try {
         if ("100".equals(ChooseModelPanel.getDdkVersion())) {
            AIModelConverPanel.setDdk100ApiCode(this.panel);
         } else {
            if (!"150".equals(ChooseModelPanel.getDdkVersion())) {
               return;
            }
            AIModelConverPanel.setDdk150ApiCode(this.panel);
         }

         if (this.success) {
            AIModelConverPanel.generateApiClass(this.panel);
            this.panel.apiResultIcon.setIcon(Icons.AI_MODEL_TRANS_SUCCESS);
            this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_SUCCESS);
            DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("AI_MODEL_API") + MessageBundle.message("SUCCESS"));
            this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("SUCCESS"));
            this.panel.runningLabel.setText(MessageBundle.message("MODEL_CONVERT_SUCCESS"));
            this.panel.runningLabel.setForeground(Color.green);
            this.panel.resultButton.setVisible(true);
            this.panel.analysisStatusLabel.setVisible(false);
            AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Success);
         } else {
            this.panel.apiResultIcon.setIcon(Icons.AI_MODEL_TRANS_FAILED);
            this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_FAIL);
            this.panel.runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
            this.panel.runningLabel.setForeground(Color.RED);
            this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE"));
            this.panel.analysisStatusLabel.setText("");
            AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Failed);
         }

         this.panel.project.getBaseDir().refresh(true, true, null);
      } catch (Exception e) {
         AIModelConverPanel.logger.info(e);
         Messages.showErrorDialog(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE") + ": " + e.getMessage(), MessageBundle.message("AI_MODEL_API"));
      }
   }

   public final void onError(@NotNull Exception error) {
      AIModelConverPanel.logger.error(error);
      Messages.showErrorDialog(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE") + ": " + error.getMessage(), MessageBundle.message("AI_MODEL_API"));
   }

   public final void run(@NotNull ProgressIndicator indicator) {
      try {
         if (this.panel.modelPanel.getActivityField().getText().isEmpty()) {
            ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(MessageBundle.message("APPID_NULL"), "Error"));
            return;
         }
         this.success = true;
      } catch (Exception e) {
         AIModelConverPanel.logger.error(e.getMessage());
      }

   }
}
