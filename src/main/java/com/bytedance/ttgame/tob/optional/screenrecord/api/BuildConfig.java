package com.bytedance.ttgame.tob.optional.screenrecord.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.optional.screenrecord.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 20600;
  public static final String VERSION_NAME = "2.0.6.0";
}
