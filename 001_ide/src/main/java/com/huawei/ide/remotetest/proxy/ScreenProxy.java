/*
 * Keeps one websocket connection for screen data, through a single instance from getInstance.
 * startProxy connects a ScreenWebSocketEndpoint to the given server URL and schedules a LOOP text
 * envelope as a keep-alive, 10 s after start and then every 30 s. It returns false when any step
 * throws. stopProxy cancels the keep-alive before closing the endpoint. getEndPoint returns null
 * before start or after stop.
 */
package com.huawei.ide.remotetest.proxy;

import com.huawei.ide.common.util.Envelop;
import com.huawei.ide.remotetest.websocket.ScreenWebSocketEndpoint;
import com.intellij.openapi.diagnostic.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 屏幕代理；
 *
 */
public class ScreenProxy {
    /**
     * 日志；
     */
    private static final Logger logger = Logger.getInstance(ScreenProxy.class);

    /**
     * screenProxy 该类的实例化对象；
     */
    private static ScreenProxy screenProxy;

    /**
     * 定时任务线程池；
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * 屏幕链接实例；
     */
    private ScreenWebSocketEndpoint screenEndpoint;

    /**
     * 初始化。
     */
    private ScreenProxy() {
    }

    /**
     * 当前类的实例化对象；
     *
     * @return 本类的实例化对象；
     */
    public static ScreenProxy getInstance() {
        // Created on the first call and reused until setScreenProxy changes it.
        if (getScreenProxy() == null) {
            setScreenProxy(new ScreenProxy());
        }
        return getScreenProxy();
    }

    /**
     * 获取本类的实例化对象；
     *
     * @return 返回本类的实例化对象；
     */
    public static ScreenProxy getScreenProxy() {
        return screenProxy;
    }

    /**
     * 将传递过来的参数设置为本类的实例化对象；
     *
     * @param screenProxy 该类的实例化对象信息；
     */
    public static void setScreenProxy(ScreenProxy screenProxy) {
        ScreenProxy.screenProxy = screenProxy;
    }

    /**
     * 返回定时任务线程池；
     *
     * @return 定时任务线程池；
     */
    public static ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * 将定时任务设置到该类中；
     *
     * @param scheduledExecutorService 定时任务线程池；
     */
    public static void setScheduledExecutorService(ScheduledExecutorService scheduledExecutorService) {
        ScreenProxy.scheduledExecutorService = scheduledExecutorService;
    }

    /**
     * 启动屏幕代理；
     *
     * @param serverURL 服务的链接；
     */
    public boolean startProxy(String serverURL) {
        // If the endpoint constructor throws, the assignment and the scheduling are both skipped,
        // the method returns false, and screenEndpoint keeps its previous value.
        boolean result = true;
        try {
            screenEndpoint = new ScreenWebSocketEndpoint(serverURL);
            // 创建定时任务线程池；
            setScheduledExecutorService(Executors.newSingleThreadScheduledExecutor());
            // 将线程池加入计时任务；
            getScheduledExecutorService().scheduleAtFixedRate(() -> {
                // No exception is caught inside this task, so if sendText throws, the executor
                // suppresses every later run of the keep-alive.
                screenEndpoint.sendText((new Envelop("LOOP", "LOOP")).toJSONString());
            }, 10, 30, TimeUnit.SECONDS);
        } catch (Exception e) {
            result = false;
            logger.info("ScreenProy error ", e);
        }
        return result;
    }

    /**
     * 停止屏幕代理；
     */
    public void stopProxy() {
        // Both fields are nulled after shutdown, so repeated calls do nothing.
        if (getScheduledExecutorService() != null) {
            getScheduledExecutorService().shutdownNow();
            setScheduledExecutorService(null);
        }
        if (screenEndpoint != null) {
            screenEndpoint.close("close by stopProxy");
            screenEndpoint = null;
        }
    }

    /**
     * 返回屏幕代理链接实例；
     *
     * @return 屏幕代理链接实例；
     */
    public ScreenWebSocketEndpoint getEndPoint() {
        return screenEndpoint;
    }
}
