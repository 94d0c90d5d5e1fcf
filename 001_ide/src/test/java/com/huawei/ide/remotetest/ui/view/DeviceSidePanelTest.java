package com.huawei.ide.remotetest.ui.view;

import static org.junit.Assert.assertEquals;

import com.huawei.ide.remotetest.task.RemoteDeviceTask;

import groovy.json.JsonSlurper;

import java.util.List;
import java.util.Map;

import org.junit.Test;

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
}
