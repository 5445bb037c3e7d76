/*
 * Routes ThemeLog output into L, sending prioritized messages to L.log, throwables to L.e and
 * stack logs to L.ps.
 */
package net.fennora.sytaren.ec;

import net.fennora.sytaren.theme.ThemeLog;
import net.fennora.sytaren.utils.L;

class EcManagerThemeLogCallback implements ThemeLog.LogCallback {
    public EcManagerThemeLogCallback() {
    }

    @Override
    public void log(int priority, String tag, String msg) {
        L.log(priority, tag, msg);
    }

    @Override
    public void log(String tag, Throwable e) {
        L.e(tag, e);
    }

    @Override
    public void logStack(String tag, String msg) {
        L.ps(tag, msg);
    }
}
