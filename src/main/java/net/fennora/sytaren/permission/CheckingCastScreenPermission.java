/*
 * Screen-capture step: checkPermission decides whether a new media projection still has to be
 * requested, and requestPermission launches the system capture prompt through the caller's
 * activity launcher. hasProjectionPermission accepts either the CAPTURE_VIDEO_OUTPUT permission or
 * the project-media app op. The caller can keep the launch outcome here with setResult and set a
 * start-service flag, which defaults to true.
 */
package net.fennora.sytaren.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Process;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectImageAvailableListener;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorUtils;

public class CheckingCastScreenPermission extends CheckingPermission {

    /**
     * transient keeps the ActivityResult out of serialization, so a deserialized copy of this step
     * has a null result until setResult is called again.
     */
    private transient ActivityResult result;

    //是否需要startService
    private boolean needStartService = true;

    @Override
    public PermissionState checkPermission()  {
        boolean hasPermission = hasProjectionPermission();

        // The answer depends on the permission only when the system virtual display cannot be
        // used, no MediaProjection is held yet and at least one of the three support checks
        // passes. For example, with a projection already held this returns STATE_GRANT even when
        // hasPermission is false.
        if(!MediaProjectService.getInstance().canUseSystemVirtualDisplay() && MediaProjectImageAvailableListener.getMediaProjection() == null
                && (CheckingPermissionEntityUtils.supportWechat() || CheckingPermissionEntityUtils.supportThirdApp() || CheckingPermissionEntityUtils.supportMirrorProjection())){

            // STATE_GRANT_AND_REQUEST means the permission is present but a projection still has
            // to be obtained; without the permission the result is STATE_DENY.
            return hasPermission ? PermissionState.STATE_GRANT_AND_REQUEST : PermissionState.STATE_DENY;
        }

        return PermissionState.STATE_GRANT;
    }

    public ActivityResult getResult() {
        return result;
    }

    public boolean hasProjectionPermission() {
        boolean permissionPermitted;
        try {
            Context context = MainApplication.getInstance();
            int uid = Process.myUid();
            String packageName = context.getPackageName();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            boolean captureVideoOutputPermitted = context.getPackageManager().checkPermission(
                    "android.permission.CAPTURE_VIDEO_OUTPUT",
                    packageName) == PackageManager.PERMISSION_GRANTED;
            // noteOpNoThrow returns the op's mode instead of throwing when the op is refused; only
            // MODE_ALLOWED counts as permitted.
            boolean projectMediaPermitted = appOpsManager.noteOpNoThrow(
                    "android:project_media",
                    uid, packageName) == AppOpsManager.MODE_ALLOWED;
            // Either source is enough: a granted CAPTURE_VIDEO_OUTPUT makes the result true
            // whatever the app op says.
            permissionPermitted = captureVideoOutputPermitted || projectMediaPermitted;
            L.e("CheckingCastScreenPermission", "hasProjectionPermission() hasCaptureVideoOutput:" + captureVideoOutputPermitted
                    + ", hasProjectMedia:" + projectMediaPermitted);
        } catch (Throwable throwable) {
            // Any failure, including a null AppOpsManager, is logged and reported as no permission
            // rather than thrown.
            L.e("CheckingCastScreenPermission", throwable);
            permissionPermitted = false;
        }

        return permissionPermitted;
    }

    @Override
    public boolean isEasyConnectingSettingPermission() {
        return false;
    }

    public boolean isNeedStartServiceAfterPermission() {
        return needStartService;
    }

    @Override
    public int permissionType() {
        return 20;
    }

    @Override
    public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher ,ActivityResultLauncher<Intent> activityLauncher) {
        MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without the projection service or a launcher there is no way to show the prompt, so the
        // call is logged and returns without launching.
        if (projectionManager == null || activityLauncher == null) {
            L.e("CheckingCastScreenPermission", "requestPermission = " + "null");
            return;
        }
        try {
            // The bridge flag is passed to MirrorUtils when building the capture intent; errors
            // from building or launching are logged and not rethrown.
            Intent intent = MirrorUtils.createCaptureIntent(projectionManager, OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring());
            activityLauncher.launch(intent);
        } catch (Exception e) {
            L.e("CheckingCastScreenPermission", "requestPermission = " + e);
        }
    }

    @Override
    public boolean isEasyConnectingPermission() {
        return true;
    }

    public void setNeedStartServiceAfterPermission(boolean needStartService) {
        this.needStartService = needStartService;
    }

    public void setResult(ActivityResult result) {
        this.result = result;
    }
}
