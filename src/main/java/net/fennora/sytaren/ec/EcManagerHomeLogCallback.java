/*
 * Routes the home module's LogUtil output into L: prioritized messages go to L.log, throwables to
 * L.e and stack prints to L.ps, each with the tag unchanged.
 */
package net.fennora.sytaren.ec;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.LogUtil;

class EcManagerHomeLogCallback implements LogUtil.LogCallback {
    public EcManagerHomeLogCallback() {
    }

    @Override
    public void onPrintln(int priority, @NonNull String tag, @NonNull String message) {
        L.log(priority, tag, message);
    }

    @Override
    public void onPrintln(@NonNull String tag, @NonNull Throwable e) {
        L.e(tag, e);
    }

    @Override
    public void onPrintStack(@NonNull String tag, @NonNull String message) {
        L.ps(tag, message);
    }
}
