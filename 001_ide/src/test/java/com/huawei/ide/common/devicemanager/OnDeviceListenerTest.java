package com.huawei.ide.common.devicemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.IDevice;
import com.huawei.ide.common.util.AdbUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OnDeviceListenerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File adbLog;

    @Before
    public void useFakeAdb() throws Exception {
        // a fake adb, in a folder whose name has a space, answering a listed HiAI phone with the engine installed;
        // it records each command
        adbLog = new File(tmp.getRoot(), "adb.log");
        File adb = new File(tmp.newFolder("platform tools"), "adb");
        Files.write(adb.toPath(), ("#!/bin/sh\necho \"$*\" >> " + adbLog + "\n"
                + "case \"$*\" in *ro.product.model*) echo ALP-AL00;; *dumpsys*) "
                + "echo 'Package [com.huawei.turing.server]';; esac\n").getBytes(StandardCharsets.UTF_8));
        adb.setExecutable(true);
        resetAdbUtils();
        AdbUtils.getInstance(adb);
    }

    @After
    public void resetAdbUtils() throws Exception {
        Field instance = AdbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void connectedPhoneIsCheckedForHiAi() throws Exception {
        OnDeviceListener listener = new OnDeviceListener(null);
        listener.deviceConnected(device("offline-1", false));
        listener.deviceConnected(device("online-1", true));

        // the HiAI check's last adb call, and the EMUI engine check's (after both, no task asks AdbUtils again)
        String hiAiCheck = "-s online-1 shell getprop ro.config.hiaiversion";
        String engineCheck = "-s online-1 shell dumpsys package";
        long end = System.currentTimeMillis() + 10000;
        while (!(log().contains(hiAiCheck) && log().contains(engineCheck)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(log(), log().contains(hiAiCheck));
        assertTrue(log(), log().contains(engineCheck));
        assertFalse(log().contains("offline-1"));
    }

    @Test
    public void adbConnectRunsFromAFolderWithASpace() throws Exception {
        AdbUtils adb = AdbUtils.getInstance(null);
        assertNotNull(adb.connect_sever());
        assertTrue(log(), log().contains("connect 127.0.0.1:"));
    }

    private String log() throws Exception {
        return adbLog.exists() ? new String(Files.readAllBytes(adbLog.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static IDevice device(String serial, boolean online) {
        return (IDevice) Proxy.newProxyInstance(IDevice.class.getClassLoader(), new Class<?>[]{IDevice.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSerialNumber":
                            return serial;
                        case "isOnline":
                            return online;
                        case "toString":
                            return serial;
                        default:
                            return null;
                    }
                });
    }
}
