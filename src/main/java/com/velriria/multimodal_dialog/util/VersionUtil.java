/*
 * Returns a fixed version string and a build timestamp, both held as compile-time constants.
 */
package com.velriria.multimodal_dialog.util;

public abstract class VersionUtil {
    private static final String VERSION = "1.0.8";
    private static final String COMPILE_TIME = "2026-03-02 11:01:36";

    public static String getVersion() {
        return VERSION;
    }

    public static String getCompileTime() {
        return COMPILE_TIME;
    }
}
