package com.zenvatec.smart;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvatec.smart";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 622;
  public static final String VERSION_NAME = "6.2.2.20201210";
}
