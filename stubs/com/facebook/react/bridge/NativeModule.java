/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): a module that JS calls by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
