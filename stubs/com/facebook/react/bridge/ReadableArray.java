/*
 * Stand-in for React Native (its Java classes load JNI libraries built for Android, so JS cannot
 * run here): the arguments JS sends with a view command.
 */
package com.facebook.react.bridge;

public class ReadableArray {
    private final Object[] mValues;

    public ReadableArray(Object... values) {
        mValues = values;
    }

    public String getString(int index) {
        return (String) mValues[index];
    }

    public int getInt(int index) {
        return ((Number) mValues[index]).intValue();
    }
}
