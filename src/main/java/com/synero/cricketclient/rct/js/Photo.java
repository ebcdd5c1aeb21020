package com.synero.cricketclient.rct.js;

/**
 * An image that a page's call produced, kept by WebViewHelper under a name.
 */
public class Photo
{
}
