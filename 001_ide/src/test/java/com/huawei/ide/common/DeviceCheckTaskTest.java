package com.huawei.ide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.progress.ProgressManager;

import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.phone.Phone;

/** The hot-plug HiAI check of a phone connected to the real adb server (the phone stand-in). */
public class DeviceCheckTaskTest {
    private static File adb;

    @BeforeClass
    public static void bridge() {
        adb = CommonUtils.getAdbFile(null);
        AndroidDebugBridge.initIfNeeded(false);
        AndroidDebugBridge.createBridge(adb.getAbsolutePath(), false);
    }

    @AfterClass
    public static void killAdbServer() {
        // stops ddmlib's device monitor and runs "adb kill-server", so no adb server outlives the tests
        AndroidDebugBridge.disconnectBridge();
    }

    @Test
    public void phoneReportingAHiAiVersionIsAccepted() throws Exception {
        assertEquals(0, check("ELE-AL00", "100.330.010.010"));
    }

    @Test
    public void unlistedPhoneWithoutHiAiGetsTheAttentionDialog() throws Exception {
        assertEquals(1, check("ABC-AL00", ""));
    }

    @Test
    public void runningAdbServerIsReadyForARentedPhonesConnection() throws Exception {
        // what a rented phone's connection asks before "adb connect", with the bridge's adb server running
        for (int i = 0; i < 100 && !AndroidDebugBridge.getBridge().isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue(AdbUtils.getInstance(adb).checkAdbServerOk());
    }

    /** Connects a phone, runs the check on it and returns how many attention dialogs are showing (then closes them). */
    private static int check(String model, String hiaiVersion) throws Exception {
        Phone phone = new Phone(0, Map.of("ro.product.model", model, "ro.config.hiaiversion", hiaiVersion), Set.of());
        String serial = "127.0.0.1:" + phone.getPort();
        try {
            new ProcessBuilder(adb.getAbsolutePath(), "connect", serial).inheritIO().start().waitFor();
            CountDownLatch done = new CountDownLatch(1);
            DeviceCheckTask task = new DeviceCheckTask(null, "check", false, null) {
                @Override
                public void onSuccess() {
                    done.countDown();
                }
            };
            task.setiDevice(online(serial));
            ProgressManager.getInstance().run(task);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            int dialogs = 0;
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && MessageBundle.message("AI_ATTENTION_DEVECO_TIPS").equals(((JDialog) window).getTitle())) {
                    dialogs++;
                    window.dispose();
                }
            }
            return dialogs;
        } finally {
            new ProcessBuilder(adb.getAbsolutePath(), "disconnect", serial).inheritIO().start().waitFor();
            phone.close();
        }
    }

    private static IDevice online(String serial) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (IDevice device : AndroidDebugBridge.getBridge().getDevices()) {
                if (device.getSerialNumber().equals(serial) && device.isOnline()) {
                    return device;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(serial + " not online");
    }
}
