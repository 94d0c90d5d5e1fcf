package com.huawei.ide.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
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
import org.junit.Test;

public class AppTest {

    @BeforeClass
    public static void traceHome() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("trace").toString());
    }

    @Test
    public void traceWritesOneEncodedLineToTheHourFile() throws Exception {
        TraceDataBean bean = new TraceDataBean("10000", "1.0", "openSDKView", "{\"a\":1}");
        bean.setUid("user-1");
        App.trace(bean);
        File file = new File(TraceFileUtils.getCurrentWriteFilePath());
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        TraceDataBean back = JSONObject.parseObject(Base64Util.decoder(lines.get(0)), TraceDataBean.class);
        assertEquals("10000", back.getSid());
        assertEquals("1.0", back.getVersion());
        assertEquals("openSDKView", back.getType());
        assertEquals("{\"a\":1}", back.getContent());
        assertEquals("user-1", back.getUid());
    }

    @Test
    public void earlierHourFileIsKeptWhenUploadFails() throws Exception {
        String hourAgo = new SimpleDateFormat(TraceFileUtils.DATE_FORMAT_YYYYMMDDHH)
                .format(new Date(System.currentTimeMillis() - 3600 * 1000L));
        File earlier = new File(TraceFileUtils.getUserHome() + TraceFileUtils.HEAD_FILE_NAME + hourAgo);
        earlier.getParentFile().mkdirs();
        String line = Base64Util.encoder(JSONObject.toJSONString(new TraceDataBean("10000", "1.0", "t", "c")));
        Files.write(earlier.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(TraceFileUtils.getNeedUploadFileList().contains(earlier.getPath()));
        new BatchUploadTraceDataWorker("test").run();
        assertTrue(earlier.exists());
    }

}
