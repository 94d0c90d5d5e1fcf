package com.huawei.ide.trace.util;

import com.huawei.ide.trace.conf.Configuration;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {

    private final static Logger LOG = LoggerFactory.getLogger(HttpUtil.class);

    private static final HttpUtil INSTANCE = new HttpUtil();

    public static HttpUtil getIntance() {
        return INSTANCE;
    }

    public boolean postBody(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json;charset=" + Configuration.UTF_8);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(Configuration.UTF_8));
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            LOG.error("Post trace data happen error:" + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
