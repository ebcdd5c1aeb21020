/*
 * Lets JS push settings into Config's static setters and read two values back through callbacks.
 * It also controls a static splash dialog: showSplashScreen puts it up before JS is running, and
 * hideSplashScreen removes it when JS asks. startBetFx and stopBetFx start and stop BetFxService,
 * passing the api string with the start request. The most recently constructed module is kept in a
 * static field so native code can reach the React context.
 */
package com.synero.cricketclient.rct;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.synero.cricketclient.Config;
import com.synero.cricketclient.MainActivity;
import com.synero.cricketclient.R;
import com.synero.cricketclient.view.BetFxService;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Native module through which JS sets and reads what Config holds, hides the splash screen and
 * starts or stops the score overlay.
 */
public class Helper extends ReactContextBaseJavaModule {
    /**
     * Overwritten by each new Helper, so it points at the module of the latest React context; null
     * until the first one is built.
     */
    private static Helper _instance = null;
    /**
     * Static so that showSplashScreen, which has no module instance, and hideSplashScreen share
     * it; null means no splash is tracked.
     */
    private static Dialog mSplashDialog = null;

    public Helper(ReactApplicationContext reactContext) {
        super(reactContext);
        _instance = this;
    }

    public static Helper getInstance() { return _instance; }

    public ReactApplicationContext getReactContext() { return getReactApplicationContext(); }

    @Override
    public String getName() {
        return "Helper";
    }

    /**
     * Covers MainActivity with a plain splash until JS calls hideSplashScreen.
     */
    public static void showSplashScreen() {
        // Builds and shows the dialog directly on the caller's thread, so it needs a created
        // MainActivity and the UI thread.
        MainActivity activity = MainActivity.getInstance();
        mSplashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View splash = new View(activity);
        // The plain view just fills the screen with the top_bar colour.
        splash.setBackgroundColor(activity.getResources().getColor(R.color.top_bar));
        mSplashDialog.setContentView(splash);
        // Not cancelable, so the back key cannot remove it; only hideSplashScreen does.
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    @ReactMethod
    public void hideSplashScreen() {
        final MainActivity activity = MainActivity.getInstance();
        // Returns early when there is no activity or nothing to hide, so repeated calls do
        // nothing.
        if (activity == null || mSplashDialog == null) return;
        // React methods run off the UI thread, so dismissal is posted to it. The null and
        // isShowing checks are repeated because the field can change before the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) mSplashDialog.dismiss();
                mSplashDialog = null;
            }
        });
    }

    @ReactMethod
    public void setToken(String value) { Config.setToken(value); }

    @ReactMethod
    public void isLogin(boolean value) { Config.isLogin(value); }

    @ReactMethod
    public void isNotch(boolean value) { Config.isNotch(value); }

    @ReactMethod
    public void setTheme(String value) { Config.setTheme(value); }

    @ReactMethod
    public void setLanguage(String value) { Config.setLanguage(value); }

    @ReactMethod
    public void setApiHost(String value) { Config.setApiHost(value); }

    @ReactMethod
    public void setDeviceCode(String value) { Config.setDeviceCode(value); }

    @ReactMethod
    public void setWebHeight(int value) { Config.setWebHeight(value); }

    @ReactMethod
    public void setSlippingType(int value) { Config.setSlippingType(value); }

    @ReactMethod
    public void getPushParams(Callback callback) { callback.invoke(Config.getPushParams()); }

    /**
     * Both getters read the value at call time and hand it to JS once through the callback.
     */
    @ReactMethod
    public void getExtensionReferrer(Callback callback) { callback.invoke(Config.getExtensionReferrer()); }

    @ReactMethod
    public void startBetFx(String api) {
        Intent intent = new Intent(getReactApplicationContext(), BetFxService.class);
        // The endpoint travels as the "api" extra of the start intent.
        intent.putExtra("api", api);
        // Starting an already running service delivers this intent to it rather than creating a
        // second instance.
        getReactApplicationContext().startService(intent);
    }

    @ReactMethod
    public void stopBetFx() {
        // Stops the service however many times it was started; does nothing if it is not running.
        getReactApplicationContext().stopService(new Intent(getReactApplicationContext(), BetFxService.class));
    }
}
