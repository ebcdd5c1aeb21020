/*
 * Exposes a purchase call to React Native JS as the "GooglePlay" module. JS passes a product id
 * and two callbacks. The call goes through the MainActivity singleton to its GooglePlayHelper, and
 * each PlayCallback outcome is forwarded to the matching JS callback.
 */
package com.synero.cricketclient.rct;

import com.synero.cricketclient.MainActivity;
import com.synero.cricketclient.util.PlayCallback;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Collections;
import java.util.List;

/**
 * Gives JS in-app purchase through MainActivity's GooglePlayHelper.
 */
public class GooglePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new GooglePlayModule(reactContext));
    }

    public static class GooglePlayModule extends ReactContextBaseJavaModule {
        GooglePlayModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // JS finds this module in NativeModules under this name.
            return "GooglePlay";
        }

        /**
         * Buys productId: onSuccess gets the purchase's original JSON and signature, onError the
         * response code.
         */
        @ReactMethod
        public void onPlay(String productId, final Callback onSuccess, final Callback onError) {
            // Needs MainActivity to exist so getInstance() returns it; this method does no null
            // check of its own.
            MainActivity.getInstance().getGooglePlayHelper().onPlay(productId, new PlayCallback() {
                @Override
                public void onCallback(String origJson, String signature) {
                    // A React Native Callback may be invoked only once, so this relies on the
                    // helper reporting one outcome per purchase.
                    onSuccess.invoke(origJson, signature);
                }

                @Override
                public void onError(int responseCode) {
                    // The int code goes to JS unchanged, as a number.
                    onError.invoke(responseCode);
                }
            });
        }
    }
}
