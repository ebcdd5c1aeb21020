/*
 * True only for null or zero-length strings; whitespace counts as content.
 */
package com.synero.cricketclient.rct.js;

public class StringUtil
{
    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }
}
