package com.huawei.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.trace.module.LogBody;
import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.trace.util.Base64Util;
import com.huawei.ide.trace.util.TraceFileUtils;
import com.huawei.ide.trace.worker.BatchUploadTraceDataWorker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.services.Services;

/** The plug-in's jobs that end at the vendor's web services, run against the stand-in services. */
public class WebServicesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void services() throws Exception {
        Services.start();
    }

    @Test
    public void telemetryUploadsEarlierTracesInBatchesAndDeletesTheFile() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            String hourAgo = new SimpleDateFormat(TraceFileUtils.DATE_FORMAT_YYYYMMDDHH)
                    .format(new Date(System.currentTimeMillis() - 3600 * 1000L));
            File traces = new File(TraceFileUtils.getUserHome() + TraceFileUtils.HEAD_FILE_NAME + hourAgo);
            traces.getParentFile().mkdirs();
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                lines.append(Base64Util.encoder(JSON.toJSONString(new TraceDataBean("10000", "1.0", "t" + i, "c"))))
                        .append('\n');
            }
            Files.write(traces.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
            long before = Services.TELEMETRY.length();

            new BatchUploadTraceDataWorker("upload").run();

            assertFalse(traces.exists());
            byte[] all = Files.readAllBytes(Services.TELEMETRY.toPath());
            String[] batches = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8).split("\n");
            assertEquals(2, batches.length);
            List<TraceDataBean> first = JSON.parseObject(batches[0], LogBody.class).getLogs();
            assertEquals(11, first.size());
            assertEquals("t0", first.get(0).getType());
            assertEquals("t11", JSON.parseObject(batches[1], LogBody.class).getLogs().get(0).getType());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
