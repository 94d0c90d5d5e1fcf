package com.huawei.ide.hiai.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.aisdk.ui.idea.modelcompile.ChooseModelPanel;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The environment check and the conversion against the docker stand-in (stubs/bin/docker first on PATH). */
public class DockerJobsTest {
    private static final String TMP = System.getProperty("java.io.tmpdir") + File.separator;
    private static final String CONTAINER = IdeProperties.getProperty("hiai.docker.container.name") + "v150";
    /** The model store's CNN for MNIST as the developer portal serves it (the model of its DDK 150 demo). */
    private static final File MNIST = new File("../stubs/www/downloads.example/ai/download/hiaidemos/MnistCNN.pb");
    private static File dir;
    private static Project project;
    private static CompileDialog form;

    @BeforeClass
    public static void openProject() throws Exception {
        // The DDK list and the op set as an earlier download left them in the plug-in's caches.
        FileUtils.copyFile(new File("../stubs/www/developer.example/ai/ide/DDKList.txt"),
                new File(TMP + "huawei-aisdk/DDKList.txt"));
        File ops = new File(TMP + "HIAI/DevEcoOps/TensorflowOps_v150_1.15.xml");
        TestSetup.cacheOpSet(ops, FileUtils.readFileToString(
                new File("../stubs/www/developer.example/ai/ide/opset/" + ops.getName()), "UTF-8"));
        dir = Files.createTempDirectory("app").toFile();
        FileUtils.writeStringToFile(new File(dir, "settings.gradle"), "include ':app'\n", "UTF-8");
        new File(dir, "app/src/main/java/com/example").mkdirs();
        project = TestSetup.start(dir);
        SwingUtilities.invokeAndWait(() -> form = CompileDialog.getInstance(null, project));
    }

    @Before
    public void noContainer() {
        CommonUtils.process("docker kill " + CONTAINER);
        CommonUtils.process("docker rm " + CONTAINER);
    }

    @Test
    public void environmentCheckShowsTheDockerLinesAndTheLinkStartsTheContainer() throws Exception {
        EnvironmentDetectDialog check = EnvironmentDetectDialog.getInstance();
        detect(project);
        JEditorPane info = TestSetup.find(check.getContentPane(), JEditorPane.class, pane -> true);
        assertEquals("Failed", status(info, "AI_CHECK_OS"));
        assertEquals("OK", status(info, "AI_CHECK_DOCKER_VERSION"));
        assertEquals("OK", status(info, "AI_START_DOCKER_PROCESS"));
        assertEquals("OK", status(info, "AI_CHECK_DOCKER_IMAGE"));
        assertEquals("Failed", status(info, "AI_CHECK_START_COTANIER"));

        SwingUtilities.invokeAndWait(() -> check.fixButton.doClick());
        assertTrue(text(info).contains(MessageBundle.message("COMMON_CLICK_REPAIR")));
        SwingUtilities.invokeAndWait(() -> info.fireHyperlinkUpdate(
                new HyperlinkEvent(info, HyperlinkEvent.EventType.ACTIVATED, null, "container")));
        assertEquals("OK", status(info, "AI_START_CONTAINER_TIP"));

        detect(project);
        assertEquals("OK", status(info, "AI_CHECK_START_COTANIER"));
        assertTrue(CommonUtils.process("docker inspect " + CONTAINER).contains(dir + "/app/src/main/assets"));
    }

    @Test
    public void tensorFlowModelIsConvertedIntoTheModuleWithItsJavaClass() throws Exception {
        AIModelConverPanel page = convert(null);
        assertEquals(MessageBundle.message("MODEL_CONVERT_SUCCESS"), page.runningLabel.getText());
        File assets = new File(dir, "app/src/main/assets");
        assertEquals(Arrays.asList("MnistCNN.cambricon"), Arrays.asList(assets.list()));
        byte[] pb = Files.readAllBytes(MNIST.toPath());
        byte[] model = Files.readAllBytes(new File(assets, "MnistCNN.cambricon").toPath());
        assertArrayEquals(pb, Arrays.copyOfRange(model, model.length - pb.length, model.length));
        String api = FileUtils.readFileToString(new File(dir, "app/src/main/java/com/example/MnistCNNModel.java"), "UTF-8");
        assertTrue(api.startsWith("package com.example;"));
        assertTrue(api.contains("MODEL_FILE = \"MnistCNN.cambricon\";"));
    }

    @Test
    public void aToolThatFailsEndsTheConversionStepAsFailed() throws Exception {
        AIModelConverPanel page = convert("no_such_node");
        assertEquals(MessageBundle.message("AI_MODEL_CONVERT_FAIL"), page.convertDetailLabel.getText());
        assertEquals(MessageBundle.message("TERMINATION"), page.apiDetailLabel.getText());
        assertEquals(0, new File(dir, "app/src/main/assets").list().length);
        assertTrue(text(ToolWindowManager.getInstance(project).getToolWindow("DevEco Output").getComponent())
                .contains("node no_such_node not found"));
    }

    @Test
    public void aStoppedContainerFailsTheConversionAndLeavesTheAssetsFolder() throws Exception {
        // a container of that name that is stopped: the conversion's base image check cannot start it
        CommonUtils.process("docker run -d --name=" + CONTAINER + " " + IdeProperties.getProperty("hiai.image.name")
                + ":" + IdeProperties.getProperty("hiai.image.version.v150") + " sh");
        CommonUtils.process("docker kill " + CONTAINER);
        AIModelConverPanel page = convert(null);
        assertEquals(MessageBundle.message("AI_MODEL_CONVERT_FAIL"), page.convertDetailLabel.getText());
        assertTrue(new File(dir, "app/src/main/assets").isDirectory());
    }

    @Test
    public void conversionStartsTheContainerOnAssetsInAFolderWithASpace() throws Exception {
        detect(project);
        File assets = new File(Files.createTempDirectory("my app").toFile(), "app/src/main/assets");
        // the conversion's base image check, with no container running
        CommonUtils.checkTransImage(project, assets.getPath());
        assertTrue(CommonUtils.process("docker inspect " + CONTAINER).contains("\"Source\":\"" + assets + "\""));
    }

    /** The form with the model chosen (its nodes parsed), then what the play button runs: the check, the page's run. */
    private static AIModelConverPanel convert(String outputNode) throws Exception {
        File model = new File(Files.createTempDirectory("models").toFile(), MNIST.getName());
        FileUtils.copyFile(MNIST, model);
        FileUtils.cleanDirectory(new File(dir, "app/src/main/assets"));
        SwingUtilities.invokeAndWait(() -> form.addChooseModelPanel(model.getPath()));
        ChooseModelPanel panel = form.getChooseModelPanel();
        JTextField output = (JTextField) panel.getOutput_nodes1().getEditor().getEditorComponent();
        await(() -> !output.getText().isEmpty());
        detect(project);
        SwingUtilities.invokeAndWait(() -> {
            if (outputNode != null) {
                output.setText(outputNode);
            }
            panel.getActivityField().setText(dir + "/app/src/main/java/com/example/MnistCNNModel.java");
            form.addModelConverPanel();
            form.showPanel("startConvert");
            form.getAiModelConverPanel().handleModelTask();
        });
        AIModelConverPanel page = form.getAiModelConverPanel();
        await(() -> !page.statusEditable);
        SwingUtilities.invokeAndWait(() -> { });
        return page;
    }

    /** The environment check for "DDK V150", as the conversion form's start button runs it. */
    static void detect(Project project) throws Exception {
        // what the form's start button sets for "DDK V150" before the check
        Field ddkVersion = ChooseModelPanel.class.getDeclaredField("ddkVersion");
        ddkVersion.setAccessible(true);
        ddkVersion.set(null, "150");
        SwingUtilities.invokeAndWait(() -> EnvironmentDetectDialog.getInstance().environmentDetect(project));
        await(EnvironmentDetectDialog::isDetected);
    }

    /** OK or Failed: what the check's line for the message says. */
    private static String status(JEditorPane info, String key) throws Exception {
        Matcher line = Pattern.compile(Pattern.quote(MessageBundle.message(key)) + "\\s*\\.+(OK|Failed)").matcher(text(info));
        assertTrue(key + " not in " + text(info), line.find());
        return line.group(1);
    }

    private static String text(Component component) {
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText().replaceAll("<[^>]*>", "").replace("&#160;", " ");
        }
        StringBuilder text = new StringBuilder();
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            text.append(text(child));
        }
        return text.toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }
}
