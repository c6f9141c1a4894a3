package com.norvatra.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norvatra.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "czkt";
  public static final int VERSION_CODE = 147;
  public static final String VERSION_NAME = "4.6.11";
  public static final String UPDATE_CODE = "czkt";
  public static final String VERSION_TYPE = "release";
}
