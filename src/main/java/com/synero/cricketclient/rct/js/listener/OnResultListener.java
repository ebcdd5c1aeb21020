/*
 * Receives a result map tagged with its request code and a type.
 */
package com.synero.cricketclient.rct.js.listener;

import java.util.Map;

public interface OnResultListener {
    void onResult(int reqCode, int type, Map result);
}
