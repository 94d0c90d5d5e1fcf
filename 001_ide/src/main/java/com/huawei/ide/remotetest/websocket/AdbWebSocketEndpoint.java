package com.huawei.ide.remotetest.websocket;

import com.google.common.base.Preconditions;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.net.Socket;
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
 * the input/out put stream of Adb devices.
 */
@ClientEndpoint
public class AdbWebSocketEndpoint {
    private static final Logger logger = Logger.getInstance(AdbWebSocketEndpoint.class);

    private Socket socket;

    private Session session;

    public AdbWebSocketEndpoint(final Socket socket, String wsUrl) throws IOException, DeploymentException {
        Preconditions.checkNotNull(socket);
        Preconditions.checkNotNull(wsUrl);

        this.socket = socket;

        final WebSocketContainer wsc = ContainerProvider.getWebSocketContainer();
        wsc.connectToServer(this, URI.create(wsUrl));
    }

    /**
     * Called when the websocket session is opened.
     */
    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
        this.session.setMaxBinaryMessageBufferSize(1024 * 1024); // 1 MB
        this.session.setMaxTextMessageBufferSize(1024 * 1024); // 1 MB
    }

    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        logger.info("The AdbWebSocketEndpoint is Closed  " + closeReason.getReasonPhrase());
    }

    @OnMessage
    public void onTextMessage(String message) {
        // no need to consider the text messages here.
    }

    @OnMessage
    public void onBinaryMessage(ByteBuffer message, Session session) throws IOException {
        if (!socket.isClosed()) {
            socket.getOutputStream().write(message.array());
            socket.getOutputStream().flush();
        }
    }

    @OnError
    public void onError(Throwable cause) {
        logger.info("websocket error:", cause);
    }

    /**
     * send binary data to Adb device.
     * @param bytes data to send
     * @throws IOException if sending fails
     */
    public synchronized void sendBinary(byte[] bytes, int offset, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(bytes, offset, length);

        session.getBasicRemote().sendBinary(buf);
    }

    /**
     * send text data to Adb device.
     * @param text text to send
     * @throws IOException if sending fails
     */
    public synchronized void sendText(String text) throws IOException {
        session.getBasicRemote().sendText(text);
    }

    /**
     * close the websocket and session.
     * @param reason reason
     */
    public void close(String reason) {
        if (session == null) {
            return;
        }
        try {
            if (!session.isOpen()) {
                session = null;
                return;
            } else {
                // try to close the session and adb-websocket
                session.close(new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, reason));
            }
        } catch (IOException e) {
            logger.info("close adb websocket exception:", e);
        }
        session = null;
    }
}
