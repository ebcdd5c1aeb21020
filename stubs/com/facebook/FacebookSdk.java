/*
 * Stand-in for the Facebook SDK (sign-in and analytics, not rebuilt here): logs locally and sends
 * nothing.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
        Log.d("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
    }
}
