/*
 * Stand-in for react-native-code-push: a plain package that adds nothing and contacts no server,
 * so the JS bundle is always the one packaged in the app's assets.
 */
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;

public class CodePush implements ReactPackage {
    public CodePush(String deploymentKey, Context context, boolean isDebugMode, String serverUrl) {
    }

    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
