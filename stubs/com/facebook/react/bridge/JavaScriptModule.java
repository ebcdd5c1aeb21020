/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): marks an interface whose calls go to JS.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
