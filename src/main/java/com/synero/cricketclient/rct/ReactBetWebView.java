/*
 * A WebView hosted by React Native as a native component. WebViewHelper is built and applies its
 * settings in the constructor. Load progress and page messages become "topLoadingProgress" and
 * "topMessage" events, each carrying a map. Every event is addressed to this view's React tag, so
 * only this instance's JS handlers receive it.
 */
package com.synero.cricketclient.rct;

import android.webkit.WebView;

import com.synero.cricketclient.rct.js.WebViewHelper;
import com.synero.cricketclient.rct.js.listener.WebLoaderListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * The hybrid page's WebView: WebViewHelper sets it up, and its messages and load progress go to
 * JS as events of this view.
 */
public class ReactBetWebView extends WebView {
    private final ThemedReactContext reactContext;
    private final WebViewHelper webViewHelper;

    public ReactBetWebView(ThemedReactContext context) {
        super(context);
        this.reactContext = context;
        // getCurrentActivity can be null when no activity is attached; the helper receives
        // whatever it returns.
        webViewHelper = new WebViewHelper(context, context.getCurrentActivity(), this, new WebLoaderListener() {
            @Override
            public void onProgressChanged(int progress) {
                WritableMap event = Arguments.createMap();
                event.putInt("progress", progress);
                // For example, progress 40 emits topLoadingProgress with {"progress": 40}.
                sendEvent("topLoadingProgress", event);
            }
        });
        // Settings are applied once, right after the helper exists and before JS can send loadUrl.
        webViewHelper.initWebSetting();
    }

    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    public void toReactJS(String message) {
        WritableMap event = Arguments.createMap();
        event.putString("message", message);
        // For example, toReactJS("ready") emits topMessage with {"message": "ready"}.
        sendEvent("topMessage", event);
    }

    private void sendEvent(String eventName, WritableMap event) {
        // getId() is the React tag that React Native assigns to the view, which routes the event
        // to this instance.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, event);
    }
}
