package com.talmetec.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.talmetec.ui";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 700;
  public final static String VERSION_NAME = "7.0.0";
}
