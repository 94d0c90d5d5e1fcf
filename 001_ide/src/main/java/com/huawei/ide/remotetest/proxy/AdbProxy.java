/*
 * Bridges a local adb client to a remote device over a websocket. startProxy binds a loopback
 * server socket on a fixed port and accepts one client on a pooled thread. It opens an
 * AdbWebSocketEndpoint for the given device id and forwards every byte read from the client as a
 * binary frame. A scheduler sends a LOOP text envelope through the endpoint as a periodic
 * keep-alive. The single instance comes from getInstance, and stopProxy tears down the scheduler,
 * server socket, client socket and endpoint in that order.
 */
package com.huawei.ide.remotetest.proxy;

import com.huawei.ide.common.util.Envelop;
import com.huawei.ide.remotetest.websocket.AdbWebSocketEndpoint;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.websocket.DeploymentException;

/**
 * 代理服务，该类采用单例模式；
 *
 */
public class AdbProxy {
    /**
     * Created on the first getInstance call; setAdbProxy can replace it or clear it.
     */
    private static AdbProxy adbProxy;
    /**
     * 日志；
     */
    private static final Logger logger = Logger.getInstance(AdbProxy.class);

    /**
     * 定时任务线程池；
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * 本地adb建立的Server端
     */
    public static final int DEVECO_ADB_SERVER_PORT = 18888;

    /**
     * 返回本地adb建立的Server端端口号；
     *
     * @return 本地adb建立的Server端端口号；
     */
    public static int getLocalServerPort() {
        return DEVECO_ADB_SERVER_PORT;
    }

    /**
     * 控制为单例模式，这里返回该类的实例化对象；
     *
     * @return 返回该类的引用；
     */
    public static AdbProxy getInstance() {
        // The first call creates the instance, and later calls return that same object until
        // setAdbProxy changes it.
        if (getAdbProxy() == null) {
            setAdbProxy(new AdbProxy());
        }
        return getAdbProxy();
    }

    /**
     * 初始化。
     */
    private AdbProxy() {
    }

    /**
     * socket链接；
     */
    private Socket socket = null;

    /**
     * websocket链接；
     */
    private AdbWebSocketEndpoint endpoint = null;

    /**
     * 服务端；
     */
    private ServerSocket serverSocket;

    /**
     * deviceId
     */
    private String deviceId;

    /**
     * 返回定时线程池；
     *
     * @return 当前类中的定时线程池；
     */
    public static ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * 将传入的线程池参数设置到当前的线程池中；
     *
     * @param scheduledExecutorService 线程池；
     */
    public static void setScheduledExecutorService(ScheduledExecutorService scheduledExecutorService) {
        AdbProxy.scheduledExecutorService = scheduledExecutorService;
    }

    /**
     * 返回当前类对象；
     *
     * @return 返回自身；
     */
    public static AdbProxy getAdbProxy() {
        return adbProxy;
    }

    /**
     * 将传入的参数设置为当前类中的对象；
     *
     * @param adbProxy 当前类；
     */
    public static void setAdbProxy(AdbProxy adbProxy) {
        AdbProxy.adbProxy = adbProxy;
    }

    /**
     * 启动建立的代理；
     *
     * @param deviceId 设备id；
     */
    public void startProxy(String deviceId) {
        // Each call stores a new single-thread scheduler in the static field; stopProxy shuts down
        // only the one stored at that moment.
        setScheduledExecutorService(Executors.newSingleThreadScheduledExecutor());

        this.deviceId = deviceId;

        // The 8 KiB buffer is reused for every read, and only the filled bytes are forwarded; for
        // example, a 100-byte read sends buf[0..100).
        byte[] buf = new byte[1024 * 8];

        // accept and read both block, so they run on a pooled thread and startProxy returns at
        // once.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            Socket client = null;
            try {
                // If port 18888 is already in use, bind throws an IOException, which is logged
                // below, and no endpoint is created.
                serverSocket = new ServerSocket();
                serverSocket.bind(new InetSocketAddress("127.0.0.1", DEVECO_ADB_SERVER_PORT));
                client = serverSocket.accept();
                // Disabling Nagle's algorithm sends small adb packets without batching delay.
                client.setTcpNoDelay(true);
                // 当前链接是否存在
                if (socket != null) {
                    socket.close();
                }
                // An earlier client socket and endpoint are closed before the fields are replaced,
                // so stopProxy later closes the current pair. Each startProxy call accepts exactly
                // one client.
                socket = client;
                // 当前端口以及连接
                if (endpoint != null) {
                    endpoint.close("new socket client connected");
                }
                // The constructor may throw DeploymentException, which is caught and logged below,
                // leaving no keep-alive scheduled.
                endpoint = new AdbWebSocketEndpoint(this.socket, deviceId);
                // 加入定时任务；
                getScheduledExecutorService().scheduleAtFixedRate(() -> {
                    try {
                        // The first LOOP envelope goes out 10 s after scheduling and then every 30
                        // s (at 10, 40, 70 s and so on). A failed send is caught here, so later
                        // runs still happen.
                        endpoint.sendText((new Envelop("LOOP", "LOOP")).toJSONString());
                    } catch (IOException e) {
                        logger.info("send Text LOOP error ", e);
                    }
                }, 10, 30, TimeUnit.SECONDS);
                // read blocks until data arrives and returns -1 when the client closes the stream,
                // which ends the loop. An IOException from read or sendBinary leaves through the
                // catch.
                while (true) {
                    // 阻塞；
                    int readLength = client.getInputStream().read(buf);
                    if (readLength == -1) {
                        logger.warn("adb client recv -1");
                        break;
                    }
                    // 将发送过来的信息发送到websocket的断点；
                    endpoint.sendBinary(buf, 0, readLength);
                }
            } catch (IOException e) {
                logger.info("adb socket IO error ", e);
            } catch (DeploymentException e) {
                logger.info("adb socket DeploymentException error ", e);
            } catch (RuntimeException e) {
                logger.info("adb socket ", e);
            } finally {
                // The accepted client is closed on every exit path, although the socket field
                // still refers to it until stopProxy runs.
                CommonUtils.closeStream(client);
            }
        });
    }

    /**
     * 关闭建立的代理；
     */
    public void stopProxy() {
        // The keep-alive is stopped first so it does not send on an endpoint that is being closed.
        // Closing the server socket or client socket makes a blocked accept or read on the pooled
        // thread throw, which ends that thread. Every field is nulled, so a second call does
        // nothing.
        if (getScheduledExecutorService() != null) {
            getScheduledExecutorService().shutdownNow();
            setScheduledExecutorService(null);
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                logger.warn(e.toString());
            } finally {
                serverSocket = null;
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                logger.warn(e.toString());
            } finally {
                socket = null;
            }
        }
        if (endpoint != null) {
            endpoint.close("close by stopProxy");
            endpoint = null;
        }
    }
}
