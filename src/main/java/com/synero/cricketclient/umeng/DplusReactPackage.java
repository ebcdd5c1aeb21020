/*
 * Exposes Umeng event logging to JS as the "UMAnalyticsModule" native module, the only module this
 * package registers. JS passes an event id, and onEvent forwards it to MobclickAgent along with
 * the application context.
 */
package com.synero.cricketclient.umeng;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

/**
 * Gives JS Umeng's event logging.
 */
public class DplusReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new MobclickModule(reactContext));
    }

    public static class MobclickModule extends ReactContextBaseJavaModule {
        MobclickModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "UMAnalyticsModule";
        }

        @ReactMethod
        public void onEvent(String eventId) {
            // The application context is passed, so no attached activity is needed to log an
            // event.
            MobclickAgent.onEvent(getReactApplicationContext(), eventId);
        }
    }
}
