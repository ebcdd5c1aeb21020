/*
 * Stand-in for the Facebook SDK's app events (analytics, not rebuilt here): logs locally and sends
 * nothing.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
