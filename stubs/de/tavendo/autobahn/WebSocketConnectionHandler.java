/*
 * Stand-in for Autobahn|Android (de.tavendo.autobahn is not served): the events of one WebSocket
 * connection, each ignored unless overridden.
 */
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
