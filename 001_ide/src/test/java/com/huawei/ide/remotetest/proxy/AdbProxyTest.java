package com.huawei.ide.remotetest.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.util.AdbUtils;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.remotetest.task.RemoteDeviceTask;
import com.huawei.ide.util.CommonUtils;

import groovy.json.JsonSlurper;
import groovy.json.internal.LazyMap;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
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
        HiAILoginService.initVmall();
        File adb = CommonUtils.getAdbFile(null);
        // the phone behind the cloud's adb websocket (it relays to phone.port)
        Phone phone = new Phone(Integer.getInteger("phone.port", 7401), Map.of("ro.product.model", "ALP-AL00"), Set.of());
        String serial = "127.0.0.1:" + AdbProxy.getLocalServerPort();
        try {
            HttpHeader.getInstance().getHeaders().put("jwtToken", signIn("adb-proxy-test"));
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

    /** Signs in at the sign-in page as the browser does and trades the tempToken for the user's token. */
    private static String signIn(String user) throws Exception {
        URI auth = URI.create(IdeProperties.getProperty("deveco.auth.url"));
        HttpClient http = HttpClient.newHttpClient();
        HttpResponse<String> back = http.send(HttpRequest.newBuilder(auth.resolve(auth.getPath()))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("user=" + user + "&" + auth.getQuery())).build(),
            HttpResponse.BodyHandlers.ofString());
        String tempToken = back.headers().firstValue("Location").orElseThrow().replaceAll(".*tempToken=", "");
        return http.send(HttpRequest.newBuilder(URI.create(IdeProperties.getProperty("check.temptoken.url")))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("tempToken=" + tempToken)).build(),
            HttpResponse.BodyHandlers.ofString()).body();
    }
}
