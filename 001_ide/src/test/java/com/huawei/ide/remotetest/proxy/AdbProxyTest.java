package com.huawei.ide.remotetest.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.remotetest.task.RemoteDeviceTask;
import com.huawei.ide.util.CommonUtils;

import groovy.json.JsonSlurper;
import groovy.json.internal.LazyMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubs.phone.Phone;
import stubs.services.Services;

/** The rented phone's adb: the local adb server reaches the phone through AdbProxy and the cloud's adb websocket. */
public class AdbProxyTest {
    @Test
    public void rentedPhonesShellAnswersThroughTheProxy() throws Exception {
        Services.start();
        File adb = CommonUtils.getAdbFile(null);
        // the phone behind the cloud's adb websocket (it relays to phone.port)
        Phone phone = new Phone(Integer.getInteger("phone.port", 7401), Map.of("ro.product.model", "ALP-AL00"), Set.of());
        String serial = "127.0.0.1:" + AdbProxy.getLocalServerPort();
        try {
            TestSetup.signIn("adb-proxy-test");
            CompletableFuture<String> rent = new CompletableFuture<>();
            LazyMap mate10 = (LazyMap) new JsonSlurper().parseText("{\"phoneName\":\"HUAWEI Mate 10\","
                + "\"androidVersion\":\"8.1.0\",\"model\":\"ALP-AL00\",\"emui\":\"EMUI 8.1\",\"xres\":\"1080\","
                + "\"yres\":\"2160\",\"status\":\"ready\",\"total\":2,\"valid\":2}");
            new RemoteDeviceTask(null, new RemoteDeviceTask.DeviceToShowListener() {
                public void start() {
                }

                public void successed(String msg) {
                    rent.complete("rented");
                }

                public void failed(String msg) {
                    rent.complete(msg);
                }

                public void update(int time) {
                }
            }, mate10).run();
            assertEquals("rented", rent.get(30, TimeUnit.SECONDS));

            assertTrue(AdbUtils.getInstance(adb).connect_sever().contains("connected to " + serial));
            Process shell = new ProcessBuilder(adb.getPath(), "-s", serial, "wait-for-device", "shell", "getprop",
                "ro.product.model").redirectErrorStream(true).start();
            assertTrue(shell.waitFor(30, TimeUnit.SECONDS));
            assertEquals("ALP-AL00", new String(shell.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
        } finally {
            AdbUtils.getInstance(adb).disconnect_sever();
            AdbProxy.getInstance().stopProxy();
            ScreenProxy.getInstance().stopProxy();
            new ProcessBuilder(adb.getPath(), "kill-server").inheritIO().start().waitFor();
            phone.close();
        }
    }
}
