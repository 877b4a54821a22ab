/*
 * Fixed build constants for the share module: a release, non-debug build of the tob flavor, with
 * version code 20600 matching the name 2.0.6.0.
 */
package com.bytedance.ttgame.tob.packer.share;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.packer.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 20600;
  public static final String VERSION_NAME = "2.0.6.0";
}
