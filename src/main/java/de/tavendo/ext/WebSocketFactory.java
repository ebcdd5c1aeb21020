/*
 * Creates and caches WebSocket bridges for page script, keyed by url and id, in an LRU cache of 20
 * that all factories share. A known key returns the cached socket and reconnects it if needed. An
 * unknown key gets a new socket, which is wired to this factory's WebView, connected, then cached.
 */
package de.tavendo.ext;

import android.support.v4.util.LruCache;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Random;

public final class WebSocketFactory {
  WebView appView;

  public WebSocketFactory(WebView appView) {
    this.appView = appView;
  }

  private static final LruCache<String, WebSocket> socketMap = new LruCache<String, WebSocket>(20) {
    @Override
    protected void entryRemoved(boolean evicted, String key, WebSocket oldValue, WebSocket newValue) {
      // An evicted socket is closed, so it stops posting events.
      if (evicted) oldValue.close();
    }
  };

  @JavascriptInterface
  public WebSocket getInstance(String url) {
    return getInstance(url, getRandomUniqueId());
  }

  @JavascriptInterface
  public synchronized WebSocket getInstance(String url, String id) {

    // For url u and id TMP_7 the key is "u-TMP_7"; synchronized stops two calls for one key from
    // both creating sockets.
    String key = String.format("%s-%s", url, id);
    if (socketMap.get(key) != null) return getSocketForMap(key);

    try {
      WebSocket socket = new WebSocket();
      socket.setAppView(this.appView);
      socket.setCtx(this.appView.getContext());
      socket.setId(id);
      socket.connect(url, new WebSocket.ProxyListener(socket));
      socketMap.put(key, socket);
      return socket;

    } catch (Exception e) {
      // A failed setup is logged, the caller gets null, and nothing is cached.
      Log.e("WebSocket", e.getMessage());
    }
    return null;
  }

  private WebSocket getSocketForMap(String key) {
    WebSocket socket = socketMap.get(key);
    if (!socket.isConnected())
      socket.reconnect();

    return socket;
  }

  private String getRandomUniqueId() {
    Random random = new Random();
    // Ids run only from TMP_0 to TMP_99, so two calls with one url can produce the same key and
    // share a socket.
    return "TMP_" + random.nextInt(100);
  }

}
