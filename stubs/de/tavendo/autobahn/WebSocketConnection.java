/*
 * Stand-in for Autobahn|Android (de.tavendo.autobahn is not served): a WebSocket connection that
 * hands on to OkHttp's WebSocket and reports its events to a WebSocketConnectionHandler.
 */
package de.tavendo.autobahn;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Opens a new OkHttp WebSocket on one shared client for each connect or reconnect, answers the
 * peer's close with the same code, and passes open, message, close and failure events to the
 * handler; mConnected is set by onOpen and cleared by onClosed or onFailure.
 */
public class WebSocketConnection {
    private static final int CLOSE_ABNORMAL = 1006;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String mWsUri;
    private WebSocketConnectionHandler mHandler;
    private WebSocket mSocket;
    private volatile boolean mConnected;
    /** OkHttp needs no context. */
    public void setCtx(Context context) {
    }

    public void connect(String wsUri, WebSocketConnectionHandler handler) {
        mWsUri = wsUri;
        mHandler = handler;
        open();
    }

    public boolean reconnect() {
        if (mWsUri == null || mConnected) {
            return false;
        }
        open();
        return true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendBinaryMessage(byte[] payload) {
        mSocket.send(ByteString.of(payload));
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
    }

    private void open() {
        mSocket = CLIENT.newWebSocket(new Request.Builder().url(mWsUri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                mHandler.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mHandler.onTextMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                mHandler.onBinaryMessage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mConnected = false;
                mHandler.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                mConnected = false;
                mHandler.onClose(CLOSE_ABNORMAL, t.getMessage());
            }
        });
    }
}
