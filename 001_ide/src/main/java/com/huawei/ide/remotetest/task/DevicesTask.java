/*
 * Fetches the list of devices already allocated to the user from the remote-test service and
 * reports the outcome to an HttpRequestListener. run() sends requestStart first, then exactly one
 * requestSuccessed or requestFaild call on every path that ends in a return or a caught
 * IOException. The body is an envelope map whose "message" string is itself JSON; it is parsed a
 * second time before being handed over.
 */
package com.huawei.ide.remotetest.task;

import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import groovy.json.JsonSlurper;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * 已分配设备查询task
 */
public class DevicesTask implements Runnable {
    /**
     * Shared by all instances; failures are logged at info level only.
     */
    private static final Logger logger = Logger.getInstance(DevicesTask.class);

    private Project project;
    /**
     * Receives the start, success and failure callbacks from run(), on the thread that runs this
     * task.
     */
    private HttpRequestListener listener;

    public DevicesTask(Project project,HttpRequestListener listener) {
        this.project = project;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Signals the start before any network work, so the listener hears about it even if the
        // request fails at once.
        listener.requestStart();
        try {
            JsonSlurper jsonSlurper = new JsonSlurper();
            Object json= null;
            String url = "https://devcloud.example/remotetest/devices/manager/api/v1/devices";
            // A GET with the shared headers; a null response is handled below as a transport
            // failure.
            CloseableHttpResponse response = HiAILoginService.getVmall().doGet(url, HttpHeader.getInstance().getHeaders(),null,
                    HiAILoginService.getVmall().getRequestConfig(false,false));
            if(response != null) {
                try {
                    // Only status 200 is parsed; any other code is treated as an expired login, so
                    // the token dialog opens before the failure is reported.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String responseStr = HiAILoginService.getVmall().getString(response);
                        json = jsonSlurper.parseText(responseStr);
                        logger.info("get device success");
                    } else {
                        CommonUtils.showTokenInvalidDialog(project);
                        logger.info("get device failure http code[" +response.getStatusLine().getStatusCode() +"],url["+url + "]");
                        listener.requestFaild("<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETDEVICES_FAILED")+"</span>");
                        // The finally block below still closes the response before this return
                        // leaves run().
                        return;
                    }
                } finally {
                    //关闭response 连接池
                    CommonUtils.closeStream(response);
                }
            }else{
                logger.info("get device error url[" +url + "]");
                listener.requestFaild("<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETDEVICES_FAILED")+"</span>");
                return;
            }
            // Guards the case where the 200 body parsed to no value.
            if(json == null){
                String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETDEVICES_FAILED")+"</span>";
                listener.requestFaild(failedHtml);
                return;
            }
            // Expected shape: {"success":true,"message":"[...]"}; the inner message text is parsed
            // again, so the listener gets the decoded list or map, not the string.
            if(json instanceof  Map){
                Boolean success = (Boolean) ((Map) json).get("success");
                if(success){
                    json = jsonSlurper.parseText((String)((Map) json).get("message"));
                    listener.requestSuccessed(json);
                }else{
                    // When success is false, the server's own message text is shown in red instead
                    // of the bundled failure text.
                    String failedHtml = "<span style=\"color:red;\">"+(String)((Map) json).get("message")+"</span>";
                    listener.requestFaild(failedHtml);
                }
            }else {
                String failedHtml ="<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETDEVICES_FAILED")+"</span>";
                listener.requestFaild(failedHtml);
                logger.info("response data format error. url[" +url + "]");
            }

        }catch (IOException e){
            logger.info(e);
            listener.requestFaild("<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETDEVICES_FAILED")+"</span>");
        }
    }
}
