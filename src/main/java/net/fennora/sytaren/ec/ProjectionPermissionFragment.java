/*
 * A retained, headless fragment launches the system screens for screen-capture consent, the
 * overlay permission and the battery-optimization exemption, then passes each outcome to a pending
 * callback held in a field. Capture and battery requests start with startActivityForResult using
 * codes 45 and 46, and onActivityResult resolves them. The overlay settings page returns no
 * result. Instead, onStop raises the stopped flag, and the next onResume checks the permission
 * after a 200 ms delay when pendingRequestCode is 101. Each callback field is read into a local
 * and cleared before use, so one pending request is answered once.
 */
package net.fennora.sytaren.ec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorUtils;
import net.fennora.sytaren.utils.SettingsCompat;

public class ProjectionPermissionFragment extends Fragment {
    /**
     * Set by requestMediaProjection. It is cleared and answered in onActivityResult for code 45,
     * in onDestroyView unless the activity is only changing configuration, or right away if the
     * capture intent cannot be launched.
     */
    public ProjectionPermission.MediaProjectionRequestCallback mediaProjectionCallback;
    /**
     * The overlay request and the battery-optimization request share this field, so starting one
     * while the other is pending replaces the earlier callback.
     */
    public ProjectionPermission.PermissionRequestCallback permissionCallback;
    /**
     * Only requestAlertWindow sets this, to 101. onResume answers permissionCallback with the
     * overlay check only when the value is 101.
     */
    public int pendingRequestCode;
    /**
     * Raised in onStop and consumed in onResume, so the overlay check runs only on a resume that
     * follows a stop, such as returning from the settings page.
     */
    public boolean stopped = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback fields across a configuration change, so a
        // result that arrives after rotation still finds its callback.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d("ProjectionPermissionsFragment", "onDestroyView()");
        Activity activity = getActivity();
        // A configuration change keeps this retained fragment alive, so the capture request stays
        // pending. Only a real teardown answers it with onError.
        if (activity != null && activity.isChangingConfigurations()) {
            return;
        }
        ProjectionPermission.MediaProjectionRequestCallback callback = mediaProjectionCallback;
        mediaProjectionCallback = null;
        if (callback != null) {
            callback.onError("onDestroyView");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogIntPair.log("onActivityResult() requestCode:", requestCode, ", resultCode:", resultCode, "ProjectionPermissionsFragment");
        // 45 is the code that requestMediaProjection starts the capture intent with.
        if (requestCode == 45) {
            ProjectionPermission.MediaProjectionRequestCallback callback = mediaProjectionCallback;
            mediaProjectionCallback = null;
            if (callback != null) {
                // Only RESULT_OK counts as consent. A cancel (RESULT_CANCELED, 0) reaches onError
                // as "resultCode: 0". The manager is told the outcome after the callback runs.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(resultCode, data);
                    ReflectUtil.onHandleMediaProjectionPermission(true);
                } else {
                    callback.onError("resultCode: " + resultCode);
                    ReflectUtil.onHandleMediaProjectionPermission(false);
                }
            }
        } else if (requestCode == 46) {
            // The resultCode is ignored here. The exemption state is queried directly, because the
            // settings screen's result does not reliably reflect the choice.
            ProjectionPermission.PermissionRequestCallback callback = this.permissionCallback;
            this.permissionCallback = null;
            if (callback != null) {
                boolean hasPermission = SettingsCompat.hasIgnoreBatteryOptimization(MainApplication.getInstance());
                callback.onResult(hasPermission);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogBuilderBool.log(new StringBuilder("onResume() isStop:"), stopped, "ProjectionPermissionsFragment");
        if (stopped) {
            stopped = false;
            // The overlay settings page gives no result; check the permission once the user comes back
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (permissionCallback != null) {
                    if (pendingRequestCode == 101) {
                        permissionCallback.onResult(SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance()));
                        permissionCallback = null;
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.d("ProjectionPermissionsFragment", "onStop()");
        stopped = true;
    }

    /**
     * The callback must be non-null, because it is called directly on every failure path.
     */
    public final void requestMediaProjection(final ProjectionPermission.MediaProjectionRequestCallback callback) {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) MainApplication
                .getInstance().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mediaProjectionManager == null) {
            callback.onError("MediaProjectionManager null");
            return;
        }
        // The callback is stored before launching so that onActivityResult can find it. If the
        // launch throws, it is reported through onError with the exception message, then cleared.
        mediaProjectionCallback = callback;
        try {
            L.d("ProjectionPermissionsFragment", "requestMediaProjectionForResult");
            Intent intent = MirrorUtils.createCaptureIntent(mediaProjectionManager, false);
            startActivityForResult(intent, 45);
        } catch (Exception error) {
            L.e("ProjectionPermissionsFragment", error);
            callback.onError(error.getMessage());
            mediaProjectionCallback = null;
        }
    }

    public final void requestAlertWindow(ProjectionPermission.PermissionRequestCallback callback) {
        // requestOverLay returns whether the settings page could be opened. When it opens, the
        // answer comes later through onStop and onResume rather than onActivityResult.
        if (SettingsCompat.requestOverLay(MainApplication.getInstance())) {
            L.d("ProjectionPermissionsFragment", "requestAlertWindowForResume");
            permissionCallback = callback;
            pendingRequestCode = 101;
        } else {
            // Cannot open the overlay permission page.
            callback.onResult(false);
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestIgnoreBatteryOptimization() {
        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        intent.setData(Uri.parse("package:" + MainApplication.getInstance().getPackageName()));
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices with no
        // handler for this action. The method then returns false without starting anything.
        if (intent.resolveActivity(MainApplication.getInstance().getPackageManager()) != null) {
            startActivityForResult(intent, 46);
            return true;
        }
        return false;
    }

    public final void requestIgnoreBatteryOptimizationForResume(ProjectionPermission.PermissionRequestCallback callback) {
        // pendingRequestCode is left unchanged here, because this request is answered in
        // onActivityResult under code 46 rather than in onResume.
        if (requestIgnoreBatteryOptimization()) {
            L.d("ProjectionPermissionsFragment", "requestIgnoreBatteryOptimizationForResume");
            permissionCallback = callback;
        } else {
            // Cannot open the battery optimization page.
            callback.onResult(false);
        }
    }
}
