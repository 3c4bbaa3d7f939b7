package br.com.landario.datacollector.android.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.landario.datacollector.android.ui";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5-23";
  public static final int VERSION_CODE = 1523;
}
