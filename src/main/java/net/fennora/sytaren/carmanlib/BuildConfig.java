package net.fennora.sytaren.carmanlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.fennora.sytaren.carmanlib";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.2.12";
  public static final String GIT_HASH = "3bcee19";
}
