/*
 * Bridges a WebSocket connection to script running in a WebView. Page script calls send, close,
 * getId and getReadyState through the JavaScript interface, and send writes binary frames on one
 * shared executor. Events flow the other way: ProxyListener receives connection callbacks,
 * buildJavaScriptData turns each one into a "javascript:" URL that calls a method on the page's
 * WebSocket object, and loadUrl is posted to the WebView. appView and id must be set before
 * connecting, since every callback reads both.
 */
package de.tavendo.ext;

import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;

import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WebSocket extends WebSocketConnection {

  /**
   * Written into each event's "_target" field so script can tell which socket an event belongs to.
   */
  private String id;
  public static final int WEBSOCKET_STATE_CONNECTING = 0; // The connection is not yet open.
  public static final int WEBSOCKET_STATE_OPEN = 1; //  The connection is open and ready to communicate.
  public static final int WEBSOCKET_STATE_CLOSING = 2; // The connection is in the process of closing.
  public static final int WEBSOCKET_STATE_CLOSED = 3; // 	The connection is closed or couldn't be opened.

  /**
   * Each name is the method invoked on the page's WebSocket object for that kind of event.
   */
  static String EVENT_ON_MESSAGE = "onmessage";
  private static String EVENT_ON_ERROR = "onerror";
  static String EVENT_ON_CLOSE = "onclose";
  static String EVENT_ON_OPEN = "onopen";
  /**
   * Holds one of the WEBSOCKET_STATE_ constants; it changes only through setReadyState, which
   * close calls twice.
   */
  private int readyState;
  /** One thread writes for all sockets, so each socket's frames go out in the order sent. */
  private static final Executor SENDER = Executors.newSingleThreadExecutor();

  WebView appView;

  /**
   * Data arrives Base64-encoded and is always sent as a binary frame; the write runs on SENDER,
   * off the caller's thread.
   */
  @JavascriptInterface
  public void send(final String data) {

    SENDER.execute(new Runnable() {
      @Override
      public void run() {
        if (isConnected()) {
          sendBinaryMessage(Base64.decode(data, Base64.DEFAULT));
        } else {
          // The caller gets no exception when the socket is not connected; the page receives an
          // onclose event instead.
          onConnectLose(new NotYetConnectedException());
        }
      }
    });

  }

  @JavascriptInterface
  public void close() {
    // The state reads CLOSING only while disconnect runs and CLOSED once it returns.
    setReadyState(WEBSOCKET_STATE_CLOSING);
    disconnect();
    setReadyState(WEBSOCKET_STATE_CLOSED);
  }

  public void onError(final Throwable t) {
    // post moves loadUrl onto the WebView's thread, because this can be called from other threads;
    // a null message is sent as empty data.
    appView.post(new Runnable() {
      @Override
      public void run() {
        appView.loadUrl(buildJavaScriptData(EVENT_ON_ERROR, (t.getMessage() == null ? "" : t.getMessage()).getBytes()));
      }
    });
  }

  /**
   * The throwable is ignored, and any lost connection reaches script as a plain onclose with empty
   * data.
   */
  public void onConnectLose(final Throwable e) {
    appView.post(new Runnable() {
      @Override
      public void run() {
        appView.loadUrl(buildJavaScriptData(EVENT_ON_CLOSE, "".getBytes()));
      }
    });
  }

  final String buildJavaScriptData(String event, byte[] _data) {
    // Base64.DEFAULT inserts newlines, which are removed so the data fits one single-quoted
    // JavaScript literal; bytes "hi", id TMP_7 and onmessage give
    // javascript:WebSocket.onmessage({"_target":"TMP_7","data":'aGk='}).
    String _d = Base64.encodeToString(_data, Base64.DEFAULT).replaceAll("\\n", "");
    return "javascript:WebSocket." + event + "({\"_target\":\"" + this.id + "\",\"data\":'" + _d + "'})";
  }

  @JavascriptInterface
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }


  @JavascriptInterface
  public int getReadyState() {
    return readyState;
  }

  public void setReadyState(int readyState) {
    this.readyState = readyState;
  }

  public void setAppView(WebView view) {
    this.appView = view;
  }


  /**
   * Text, raw text and binary messages all reach script as onmessage with Base64 data, so every
   * message has the same form.
   */
  public static class ProxyListener extends WebSocketConnectionHandler {

    WebSocket socket;

    public ProxyListener(WebSocket sock) {
      this.socket = sock;
    }


    @Override
    public void onOpen() {
      socket.appView.post(new Runnable() {
        @Override
        public void run() {
          socket.appView.loadUrl(socket.buildJavaScriptData(EVENT_ON_OPEN, "".getBytes()));
        }
      });
    }

    @Override
    public void onClose(int code, String reason) {
      socket.appView.post(new Runnable() {
        @Override
        public void run() {
          socket.appView.loadUrl(socket.buildJavaScriptData(EVENT_ON_CLOSE, "".getBytes()));
        }
      });
    }

    @Override
    public void onRawTextMessage(final byte[] payload) {
      socket.appView.post(new Runnable() {
        @Override
        public void run() {
          socket.appView.loadUrl(socket.buildJavaScriptData(EVENT_ON_MESSAGE, payload));
        }
      });
    }

    @Override
    public void onTextMessage(final String payload) {
      socket.appView.post(new Runnable() {
        @Override
        public void run() {
          socket.appView.loadUrl(socket.buildJavaScriptData(EVENT_ON_MESSAGE, payload.getBytes()));
        }
      });
    }

    @Override
    public void onBinaryMessage(final byte[] data) {
      socket.appView.post(new Runnable() {
        @Override
        public void run() {
          socket.appView.loadUrl(socket.buildJavaScriptData(EVENT_ON_MESSAGE, data));
        }
      });
    }

  }


}
