/*
 * Requests a remote device for the user and connects to it. run() first checks the user's
 * remaining device time, then stores the chosen device's details in the DistinctDevice singleton,
 * then posts the URL-encoded specs to the allocation endpoint. From the nested JSON reply it
 * builds two wss URLs that carry the token. It starts the screen proxy, and only if that succeeds,
 * the adb proxy. Progress goes to a DeviceToShowListener: start first, then update with the
 * remaining time, then successed or failed.
 */
package com.huawei.ide.remotetest.task;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.remotetest.datamodel.DistinctDevice;
import com.huawei.ide.remotetest.proxy.AdbProxy;
import com.huawei.ide.remotetest.proxy.ScreenProxy;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import groovy.json.JsonSlurper;
import groovy.json.internal.LazyMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * @Description: 远程申请设备task
 */
public class RemoteDeviceTask implements Runnable {
    private static final Logger logger = Logger.getInstance(RemoteDeviceTask.class);
    /**
     * Row picked by the user; its keys are read by run() and cast to String or Integer.
     */
    private LazyMap deviceInfo;
    private Project project;
    /**
     * Gets every result of this task, including the remaining-time update and failure text wrapped
     * in colored HTML.
     */
    private DeviceToShowListener listener;

    public RemoteDeviceTask(Project project,DeviceToShowListener listener,LazyMap deviceInfo){
        this.project = project;
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    /**
     *缓存用户选择的设备 为 disconnect 设备选择做准备
     * @param phoneName
     * @param androidVersion
     * @param model
     * @param emui
     * @param xres
     */
    public void saveUsePhone(String phoneName,String androidVersion,String model,String emui,String xres,String yres,String status,Integer total,Integer valid) {
        DistinctDevice.getInstance().setPhoneName(phoneName.toLowerCase());
        DistinctDevice.getInstance().setAndroidVersion(androidVersion.toLowerCase());
        DistinctDevice.getInstance().setModel(model.toLowerCase());
        DistinctDevice.getInstance().setEmui(emui.toLowerCase());
        DistinctDevice.getInstance().setXres(xres.toLowerCase());
        DistinctDevice.getInstance().setYres(yres.toLowerCase());
        DistinctDevice.getInstance().setStatus(status.toLowerCase());
        DistinctDevice.getInstance().setTotal(total);
        DistinctDevice.getInstance().setValid(valid);

    }
    /**
     * 获取用户剩余申请设备时间
     * @return
     * @throws IOException
     */
    public boolean isUserHasDeviceTime() throws IOException {
        JsonSlurper jsonSlurper = new JsonSlurper();
        Object json= null;
        String url = "https://devcloud.example/remotetest/devices/manager/api/v1/leftTime";
        CloseableHttpResponse response = HiAILoginService.getVmall().doGet(url, HttpHeader.getInstance().getHeaders(),null,
                HiAILoginService.getVmall().getRequestConfig(false,false));
        if(response != null) {
            try {
                // A body is parsed only for status 200; otherwise json stays null and the generic
                // failure below is reported.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String responseStr = HiAILoginService.getVmall().getString(response);
                    json = jsonSlurper.parseText(responseStr);
                    logger.info("get user left time success");
                } else {
                    // A non-200 status opens the token-invalid dialog before the generic failure
                    // is reported.
                    CommonUtils.showTokenInvalidDialog(project);
                    logger.info("get user left time failure http code["+response.getStatusLine().getStatusCode()
                            +"],url ["+url+"]");
                }
            } finally {
                //关闭response 连接池
                CommonUtils.closeStream(response);
            }
        }else{
            logger.info("get user left time error url ["+url+"]");
        }

        if(json != null) {
            // The parsed reply is cast straight to LazyMap, the map type JsonSlurper returns for
            // an object.
            Boolean success = (Boolean) ((LazyMap) json).get("success");
            if(success){
                String message = (String) ((LazyMap) json).get("message");
                // "0" means no time left, and gets its own blue message rather than the red error.
                if(message != null && message.equals("0")){
                    String failedHtml = "<span style=\"color:blue;\">"+MessageBundle.message("REMOTE_TIME_OVER")+"</span>";
                    listener.failed(failedHtml);
                    return false;
                }
                if(message != null){
                    listener.update(Integer.parseInt(message));
                    return true;
                }else{
                    String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETIMTE_FAILED")+"</span>";
                    listener.failed(failedHtml);
                    return false;
                }

            }else{
                String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETIMTE_FAILED")+"</span>";
                listener.failed(failedHtml);
                return false;
            }
        }else {
            String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_GETIMTE_FAILED")+"</span>";
            listener.failed(failedHtml);
            return false;
        }
    }
    @Override
    public void run() {
        // start() is called before the time check, so the listener hears about it even when that
        // check fails.
        listener.start();
        try {
            // On false, isUserHasDeviceTime has already sent the failure to the listener.
            if(!isUserHasDeviceTime()){
                return;
            }
            String phoneName = (String) deviceInfo.get("phoneName");
            String androidVersion = (String) deviceInfo.get("androidVersion");
            String model = (String) deviceInfo.get("model");
            String emui = (String) deviceInfo.get("emui");
            String xres = (String) deviceInfo.get("xres");
            String yres = (String) deviceInfo.get("yres");
            String status = (String) deviceInfo.get("status");
            Integer total = (Integer) deviceInfo.get("total");
            Integer valid = (Integer) deviceInfo.get("valid");
            // The selection is cached before the allocation request, so it is kept even if the
            // allocation fails.
            saveUsePhone(phoneName,androidVersion,model,emui,xres,yres,status,total,valid);
            String encoderAndroidVersion,encoderModel,encoderEmui,encoderXres,encoderYres;
            try {
                // Form-style URL encoding; for example "EMUI 9.0" becomes "EMUI+9.0". The "utf-8"
                // charset name is what the caught exception refers to.
                encoderAndroidVersion = URLEncoder.encode(androidVersion, "utf-8");
                encoderModel = URLEncoder.encode(model, "utf-8");
                encoderEmui = URLEncoder.encode(emui, "utf-8");
                encoderXres = URLEncoder.encode(xres, "utf-8");
                encoderYres = URLEncoder.encode(yres, "utf-8");

            } catch (UnsupportedEncodingException e) {
                listener.failed( e.getMessage());
                logger.info(e);
                return;
            }
            JsonSlurper jsonSlurper = new JsonSlurper();
            try {
                // Only the five encoded specs are sent. The phone name, status and counts are kept
                // locally only.
                Map<String,Object> param = new HashMap<String, Object>();
                param.put("androidVersion", encoderAndroidVersion);
                param.put("model", encoderModel);
                param.put("emui", encoderEmui);
                param.put("xres", encoderXres);
                param.put("yres", encoderYres);
                logger.info(param.toString());
                String url = "https://devcloud.example/remotetest/devices/manager/api/v1/allocDevice";
                CloseableHttpResponse response = HiAILoginService.getVmall().doPost(url,HttpHeader.getInstance().getHeaders(),param,
                        HiAILoginService.getVmall().getRequestConfig(false,false));
                if(response != null) {
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String responseStr = HiAILoginService.getVmall().getString(response);
                            // fastjson reads the top-level success flag and the error result; the
                            // same text is parsed again with JsonSlurper for the nested message.
                            JSONObject jsonObject = JSONObject.parseObject(responseStr);
                            // the response body carries the device token, so only the flag is logged
                            logger.info("allocDevice success [" + jsonObject.getBooleanValue("success") + "]");
                            if(jsonObject.getBooleanValue("success")){
                                // Second parse of the same body, needed to reach the message field
                                // as a LazyMap.
                                Object json = jsonSlurper.parseText(responseStr);
                                if(json == null){
                                    String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_NO_PHONE_TOUSE")+"</span>";
                                    listener.failed(failedHtml);
                                } else if (json instanceof LazyMap) {
                                    Boolean success = (Boolean) ((LazyMap) json).get("success");
                                    if(success){
                                        // The message field is a JSON string; parsed, it gives
                                        // clientAdbUrl, clientUrl and token.
                                        LazyMap messageJson = (LazyMap)jsonSlurper.parseText((String)((LazyMap) json).get("message"));
                                        if(messageJson == null){
                                            listener.failed("failed to load remote device info");
                                            logger.info("failed to load remote device info");
                                            return;
                                        }
                                        String adbUrl = (String) messageJson.get("clientAdbUrl");
                                        String screenUrl = (String) messageJson.get("clientUrl");
                                        String token = (String) messageJson.get("token");
                                        String clientScreenUrl = "wss://" + screenUrl +token+"/";
                                        String clientAdbUrl = "wss://" + adbUrl+token+"/";
                                        // the token is masked in the log output
                                        logger.info("clientScreenUrl [wss://" + screenUrl + "******/]");
                                        logger.info("clientAdbUrl [wss://" + adbUrl + "******/]");
                                        try {
                                            // The screen proxy is started first. The adb proxy
                                            // starts only if it succeeds, so a failed screen proxy
                                            // leaves no adb proxy running.
                                            boolean isScreenProxyStartSuccess = ScreenProxy.getInstance().startProxy(clientScreenUrl);
                                            if (isScreenProxyStartSuccess) {
                                                //开始投屏
                                                logger.info(" Screen Proxy  start successed  . ");
                                                AdbProxy.getInstance().startProxy(clientAdbUrl);
                                                // Waits half a second after starting the adb proxy
                                                // before success is reported.
                                                Thread.sleep(500);
                                                //调用成功的接口
                                                listener.successed(null);
                                            } else {
                                                logger.info(" Screen Proxy  start failed  . ");
                                                String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>";
                                                listener.failed(failedHtml);
                                            }
                                        } catch (InterruptedException e) {
                                            listener.failed(e.getMessage());
                                            logger.info(" Proxy  start failed  ",e);
                                        }
                                    }else{
                                        String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>";
                                        listener.failed(failedHtml);
                                    }
                                }else {
                                    String failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>";
                                    listener.failed(failedHtml);
                                }
                            }else{
                                // When the flag is false, the "result" code picks the text:
                                // "err_over_quota" shows the over-user message, and anything else
                                // or a missing code shows the generic allocation failure.
                                String result = jsonObject.getString("result");
                                String failedHtml ;
                                if(result != null && result.equals("err_over_quota")){
                                    failedHtml = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_OVER_USER")+"</span>";
                                }else{
                                    failedHtml  = "<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>";
                                }
                                listener.failed(failedHtml);
                            }
                            // Logged for every status-200 reply, whether allocation worked or not.
                            logger.info("inter device success");
                        } else {
                            // A non-200 status is treated as an expired login: the token dialog
                            // opens and the generic failure is sent.
                            CommonUtils.showTokenInvalidDialog(project);
                            logger.info("inter device failure http code["+response.getStatusLine().getStatusCode()
                                    +"],url["+url+"]");
                            listener.failed("<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>");
                        }
                    } finally {
                        //关闭response 连接池
                        CommonUtils.closeStream(response);
                    }
                } else{
                    logger.info("inter device error url["+url+"]");
                    listener.failed("<span style=\"color:red;\">"+MessageBundle.message("REMOTE_DISTRIBUTION_FAILED")+"</span>");
                    return;
                }
            } catch (IOException e) {
                listener.failed(e.getMessage());
                logger.info(e);
                return;
            }

        }catch (IOException e){
            listener.failed(e.getMessage());
            logger.info(e);
        }
    }
    /**
     * Callbacks used by RemoteDeviceTask: start begins a run, update gives the remaining time, and
     * successed or failed ends it. failed receives either HTML markup or a raw exception message.
     */
    public interface  DeviceToShowListener {
        public void start();
        public void successed(String msg);
        public void failed(String msg);
        public void update(int time);
    }
}
