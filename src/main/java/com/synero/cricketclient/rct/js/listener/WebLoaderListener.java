/*
 * Receives page-loading progress values as they change.
 */
package com.synero.cricketclient.rct.js.listener;

public interface WebLoaderListener
{
    void onProgressChanged(int progress);
}
