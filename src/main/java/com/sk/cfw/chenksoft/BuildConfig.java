package com.sk.cfw.chenksoft;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.sk.cfw.chenksoftex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3035;
  public static final String VERSION_NAME = "5.0";
}
