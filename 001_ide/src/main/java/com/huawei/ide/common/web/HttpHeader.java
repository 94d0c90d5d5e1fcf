package com.huawei.ide.common.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The request headers every call to the servers passes (the jwtToken after sign-in).
 */
public class HttpHeader {
    private static HttpHeader instance;

    private Map<String, String> headers = new HashMap<>();

    private HttpHeader() {
    }

    /**
     * @return the one instance
     */
    public static synchronized HttpHeader getInstance() {
        if (instance == null) {
            instance = new HttpHeader();
        }
        return instance;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
