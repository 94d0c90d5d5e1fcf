/*
 * Signs the user in through a browser round trip and then relabels IDE actions to show the
 * signed-in state. vmallLogin opens the auth page, then a modal task listens on a loopback socket
 * for the browser's callback, pulls a temporary token from its request line, and exchanges it for
 * a three-part token through the Vmall object that initVmall builds. On success the token goes to
 * LoginAccount and the shared HttpHeader map, the login flag is set, and the toolbar login action
 * is swapped for one showing the user name. startCheckClickMenuThread then swaps the menu entry.
 * Project, Vmall and the login flag are static, so every caller shares them.
 */
package com.huawei.ide.hiai.helpCenter.service;

import com.alibaba.fastjson.JSON;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.web.HttpHeader;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.MessageBundle;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.net.HttpConfigurable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.LineIterator;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.tomcat.util.codec.binary.Base64;
import org.jetbrains.annotations.NotNull;

public class HiAILoginService {

    static final Logger logger = Logger.getInstance(HiAILoginService.class);

    /**
     * Overwritten by each getInstance call, so vmallLogin uses whichever project was passed last.
     */
    private static Project project;

    /**
     * The single eager instance; the constructor is private, so getInstance always returns this
     * object.
     */
    private static HiAILoginService instance = new HiAILoginService();

    /**
     * This class sets it only to true, and only after a token passes the three-part check in
     * vmallLogin.
     */
    private static Boolean loginFlag = false;

    /**
     * Opened in the browser to start sign-in.
     */
    private final String authUrl = IdeProperties.getProperty("deveco.auth.url");
    /**
     * Sent as the Location of the 302 reply, so after success the browser moves on from the
     * loopback callback.
     */
    final String loginSuccessRedirect = IdeProperties.getProperty("login.success.redirect");

    private HiAILoginService() {
    }

    public static HiAILoginService getInstance(Project project) {
        HiAILoginService.project = project;
        return instance;
    }

    /**
     * Replaced on every initVmall call; getVmall returns null until the first call.
     */
    private static Vmall vmall;

    public static Vmall getVmall() {
        return vmall;
    }

    public static void setVmall(Vmall vmall) {
        HiAILoginService.vmall = vmall;
    }

    public static Boolean getLoginFlag() {
        return loginFlag;
    }

    public static void setLoginFlag(Boolean loginFlag) {
        HiAILoginService.loginFlag = loginFlag;
    }

    public void vmallLogin() {
        // Shows the output tool window so the success message from onSuccess is visible, then
        // opens the auth page and runs the listening task modally.
        if (!(DevEcoOutput.getToolWindow(project).isActive())) {
            DevEcoOutput.getToolWindow(project).activate(null);
        }
        CommonUtils.openURL(authUrl);
        // The third argument true makes the task cancellable; the watcher thread below reacts to
        // that cancellation.
        Task.Modal modal = new Task.Modal(project, "Please Login via the Opened Browser...", true) {

            @Override
            public void onCancel() {
                Messages.showErrorDialog("Login cancelled", "Vmall Login");
            }

            @Override
            public void onSuccess() {
                DevEcoOutput.outTextToDevEcoOutput(myProject, MessageBundle.message("LOGIN_SUCCESS"));
            }

            @Override
            public void onError(@NotNull Exception error) {
                Messages.showErrorDialog("Login failed: " + error.getMessage(), "Vmall Login");
            }

            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                if (progressIndicator == null) {
                    return;
                }
                try {
                    // 无限进度组件，滚动条
                    progressIndicator.setIndeterminate(true);
                    // Binds a fixed port on the loopback address only, with a backlog of 50; if
                    // the port is already taken, the IOException reaches the outer catch and fails
                    // the task.
                    ServerSocket ss = new ServerSocket(10101, 50, InetAddress.getLoopbackAddress());
                    /* ProgressIndicatorBase 状态调整线程 **/
                    new Thread(() -> {
                        // The watcher loop polls every 100 ms. On cancel it closes the server
                        // socket, which makes the blocked accept below throw, and it stops as soon
                        // as it sees the socket closed by any path.
                        while (true) {
                            try {
                                if (progressIndicator.isCanceled()) {
                                    ss.close();
                                    Thread.currentThread().interrupt();
                                    break;
                                } else {
                                    if (!ss.isClosed()) {
                                        Thread.sleep(100);
                                    } else {
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                            } catch (InterruptedException e) {
                                logger.error("ProgressIndicator Thread interrupted: " + e.getMessage());
                            } catch (IOException e) {
                                logger.error("ServerSocket close error: " + e.getMessage());
                            }
                        }
                    }).start();
                    OutputStream out = null;
                    InputStream streamIn = null;
                    Socket s = null;
                    BoundedInputStream boundedInputStream = null;
                    InputStreamReader inputStreamReader = null;
                    BufferedReader reader = null;
                    try {
                        // Blocks until the browser calls back; only this first connection is
                        // handled.
                        s = ss.accept();
                        streamIn = s.getInputStream();
                        // At most 2048 bytes of the request are read, so a longer request is cut
                        // off before line parsing.
                        boundedInputStream = new BoundedInputStream(streamIn, 2048);
                        inputStreamReader = new InputStreamReader(boundedInputStream, "UTF-8");
                        reader = new BufferedReader(inputStreamReader, 2048);
                        LineIterator it = new LineIterator(reader);
                        String line = "";
                        // Only the request line is used; headers and body are ignored.
                        if (it.hasNext()) {
                            line = it.next();
                        }
                        String tempToken;
                        if (StringUtils.isEmpty(line)) {
                            tempToken = "";
                        } else {
                            // Example: the request line "GET /cb?abcdefghijXYZ HTTP/1.1" splits on
                            // spaces to give "/cb?abcdefghijXYZ", then on ? to give
                            // "abcdefghijXYZ", and dropping its first 10 characters yields "XYZ".
                            // A missing path, no ?, or a query of fewer than 10 characters gives
                            // an empty token.
                            String[] arr = line.split(" ");
                            arr = arr.length > 1 ? arr[1].split("\\?") : new String[0];
                            tempToken = (arr.length > 1 && arr[1].length() >= 10) ? arr[1].substring(10) : "";
                        }

                        //获取操作器
                        initVmall();
                        //请求
                        Map<String, Object> params = new HashMap<>();
                        // initVmall runs just before this, so the exchange uses the current IDE
                        // proxy settings; an empty temporary token is still sent.
                        params.put("tempToken", tempToken);
                        params.put("appid", 1001);
                        String token = getVmall().authDeveco(params);
                        // Accepts only a non-empty token with exactly three dot-separated parts;
                        // anything else throws and fails the task unless the user cancelled.
                        if (StringUtils.isNotEmpty(token) && token.split("\\.").length == 3) {
                            String str = "";
                            // The redirect is written before the socket closes, so the browser is
                            // sent on to the success page.
                            str += "HTTP/1.1 302" + "\n";
                            str += "Location: " + loginSuccessRedirect + "\n";
                            str += "\n";
                            out = s.getOutputStream();
                            out.write(str.getBytes("UTF-8"));
                            out.flush();
                            // Closing here also ends the watcher thread, which exits once it sees
                            // the socket closed.
                            ss.close();

                            LoginAccount.getInstance().setToken(token);
                            // put jwtToken to HttpHeader
                            HttpHeader.getInstance().getHeaders().put("jwtToken", LoginAccount.getInstance().getToken());
                            HiAILoginService.setLoginFlag(true);
                            /** 登录成功 */
                            String[] split = token.split("\\.");
                            // The middle part is Base64-decoded and parsed as JSON, and userName
                            // is read from it for display.
                            String base64 = new String(Base64.decodeBase64(split[1]), "UTF-8");
                            String userName = (String) JSON.parseObject(base64).get("userName");
                            LoginAccount.getInstance().setHdxHDXwv(userName);
                            String loginID = "devecoLogin";
                            ActionManager am = ActionManager.getInstance();
                            // Swaps the toolbar's sign-in action for the signed-in one labelled
                            // with the user name. MainToolBar must be a DefaultActionGroup and
                            // both ids must be registered for these calls to work.
                            DefaultActionGroup aiGroup = (DefaultActionGroup) am.getAction("MainToolBar");
                            AnAction actionLogin = am.getAction("devecoLogged");
                            actionLogin.getTemplatePresentation().setText(userName);
                            actionLogin.getTemplatePresentation().setDescription(userName);
                            aiGroup.replaceAction(am.getAction(loginID), actionLogin);
                            // The menu entry is swapped separately by a polling thread.
                            HiAILoginService.startCheckClickMenuThread();
                        } else {
                            throw new IOException("no valid token for the sign-in");
                        }
                    } finally {
                        // These closes run on success and failure alike, including for the server
                        // socket already closed on success.
                        CommonUtils.closeStream(out);
                        CommonUtils.closeStream(inputStreamReader);
                        CommonUtils.closeStream(boundedInputStream);
                        CommonUtils.closeStream(reader);
                        CommonUtils.closeStream(s);
                        CommonUtils.closeStream(ss);
                    }
                } catch (IOException e) {
                    // Cancellation closes the socket and makes accept throw, and that case is only
                    // logged. Any other IOException is rethrown unchecked so the task ends in
                    // failure.
                    if (!progressIndicator.isCanceled()) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                    logger.info("user cancel login: " + e.getMessage());
                }

            }
        };
        ProgressManager.getInstance().run(modal);
    }

    /**
     * Polls every 300 ms until the menu either already holds the signed-in action or shows an item
     * whose text contains the sign-in title. A matching item is replaced only when LoginAccount
     * has a token, and the thread ends either way.
     */
    public static void startCheckClickMenuThread() {
        String loginID = "devecoLogin";
        new Thread(() -> {
            while (true) {
                // The group is looked up again on each pass, so a menu that appears later is still
                // found.
                ActionManager am = ActionManager.getInstance();
                DefaultActionGroup menu = (DefaultActionGroup) am.getAction("HuaweiMenu");
                AnAction[] menuActions = menu.getChildActionsOrStubs();
                for (AnAction menuAction : menuActions) {
                    // The entry was already swapped on an earlier run, so there is nothing to do.
                    if (menuAction == am.getAction("Huawei.devecoLogged")) {
                        return;
                    }
                    String actionText = menuAction.getTemplatePresentation().getText();
                    if (StringUtils.isNotEmpty(actionText) && actionText.contains(MessageBundle.message("LOGIN_TITLE_SIGN_IN"))) {
                        if (LoginAccount.getInstance().getToken() != null) {
                            // The concatenated id is the same signed-in action id checked above.
                            AnAction actionLogin = am.getAction("Huawei." + "" +
                                    "devecoLogged");
                            actionLogin.getTemplatePresentation().setText(MessageBundle.message("LOGIN_TITLE_SIGN_OUT"));
                            // The replacement targets the sign-in action by id, not the matched
                            // item itself.
                            menu.replaceAction(am.getAction("Huawei." + loginID), actionLogin);
                            Thread.currentThread().interrupt();
                            return;
                        } else {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
                try {
                    // An interrupt during the sleep ends the thread.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    logger.info("click thread interrupted error: " + e.getMessage());
                    return;
                }
            }
        }).start();
    }

    /**
     * Builds a fresh Vmall from the IDE's HTTP proxy settings on each call, passing the plain
     * proxy password when a proxy is enabled.
     */
    public static void initVmall() {
        HttpConfigurable httpConfig = HttpConfigurable.getInstance();

        if (httpConfig.USE_HTTP_PROXY){
            setVmall(new Vmall(
                    httpConfig.PROXY_HOST,
                    httpConfig.PROXY_PORT,
                    httpConfig.getProxyLogin(),
                    httpConfig.getPlainProxyPassword()));
        }else{
            // Without a proxy, the Vmall is built with a null host, port 0 and no credentials.
            setVmall(new Vmall(null, 0, null, null));
        }
    }
}
