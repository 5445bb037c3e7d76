/*
 * Coordinates location permission requests through one lazily created shared instance. It
 * remembers in a stored boolean preference whether the one-time splash request has happened, and
 * it tracks whether that request is in flight. requestPermissionBySplash collects the permission
 * entries not yet granted (type 13, plus type 8 on Android Q and later) and hands them to
 * PermissionCheck. The result comes back through notifyPermissionResult to the caller's callback.
 * requestLocationPermission chains type 13 then type 8 on Q and later, or asks for type 6 below Q.
 * The background-only request is guarded by a static flag that this class only ever sets.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;

public class LocationPermissionManager {

    /**
     * getInstance creates it under the class lock and re-checks null inside the lock, so two
     * threads racing on the first call do not both construct one.
     */
    public static LocationPermissionManager instance;
    /**
     * Mirrors the SP_FIRST_REQUESTED_LOCATION preference. Once it is true,
     * requestPermissionBySplash only calls onBreak, and this holds across restarts because the
     * constructor reloads it.
     */
    public boolean firstRequested;
    public static final String SP_FIRST_REQUESTED_LOCATION = "first_request_location";
    /**
     * Static, so it is per process rather than per instance. After the first background request,
     * every later call to requestBackgroundLocationPermission reports false without asking.
     */
    public static boolean backgroundPermissionRequested = false;
    /**
     * Set after the splash request is handed to PermissionCheck and cleared in
     * notifyPermissionResult.
     */
    public boolean requesting = false;

    public LocationPermissionManager() {
        // Reads the stored flag with a false default, so a fresh install starts with the splash
        // request still pending.
        firstRequested = SpUtil.getBoolean(MainApplication.getInstance(), SP_FIRST_REQUESTED_LOCATION, false);
    }

    public static LocationPermissionManager getInstance() {
        if (instance == null) {
            synchronized (LocationPermissionManager.class) {
                if (instance == null) {
                    instance = new LocationPermissionManager();
                }
            }
        }
        return instance;
    }

    public boolean isHasRequestBackgroundLocationPermission() {
        return backgroundPermissionRequested;
    }

    /**
     * On Q and later, type 13 is asked first and type 8 only if that succeeds. The listener then
     * gets true whatever the second result was, and false only when the first is refused. Below Q,
     * a single type 6 check is made and its result is passed straight through.
     */
    public void requestLocationPermission(final PermissionCheck.RequestResultListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionCheck.startCheckPermission(13, new PermissionCheck.RequestResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        PermissionCheck.startCheckPermission(8, new PermissionCheck.RequestResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                listener.onResult(true);
                            }
                        });
                    } else {
                        if (listener != null) listener.onResult(false);
                    }
                }
            });
        } else {
            PermissionCheck.startCheckPermission(6, listener);
        }
    }

    /**
     * Runs at most once, because the flag is set and stored before anything is asked; a later
     * launch takes the onBreak path even if the first dialog never finished. Entries already in
     * STATE_GRANT are left out of the list.
     */
    public void requestPermissionBySplash(@NonNull FragmentActivity activity, @NonNull OnLocationPermissionRequestCallback callback) {
        if (firstRequested) {
            callback.onBreak();
            return;
        }
        firstRequested = true;
        SpUtil.put(MainApplication.getInstance(), SP_FIRST_REQUESTED_LOCATION, Boolean.TRUE);
        callback.onRequesting();
        ArrayList<CheckingPermission> checkingPermissions = new ArrayList<>();
        CheckingPermission locationPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(activity, 13);
        if (locationPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) checkingPermissions.add(locationPermission);
        // The background entry exists only from Q on, so below Q the list holds at most the
        // foreground entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CheckingPermission backgroundPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(activity, 8);
            if (backgroundPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) checkingPermissions.add(backgroundPermission);
        }
        PermissionCheck.checkFennoRaPermissions(checkingPermissions,
                allGranted -> notifyPermissionResult(callback, activity, allGranted));
        requesting = true;
    }

    /**
     * The first callback argument is always true. The second is true when everything was granted;
     * otherwise it comes from a fresh background check, which is true below Q.
     */
    public final void notifyPermissionResult(OnLocationPermissionRequestCallback callback, FragmentActivity activity, boolean allGranted) {
        requesting = false;
        if (allGranted) {
            callback.onRequestPermissionResult(true, true);
        } else {
            callback.onRequestPermissionResult(true, hasBackgroundPermission(activity));
        }
    }

    /**
     * Below Q there is no separate background permission, so it counts as granted.
     */
    public boolean hasBackgroundPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            return true;
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void requestBackgroundLocationPermission(Activity activity) {
        requestBackgroundLocationPermission(activity, null);
    }

    /**
     * The flag is set before the dialog is built, so a second call gets false at once, even while
     * the first is still pending. The explanation text fills both format slots of the string
     * resource with the app name. The request uses code 10022 and permission type 8, and the
     * listener may be null.
     */
    public void requestBackgroundLocationPermission(Activity activity, final PermissionCheck.RequestResultListener listener) {
        if (backgroundPermissionRequested) {
            if (listener != null) listener.onResult(false);
            return;
        }
        backgroundPermissionRequested = true;
        String appName = activity.getString(R.string.app_name);
        String content = activity.getString(R.string.dialog_background_location_content, appName, appName);
        PermissionCheck.PermissionsCache cache = new PermissionCheck.PermissionsCache(
                content, 10022, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, listener);
        cache.setPermissionType(8);
        PermissionCheck.startCheckPermissionRunnable(activity, cache);
    }

}
