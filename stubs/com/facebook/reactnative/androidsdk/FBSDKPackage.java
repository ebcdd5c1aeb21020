/*
 * Stand-in for the Facebook SDK's React Native package: no JS runs here, so it is a plain package
 * that adds nothing.
 */
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.ReactPackage;

public class FBSDKPackage implements ReactPackage {
    public FBSDKPackage(CallbackManager callbackManager) {
    }
}
