/*
 * Stand-in for the AppsFlyer SDK (attribution analytics, not rebuilt here): logs locally and sends
 * nothing, so its listener never hears of a conversion.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
        Log.d("AppsFlyerLib", "startTracking " + application.getPackageName());
    }

    public void sendDeepLinkData(Activity activity) {
        Log.d("AppsFlyerLib", "sendDeepLinkData " + activity.getIntent());
    }
}
