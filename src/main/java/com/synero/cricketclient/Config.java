/*
 * Holds app-wide settings as static fields that any code in the process reads and writes through
 * plain getters and setters. Nothing is saved to storage, so every value goes back to its default
 * when the process restarts. Defaults are empty strings, except language "en" and version name
 * "1.0.0", with both flags false, web height 0 and slipping type 1. MainActivity.initConfig
 * replaces the version name with the installed package's versionName at startup.
 */
package com.synero.cricketclient;

public class Config {
    private static String _token = "";
    private static String _theme = "";
    private static String _language = "en";
    private static String _apiHost = "";
    private static String _deviceCode = "";
    private static String _pushParams = "";
    /**
     * Stays "1.0.0" if MainActivity.initConfig cannot read the package info.
     */
    private static String _versionName = "1.0.0";
    private static String _extensionReferrer = "";
    private static boolean _isLogin = false;
    private static boolean _isNotch = false;
    private static int _webHeight = 0;
    private static int _slippingType = 1;
    public static void setToken(String value) {
        _token = value;
    }
    public static String getToken() { return _token; }

    /**
     * isLogin and isNotch are overloaded: the boolean-argument form stores the flag and the
     * no-argument form further down reads it.
     */
    public static void isLogin(boolean value) {
        _isLogin = value;
    }
    public static void isNotch(boolean value) {
        _isNotch = value;
    }
    public static void setTheme(String value) { _theme = value; }
    public static String getTheme() { return _theme; }
    public static boolean isLogin() {
        return _isLogin;
    }
    public static boolean isNotch() {
        return _isNotch;
    }
    public static String getLanguage() { return _language; }
    public static void setLanguage(String value) { _language = value; }
    public static void setApiHost(String value) { _apiHost = value;}
    public static String getApiHost() { return _apiHost; }
    public static void setDeviceCode(String value) { _deviceCode = value;}
    public static String getDeviceCode() { return _deviceCode; }
    public static void setPushParams(String value) { _pushParams = value;}
    public static String getPushParams() { return _pushParams; }
    public static void setWebHeight(int value) { _webHeight = value; }
    public static int getWebHeight() { return _webHeight; }
    public static void setVersionName(String value) { _versionName = value;}
    public static String getVersionName() { return _versionName; }
    public static void setExtensionReferrer(String value) { _extensionReferrer = value; }
    public static String getExtensionReferrer() { return _extensionReferrer; }
    public static void setSlippingType(int value) { _slippingType = value; }
    public static int getSlippingType() { return _slippingType; }
}
