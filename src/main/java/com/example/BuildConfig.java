package com.example;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aistudio.bloommessenger.byjztf";
  public static final String BUILD_TYPE = "compact";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "2.17.1";
}
