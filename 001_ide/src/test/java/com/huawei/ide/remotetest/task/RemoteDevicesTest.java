package com.huawei.ide.remotetest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.TestSetup;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.remotetest.proxy.AdbProxy;
import com.huawei.ide.remotetest.proxy.ScreenProxy;
import com.huawei.ide.remotetest.screen.buffer.ScreenBuffer;
import com.huawei.ide.util.MessageBundle;

import groovy.json.internal.LazyMap;

import java.util.List;

import org.junit.Test;

import stubs.services.Services;

/** Remote devices: the device list and renting a phone from the device cloud. */
public class RemoteDevicesTest {
    private final Object[] devices = new Object[1];
    private final String[] failed = new String[1];
    private final int[] seconds = new int[1];
    private boolean rented;
    private Runnable onTimeLeft = () -> { };

    @Test
    public void listAndRentAPhone() throws Exception {
        // before the device cloud is up the list reports that it failed
        HiAILoginService.initVmall();
        assertNull(list());
        assertTrue(failed[0].contains(MessageBundle.message("REMOTE_GETDEVICES_FAILED")));
        failed[0] = null;

        Services.start();
        TestSetup.signIn("renter");
        LazyMap phone = (LazyMap) list().get(0);
        int free = (Integer) phone.get("valid");

        new RemoteDeviceTask(null, listener(), phone).run();

        assertNull(failed[0]);
        assertTrue(rented);
        assertTrue(seconds[0] > 0);
        for (int i = 0; i < 50 && ScreenBuffer.getInstance().getBuffer() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(360, ScreenBuffer.getInstance().getImageWith());
        assertEquals(free - 1, ((LazyMap) list().get(0)).get("valid"));

        new RemoteDeviceTask(null, listener(), phone).run();
        // one phone at a time
        assertTrue(failed[0].contains(MessageBundle.message("REMOTE_DISTRIBUTION_OVER_USER")));

        ScreenProxy.getInstance().stopProxy();
        AdbProxy.getInstance().stopProxy();
        Thread.sleep(500);
        assertEquals(free, ((LazyMap) list().get(0)).get("valid"));

        // the sign-in runs out between the time check and the allocation: the allocation is reported failed
        TestSetup.start(null);
        failed[0] = null;
        onTimeLeft = () -> HttpHeader.getInstance().getHeaders().put("jwtToken", "expired.sign.in");
        new RemoteDeviceTask(null, listener(), phone).run();
        assertTrue(failed[0].contains(MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")));
    }

    private List<?> list() {
        new DevicesTask(null, new HttpRequestListener() {
            @Override
            public void requestStart() {
            }

            @Override
            public void requestSuccessed(Object json) {
                devices[0] = json;
            }

            @Override
            public void requestFaild(String msg) {
                failed[0] = msg;
            }
        }).run();
        return (List<?>) devices[0];
    }

    private RemoteDeviceTask.DeviceToShowListener listener() {
        return new RemoteDeviceTask.DeviceToShowListener() {
            @Override
            public void start() {
            }

            @Override
            public void successed(String msg) {
                rented = true;
            }

            @Override
            public void failed(String msg) {
                failed[0] = msg;
            }

            @Override
            public void update(int time) {
                seconds[0] = time;
                onTimeLeft.run();
            }
        };
    }
}
