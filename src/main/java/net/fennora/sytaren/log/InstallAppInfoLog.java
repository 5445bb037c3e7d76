/*
 * Logs the prefix followed by the app info's toString, or "null" for a null info, at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

public final class InstallAppInfoLog {
    public static void log(String prefix, VMBridge.InstallAppInfo appInfo, String tag) {
        L.d(tag, prefix + appInfo);
    }
}
