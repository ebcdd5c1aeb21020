/*
 * A thin pass-through: init hands all five arguments unchanged to UMConfigure.init.
 */
package com.synero.cricketclient.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng's set-up for the React Native app.
 */
public class RNUMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.init(context, appkey, channel, deviceType, pushSecret);
    }
}
