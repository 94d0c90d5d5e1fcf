package com.huawei.ide.hiai.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.Icons;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

final class AIModelConverPanelClosure6 extends Task.Backgroundable {
   private boolean success;
   private AIModelConverPanel panel;

   AIModelConverPanelClosure6(AIModelConverPanel panel, Project project, String title, boolean canBeCancelled) {
      super(project, title, true);
      this.success = false;
      this.panel = panel;
   }

   public final void onSuccess() {
      if (this.success) {
         this.panel.convertResultIcon.setIcon(Icons.AI_MODEL_TRANS_SUCCESS);
         this.panel.progressIcon3.setIcon(Icons.PROGRESS_CIRCLE_SUCCESS);
         this.panel.progressIcon4.setIcon(Icons.PROGRESS_RECTANGLE_PASS);
         this.panel.progressIcon5.setIcon(Icons.PROGRESS_CIRCLE_IN);
         this.panel.apiResultIcon.setIcon(AIModelConverPanel.loadingIcon);
         this.panel.convertDetailLabel.setText(MessageBundle.message("MODEL_CONVERT_SUCCESS"));
         this.panel.apiDetailLabel.setText(MessageBundle.message("AI_MODEL_API"));
         this.panel.createModel();
      } else {
         this.panel.convertResultIcon.setIcon(Icons.AI_MODEL_TRANS_FAILED);
         this.panel.progressIcon3.setIcon(Icons.PROGRESS_CIRCLE_FAIL);
         this.panel.runningLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
         this.panel.runningLabel.setForeground(Color.RED);
         this.panel.convertDetailLabel.setText(MessageBundle.message("AI_MODEL_CONVERT_FAIL"));
         this.panel.analysisStatusLabel.setText("");
         this.panel.apiDetailLabel.setText(MessageBundle.message("TERMINATION"));
         AIModelConverPanel.finishTask(this.panel, AIModelConverPanel.TaskStatus.Failed);
      }

   }

   public final void onError(@NotNull Exception error) {
      AIModelConverPanel.logger.error(error);
      Messages.showErrorDialog(MessageBundle.message("AI_MODEL_CONVERT_FAIL") + error.getMessage(), MessageBundle.message("AI_MODELTRANS"));
   }

   public final void run(@NotNull ProgressIndicator indicator) {
      File modelFile = FileUtils.getFile(new String[]{this.panel.modelPanel.getModelField().getText()});
      if (modelFile.exists()) {
         String extension = modelFile.getName().substring(modelFile.getName().lastIndexOf(".") + 1, modelFile.getName().length());
         File targetFile = FileUtils.getFile(new String[]{this.panel.modelPanel.getMyAssetsPath() + "/" + modelFile.getName().replace(" ", "")});
         if ("pb".equals(extension)) {
            try {
               FileUtils.copyFile(modelFile, targetFile);
               long startTime = System.currentTimeMillis();
               this.success = this.panel.modelTransService.transModel(this.panel.project, this.panel.modelPanel, indicator, true, targetFile, null, null, null, null, null, null, null, this.panel.modelPanel.getMyAssetsPath(), this.panel.modelPanel.getOutputField().getText());
               long endTime = System.currentTimeMillis();
               JSONObject traceData;
               (traceData = new JSONObject()).fluentPut("modelMD5", ChooseModelPanel.getModelMD5());
               traceData.fluentPut("result", this.success);
               traceData.fluentPut("type", "tensorflow");
               traceData.fluentPut("duration", endTime - startTime);
               traceData.fluentPut("ddk", ChooseModelPanel.getDdkVersion());
               CommonUtils.trace("ModelConvert", traceData.toString());
               this.myProject.getBaseDir().refresh(true, true, null);
            } catch (IOException e) {
               AIModelConverPanel.logger.info(MessageBundle.message("COMMON_COPY_FAILED"));
               DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_COPY_FAILED"));
            }
         } else if ("caffemodel".equals(extension)) {
            File protoFile = FileUtils.getFile(new String[]{this.panel.modelPanel.getProtoField().getText()});
            String protoName = null;
            if (protoFile.exists()) {
               String protoBaseName = protoFile.getName().substring(0, protoFile.getName().lastIndexOf(".")).replace(" ", "");
               File changedProtoFile = FileUtils.getFile(new String[]{this.panel.modelPanel.getMyAssetsPath() + File.separator + protoBaseName + "_change.prototxt"});
               protoName = changedProtoFile.getName();
               CommonUtils.changeProto(this.panel.caffeUtil, protoFile, changedProtoFile, this.panel.prototxt, this.panel.modelPanel.getModelNameJavaClass());
            } else {
               DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_PARAM_ERROR"));
               return;
            }

            try {
               FileUtils.copyFile(modelFile, targetFile);
               long startTime = System.currentTimeMillis();
               this.success = this.panel.modelTransService.transModel(this.panel.project, this.panel.modelPanel, indicator, false, targetFile, protoName, null, null, null, null, null, null, this.panel.modelPanel.getMyAssetsPath(), this.panel.modelPanel.getOutputField().getText());
               long endTime = System.currentTimeMillis();
               JSONObject traceData;
               (traceData = new JSONObject()).fluentPut("modelMD5", ChooseModelPanel.getModelMD5());
               traceData.fluentPut("result", this.success);
               traceData.fluentPut("type", "caffe");
               traceData.fluentPut("duration", endTime - startTime);
               traceData.fluentPut("ddk", ChooseModelPanel.getDdkVersion());
               CommonUtils.trace("ModelConvert", traceData.toString());
               this.myProject.getBaseDir().refresh(true, true, null);
            } catch (IOException e) {
               AIModelConverPanel.logger.info(MessageBundle.message("COMMON_COPY_FAILED"));
               DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("COMMON_COPY_FAILED"));
            }
         }
      } else {
         DevEcoOutput.outTextToDevEcoOutput(this.panel.project, MessageBundle.message("AI_MODELTRANS_NOT_EXIST"));
      }

   }
}
