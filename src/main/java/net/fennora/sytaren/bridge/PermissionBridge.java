package net.fennora.sytaren.bridge;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the permission steps to PermissionBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and isRequestMirrorProjection answers false.
 */
public class PermissionBridge implements PermissionBridgeInterface {
    private static final String TAG = "PermissionBridge";
    private static volatile PermissionBridgeInterface sInstance;
    private PermissionBridgeInterface mImpl;

    @NonNull
    public static PermissionBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (PermissionBridge.class) {
                if (sInstance == null) {
                    sInstance = new PermissionBridge();
                }
            }
        }
        return sInstance;
    }

    public PermissionBridge() {
        // Resolves to net.fennora.sytaren.bridge.PermissionBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (PermissionBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isRequestMirrorProjection() {
        return mImpl != null ? mImpl.isRequestMirrorProjection() : false;
    }

    @Override
    public void onClearMediaProjection() {
        if (mImpl != null) {
            mImpl.onClearMediaProjection();
        }
    }

    @Override
    public void onFloatWindowPermissionGrant() {
        if (mImpl != null) {
            mImpl.onFloatWindowPermissionGrant();
        }
    }

    @Override
    public void onHandleMediaProjectionPermission(boolean granted) {
        if (mImpl != null) {
            mImpl.onHandleMediaProjectionPermission(granted);
        }
    }

    @Override
    public void onReadyRequestPermission() {
        if (mImpl != null) {
            mImpl.onReadyRequestPermission();
        }
    }

    @Override
    public void startMirrorProjectionPermission(ActivityResult result) {
        if (mImpl != null) {
            mImpl.startMirrorProjectionPermission(result);
        }
    }
}
