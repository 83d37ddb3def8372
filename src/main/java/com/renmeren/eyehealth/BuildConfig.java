package com.renmeren.eyehealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renmeren.comeonhealth.screeningandroid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "screen_release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0";
  public static final int CURRENT_VERSION = 4;
  public static final String CURRENT_BUILD_TYPE = "SCREEN";
  public static final int CURRENT_BUILD = 0;
  public static final String BASE_URL = "https://screening-server.example/";
  public static final boolean IS_DEBUG = false;
  public static final int ENV_TYPE = 0;
}
