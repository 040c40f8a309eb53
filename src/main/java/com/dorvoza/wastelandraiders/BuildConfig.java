package com.dorvoza.wastelandraiders;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvoza.wastelandraiders";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gpEnProduct";
  public static final int VERSION_CODE = 2002000;
  public static final String VERSION_NAME = "2.0.20";
}
