package com.synero.cricketclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synero.cricketclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gp1";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.8.4";
}
