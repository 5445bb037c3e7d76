/*
 * Static helpers that show short messages through several channels. When Config reports neither
 * isMoto nor isEasyRide, the basic show overloads hand off to MToast.showPhone; otherwise they
 * build a VirtualToast on the main thread with a length of 3000. Other helpers show a navigation
 * toast with fuel and ETA values, a floating toast through DialogBridge when overlay permission is
 * granted, or a standard Android Toast that replaces the previous one.
 */
package net.fennora.sytaren.common.utils;

import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.DialogBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.VirtualBaseToast;
import net.fennora.sytaren.common.dialog.VirtualNaviToast;
import net.fennora.sytaren.common.dialog.VirtualToast;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SettingsCompat;

public class CToast {
    @Nullable
    public static Toast lastToast;

    public static void show(@StringRes int resId) {
        if (!Config.isMoto() && !Config.isEasyRide()) {
            MToast.showPhone(resId);
            return;
        }
        // The toast is built and shown on the main thread, and a null result from makeText is
        // skipped.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            VirtualBaseToast toast = VirtualToast.makeText(resId, 3000);
            if (toast != null) {
                toast.show();
            }
        });
    }

    /**
     * Takes the phone path on every device type.
     */
    public static void show(@StringRes int resId, int duration) {
        MToast.showPhone(resId, duration);
    }

    public static void show(@Nullable String text) {
        if (!Config.isMoto() && !Config.isEasyRide()) {
            MToast.showPhone(text);
            return;
        }

        // Null or empty text is dropped only on the virtual path; the phone path above receives it
        // unchanged.
        if(text == null || text.length() <= 0)
            return;

        CBThreadPoolExecutor.runOnMainThread(() -> {
            VirtualBaseToast toast = VirtualToast.makeText(text, 3000);
            if (toast != null) {
                toast.show();
            }
        });
    }

    public static void show(@Nullable String text, int duration) {
        MToast.showPhone(text, duration);
    }

    /**
     * No device check here: the navigation toast is always used.
     */
    public static void show(String text, int fuelLitros, int eta) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            VirtualBaseToast toast = VirtualNaviToast.makeText(text, fuelLitros, eta, 3000);
            if (toast != null) {
                toast.show();
            }
        });
    }

    public static void showFloatToast(String text) {
        // Without overlay permission the request is only logged and nothing is shown.
        if (!SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance())) {
            L.e("CToast", "no system alert window permission");
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            DialogBridge.getImpl().showFloatToast(text);
        });
    }

    public static void systemShow(@StringRes int resId) {
        systemShow(MainApplication.getInstance().getString(resId));
    }

    public static void systemShow(String text) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // Cancelling the old toast first makes quick repeated calls replace each other instead
            // of queueing.
            if (lastToast != null) {
                lastToast.cancel();
                lastToast = null;
            }
            lastToast = Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_LONG);
            lastToast.show();
        });
    }
}
