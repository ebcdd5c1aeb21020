/*
 * Stand-in for SoLoader (served as com.facebook.soloader:soloader, but it cannot run here: its
 * init reads ApplicationInfo.nativeLibraryDir, which Robolectric leaves null, and fails). It finds
 * native libraries for React Native, and the React Native stand-in loads none, so init only
 * notes that it was called.
 */
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
        Log.d("SoLoader", "init " + context.getPackageName() + ", no native libraries to load");
    }
}
