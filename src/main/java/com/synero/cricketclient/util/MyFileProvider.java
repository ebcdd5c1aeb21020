package com.synero.cricketclient.util;

import android.support.v4.content.FileProvider;

/**
 * 重写ContentProvider类<br>
 * 继承:android.support.v4.content.FileProvider<br>
 */


public class MyFileProvider extends FileProvider
{
}
