package net.fennora.sytaren.ec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.fennora.sytaren.ec";
  public static final String BUILD_TYPE = "release";
  public static final String VMOS_SDK_VERSION_CODE = "219.02";
  public static final String VERSION_NAME = "12.14.0.0520";
  public static final String GIT_HASH = "06428c36a2";
  public static final boolean VMOS_ROM_DOWNLOAD_ONLINE = true;
}
