package com.huawei.ide.hiai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Model conversion: the page walks analysis, conversion (docker stand-in) and API generation for a Caffe model. */
public class AIModelConverPanelTest {
    private static final String CONTAINER = "hiai_ddk_v150";
    private static final String INPUT = "layer { name: \"data\" type: \"Input\" top: \"data\""
            + " input_param { shape { dim: 1 dim: 3 dim: 32 dim: 32 } } }\n"
            + "layer { name: \"conv1\" type: \"Convolution\" bottom: \"data\" top: \"conv1\""
            + " convolution_param { num_output: 16 kernel_size: 3 } }\n";
    private static final String OUTPUT = "layer { name: \"prob\" type: \"Softmax\" bottom: \"conv1\" top: \"prob\" }\n";

    private File dir;
    private File models;
    private File ops = new File(System.getProperty("java.io.tmpdir"), "HIAI/DevEcoOps/CaffeOps_v150_1.0.xml");
    private boolean cached;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("project").toFile();
        FileUtils.writeStringToFile(new File(dir, "settings.gradle"), "include ':app'", "UTF-8");
        FileUtils.writeStringToFile(new File(dir, "app/src/main/java/com/example/demo/MainActivity.java"),
                "package com.example.demo;\n\npublic class MainActivity {\n}\n", "UTF-8");
        models = Files.createTempDirectory("models").toFile();
        // the op set as a cached download, when the developer portal has not served it yet
        cached = !ops.exists();
        if (cached) {
            TestSetup.cacheOpSet(ops, "<OpsSet><Op OpName=\"Input\" Supported=\"true\"/><Op OpName=\"Convolution\""
                    + " Supported=\"true\"/><Op OpName=\"ReLU\" Supported=\"true\"/></OpsSet>");
        }
        removeContainer();
    }

    @After
    public void tearDown() {
        removeContainer();
        if (cached) {
            FileUtils.deleteQuietly(ops);
            FileUtils.deleteQuietly(new File(ops.getPath() + ".sha256"));
        }
        FileUtils.deleteQuietly(dir);
        FileUtils.deleteQuietly(models);
    }

    @Test
    public void convertsACaffeModelAndGeneratesItsApi() throws Exception {
        AIModelConverPanel panel = convert(INPUT + "layer { name: \"relu1\" type: \"ReLU\" bottom: \"conv1\" top: \"conv1\" }\n");

        assertTrue(panel.resultButton.isVisible());
        assertEquals(MessageBundle.message("MODEL_CONVERT_SUCCESS"), panel.runningLabel.getText());
        assertTrue(new File(dir, "app/src/main/assets/Tiny.cambricon").isFile());
        String api = FileUtils.readFileToString(new File(dir, "app/src/main/java/com/example/demo/TinyModel.java"), "UTF-8");
        assertTrue(api.startsWith("package com.example.demo;"));
        assertTrue(api.contains("MODEL_FILE = \"Tiny.cambricon\""));
        assertTrue(api.contains("INPUT = \"data,1,3,32,32\""));
        assertTrue(api.contains("DDK_VERSION = \"150\""));
    }

    @Test
    public void anOpOutsideTheOpSetStopsAtAnalysisWithAReport() throws Exception {
        AIModelConverPanel panel = convert(INPUT + "layer { name: \"mine\" type: \"MyLayer\" bottom: \"conv1\" top: \"conv1\" }\n");

        assertFalse(panel.resultButton.isVisible());
        assertTrue(panel.reportLabel.isVisible());
        assertEquals(MessageBundle.message("MODEL_ANALYSIS_FAIL"), panel.analysisDetailLabel.getText());
        assertEquals(MessageBundle.message("TERMINATION"), panel.convertDetailLabel.getText());
        assertFalse(new File(dir, "app/src/main/assets/Tiny.cambricon").exists());
        AIModelConverPanel.openReport(panel);
        File report = FileUtils.getFile(System.getProperty("java.io.tmpdir"), "HIAI", "Tiny_report.html");
        String html = FileUtils.readFileToString(report, "UTF-8");
        assertTrue(html.contains("<td>mine</td><td>MyLayer</td><td>USERDEFINE</td>"));
        // a layer that passed has no suggestion
        assertTrue(html.contains("<td>conv1</td><td>Convolution</td><td>SUCCESS</td><td></td>"));
        FileUtils.deleteQuietly(report);
    }

    @Test
    public void withoutAJavaFileForTheApiTheLastStepFails() throws Exception {
        // no Java source in the module: the form finds no path for the model's class
        FileUtils.deleteQuietly(new File(dir, "app/src/main/java"));
        AIModelConverPanel panel = convert(INPUT);

        assertEquals(MessageBundle.message("AI_MODEL_API") + MessageBundle.message("FAILURE"), panel.apiDetailLabel.getText());
        assertEquals(MessageBundle.message("AI_MODEL_CONVERT_FAIL"), panel.runningLabel.getText());
        assertFalse(panel.resultButton.isVisible());
    }

    /** DDK V150 chosen in the form, the model dropped on it, the environment checked, then the start button's call. */
    private AIModelConverPanel convert(String layers) throws Exception {
        File caffemodel = new File(models, "tiny.caffemodel");
        FileUtils.writeStringToFile(caffemodel, "weights", "UTF-8");
        FileUtils.writeStringToFile(new File(models, "tiny.prototxt"), "name: \"tiny\"\n" + layers + OUTPUT, "UTF-8");
        Project project = TestSetup.start(dir);
        CompileDialog[] dialog = new CompileDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = CompileDialog.getInstance(SDKView.getInstance(project), project));
        SwingUtilities.invokeAndWait(() -> dialog[0].getChooseModelPanel().accept(caffemodel));
        DockerJobsTest.detect(project);
        AIModelConverPanel[] panel = new AIModelConverPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].addModelConverPanel();
            dialog[0].showPanel("startConvert");
            panel[0] = dialog[0].getAiModelConverPanel();
            panel[0].handleModelTask();
        });
        for (int i = 0; i < 600 && panel[0].statusEditable; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> Main.close(project));
        assertFalse(panel[0].statusEditable);
        return panel[0];
    }

    private static void removeContainer() {
        CommonUtils.process("docker kill " + CONTAINER);
        CommonUtils.process("docker rm " + CONTAINER);
    }
}
