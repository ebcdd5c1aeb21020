/*
 * Stand-in for Umeng's analytics (not rebuilt here): logs locally and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Logs resume, pause and event calls; the session interval and scenario type are ignored.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_DUM_NORMAL
    }

    public static void setSessionContinueMillis(long interval) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }
}
