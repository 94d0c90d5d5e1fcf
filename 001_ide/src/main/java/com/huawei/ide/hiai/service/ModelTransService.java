/*
 * Converts a model file into an offline model by running conversion tools inside a container,
 * using settings read from a ChooseModelPanel. transModel takes one of two branches based on
 * isTensorflow. The first branch writes a parameter text file of target, input and output nodes,
 * built by the three build*Node helpers from combo-box editors, and then runs pb_to_offline. The
 * other branch runs cngen_linux directly. The static DDK version picks the tool paths, and any
 * value other than "100" or "150" ends the run with false. Once a branch's try block starts, its
 * finally block deletes the input model and the temporary files.
 */
package com.huawei.ide.hiai.service;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.FileOperation;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FolderUtil;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class ModelTransService {
    private static final Logger logger = Logger.getInstance(ModelTransService.class.getName());

    /**
     * Created eagerly when the class loads. The class has no instance fields, so every caller of
     * getInstance shares an object that carries no state.
     */
    private static ModelTransService sharedInstance = new ModelTransService();

    public static ModelTransService getInstance() {
        return sharedInstance;
    }

    /**
     * Returns true only after the tool output passes the checks below. Errors raised inside either
     * branch's try block are caught and turned into false. IOException reaches the caller only
     * from the existence check or the initial Windows 7 copy.
     */
    public boolean transModel(Project project, ChooseModelPanel chooseModelPanel,
                              ProgressIndicator indicator, boolean isTensorflow,
                              File modelFile, String caffeprototxtName,
                              String caffeCaffemodelName,
                              String input_nodes1, String input_nodes2,
                              String input_nodes3, String input_nodes4,
                              String input_nodes5, String basePath,
                              String pbFileName) throws IOException {
        logger.info(MessageBundle.message("AI_MODELTRANS_BTN_TRANS") + ", modulePath:" + modelFile.getAbsolutePath());
        DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_MODELTRANS_BTN_TRANS") + ", modulePath:" + modelFile.getAbsolutePath());
        // This check sits outside any try block, so a missing model throws straight to the caller
        // and none of the cleanup below runs.
        if (!modelFile.exists()) {
            throw new FileNotFoundException(modelFile.getAbsolutePath());
        }

        boolean isSuccess = false;

        //1.For windows 7, work in a copy under c:/Users/ai
        if ("Windows 7".equals(EnvironmentDetectService.getOsName())) {
            // Also outside the try blocks, so a failed copy throws IOException without cleanup.
            // The finally blocks copy the folder back to the panel's assets path, not to basePath,
            // and then delete it.
            FileUtils.copyDirectory(FileUtils.getFile(basePath), FileUtils.getFile("c:/Users/ai"));
        }

        /*1.Create the parameter txt file for the offline conversion
         *2.Run the conversion and delete the temporary files*/
        if (isTensorflow) {
            // Starts as the caffemodel name argument and is replaced by the panel's Java class
            // name only if the parameter file gets created. The cleanup uses whichever value it
            // holds to find the .aux file.
            String modelName = caffeCaffemodelName;
            String pbFileName_new = "";
            String modelFileName = "";
            // A random UUID name keeps repeated runs from reusing the same parameter file. The
            // cleanup looks for this name under basePath.
            String tensorflow_file_name = UUID.randomUUID().toString().concat(".txt");
            try {
                //2.Check the conversion base image
                indicator.setText(MessageBundle.message("AI_MODELTRANS_CHECK_BASE"));
                CommonUtils.checkTransImage(project, basePath);

                indicator.setFraction(0.5);
                indicator.setText(MessageBundle.message("AI_MODELTRANS_TRANS_PB"));

                //3.Transformation model type
                modelFileName = modelFile.getName();
                // The output name is the panel's prefix, then "_ipu.", then whatever
                // FolderUtil.getFileNameSuffix returns for the model. The finally block deletes
                // this file from basePath if it exists.
                pbFileName_new = chooseModelPanel.getModelNamePrefix() + "_ipu." + FolderUtil.getFileNameSuffix(modelFile);
                // Only DDK "100" runs this extra step that produces pbFileName_new. For "150" the
                // original model file is fed to the offline tool unchanged. Both names pass
                // through shellQuote because they go inside a single sh -c string.
                if ("100".equals(ChooseModelPanel.getDdkVersion())) {
                    CommonUtils.process(new String[]{
                            EnvironmentDetectService.getDockerEnvPath(),
                            "exec",
                            EnvironmentDetectService.getContainerName(), "/bin/sh", "-c",
                            "python /root/tools_tensorflow/tools_tensorflow/cpu2ipu/cpu2ipu_all.py /root/model/ " + shellQuote(modelFileName) + " /root/model/ " + shellQuote(pbFileName_new)});
                }

                indicator.setFraction(0.7);
                indicator.setText(MessageBundle.message("AI_MODELTRANS_TRANS_OFFLINE"));
                logger.info("parentPath: " + modelFile.getParent());
                String graph = "";
                // The graph path depends on the version. For any other version the early return
                // still runs the finally block, which deletes the model file.
                if ("100".equals(ChooseModelPanel.getDdkVersion())) {
                    graph = "/root/model/" + pbFileName_new;
                } else if ("150".equals(ChooseModelPanel.getDdkVersion())) {
                    graph = "/root/model/" + modelFileName;
                } else {
                    return false;
                }
                //新建参数txt文件
                File paramFile;
                //For window7 system
                if ("Windows 7".equals(EnvironmentDetectService.getOsName())) {
                    paramFile = FileUtils.getFile("C:/Users/ai/" + tensorflow_file_name);
                } else {
                    paramFile = FileUtils.getFile(basePath.concat("/").concat(tensorflow_file_name));
                }
                // If createFile returns false, nothing is written, yet the offline tool is still
                // called with this file's name.
                if (FileOperation.createFile(paramFile)) {
                    //写入txt文件内容
                    StringBuffer content = new StringBuffer();

                    modelName = chooseModelPanel.getModelNameJavaClass();

                    // The first line of the parameter file is the model class name followed by a
                    // fixed suffix.
                    content.append("model_name:" + modelName + ".cambricon" + "\n");

                    String target_nodes1;
                    String target_nodes2;
                    String target_nodes3;
                    String target_nodes4;
                    String target_nodes5;
                    List<String> targetNodeList = new ArrayList<>();
                    // Each call assigns and tests in one step. Hidden or empty boxes return "", so
                    // the list, and the count written below, holds only filled entries.
                    if (StringUtils.isNotEmpty(target_nodes1 = buildTargetNode(chooseModelPanel.getTarget_nodes1()))) {
                        targetNodeList.add(target_nodes1);
                    }
                    if (StringUtils.isNotEmpty(target_nodes2 = buildTargetNode(chooseModelPanel.getTarget_nodes2()))) {
                        targetNodeList.add(target_nodes2);
                    }
                    if (StringUtils.isNotEmpty(target_nodes3 = buildTargetNode(chooseModelPanel.getTarget_nodes3()))) {
                        targetNodeList.add(target_nodes3);
                    }
                    if (StringUtils.isNotEmpty(target_nodes4 = buildTargetNode(chooseModelPanel.getTarget_nodes4()))) {
                        targetNodeList.add(target_nodes4);
                    }
                    if (StringUtils.isNotEmpty(target_nodes5 = buildTargetNode(chooseModelPanel.getTarget_nodes5()))) {
                        targetNodeList.add(target_nodes5);
                    }
                    // The target block is written only when at least one target node exists. For
                    // example, two targets a and b give session_run{, target_nodes(2):, "a", "b",
                    // }.
                    if (targetNodeList.size() > 0) {
                        content.append("session_run{\n");
                        content.append("  target_nodes(" + targetNodeList.size() + "):\n");
                        for (int i = 0; i < targetNodeList.size(); i++) {
                            content.append("  " + targetNodeList.get(i) + "\n");
                        }
                        content.append("}\n");
                    }

                    // The second session_run block is always written, even with no nodes; with
                    // nothing filled it holds input_nodes(0): and output_nodes(0):.
                    content.append("session_run{\n");
                    String inputNode1;
                    String inputNode2;
                    String inputNode3;
                    String inputNode4;
                    String inputNode5;
                    List<String> inputNodeList = new ArrayList<>();
                    // buildInputNode is called for every slot, so a visible input box must hold a
                    // comma. See that method for the format.
                    if (StringUtils.isNotEmpty(inputNode1 = buildInputNode(chooseModelPanel.getInput_nodes1()))) {
                        inputNodeList.add(inputNode1);
                    }
                    if (StringUtils.isNotEmpty(inputNode2 = buildInputNode(chooseModelPanel.getInput_nodes2()))) {
                        inputNodeList.add(inputNode2);
                    }
                    if (StringUtils.isNotEmpty(inputNode3 = buildInputNode(chooseModelPanel.getInput_nodes3()))) {
                        inputNodeList.add(inputNode3);
                    }
                    if (StringUtils.isNotEmpty(inputNode4 = buildInputNode(chooseModelPanel.getInput_nodes4()))) {
                        inputNodeList.add(inputNode4);
                    }
                    if (StringUtils.isNotEmpty(inputNode5 = buildInputNode(chooseModelPanel.getInput_nodes5()))) {
                        inputNodeList.add(inputNode5);
                    }
                    content.append("  input_nodes(" + inputNodeList.size() + "):\n");
                    for (int i = 0; i < inputNodeList.size(); i++) {
                        content.append("  " + inputNodeList.get(i) + "\n");
                    }

                    String output_nodes1;
                    String output_nodes2;
                    String output_nodes3;
                    String output_nodes4;
                    String output_nodes5;
                    List<String> outputNodeList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(output_nodes1 = buildOutputNode(chooseModelPanel.getOutput_nodes1()))) {
                        outputNodeList.add(output_nodes1);
                    }
                    if (StringUtils.isNotEmpty(output_nodes2 = buildOutputNode(chooseModelPanel.getOutput_nodes2()))) {
                        outputNodeList.add(output_nodes2);
                    }
                    if (StringUtils.isNotEmpty(output_nodes3 = buildOutputNode(chooseModelPanel.getOutput_nodes3()))) {
                        outputNodeList.add(output_nodes3);
                    }
                    if (StringUtils.isNotEmpty(output_nodes4 = buildOutputNode(chooseModelPanel.getOutput_nodes4()))) {
                        outputNodeList.add(output_nodes4);
                    }
                    if (StringUtils.isNotEmpty(output_nodes5 = buildOutputNode(chooseModelPanel.getOutput_nodes5()))) {
                        outputNodeList.add(output_nodes5);
                    }
                    content.append("  output_nodes(" + outputNodeList.size() + "):\n");
                    for (int i = 0; i < outputNodeList.size(); i++) {
                        content.append("  " + outputNodeList.get(i) + "\n");
                    }

                    content.append("}\n");

                    //写内容
                    FileOperation.writeTxtFile(content.toString(), paramFile);
                }

                String ret = "";

                // The version was already narrowed above to "100" or "150", so exactly one of
                // these commands runs. They differ only in the path of pb_to_offline.
                if ("150".equals(ChooseModelPanel.getDdkVersion())) {
                    ret = CommonUtils.process(new String[]{
                            EnvironmentDetectService.getDockerEnvPath(),
                            "exec",
                            EnvironmentDetectService.getContainerName(), "/bin/sh", "-c",
                            "cd /root/model;/root/tools_tensorflow/pb_to_offline --graph=" + shellQuote(graph) + " --param_file=" + shellQuote("/root/model/" + paramFile.getName())});
                } else if ("100".equals(ChooseModelPanel.getDdkVersion())) {
                    ret = CommonUtils.process(new String[]{
                            EnvironmentDetectService.getDockerEnvPath(),
                            "exec",
                            EnvironmentDetectService.getContainerName(), "/bin/sh", "-c",
                            "cd /root/model;/root/tools_tensorflow/tools_tensorflow/pb_to_cambricon/pb_to_offline --graph=" + shellQuote(graph) + " --param_file=" + shellQuote("/root/model/" + paramFile.getName())});
                }
                // A null or empty result counts as failure, with nothing written to the output
                // window.
                if (ret == null || StringUtils.isEmpty(ret)) {
                    return false;
                }

                // Both markers must appear in the tool output. If either is missing, the full
                // output is shown in a red HTML span and sent to trace as exception E003.
                if (!ret.contains("Cambricon Sdk Version: V1.01.001.") || !ret.contains("modelDesc init success")) {
                    String error = "<span style=\"color:red;\">" + MessageBundle.message("AI_MODELTRANS_FAILED") + "\n" + ret + "</span>";
                    DevEcoOutput.outTextToDevEcoOutput(project, error);
                    JSONObject operationTrace = new JSONObject();
                    operationTrace.put("exceptionId", "E003");
                    operationTrace.put("exceptionDetail", ret);
                    CommonUtils.trace("ideException", operationTrace.toString());
                    return false;
                }
                // Progress goes 0.5 after the image check, 0.7 before the offline step and 1.0 on
                // success.
                indicator.setFraction(1.0);
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_MODELTRANS_SUCCESS") + basePath);
                isSuccess = true;
            } catch (Exception e) {
                logger.error(e.getMessage());
                isSuccess = false;
            } catch (Throwable th) {
                logger.error(th.getMessage());
                isSuccess = false;
            } finally {
                //4. For windows 7, copy the working copy back and remove it
                try {
                    if ("Windows 7".equals(EnvironmentDetectService.getOsName())) {
                        FileUtils.copyDirectory(FileUtils.getFile("c:/Users/ai"), FileUtils.getFile(chooseModelPanel.getMyAssetsPath()));
                        FileUtils.deleteDirectory(FileUtils.getFile("c:/Users/ai"));
                    }

                    //5.delete temp model pb and temp model pb ai txt
                    FileUtils.deleteQuietly(modelFile);
                    // The parameter file is always looked for under basePath, whatever path it was
                    // created at.
                    File txtFile = FileUtils.getFile(basePath.concat("/").concat(tensorflow_file_name));
                    if (txtFile.exists()) {
                        FileUtils.deleteQuietly(txtFile);
                    }
                    //converted ipu model
                    if (StringUtils.isNotEmpty(pbFileName_new) && FileUtils.getFile(basePath.concat("/").concat(pbFileName_new)).exists()) {
                        FileUtils.deleteQuietly(FileUtils.getFile(basePath.concat("/").concat(pbFileName_new)));
                    }

                    //<model file>_new.pb
                    if (FileUtils.getFile(basePath.concat("/").concat(modelFileName).concat("_new").concat(".pb")).exists()) {
                        FileUtils.deleteQuietly(FileUtils.getFile(basePath.concat("/").concat(modelFileName).concat("_new").concat(".pb")));
                    }

                    //<model name>.cambricon.inputs_outputs.aux
                    if (FileUtils.getFile(basePath.concat("/") + modelName + ".cambricon.inputs_outputs.aux").exists()) {
                        FileUtils.deleteQuietly(FileUtils.getFile(basePath.concat("/") + modelName + ".cambricon.inputs_outputs.aux"));
                    }

                    //.log.txt
                    if (FileUtils.getFile(basePath.concat("/").concat(".log.txt")).exists()) {
                        FileUtils.deleteQuietly(FileUtils.getFile(basePath.concat("/").concat(".log.txt")));
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        } else {
            try {
                //2.Check the conversion base image
                indicator.setText(MessageBundle.message("AI_MODELTRANS_CHECK_BASE"));
                CommonUtils.checkTransImage(project, basePath);

                indicator.setText(MessageBundle.message("AI_MODELTRANS_TRANS_OFFLINE"));
                String convertCommand = null;
                // The command is one formatted string for the single-argument process overload.
                // The two versions differ only in the cngen_linux path.
                if ("150".equals(ChooseModelPanel.getDdkVersion())) {
                    convertCommand = "%s exec %s /root/tools_caffe/cngen_linux --prototxt /root/model/%s --model /root/model/%s --pipeline 1 --output_dir /root/model";
                    convertCommand = String.format(convertCommand, EnvironmentDetectService.getDockerEnvPath(), EnvironmentDetectService.getContainerName(), caffeprototxtName, modelFile.getName());
                } else if ("100".equals(ChooseModelPanel.getDdkVersion())) {
                    convertCommand = "%s exec %s /root/cngen_linux --prototxt /root/model/%s --model /root/model/%s --pipeline 1 --output_dir /root/model";
                    convertCommand = String.format(convertCommand, EnvironmentDetectService.getDockerEnvPath(), EnvironmentDetectService.getContainerName(), caffeprototxtName, modelFile.getName());
                } else {
                    // isSuccess is still false here, so this returns false after the finally block
                    // has run.
                    return isSuccess;
                }
                //执行转换命令
                String ret = CommonUtils.process(convertCommand);
                // Failure means a null result or output containing the lowercase text "error". The
                // check is case-sensitive, so "Error" alone passes.
                if (ret == null || ret.contains("error")) {
                    String error = "<span style=\"color:red;\">" + MessageBundle.message("AI_MODELTRANS_FAILED") + "\n" + ret + "</span>";
                    logger.info(MessageBundle.message("AI_MODELTRANS_FAILED") + error);
                    DevEcoOutput.outTextToDevEcoOutput(project, error);
                    JSONObject operationTrace = new JSONObject();
                    operationTrace.put("exceptionId", "E003");
                    operationTrace.put("exceptionDetail", ret);
                    CommonUtils.trace("ideException", operationTrace.toString());
                    return false;
                }
                isSuccess = true;
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_MODELTRANS_SUCCESS") + basePath);
            } catch (Exception e) {
                logger.info(e.getMessage());
                DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_MODELTRANS_FAILED") + e.getMessage());
                isSuccess = false;
            } catch (Throwable t) {
                logger.error(t.getMessage());
                isSuccess = false;
            } finally {
                //4.For windows 7, copy the working copy back and remove it
                try {
                    if ("Windows 7".equals(EnvironmentDetectService.getOsName())) {
                        FileUtils.copyDirectory(FileUtils.getFile("c:/Users/ai"), FileUtils.getFile(chooseModelPanel.getMyAssetsPath()));
                        FileUtils.deleteDirectory(FileUtils.getFile("c:/Users/ai"));
                    }
                    //5.delete temp model caffemodel
                    FileUtils.deleteQuietly(modelFile);
                    //delete the prototxt file
                    File prototxtFile = FileUtils.getFile(basePath + File.separator + caffeprototxtName);
                    if (prototxtFile.exists()) {
                        FileUtils.deleteQuietly(prototxtFile);
                    }
                    //delete cpu model file
                    File cpuModelFile = FileUtils.getFile(basePath + File.separator + ".cpucaffemodel");
                    if (cpuModelFile.exists()) {
                        FileUtils.deleteQuietly(cpuModelFile);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        // Reached only when no early return fired. It is true only if a branch set it after its
        // checks passed.
        return isSuccess;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so sh reads it back
     * literally. For example, ab'c becomes 'ab'\''c'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * A visible box must hold text with a comma; the part before the first comma is quoted and the
     * rest kept. For example, data,1,224 becomes "data",1,224. A hidden box gives "", so it is
     * left out of the list.
     */
    private static String buildInputNode(JComboBox nodecombobox) {
        if (nodecombobox.isVisible()) {
            JTextField item = (JTextField) nodecombobox.getEditor().getEditorComponent();
            String nodeText = item.getText();
            int commaIndex = nodeText.indexOf(",");
            return "\"" + nodeText.substring(0, commaIndex) + "\"" + nodeText.substring(commaIndex);
        }
        return "";
    }

    /**
     * Quotes the whole text of a visible box. A hidden box, or a visible one with empty text,
     * gives "", which the caller skips.
     */
    private static String buildOutputNode(JComboBox nodecombobox) {
        if (nodecombobox.isVisible()) {
            JTextField item = (JTextField) nodecombobox.getEditor().getEditorComponent();
            String nodeText = item.getText();
            if (StringUtils.isNotEmpty(nodeText)) {
                return ("\"" + nodeText + "\"");
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Follows the same rules as buildOutputNode, and also returns "" for text drawn in the grey
     * placeholder colour. This keeps hint text out of the target list.
     */
    private static String buildTargetNode(JComboBox nodecombobox) {
        if (nodecombobox.isVisible()) {
            JTextField item = (JTextField) nodecombobox.getEditor().getEditorComponent();
            String nodeText = item.getText();
            if (StringUtils.isNotEmpty(nodeText)) {
                // grey text (150,150,150) is treated as an empty placeholder
                Color color = item.getForeground();
                if (color.getRed() == 150 && color.getGreen() == 150 && color.getBlue() == 150) {
                    return "";
                }
                return ("\"" + nodeText + "\"");
            }
        } else {
            return "";
        }
        return "";
    }
}
