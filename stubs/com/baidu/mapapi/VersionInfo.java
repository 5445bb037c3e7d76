// Stands in for the Baidu Map SDK (com.baidu.mapapi.VersionInfo), written from the callers; not the SDK.
package com.baidu.mapapi;

public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getApiVersion() {
        return "stand-in";
    }
}
