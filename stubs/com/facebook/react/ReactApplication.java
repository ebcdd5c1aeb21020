/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): the application that owns the React Native host.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
