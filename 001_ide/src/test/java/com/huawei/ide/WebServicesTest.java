package com.huawei.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.ide.aimarket.ui.ModelListItemView;
import com.huawei.ide.aimarket.ui.ModelStorePanel;
import com.huawei.ide.aisdk.model.DDKVersionEntity;
import com.huawei.ide.aisdk.task.APIsTask;
import com.huawei.ide.aisdk.task.DDKsTask;
import com.huawei.ide.aisdk.ui.APICardView;
import com.huawei.ide.aisdk.ui.APIEntryPoint;
import com.huawei.ide.aisdk.ui.APISearchPanel;
import com.huawei.ide.aisdk.ui.APISuspensionWindow;
import com.huawei.ide.aisdk.ui.SDKView;
import com.huawei.ide.aisdk.ui.idea.modelcompile.CompileDialog;
import com.huawei.ide.aisdk.ui.toolwindow.SDKToolWindowFactory;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.hiai.parse.CaffeUtil;
import com.huawei.ide.remotetest.task.HttpRequestListener;
import com.huawei.ide.trace.module.LogBody;
import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.trace.util.Base64Util;
import com.huawei.ide.trace.util.TraceFileUtils;
import com.huawei.ide.trace.worker.BatchUploadTraceDataWorker;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.Vmall;
import com.huawei.ide.util.version.VersionUpdater;
import com.huawei.ide.util.version.VersionUtil;
import com.intellij.idea.PluginLoader;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.ui.FilterComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.services.Services;
import stubs.services.SignIn;

/** The plug-in's jobs that end at the vendor's web services, run against the stand-in services. */
public class WebServicesTest {
    private static File tmp;
    private static Project project;

    @BeforeClass
    public static void start() throws Exception {
        tmp = Files.createTempDirectory("services").toFile();
        System.setProperty("java.io.tmpdir", tmp.getPath());
        System.setProperty("user.home", tmp.getPath());
        Services.start();
        project = TestSetup.start(null);
    }

    @Test
    public void apiListIsDownloadedCheckedCachedAndSearched() throws Exception {
        Object[] list = new Object[1];
        new APIsTask(new HttpRequestListener() {
            public void requestStart() {
            }

            public void requestSuccessed(Object json) {
                list[0] = json;
            }

            public void requestFaild(String msg) {
                fail(msg);
            }
        }).run();
        assertEquals(5, ((JSONArray) list[0]).size());
        assertEquals(served("developer.example/ai/ide/APIList.txt"), read(new File(tmp, "huawei-aisdk/APIList_ch.txt")));

        APICardView[] view = new APICardView[1];
        SwingUtilities.invokeAndWait(() -> view[0] = new APICardView(project, null, list[0], SDKView.getInstance(project)));
        FilterComponent filter = find(view[0], FilterComponent.class, false).get(0);
        SwingUtilities.invokeAndWait(() -> {
            filter.getTextEditor().setText("Detection");
            filter.filter();
        });
        assertEquals(2, find(view[0], APIEntryPoint.class, true).size());
        assertEquals(1, find(view[0], APISearchPanel.class, false).size());

        APISuspensionWindow[] detail = new APISuspensionWindow[1];
        SwingUtilities.invokeAndWait(() -> detail[0] = APISuspensionWindow.getIntance(project, ((JSONArray) list[0]).getJSONObject(0)));
        assertTrue(find(detail[0], JLabel.class, false).stream()
                .anyMatch(label -> "Drag the sample code of Face Detection into a Java file".equals(label.getText())));

        // an entry without an image, in the light theme and then the dark one
        JSONArray withoutImage = JSON.parseArray(((JSONArray) list[0]).toJSONString());
        withoutImage.getJSONObject(0).remove("image");
        SwingUtilities.invokeAndWait(() -> new APICardView(project, null, withoutImage, SDKView.getInstance(project)));
        JMenu theme = WindowManagerEx.getInstanceEx().getFrame(project).getJMenuBar().getMenu(1);
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) theme.getMenuComponent(theme.getMenuComponentCount() - 1)).doClick());
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) theme.getMenuComponent(0)).doClick()); // and back
    }

    @Test
    public void ddkListIsDownloadedCheckedAndCached() throws Exception {
        DDKVersionEntity ddk = DDKsTask.getInstance().getDdkVersionEntity();
        assertEquals("DDK V150", ddk.getDefault_ddk());
        assertEquals("DDK V100", ddk.getList().get(0).getDdk_name());
        assertTrue(ddk.getList().get(1).getSupport_phone().contains("P20 (EML-AL00)"));
        assertEquals(served("developer.example/ai/ide/DDKList.txt"), read(new File(tmp, "huawei-aisdk/DDKList.txt")));
    }

    @Test
    public void opSetIsDownloadedCheckedAndRefusedWhenTheServerHasNone() throws Exception {
        File prototxt = new File(tmp, "net.prototxt");
        Files.write(prototxt.toPath(), "layer { name: \"data\" type: \"Input\" top: \"data\" }".getBytes(StandardCharsets.UTF_8));
        new CaffeUtil(prototxt.getPath(), "v150", "1.0").addOPS();
        assertEquals(22, CaffeUtil.getSupportedOpsset().ops.size());
        assertEquals(served("developer.example/ai/ide/opset/CaffeOps_v150_1.0.xml"),
                read(new File(tmp, "HIAI/DevEcoOps/CaffeOps_v150_1.0.xml")));
        try {
            new CaffeUtil(prototxt.getPath(), "v999", "1.0").addOPS();
            fail();
        } catch (Exception e) {
            assertEquals(MessageBundle.message("OPSSET_CONNECT_ERROR"), e.getMessage());
        }
    }

    @Test
    public void updateCheckFindsTheNewerPluginAndInstallsIt() throws Exception {
        assertEquals("1.1.0", VersionUtil.getLatestVersion());
        assertTrue(VersionUtil.hasNewVersion());
        new VersionUpdater(project).update();
        JOptionPane restart = waitFor(() -> first(JOptionPane.class));
        SwingUtilities.invokeAndWait(() -> restart.setValue(JOptionPane.NO_OPTION));
        assertTrue(FileUtils.contentEquals(new File(Services.HOME, "www/developer.example/ai/ide/plugins/DevEco-1.1.0.zip"),
                new File(PluginLoader.getConfigPath(), "plugins/com.huawei.ide-1.1.0.zip")));
    }

    @Test(timeout = 60000)
    public void modelIsDownloadedCheckedAndUnzippedIntoTheConversionForm() throws Exception {
        JPanel anchor = (JPanel) WindowManagerEx.getInstanceEx().getFrame(project).getContentPane();
        ModelStorePanel[] store = new ModelStorePanel[1];
        SwingUtilities.invokeAndWait(() -> store[0] = new ModelStorePanel(null, project, SDKView.getInstance(project), anchor));
        SwingUtilities.invokeAndWait(() -> click(find(store[0], ModelListItemView.class, false).get(0)));
        CompileDialog dialog = CompileDialog.getCompileDialog();
        JLabel download = find(dialog.getContentPane(), JLabel.class, true).stream()
                .filter(label -> MessageBundle.message("AI_MARKET_DOWNLOAD_MODEL").equals(label.getText())).findFirst().get();
        SwingUtilities.invokeLater(() -> click(download));
        JFileChooser chooser = waitFor(() -> first(JFileChooser.class));
        File folder = new File(tmp, "models");
        folder.mkdirs();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
        String model = new File(folder, "AlexNet/AlexNet.caffemodel").getPath();
        waitFor(() -> model.equals(dialog.getChooseModelPanel().getModelField().getText()) ? model : null);
        assertEquals(new File(folder, "AlexNet/deploy.prototxt").getPath(), dialog.getChooseModelPanel().getProtoField().getText());
    }

    @Test(timeout = 60000)
    public void signInThroughTheBrowserSetsTheTokenAndTheAccount() throws Exception {
        String[] success = new String[1];
        Thread browser = new Thread(() -> {
            try {
                HttpURLConnection page = open(IdeProperties.getProperty("deveco.auth.url"), null);
                Matcher form = Pattern.compile("name=\"redirect\" value=\"([^\"]*)\"").matcher(read(page));
                form.find();
                String callback = open("https://developer.example/consumer/cn/login",
                        "user=tester&redirect=" + form.group(1)).getHeaderField("Location");
                while (success[0] == null) {
                    try {
                        success[0] = open(callback, null).getHeaderField("Location");
                    } catch (ConnectException notYetListening) {
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                success[0] = e.toString();
            }
        });
        browser.start();
        HiAILoginService.getInstance(project).vmallLogin();
        browser.join();

        assertEquals(IdeProperties.getProperty("login.success.redirect"), success[0]);
        assertEquals("tester", LoginAccount.getInstance().getHdxHDXwv());
        assertEquals("tester", SignIn.userOf(HttpHeader.getInstance().getHeaders().get("jwtToken")));
        assertTrue(HiAILoginService.getLoginFlag());
        AnAction logged = ActionManager.getInstance().getAction("devecoLogged");
        assertTrue(Arrays.asList(((DefaultActionGroup) ActionManager.getInstance().getAction("MainToolBar"))
                .getChildActionsOrStubs()).contains(logged));
        assertEquals("tester", logged.getTemplatePresentation().getText());
    }

    @Test(timeout = 60000)
    public void signInWithoutATokenOrWithItsPortTakenShowsTheError() throws Exception {
        // the browser comes back with a tempToken the sign-in service does not know (one already used)
        Thread browser = new Thread(() -> {
            while (true) {
                try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 10101)) {
                    socket.getOutputStream().write("GET /?tempToken=0123456789abcdef HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    socket.getInputStream().read();
                    return;
                } catch (IOException notYetListening) {
                    CommonUtils.threadSleep(100);
                }
            }
        });
        browser.start();
        assertEquals("Login failed: no valid token for the sign-in", signInError());
        browser.join();
        // another sign-in still waits on the port
        try (ServerSocket taken = new ServerSocket(10101, 50, InetAddress.getLoopbackAddress())) {
            assertTrue(signInError().startsWith("Login failed: "));
        }
    }

    /** Runs the sign-in and returns the error it shows (then closes it). */
    private static String signInError() throws Exception {
        String[] error = new String[1];
        Thread reader = new Thread(() -> {
            try {
                JOptionPane dialog = waitFor(() -> first(JOptionPane.class));
                error[0] = String.valueOf(dialog.getMessage());
                SwingUtilities.invokeLater(() -> dialog.setValue(JOptionPane.OK_OPTION));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        reader.start();
        HiAILoginService.getInstance(project).vmallLogin();
        reader.join();
        return error[0];
    }

    @Test
    public void telemetryUploadsEarlierTracesInBatchesAndDeletesTheFile() throws Exception {
        String hourAgo = new SimpleDateFormat(TraceFileUtils.DATE_FORMAT_YYYYMMDDHH)
                .format(new Date(System.currentTimeMillis() - 3600 * 1000L));
        File traces = new File(TraceFileUtils.getUserHome() + TraceFileUtils.HEAD_FILE_NAME + hourAgo);
        traces.getParentFile().mkdirs();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            lines.append(Base64Util.encoder(JSON.toJSONString(new TraceDataBean("10000", "1.0", "t" + i, "c")))).append('\n');
        }
        Files.write(traces.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        long before = Services.TELEMETRY.length();

        // two traces written together at the start of an hour each start an upload
        Thread other = new Thread(new BatchUploadTraceDataWorker("other"));
        other.start();
        new BatchUploadTraceDataWorker("upload").run();
        other.join();

        assertFalse(traces.exists());
        byte[] all = Files.readAllBytes(Services.TELEMETRY.toPath());
        String[] batches = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8).split("\n");
        assertEquals(2, batches.length);
        List<TraceDataBean> first = JSON.parseObject(batches[0], LogBody.class).getLogs();
        assertEquals(10, first.size());
        assertEquals("t0", first.get(0).getType());
        assertEquals("t10", JSON.parseObject(batches[1], LogBody.class).getLogs().get(0).getType());

        // showing the DevEco IDE tool window (as "Develop" does) traces DevecoIDEStart into this hour's file
        SwingUtilities.invokeAndWait(() -> {
            ToolWindow window = ToolWindowManager.getInstance(project)
                    .registerToolWindow("DevEco IDE", false, ToolWindowAnchor.RIGHT, project, true);
            new SDKToolWindowFactory("OpenSDKViewAction").createToolWindowContent(project, window);
            window.show(null);
        });
        File hour = new File(TraceFileUtils.getCurrentWriteFilePath());
        waitFor(() -> {
            try {
                return hour.exists() && Files.readAllLines(hour.toPath()).stream().map(Base64Util::decoder)
                        .anyMatch(line -> line.contains("\"type\":\"DevecoIDEStart\"")) ? hour : null;
            } catch (IOException e) {
                return null;
            }
        });
    }

    @Test
    public void vmallRefusesACertificateOtherThanThePinnedOne() throws Exception {
        // another leaf CN=ide.vendor.example, signed by the same trusted stand-in CA
        String ks = new File(tmp, "other.p12").getPath();
        String ca = new File(Services.HOME, "tls/ca.p12").getPath();
        keytool("-genkeypair", "-keystore", ks, "-alias", "other", "-keyalg", "RSA", "-dname", "CN=ide.vendor.example");
        keytool("-certreq", "-keystore", ks, "-alias", "other", "-file", tmp + "/other.csr");
        keytool("-gencert", "-keystore", ca, "-alias", "ca", "-infile", tmp + "/other.csr", "-outfile", tmp + "/other.pem",
                "-ext", "san=dns:ide.vendor.example");
        keytool("-exportcert", "-keystore", ca, "-alias", "ca", "-file", tmp + "/ca.pem");
        keytool("-importcert", "-keystore", ks, "-alias", "ca", "-file", tmp + "/ca.pem", "-noprompt");
        keytool("-importcert", "-keystore", ks, "-alias", "other", "-file", tmp + "/other.pem");
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(ks), "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0)) {
            Thread accept = new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (SSLSocket socket = (SSLSocket) server.accept()) {
                        socket.startHandshake();
                    } catch (IOException e) {
                        // the client refused the chain
                    }
                }
            });
            accept.start();
            try (SSLSocket trusting = (SSLSocket) SSLSocketFactory.getDefault().createSocket("ide.vendor.example", server.getLocalPort())) {
                trusting.startHandshake();
            }
            Vmall vmall = CommonUtils.getVmall();
            try {
                vmall.doGet("https://ide.vendor.example:" + server.getLocalPort() + "/", null, null, vmall.getRequestConfig(false, false));
                fail();
            } catch (SSLException refused) {
                accept.join();
            }
        }
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool", "-storepass", "changeit"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(tmp, "keytool.log")).start().waitFor());
    }

    private static HttpURLConnection open(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String read(File file) throws IOException {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    private static String served(String path) throws IOException {
        return read(new File(Services.HOME, "www/" + path));
    }

    private static void click(Component component) {
        for (MouseListener listener : component.getMouseListeners()) {
            listener.mouseClicked(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
    }

    private static <T> T first(Class<T> type) {
        for (Window window : Window.getWindows()) {
            List<T> found = window.isShowing() ? find(window, type, true) : List.of();
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T found = what.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not seen in 30 s");
    }

    private static <T> List<T> find(Component root, Class<T> type, boolean visibleOnly) {
        List<T> found = new ArrayList<>();
        if (visibleOnly && !root.isVisible()) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type, visibleOnly));
            }
        }
        return found;
    }
}
