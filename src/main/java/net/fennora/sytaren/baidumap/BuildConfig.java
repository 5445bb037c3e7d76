package net.fennora.sytaren.baidumap;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "net.fennora.sytaren.baidumap";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.9.77";
    public static final String GIT_HASH = "1b428bd6";
}
