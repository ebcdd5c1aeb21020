package com.synero.cricketclient.util;

/**
 * Outcome of a product request: the purchase's original JSON with its signature, or an error
 * response code.
 */
public interface PlayCallback {
    void onCallback(String origJson, String signature) ;
    void onError(int responseCode);
}
