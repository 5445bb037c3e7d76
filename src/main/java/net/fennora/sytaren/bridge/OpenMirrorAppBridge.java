/*
 * Gives callers one process-wide access point to the mirroring features by loading an
 * implementation class by reflection and forwarding each call to it. Without an implementation,
 * most calls do nothing, but three calls return fallback values: isFloatMirror reads a stored
 * preference, while isMoveToBackWhenMirrorMode and supportUseChoiceForMirroring return true.
 * getImpl creates the single instance lazily under double-checked locking and hands it out as the
 * interface type.
 */
package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class OpenMirrorAppBridge implements OpenMirrorAppBridgeInterface {
    private static final String TAG = "OpenMirrorAppBridge";
    private OpenMirrorAppBridgeInterface mImpl;

    /**
     * Typed as the interface and volatile, so the double-checked locking in getImpl publishes a
     * fully constructed instance.
     */
    private static volatile OpenMirrorAppBridgeInterface sInstance;

    /**
     * The implementation name is this class's runtime name plus "Impl". Any lookup, instantiation
     * or cast failure is logged and leaves mImpl null rather than failing construction.
     */
    private OpenMirrorAppBridge() {
        String className = String.format("%sImpl", getClass().getName());
        try {
            Object object = Class.forName(className).newInstance();
            mImpl = (OpenMirrorAppBridgeInterface) object;
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", className));
        }
    }

    /**
     * Never returns null; callers only see the interface, so the fallback behaviour below applies
     * transparently when no implementation exists.
     */
    public static OpenMirrorAppBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (OpenMirrorAppBridge.class) {
                if (sInstance == null) {
                    sInstance = new OpenMirrorAppBridge();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void callbackMirrorAppLaunch(@NonNull String packageName) {
        if (mImpl != null) {
            mImpl.callbackMirrorAppLaunch(packageName);
        }
    }

    @Override
    public void callbackMirrorStatusChange(int mirrorType) {
        // The status change is logged before the null check, so it is recorded even when there is
        // no implementation to forward it to.
        LogInt.log("callbackMirrorStatusChange mirrorType:", mirrorType, TAG);
        if (mImpl != null) {
            mImpl.callbackMirrorStatusChange(mirrorType);
        }
    }

    @Override
    public void callbackTwinSpaceAppLaunch(@NonNull String packageName) {
        if (mImpl != null) {
            mImpl.callbackTwinSpaceAppLaunch(packageName);
        }
    }

    @Override
    public void checkShowMirrorControlToast() {
        if (mImpl != null) {
            mImpl.checkShowMirrorControlToast();
        }
    }

    @Override
    public boolean isFloatMirror() {
        if (mImpl != null) {
            return mImpl.isFloatMirror();
        }
        // Fallback when no implementation is loaded: reads the "key_floating_mirror" boolean from
        // the application's shared preferences, defaulting to false.
        return SpUtil.getBoolean(MainApplication.getInstance(), "key_floating_mirror", false);
    }

    @Override
    public boolean isMoveToBackWhenMirrorMode() {
        // Defaults to true without an implementation, so apps are moved to the back in mirror mode
        // unless an implementation says otherwise.
        return mImpl == null || mImpl.isMoveToBackWhenMirrorMode();
    }

    @Override
    public void moveAppToBack(String packageName, Activity activity) {
        if (mImpl != null) {
            mImpl.moveAppToBack(packageName, activity);
        }
    }

    @Override
    public void openFloatMirror(Context context) {
        if (mImpl != null) {
            mImpl.openFloatMirror(context);
        }
    }

    @Override
    public void openMirror(Context context) {
        if (mImpl != null) {
            mImpl.openMirror(context);
        }
    }

    @Override
    public void openMirror(Context context, boolean backToHome) {
        if (mImpl != null) {
            mImpl.openMirror(context, backToHome);
        }
    }

    @Override
    public void openMirrorApp(Context context, String packageName) {
        if (mImpl != null) {
            mImpl.openMirrorApp(context, packageName);
        }
    }

    @Override
    public void openSplitMirror(Context context) {
        if (mImpl != null) {
            mImpl.openSplitMirror(context);
        }
    }

    /**
     * Without an implementation this does nothing; this class never writes "key_floating_mirror",
     * so the isFloatMirror fallback will not reflect isFloat.
     */
    @Override
    public void saveAndSyncFloatMirrorState(Context context, boolean isFloat) {
        if (mImpl != null) {
            mImpl.saveAndSyncFloatMirrorState(context, isFloat);
        }
    }

    @Override
    public void setAppStatusCallback(@Nullable OnAppStatusCallback onAppStatusCallback) {
        if (mImpl != null) {
            mImpl.setAppStatusCallback(onAppStatusCallback);
        }
    }

    @Override
    public void setFloatMirror(boolean isFloat) {
        if (mImpl != null) {
            mImpl.setFloatMirror(isFloat);
        }
    }

    @Override
    public void setMoveToBackWhenMirrorMode(boolean whenMirrorMode) {
        if (mImpl != null) {
            mImpl.setMoveToBackWhenMirrorMode(whenMirrorMode);
        }
    }

    @Override
    public void setShowMirrorControlToast(boolean isShown) {
        if (mImpl != null) {
            mImpl.setShowMirrorControlToast(isShown);
        }
    }

    @Override
    public void status(String status) {
        if (mImpl != null) {
            mImpl.status(status);
        }
    }

    @Override
    public boolean supportUseChoiceForMirroring() {
        // Also true without an implementation, the same default as isMoveToBackWhenMirrorMode.
        return mImpl == null || mImpl.supportUseChoiceForMirroring();
    }

    @Override
    public void toPhoneLauncher() {
        // Like the other void calls, this is silently skipped when no implementation is loaded.
        if (mImpl != null) {
            mImpl.toPhoneLauncher();
        }
    }
}
