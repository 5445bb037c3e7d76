package net.fennora.sytaren.ble;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "net.fennora.sytaren.ble";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.1";
  public static final String GIT_HASH = "da26fb1";
}
