/*
 * Tests the WebSocketFactory that a ReactBetWebView page reaches through its "WebSocketFactory"
 * JavaScript interface, with a MockWebServer as the far end of each socket. The upgrade listener
 * puts the server's end of the socket and what it receives into two queues. Socket events reach
 * the page as javascript: URLs that call WebSocket.onopen, onmessage, onerror or onclose with the
 * socket id in _target and the data. pageGets waits for these URLs.
 */
package de.tavendo.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;

import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.rct.ReactBetWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

public class WebSocketTest extends AppTest {
    /**
     * Binary frames and close codes the server received, in arrival order.
     */
    private final BlockingQueue<Object> serverGot = new LinkedBlockingQueue<>();
    /**
     * The server's end of each socket, added when it opens; the test sends through it.
     */
    private final BlockingQueue<okhttp3.WebSocket> serverSide = new LinkedBlockingQueue<>();

    private MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                serverSide.add(webSocket);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                serverGot.add(bytes);
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                // Closing with the same code completes the close handshake, so the client socket
                // can reach the closed state.
                webSocket.close(code, null);
                serverGot.add(code);
            }
        });
    }

    private static void pageGets(ShadowWebView page, String event, WebSocket socket, String data)
            throws InterruptedException {
        String js = "javascript:WebSocket." + event + "({\"_target\":\"" + socket.getId() + "\",\"data\":'" + data + "'})";
        // Only the last loaded URL is checked, so each expected event must be awaited before the
        // next one can replace it.
        idleUntil(() -> js.equals(page.getLastLoadedUrl()));
    }

    @Test
    public void pageSocketOpensReceivesSendsAndCloses() throws Exception {
        ReactBetWebView view = makeBetWebView(launch());
        ShadowWebView page = shadowOf(view);
        WebSocketFactory factory = (WebSocketFactory) page.getJavascriptInterface("WebSocketFactory");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(upgrade());
            String url = "ws://" + server.getHostName() + ":" + server.getPort() + "/live";

            WebSocket socket = factory.getInstance(url);
            pageGets(page, "onopen", socket, "");
            // Passing an existing socket's id returns that same socket and opens no new one.
            assertSame(socket, factory.getInstance(url, socket.getId()));

            serverSide.poll(5, TimeUnit.SECONDS).send("hi");
            // The server's text "hi" reaches the page base64 encoded.
            pageGets(page, "onmessage", socket, "aGk=");

            // send takes base64 and the server gets the decoded bytes: 50 one-byte frames, 0 to
            // 49, expected to arrive in order.
            for (int i = 0; i < 50; i++) socket.send(ByteString.of((byte) i).base64());
            for (int i = 0; i < 50; i++) assertEquals(ByteString.of((byte) i), serverGot.poll(5, TimeUnit.SECONDS));
            // Calling onError directly checks that it reports onerror with empty data.
            socket.onError(new Exception());
            pageGets(page, "onerror", socket, "");

            socket.close();
            // A plain close sends code 1000.
            assertEquals(1000, serverGot.poll(5, TimeUnit.SECONDS));
            pageGets(page, "onclose", socket, "");
            assertEquals(WebSocket.WEBSOCKET_STATE_CLOSED, socket.getReadyState());

            // Loading about:blank replaces the last URL, so the next pageGets can tell a second
            // onclose from the first.
            view.loadUrl("about:blank");
            // A send on the closed socket is answered with another onclose to the page.
            socket.send("AQID");
            pageGets(page, "onclose", socket, "");
        }
    }

    /** From API 17 a page reaches only the methods marked @JavascriptInterface. */
    @Test
    public void pageReachesTheFactoryAndSocketMethods() throws NoSuchMethodException {
        for (Method method : new Method[] {
                WebSocketFactory.class.getMethod("getInstance", String.class),
                WebSocketFactory.class.getMethod("getInstance", String.class, String.class),
                WebSocket.class.getMethod("send", String.class), WebSocket.class.getMethod("close"),
                WebSocket.class.getMethod("getId"), WebSocket.class.getMethod("getReadyState")}) {
            // The assertion message names any method that lacks the annotation.
            assertTrue(method.toString(), method.isAnnotationPresent(JavascriptInterface.class));
        }
    }
}
