package com.huawei.ide.remotetest.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.remotetest.task.RemoteDeviceTask;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.project.Project;

import groovy.json.JsonSlurper;

import java.awt.Component;
import java.awt.Window;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.services.Services;

public class DeviceSidePanelTest {
    private static final String DEVICES = "["
            + "{\"phoneName\":\"P20\",\"androidVersion\":\"9\",\"model\":\"EML-AL00\",\"emui\":\"EMUI 9.1\","
            + "\"xres\":\"1080\",\"yres\":\"2244\",\"status\":\"idle\",\"total\":4,\"valid\":4},"
            + "{\"phoneName\":\"Mate 20\",\"androidVersion\":\"10\",\"model\":\"HMA-AL00\",\"emui\":\"EMUI 10.0\","
            + "\"xres\":\"1080\",\"yres\":\"2244\",\"status\":\"idle\",\"total\":3,\"valid\":1}]";

    @Test
    public void lastRentedPhoneComesFirst() {
        new RemoteDeviceTask(null, null, null).saveUsePhone("Mate 20", "10", "HMA-AL00", "EMUI 10.0", "1080",
                "2244", "busy", 3, 2);
        List<?> devices = (List<?>) new JsonSlurper().parseText(DEVICES);

        DeviceSidePanel.doHistoryUse(devices);

        assertEquals(2, devices.size());
        Map<?, ?> first = (Map<?, ?>) devices.get(0);
        assertEquals("hma-al00", first.get("model"));
        // the counts and status are the list's current ones, not the remembered ones
        assertEquals("idle", first.get("status"));
        assertEquals(1, first.get("valid"));
        assertEquals("EML-AL00", ((Map<?, ?>) devices.get(1)).get("model"));
    }

    /** Refreshing the list with an expired sign-in offers the sign-in again, which signs the user in. */
    @Test
    public void refreshWithAnExpiredSignInSignsInAgain() throws Exception {
        Services.start();
        Project project = TestSetup.start(null);
        DeviceCardView[] view = new DeviceCardView[1];
        HiAILoginService.initVmall();
        HttpHeader.getInstance().getHeaders().put("jwtToken", "expired.sign.in");
        SwingUtilities.invokeAndWait(() -> view[0] = new DeviceCardView(project, event -> { }, new ArrayList<>()));

        SwingUtilities.invokeLater(button(view[0], "Refresh")::doClick);
        AbstractButton again = null;
        for (int i = 0; i < 100 && again == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                again = window.isShowing() && again == null ? button(window, MessageBundle.message("AI_LOGIN_AGAIN")) : again;
            }
        }
        SwingUtilities.invokeLater(again::doClick);
        // the browser: the sign-in form sends it back to the plug-in with a tempToken
        HttpURLConnection form = (HttpURLConnection) new URL("https://developer.example/consumer/cn/login").openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("user=refresher&redirect=http://127.0.0.1:10101/".getBytes(StandardCharsets.UTF_8));
        int code = 0;
        for (int i = 0; i < 100 && code == 0; i++) {
            HttpURLConnection back = (HttpURLConnection) new URL(form.getHeaderField("Location")).openConnection();
            back.setInstanceFollowRedirects(false);
            try {
                code = back.getResponseCode();
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        assertEquals(302, code);
        for (int i = 0; i < 50 && LoginAccount.getInstance().getHdxHDXwv() == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(HiAILoginService.getLoginFlag());
        assertEquals("refresher", LoginAccount.getInstance().getHdxHDXwv());
    }

    /** Typing a filter rebuilds the device list on the UI thread, not on the filter's background thread. */
    @Test
    public void filterRebuildsTheListOnTheUiThread() throws Exception {
        Project project = TestSetup.start(null);
        List<?> devices = (List<?>) new JsonSlurper().parseText(DEVICES);
        DeviceCardView[] view = new DeviceCardView[1];
        List<String> offUiThread = new CopyOnWriteArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            view[0] = new DeviceCardView(project, event -> { }, devices);
            RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
                    if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.isDescendingFrom(component, view[0])) {
                        offUiThread.add(Thread.currentThread().getName());
                    }
                    super.addDirtyRegion(component, x, y, w, h);
                }
            });
            view[0].filterComponent.getTextEditor().setText("mate");
        });
        for (int i = 0; i < 50 && TestSetup.find(view[0], DeviceEntryPoint.class, entry -> "P20".equals(entry.getPhoneName())) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(TestSetup.find(view[0], DeviceEntryPoint.class, entry -> "P20".equals(entry.getPhoneName())));
        assertEquals(List.of(), offUiThread);
    }

    private static AbstractButton button(Component component, String text) {
        return TestSetup.find(component, AbstractButton.class, button -> text.equals(button.getText()));
    }
}
