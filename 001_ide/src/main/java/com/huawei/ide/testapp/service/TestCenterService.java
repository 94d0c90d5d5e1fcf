/*
 * Fetches the user's cloud test task list from a remote service and returns the reply as parsed
 * JSON. A static initializer copies the login token into the shared HTTP header map under
 * "jwtToken" once, when the class is first initialized, so every later request that uses those
 * headers carries that value. getTaskInfos picks one of two endpoints and parameter sets from the
 * "inner.flag" property, posts them with those headers, and parses the response body.
 */
package com.huawei.ide.testapp.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.Constants;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.util.CommonUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.methods.CloseableHttpResponse;

public class TestCenterService {

    private Random random = new Random();

    static {
        // Runs before the singleton below is created, because static initializers execute in
        // textual order.
        HttpHeader.getInstance().getHeaders().put("jwtToken",
            LoginAccount.getInstance().getToken());
    }

    private static TestCenterService instance = new TestCenterService();

    public static TestCenterService getInstance() {
        return instance;
    }

    /**
     * 查询云测任务信息
     */
    public JSONObject getTaskInfos(int category) throws IOException, URISyntaxException {
        Map<String, Object> queryParams = new HashMap<>();
        String url = "";
        // A missing or non-"true" property makes Boolean.valueOf return false, so the external
        // endpoint is the default; the inner branch sends numbers, the other sends strings.
        if (Boolean.valueOf(IdeProperties.getProperty("inner.flag"))) {
            queryParams.put("pageSize", 10);
            queryParams.put("category", category);
            queryParams.put("status", Constants.STATUS_ALL_INNER);
            queryParams.put("type", Constants.TYPE_MINE);
            queryParams.put("keyword", "");
            url = IdeProperties.getProperty("testcenter.querytask");
        } else {
            queryParams.put("pageNo", "1");
            queryParams.put("pageSize", "5");
            queryParams.put("category", String.valueOf(category));
            queryParams.put("testStatus", Constants.STATUS_ALL);
            url = "https://devportal.example/project/myCloudTestTaskList";
        }
        CloseableHttpResponse response =
            HiAILoginService.getVmall().doPost(url, HttpHeader.getInstance().getHeaders(),
                queryParams, HiAILoginService.getVmall().getRequestConfig(false, false));

        // The response is closed in finally even when reading or parsing throws.
        try {
            return JSON.parseObject(HiAILoginService.getVmall().getString(response));
        } finally {
            CommonUtils.closeStream(response);
        }
    }
}
