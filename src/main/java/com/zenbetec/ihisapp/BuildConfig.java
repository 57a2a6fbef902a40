package com.zenbetec.ihisapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbetec.ihisapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.5";
  public static final int VERSION_CODE = 118;
}
