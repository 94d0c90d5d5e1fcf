package com.huawei.ide.remotetest.websocket;

import com.google.common.base.Preconditions;
import com.huawei.ide.remotetest.screen.buffer.ScreenBuffer;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.DeploymentException;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

/**
 * remote screen and operations.
 */
@ClientEndpoint
public class ScreenWebSocketEndpoint {
    private static final Logger logger = Logger.getInstance(ScreenWebSocketEndpoint.class);

    /** 
     * represent the connection to a remote endpoint. 
     */
    private Session session;

    /** 
     * constructor. connects to the screen websocket server.
     * @param wsUrl websocket address
     * @throws IOException if connecting fails
     * @throws DeploymentException if the endpoint cannot be deployed
     */
    public ScreenWebSocketEndpoint(final String wsUrl) throws IOException, DeploymentException {
        Preconditions.checkNotNull(wsUrl);

        final WebSocketContainer wsc = ContainerProvider.getWebSocketContainer();
        wsc.connectToServer(this, URI.create(wsUrl));
    }

    /** 
     * Called when the websocket session is opened.
     * @param session      the session which active at present.
     */
    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
        this.session.setMaxBinaryMessageBufferSize(1024 * 1024);
        this.session.setMaxTextMessageBufferSize(1024 * 1024);
    }

    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        logger.info("The ScreenWebSocketEndpoint is Closed  " + closeReason.getReasonPhrase());
    }

    @OnMessage
    public void onTextMessage(String message) {

    }

    @OnMessage
    public void onBinaryMessage(ByteBuffer message, Session session) throws IOException {
        if (message != null) {
            ScreenBuffer.getInstance().createBuffer(message);
        }
    }

    @OnError
    public void onError(Throwable cause) {
        logger.info("websocket error:", cause);
    }

    /**
     * send message(screencap and the click & swipe operation) to the back-end server.
     * @param text  text
     */
    public synchronized void sendText(String text) {
        if (session == null || !session.isOpen()) {
            return;
        }
        try {
            session.getBasicRemote().sendText(text);
        } catch (IOException e) {
            logger.info("close screen websocket exception:", e);
        }
    }

    /**
     * stop the session.
     * @param reason reason
     */
    public void close(String reason) {
        if (session == null) {
            return;
        }
        if (!session.isOpen()) {
            session = null;
        }

        try {
            if (session != null) {
                // try to close the session and screen-websocket
                session.close(new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, reason));
            }
        } catch (IOException e) {
            logger.info("close screen websocket exception: ", e);
        }
        session = null;
    }
}
