/*
 * Registers the app's own native pieces with React Native. These are the Helper module and a view
 * manager that creates ReactBetWebView instances. JS commands arrive at the view manager by string
 * id, with their arguments in a ReadableArray, and are routed to that view's WebViewHelper.
 */
package com.synero.cricketclient.rct;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers Helper and the view manager of ReactBetWebView.
 */
public class MyRCTPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new Helper per React context, which also replaces Helper's static instance.
        return Collections.<NativeModule>singletonList(new Helper(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new BetWebViewManager());
    }

    /**
     * Makes ReactBetWebView for JS and takes its commands: loadUrl(url), sendEvent(event),
     * sendPlayEvent(resultCode) and reload().
     */
    public static class BetWebViewManager extends ViewManager<ReactBetWebView> {
        @Override
        public String getName() {
            // JS refers to the native component by this name.
            return "ReactBetWebView";
        }

        @Override
        protected ReactBetWebView createViewInstance(ThemedReactContext reactContext) {
            return new ReactBetWebView(reactContext);
        }

        @Override
        public void receiveCommand(ReactBetWebView root, String commandId, ReadableArray args) {
            // Ids are matched in this chain, and an unrecognised id does nothing. The first three
            // commands read their single argument at index 0, so JS must send it.
            if ("loadUrl".equals(commandId)) {
                root.getWebViewHelper().loadUrl(args.getString(0));
            } else if ("sendEvent".equals(commandId)) {
                root.getWebViewHelper().onSendEvent(args.getString(0));
            } else if ("sendPlayEvent".equals(commandId)) {
                // Unlike the other commands, this argument is read as an int.
                root.getWebViewHelper().sendPlayEvent(args.getInt(0));
            } else if ("reload".equals(commandId)) {
                // reload reads no arguments.
                root.getWebViewHelper().reload();
            }
        }
    }
}
