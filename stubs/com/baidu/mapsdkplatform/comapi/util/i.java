// Stands in for the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.util.i), written from the callers; not the SDK.
package com.baidu.mapsdkplatform.comapi.util;

/** The SDK's (obfuscated) holder of the screen density the map draws with; the app reads and sets {@code r} by reflection. */
public final class i {
    public static int r;

    private i() {
    }
}
