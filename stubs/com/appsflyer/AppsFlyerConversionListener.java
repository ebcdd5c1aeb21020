/*
 * Stand-in for the AppsFlyer SDK (attribution analytics, not rebuilt here): the listener of
 * conversion data; the stand-in never has any to give.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);
}
