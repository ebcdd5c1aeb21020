/*
 * Stand-in for Umeng's common SDK (analytics, not rebuilt here): keeps its settings and sends
 * nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + appkey + " " + channel + " " + deviceType);
    }
}
