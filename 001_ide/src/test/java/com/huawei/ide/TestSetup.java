package com.huawei.ide;

import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.util.FileHash;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/** Setup the tests share: the stand-in IDE on a project, a component of its windows, a signed-in user, a cached op set. */
public final class TestSetup {
    private TestSetup() {
    }

    /** Starts the stand-in IDE with a fresh config folder and opens the project directory (a fresh one when null). */
    public static Project start(File dir) throws Exception {
        System.setProperty("idea.config.path", Files.createTempDirectory("config").toString());
        File projectDir = dir != null ? dir : Files.createTempDirectory("project").toFile();
        Project[] project = new Project[1];
        SwingUtilities.invokeAndWait(() -> project[0] = Main.start(projectDir));
        return project[0];
    }

    /** The first component of the type under root (depth first) that passes the test, or null. */
    public static <T> T find(Component root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (Component child : root instanceof Container ? ((Container) root).getComponents() : new Component[0]) {
            T found = find(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The sign-in page's tempToken traded for a token by the plug-in, which sends it with every call. */
    public static void signIn(String user) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL("https://developer.example/consumer/cn/login").openConnection();
        page.setInstanceFollowRedirects(false);
        page.setDoOutput(true);
        page.getOutputStream().write(("user=" + user + "&redirect=http://127.0.0.1:10101/")
                .getBytes(StandardCharsets.UTF_8));
        String location = page.getHeaderField("Location");
        Map<String, Object> params = new HashMap<>();
        params.put("tempToken", location.substring(location.indexOf("tempToken=") + 10));
        params.put("appid", 1001);
        HiAILoginService.initVmall();
        HttpHeader.getInstance().getHeaders().put("jwtToken", HiAILoginService.getVmall().authDeveco(params));
    }

    /** The op set as an earlier download left it in the plug-in's cache: the XML and its SHA-256 file. */
    public static void cacheOpSet(File ops, String xml) throws Exception {
        FileUtils.writeStringToFile(ops, xml, "UTF-8");
        FileUtils.writeStringToFile(new File(ops + ".sha256"), FileHash.getSHA256ForTargetFile(ops.getPath()), "UTF-8");
    }
}
