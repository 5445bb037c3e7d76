/*
 * Singleton front for split-screen mirroring that decides whether the feature is allowed and
 * forwards control calls to one SplitMirrorImageManager. initSplitDisplay must run first: it
 * creates that manager with this object as its listener and registers rotation and screen-state
 * watchers, and release undoes both. Before init and after release, the forwarding methods do
 * nothing and the getters return null or portrait. Events from the manager come back through the
 * OnSplitMirrorListener methods and are re-posted to the main thread before reaching the listener
 * given to setOnSplitMirrorListener. Phone rotation is stored raw in displayOrientation and mapped
 * to portrait or landscape for the manager.
 */
package net.fennora.sytaren.common.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.RotationBridge;
import net.fennora.sytaren.bridge.RotationBridgeInterface;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class SplitMirrorManager implements SplitMirrorManagerInterface, OnSplitMirrorListener {

    private static final String TAG = "SplitMirrorManager";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    public volatile static SplitMirrorManager sInstance;
    /**
     * Null before initSplitDisplay and after release; every forwarding method checks it before
     * use.
     */
    public SplitMirrorImageManager mManager;
    public OnSplitMirrorListener mListener;
    /**
     * Set together with isLand and productType by setClientSupportOverlay and read only by
     * supportSplitMirror.
     */
    public boolean clientSupportMirrorOverlay = false;

    public boolean isLand;
    public int productType;

    /**
     * Last raw Surface rotation reported by the rotation watcher, starting at ROTATION_0; it is
     * updated even while no manager exists.
     */
    public int displayOrientation = Surface.ROTATION_0;

    @Override
    public boolean supportSplitMirror() {
    // Checked first: when the car side reports EC true mirror, split mirror is refused whatever
    // the debug switch or screen size say.
    if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror()) {
            return false;
    }

        // Debug override: with the switch on, productType 0 and landscape, the feature is allowed
        // without overlay support or a wide enough screen.
        if (DebugManager.get().isSplitMirrorEnabled() && productType == 0 && isLand) {
            return true;
        }
        // Otherwise both the overlay capability and the width check from setRVSize must hold; both
        // start false, so nothing is supported until they are set.
        return clientSupportMirrorOverlay ? screenSizeSupportSplitMirror : false;
    }

    /**
     * 设置客户端是否具备悬浮窗支持能力
     *
     * @param supportOverlay 客户端是否具备悬浮窗支持能力
     */
    public void setClientSupportOverlay(boolean supportOverlay, int pt, boolean isLand) {
        L.d(TAG, "setClientSupportOverlay() supportOverlay:" + supportOverlay + ", productType:" + pt + ", isLand:" + isLand);
        this.clientSupportMirrorOverlay = supportOverlay;
        this.productType = pt;
        this.isLand = isLand;
    }

    public boolean screenSizeSupportSplitMirror = false;

    public void setRVSize(int RVWidth, int RVHeight) {
        // The float cast avoids integer division. Example: 1920x1080 gives 1.78 and passes,
        // 1600x1200 gives 1.33 and fails. With height 0 a positive width gives Infinity, so true,
        // and width 0 gives NaN, so false.
        screenSizeSupportSplitMirror = ((float) RVWidth / RVHeight) >= 1.6666666f;
        L.d(TAG, "setRVSize() " +
                "width:" + RVWidth + ", height:" + RVHeight + ", screenSizeSupportSplitMirror:" + screenSizeSupportSplitMirror);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static SplitMirrorManagerInterface getInstance() {
        if (sInstance == null) {
            synchronized (SplitMirrorManager.class) {
                if (sInstance == null) {
                    sInstance = new SplitMirrorManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Relays screen-off and user-present events to the current manager; added in initSplitDisplay
     * and removed in release.
     */
    public final ScreenBrightnessUtils.OnScreenStateUpdateListener mScreenStateUpdateListener = new ScreenBrightnessUtils.OnScreenStateUpdateListener() {
        @Override
        public void whenScreenOff() {
            if (mManager != null) {
                mManager.whenScreenOff();
            }
        }

        @Override
        public void whenScreenUserPresent() {
            if (mManager != null) {
                mManager.whenScreenUserPresent();
            }
        }
    };

    @Override
    public void initSplitDisplay(@NonNull SplitMirrorConfig config) {
        // A second init while a manager exists is ignored and its config is not applied;
        // reInitSplitDisplayConfig changes the config of the live manager instead.
        if (mManager != null) {
            L.e(TAG, "initSplitDisplay() return because mManager:" + mManager);
            return;
        }
        L.d(TAG, "initSplitDisplay() " + config);
        mManager = new SplitMirrorImageManager(config, this);

        //注册手机屏幕旋转监听
        RotationBridge.getImpl().addPhoneRotationChangedCallback(MainApplication.getInstance(), mRotationWatcher);
        ScreenBrightnessUtils.addScreenListener(mScreenStateUpdateListener);
    }

    /**
     * Does nothing before initSplitDisplay, so it cannot create the manager.
     */
    public void reInitSplitDisplayConfig(@NonNull SplitMirrorConfig config) {
        L.d(TAG, "reInitSplitDisplay() " + config + "mManager = " + mManager);
        if (mManager != null) {
            mManager.reInitConfig(config);
        }
    }

    @Override
    public void setOnSplitMirrorListener(@Nullable OnSplitMirrorListener listener) {
        mListener = listener;
    }

    @Override
    public void setMediaProjection(@Nullable MediaProjection mediaProjection) {
        L.d(TAG, "setMediaProjection() mediaProjection:" + mediaProjection);
        if (mManager != null) {
            mManager.setMediaProjection(mediaProjection);
        }
    }

    @Override
    public MediaProjection getMediaProjection() {
        return mManager != null ? mManager.getMediaProjection() : null;
    }

    @Override
    public boolean canTrueMirror() {
        return mManager != null && mManager.canTrueMirror();
    }

    @Override
    public boolean onMirroring() {
        boolean onMirroring = mManager != null && mManager.onMirroring();
        L.d(TAG, "onMirroring: " + onMirroring);
        return onMirroring;
    }

    @Override
    public void restartMirror() {
        restartMirror(true);
    }

    @Override
    public void restartMirror(boolean useAnim) {
        L.d(TAG, "restartMirror() useAnim:" + useAnim);
        // Posted to the main thread, and mManager is read when the task runs, so a release that
        // runs first turns it into a no-op.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.restartMirror(useAnim);
            }
        });
    }

    @Override
    public void stopMirror() {
        stopMirror(true);
    }

    @Override
    public void stopMirror(boolean useAnim) {
        L.d(TAG, "stopMirror() useAnim:" + useAnim);
        // Same main-thread posting as restartMirror, with the same no-op if the manager is gone
        // when the task runs.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.stopMirror(useAnim, false);
            }
        });
    }

    @Override
    public void setSplitMirrorPosition(@NonNull SplitMirrorPosition position) {
        L.d(TAG, "setSplitMirrorPosition() position:" + position);
        if (mManager != null) {
            mManager.setSplitMirrorPosition(position);
        }
    }

    @Override
    public SplitMirrorPosition getSplitMirrorPosition() {
        return mManager != null ? mManager.getSplitMirrorPosition() : null;
    }

    @Override
    public int getOrientation() {
        // Portrait is the fallback when no manager exists, independent of displayOrientation.
        return mManager != null ? mManager.getOrientation() : Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void releaseMemory() {
        if (mManager != null) {
            mManager.releaseMemory();
        }
    }

    @Override
    public void release() {
        L.d(TAG, "release() mManager:" + mManager);
        if (mManager != null) {
            // Clearing the field after release lets a later initSplitDisplay build a new manager.
            mManager.release();
            mManager = null;
        }

        // Runs even when no manager existed, so calling release before init or twice only
        // unregisters the watchers.
        RotationBridge.getImpl().removePhoneRotationChangedCallback(mRotationWatcher);
        ScreenBrightnessUtils.removeScreenListener(mScreenStateUpdateListener);
    }

    private void setOrientation(int orientation) {
        L.d(TAG, "setOrientation() orientation:" + orientation);

        // Called from the rotation watcher, whose thread is not fixed here, so the manager update
        // is moved to the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mManager != null) {
                mManager.setOrientation(orientation);
            }
        });

    }

    @Override
    public void onStartMirror(@NonNull Rect mirrorRect, @NonNull boolean isLand, @NonNull SplitMirrorPosition position, boolean useAnim) {
        // These four callbacks are how SplitMirrorImageManager reports back, since it was built
        // with this object as listener. Each hops to the main thread and reads mListener when the
        // task runs, so an event queued before setOnSplitMirrorListener(null) is dropped.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onStartMirror(mirrorRect, isLand, position, useAnim);
            }
        });
    }

    @Override
    public void onMirror(@NonNull Bitmap bitmap) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onMirror(bitmap);
            }
        });
    }

    @Override
    public void onSplitMirrorPositionChanged(@NonNull SplitMirrorPosition position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onSplitMirrorPositionChanged(position);
            }
        });
    }

    @Override
    public void onStopMirror(boolean useAnim, @NonNull SplitMirrorPosition position, boolean isLand) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mListener != null) {
                mListener.onStopMirror(useAnim, position, isLand);
            }
        });
    }

    public final RotationBridgeInterface.OnPhoneRotationChangedCallback mRotationWatcher = new RotationBridgeInterface.OnPhoneRotationChangedCallback() {
        @Override
        public void onRotationChanged(int rotation) {
            // The value logged as displayOrientation is the raw rotation that is stored on the
            // next line.
            L.d(TAG, "onRotationChanged() rotation:" + formatRotation(rotation) + " displayOrientation:" + rotation);
            displayOrientation = rotation;
            // 0 and 180 map to portrait, 90 and 270 to landscape; any other value only updates
            // displayOrientation and leaves the manager's orientation as it was.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    setOrientation(Configuration.ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    break;
            }
        }
    };

    /**
     * Used for logging; any value outside the four Surface constants is labelled ROTATION_0.
     */
    public static String formatRotation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return "ROTATION_90";
            case Surface.ROTATION_180:
                return "ROTATION_180";
            case Surface.ROTATION_270:
                return "ROTATION_270";
            case Surface.ROTATION_0:
            default:
                return "ROTATION_0";
        }
    }
}
