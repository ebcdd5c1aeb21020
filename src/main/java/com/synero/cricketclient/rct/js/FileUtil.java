package com.synero.cricketclient.rct.js;

import android.content.Context;

import java.io.File;

public class FileUtil
{
    /** The folder of the WebView's database and application caches. */
    public static String getWebCachePath(Context context)
    {
        return new File(context.getCacheDir(), "webcache").getAbsolutePath();
    }
}
