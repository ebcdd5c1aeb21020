package com.synero.cricketclient.util;

/**
 * Outcome of a product request: the id with its original JSON, or an error response code.
 */
public interface PlayCallback {
    void onCallback(String productId, String origJson) ;
    void onError(int responseCode);
}
