/*
 * Static helpers that show short messages on different mirror surfaces: the general mirror, the
 * car, the virtual map and the phone. Resource overloads resolve strings through MainApplication
 * and then pass them to the String overloads, and calls without a duration use 3000. The general,
 * virtual-map and phone paths build and show the toast on the main thread through
 * CBThreadPoolExecutor. showCar and showWideToast do that work on the caller's thread. When
 * Config.isLHU is true, the general and phone paths use ToastUtils instead of a
 * MirrorStandardToast.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ToastUtils;

public class MToast {

    public static void show(@StringRes int resId) {
        // Chains through show(String) and show(null, text), so the toast gets a null context and
        // the default 3000 duration.
        show(MainApplication.getInstance().getString(resId));
    }

    public static void show(@Nullable Context context, @StringRes int resId) {
        // The string is resolved through the application, not the given context, which may be
        // null.
        show(context, MainApplication.getInstance().getString(resId), 3000);
    }

    public static void show(@Nullable Context context, @StringRes int resId, int time) {
        show(context, MainApplication.getInstance().getString(resId), time);
    }

    public static void show(String text) {
        show(null, text);
    }

    public static void show(Context context, String text) {
        show(context, text, 3000);
    }

    public static void show(Context context, String text, int duration) {
        L.d("MToast", "text = " + text);
        // Counts as running when either the floating mirror or the Ec true mirror is active.
        boolean isMirrorAppRunning = OpenMirrorAppBridge.getImpl().isFloatMirror() || PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror();
        // The toast is skipped only when the mirror app is running, the car link is connecting and
        // media projection is not a true mirror. For example, a floating mirror that is connecting
        // with isTrueMirror false is skipped, while the same state with isTrueMirror true is
        // shown.
        if (!isMirrorAppRunning || !PXCService.getInstance(context).getPXCForCar().isConnecting()
                || MediaProjectService.getInstance().isTrueMirror()) {
            // The checks above run on the caller's thread; only building and showing the toast is
            // posted to the main thread.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(Config.isLHU()){
                    ToastUtils.showToast(MainApplication.getInstance(), text,-2,-2);
                }else {
                    // A null toast from the factory means nothing is shown and no other signal is
                    // given.
                    MirrorStandardToast toast = DialogFactory.createToast(context, MirrorStandardToast.class);
                    if (toast != null) {
                        toast.setText(text);
                        toast.setDuration(duration);
                        // The theme comes from the caller's context, unlike the other paths, which
                        // take it from the toast's own context.
                        toast.setTheme(ThemeManager.get().getTheme(context));
                        toast.show();
                    }
                }

            });
        } else {
            L.d("MToast", "skip toast = " + text + ", when not true mirror");
        }
    }

    public static void showCar(String text) {
        // Has no mirror-state check and no main-thread hop, so the toast is built on whatever
        // thread calls this method.
        MirrorStandardToast toast = DialogFactory.createCarToast(MirrorStandardToast.class);
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(3000);
            toast.setTheme(ThemeManager.get().getTheme(toast.getContext()));
            toast.show();
        }
    }

    public static void showOnVirtualMap(@StringRes int resId) {
        showOnVirtualMap(MainApplication.getInstance().getString(resId));
    }

    public static void showOnVirtualMap(@StringRes int resId, int time) {
        showOnVirtualMap(MainApplication.getInstance().getString(resId), time);
    }

    public static void showOnVirtualMap(String text) {
        showOnVirtualMap(text, 3000);
    }

    /**
     * Shows whenever the factory returns a toast; there is no mirror-state check and no isLHU
     * branch here.
     */
    public static void showOnVirtualMap(String text, int duration) {
        LogString.log("text = ", text, "MToast");
        CBThreadPoolExecutor.runOnMainThread(() -> {
            VirtualMapStandardToast toast = DialogFactory.createVirtualMapToast(VirtualMapStandardToast.class);
            if (toast != null) {
                toast.setText(text);
                toast.setDuration(duration);
                toast.setTheme(ThemeManager.get().getTheme(toast.getContext()));
                toast.show();
            } else {
                L.d("MToast", "toast layer = null");
            }
        });
    }

    public static void showPhone(@StringRes int resId) {
        showPhone(MainApplication.getInstance().getString(resId));
    }

    public static void showPhone(@StringRes int resId, int time) {
        showPhone(MainApplication.getInstance().getString(resId), time);
    }

    public static void showPhone(String text) {
        showPhone(text, 3000);
    }

    /**
     * Same isLHU split as show, but without the mirror-state check, so the phone toast appears
     * whatever state the mirror is in.
     */
    public static void showPhone(String text, int duration) {
        LogString.log("text = ", text, "MToast");
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if(Config.isLHU()){
                ToastUtils.showToast(MainApplication.getInstance(), text,-2,-2);
            }else {
                MirrorStandardToast toast = DialogFactory.createPhoneToast(MirrorStandardToast.class);
                if (toast != null) {
                    toast.setText(text);
                    toast.setDuration(duration);
                    toast.setTheme(ThemeManager.get().getTheme(toast.getContext()));
                    toast.show();
                }
            }
        });
    }

    public static void showWideToast(String text) {
        // Uses the car toast factory with the wide toast class and the fixed 3000 duration, on the
        // caller's thread.
        MirrorStandardWideToast toast = DialogFactory.createCarToast(MirrorStandardWideToast.class);
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(3000);
            toast.setTheme(ThemeManager.get().getTheme(toast.getContext()));
            toast.show();
        }
    }

}
