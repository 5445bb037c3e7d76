package net.fennora.sytaren.bridge;

import androidx.activity.result.ActivityResult;

/**
 * Screen-capture and overlay permission steps of the host app.
 */
public interface PermissionBridgeInterface {
    boolean isRequestMirrorProjection();

    void onClearMediaProjection();

    void onFloatWindowPermissionGrant();

    void onHandleMediaProjectionPermission(boolean granted);

    void onReadyRequestPermission();

    void startMirrorProjectionPermission(ActivityResult result);
}
