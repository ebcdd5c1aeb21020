/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): makes the maps handed to JS.
 */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
