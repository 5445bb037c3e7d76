/*
 * Caches whether background location and battery-optimization exemption have been obtained, and
 * opens system or vendor settings screens. The two cached results are boolean flags stored through
 * SpUtil. checkBackgroundLocation and checkBackgroundRun each read their flag first and return at
 * once when it is true. Otherwise they ask the system through a DynamicPermissionRequester built
 * on the given Context, which must be a FragmentActivity. The requester's callbacks then write the
 * flag. setFullScreen separately restyles a dialog window as a full-width panel at the bottom of
 * the screen.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogInt;

public class BackgroundPermissionUtils {
    /**
     * Sets the flag that checkBackgroundLocation reads first; true makes every later call return
     * without asking the system again.
     */
    public static void setLocationSwitchValue(Context context, boolean enable) {
        SpUtil.put(context, "sp_key_backgroud_location_permission", enable);
    }

    /**
     * Sets the flag that checkBackgroundRun reads first. The result callback in checkBackgroundRun
     * also writes this key directly, so both places must keep the same key string.
     */
    public static void setRunSwitchValue(Context context, boolean enable) {
        SpUtil.put(context, "sp_key_backgroud_run_permission", enable);
    }

    /**
     * Width becomes MATCH_PARENT and gravity BOTTOM, and the decor background is made transparent
     * so only the content view's own background shows.
     */
    public static void setFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wmlp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    public static void checkBackgroundLocation(Context context) {
        // ACCESS_BACKGROUND_LOCATION is a separate runtime permission from API 29 (Q). Below that
        // level nothing is checked or stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // A true flag short-circuits the method, so the live permission state is queried only
        // while the flag is false or unset.
        boolean permission = SpUtil.getBoolean(context, "sp_key_backgroud_location_permission", false);
        DebugLogBool.log("background location permission spValue: ", permission, "BackgroundPermissionUtils");
        if (permission) {
            return;
        }

        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Fine and background location must both be granted. If either is missing, both are
            // requested together.
            permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED;

            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        } else {
            permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED;

            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        DebugLogBool.log("ACCESS_BACKGROUND_LOCATION permission is: ", permission, "BackgroundPermissionUtils");

        if (!permission) {
            // The cast requires an Activity based on FragmentActivity; any other Context throws
            // ClassCastException here. When the permissions are already granted, nothing is
            // requested and the flag stays false, so the live check repeats on each call.
            DynamicPermissionRequester fragment = new DynamicPermissionRequester((FragmentActivity) context);

            fragment.requestPermissions(permissions, new BackgroundLocationPermissionCallback());
        }
    }

    public static void checkBackgroundRun(Context context) {
        // This flag becomes true only when the exemption dialog below returns RESULT_OK.
        boolean permission = SpUtil.getBoolean(context, "sp_key_backgroud_run_permission", false);
        DebugLogBool.log("background run permission spValue: ", permission, "BackgroundPermissionUtils");
        if (permission) {
            return;
        }

        // If the package is already exempt, nothing is requested. The flag is not written in that
        // case, so the exemption check repeats on the next call.
        if (SettingsCompat.hasIgnoreBatteryOptimization(context)) {
            return;
        }

        // The system's exemption request targets this package through a package: URI.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // The same FragmentActivity cast applies; the result arrives in the callback below.
        DynamicPermissionRequester fragment = new DynamicPermissionRequester((FragmentActivity) context);
        fragment.startForResult(intent, new DynamicPermissionRequester.ResultCallback() {
            @Override
            public void onActivityResult(final int resultCode, Intent intent) {
                DebugLogInt.log("resultCode: ", resultCode, "DynamicPermissionRequester");
                // Any other result code, such as a cancel, leaves the flag unchanged, so the next
                // call shows the request again.
                if (resultCode == Activity.RESULT_OK) {
                    SpUtil.put(context, "sp_key_backgroud_run_permission", true);
                }
            }
        });
    }

    /**
     * Opens a vendor power-manager activity by explicit component. If startActivity throws, for
     * example because that activity is absent, it falls back to the general system settings
     * screen. A failure at either step is logged and not rethrown.
     */
    public static void toHuaweiBatterySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            L.e("BackgroundPermissionUtils", e);
            try {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                L.e("BackgroundPermissionUtils", e1);
            }
        }
    }

    /**
     * Follows the same two-step pattern with a different vendor component, falling back to general
     * settings.
     */
    public static void toOppoBatterySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            L.e("BackgroundPermissionUtils", e);
            try {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                L.e("BackgroundPermissionUtils", e1);
            }
        }
    }

    /**
     * There is no fallback here; if the component cannot be started, the failure is only logged
     * and no screen opens.
     */
    public static void toVivoBatterySetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            L.e("BackgroundPermissionUtils", e);
        }
    }

    /**
     * Opens this app's details page in system settings; any failure is logged and not rethrown.
     */
    public static void toAppSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            L.e("BackgroundPermissionUtils", e);
        }
    }

    /**
     * Maps each permission outcome onto the cached flag. Only a full grant writes true; a
     * rationale prompt, a permanent decline and a plain denial all write false. It writes through
     * the application instance rather than the requesting activity.
     */
    private static class BackgroundLocationPermissionCallback implements DynamicPermissionRequester.PermissionCallback {

        @Override
        public void onRationalShouldBeShown(String[] declinedPermission) {
            setLocationSwitchValue(MainApplication.getInstance(), false);
        }

        @Override
        public void onPermissionGranted() {
            setLocationSwitchValue(MainApplication.getInstance(), true);
        }

        @Override
        public void onPermissionPermanentlyDeclined(String[] declinedPermission) {
            setLocationSwitchValue(MainApplication.getInstance(), false);
        }

        @Override
        public void onPermissionsDenied(String[] declinedPermission) {
            setLocationSwitchValue(MainApplication.getInstance(), false);
        }
    }
}
