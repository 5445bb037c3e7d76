/*
 * Holds the one MediaProjection the app keeps and the VirtualDisplay mirrored from it.
 * setMediaProjection() swaps the projection, passes it on to MediaProjectImageAvailableListener
 * and SplitMirrorManager, and registers this object as its callback. The platform's visibility and
 * stop callbacks are then relayed to the OnCaptureChangedListener list. createVirtualDisplay()
 * builds or resizes the display, with callbacks on the SplitMirror thread, and stores its
 * arguments so reCreate() can repeat it. onStop() tears everything down in a fixed order.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class MediaProjectionKeeper extends MediaProjection.Callback {
    private static final String SIGN = "MediaProjectionKeeper";
    /**
     * Made lazily by get(); destroy() clears it, so the next get() builds a fresh keeper with a
     * new handler thread.
     */
    public static MediaProjectionKeeper instance;
    /**
     * The projection currently held; while it is non-null, getPermission() reports GRANT whatever
     * mPermissionStatus says.
     */
    public MediaProjection sMediaProjection;

    @IntDef({MEDIA_PROJECTION_TYPE_DEFAULT, MEDIA_PROJECTION_TYPE_SPLIT_MIRROR, MEDIA_PROJECTION_TYPE_TRUE_MIRROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProjectionType {
    }

    public static final int MEDIA_PROJECTION_TYPE_DEFAULT = 0;
    public static final int MEDIA_PROJECTION_TYPE_SPLIT_MIRROR = 1;
    public static final int MEDIA_PROJECTION_TYPE_TRUE_MIRROR = 2;

    /**
     * Set by every createVirtualDisplay() call made while a projection is held. reCreate()
     * proceeds only when it is above DEFAULT, and onStop() notifies the output listener only for
     * TRUE_MIRROR.
     */
    @ProjectionType
    public int projectionType = MEDIA_PROJECTION_TYPE_DEFAULT;
    public VirtualDisplay virtualDisplay;
    /**
     * Consulted only while no projection is held; setMediaProjection(null) sets it to WAITING, and
     * releaseVirtualDisplay() turns CANCEL into null.
     */
    public IImageAvailableListener.PermissionStatus mPermissionStatus;
    /**
     * Last arguments given to createVirtualDisplay(), kept so reCreate() can repeat the call;
     * densityDpi keeps the requested value, not the adjusted one used for a resize.
     */
    public int width, height, densityDpi;
    public Surface surface;
    public final EasyVirtualDisplayCallback callback = new EasyVirtualDisplayCallback();

    /**
     * Guarded by synchronizing on the "visible_lock" string; additions skip duplicates, so each
     * listener is notified once per event.
     */
    public final List<OnCaptureChangedListener> mediaProjections = new ArrayList<>();
    public final HandlerThread handlerThread = new HandlerThread("SplitMirror");

    public final Handler mMirrorHandler;

    /**
     * The thread must be started before its looper is read, because HandlerThread.getLooper()
     * returns null for a thread that is not alive.
     */
    public MediaProjectionKeeper() {
        handlerThread.start();
        mMirrorHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                L.d(SIGN, "what = " + msg.what + ",obj = " + msg.obj);
            }
        };
    }

    /**
     * 是否可见的回调
     */
    public interface OnCaptureChangedListener {
        /**
         * 内容是否可见的变更
         *
         * @param isVisible 是否可见
         */
        void onCapturedContentVisibilityChanged(boolean isVisible);

        void onCapturedStop();
    }

    public void addMediaProjectionListener(OnCaptureChangedListener listener) {
        synchronized ("visible_lock") {
            if (!mediaProjections.contains(listener)) {
                mediaProjections.add(listener);
            }
        }
    }

    public void removeMediaProjectionListener(OnCaptureChangedListener listener) {
        synchronized ("visible_lock") {
            mediaProjections.remove(listener);
        }
    }

    /**
     * Runs on the image reader thread's looper given at registration, and is passed to every
     * listener while the list lock is held.
     */
    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {
        L.d(SIGN, "onCapturedContentVisibilityChanged isVisible:" + isVisible + "mediaProjections.size() = " + mediaProjections.size());
        notifyCapabilityChanged(isVisible);
    }

    /**
     * Order matters here. The output listener is told first, and only when getPXCForCar() reports
     * connecting, data is being received and the type is TRUE_MIRROR. Then the listeners get
     * onCapturedStop(). release() stops the projection and nulls the field, so the following
     * setMediaProjection(null) finds no old projection, only releases the virtual display, and
     * sets WAITING.
     */
    @Override
    public void onStop() {
        super.onStop();
        boolean pxcConnected = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting();
        boolean mIsDataReceiving = MediaProjectService.isDataReceiving();
        L.d(SIGN, "setMediaProjection() fromStop pxcConnected:" + pxcConnected + ", isDataReceiving:" + mIsDataReceiving);
        if (pxcConnected && mIsDataReceiving && this.projectionType == MEDIA_PROJECTION_TYPE_TRUE_MIRROR) {
            if (MediaProjectService.getInstance().mOutListener != null) {
                MediaProjectService.getInstance().mOutListener.onSystemProjectionStop();
            }
        }
        notifyCapabilityStop();
        release();
        setMediaProjection(null);
        L.d(SIGN, "onStop mediaProjections.size() = " + mediaProjections.size());
    }

    /**
     * Null entries are skipped, and the callbacks run while the lock is held.
     */
    public final void notifyCapabilityChanged(boolean visible) {
        synchronized ("visible_lock") {
            for (OnCaptureChangedListener projection : mediaProjections) {
                if (projection != null) {
                    projection.onCapturedContentVisibilityChanged(visible);
                }
            }
        }
    }

    public final void notifyCapabilityStop() {
        synchronized ("visible_lock") {
            for (OnCaptureChangedListener projection : mediaProjections) {
                if (projection != null) {
                    projection.onCapturedStop();
                }
            }
        }
    }

    public static MediaProjectionKeeper get() {
        if (instance == null) {
            synchronized (MediaProjectionKeeper.class) {
                if (instance == null) {
                    instance = new MediaProjectionKeeper();
                }
            }
        }
        return instance;
    }


    /**
     * Stops the projection before unregistering; a failed unregister is only logged, and both
     * fields are cleared in every case. The virtual display is left in place.
     */
    public void release() {
        L.d(SIGN, "release sMediaProjection = " + sMediaProjection);
        if (sMediaProjection != null) {
            sMediaProjection.stop();
        }
        try {
            if (sMediaProjection != null) {
                sMediaProjection.unregisterCallback(this);
            }
        } catch (Exception e) {
            L.d(SIGN, "release " + e);
        }
        sMediaProjection = null;
        surface = null;
    }

    /**
     * After quitting this object's handler thread, it acts on the shared instance rather than on
     * this object; once that is cleared, get() returns a new keeper.
     */
    public void destroy() {
        try {
            handlerThread.quitSafely();
        } catch (Exception e) {
            L.e(SIGN, "destroy " + e);
        }
        if (instance != null) {
            instance.releaseVirtualDisplay();
            instance.release();
            instance = null;
        }

    }

    /**
     * Returns the stored status when no projection is held; that is null before any status is set
     * or after a CANCEL has been cleared.
     */
    public IImageAvailableListener.PermissionStatus getPermission() {
        L.ps(SIGN, "getPermission() sMediaProjection: " + sMediaProjection + ", mPermissionStatus:" + mPermissionStatus);
        if (sMediaProjection != null) {
            return IImageAvailableListener.PermissionStatus.GRANT;
        } else {
            return mPermissionStatus;
        }
    }

    @Nullable
    public MediaProjection getMediaProjection() {
        return sMediaProjection;
    }

    /**
     * The two other holders are updated first, then the field is swapped while the old value is
     * kept. With null, the old projection is stopped, the mirror check is removed and the status
     * becomes WAITING. With a new projection, an older different one is unregistered and stopped,
     * which also releases the virtual display. This object is then registered as its callback on
     * the image reader thread, so passing the same projection again registers it again.
     */
    public void setMediaProjection(@Nullable MediaProjection mediaProjection) {
        MediaProjectImageAvailableListener.setMediaProjection(mediaProjection);
        SplitMirrorManager.getInstance().setMediaProjection(mediaProjection);
        MediaProjection sMediaProjection = this.sMediaProjection;
        this.sMediaProjection = mediaProjection;
        if (mediaProjection == null) {
            stopMediaProjection(sMediaProjection);
            MirrorImageChecker.getChecker().removeCheckState();
            setPermissionStatus(IImageAvailableListener.PermissionStatus.WAITING);
        } else {
            if (sMediaProjection != null && sMediaProjection != mediaProjection) {
                sMediaProjection.unregisterCallback(this);
                stopMediaProjection(sMediaProjection);
            }
            mediaProjection.registerCallback(this, new Handler(MediaProjectService.getInstance().getImageReaderThread().getLooper()));
            MirrorImageChecker.getChecker().checkMirrorImage();
        }

    }

    /**
     * Releases the virtual display first, even when the projection passed in is null; a failed
     * unregister is logged and does not stop the rest.
     */
    public final void stopMediaProjection(MediaProjection sMediaProjection) {
        releaseVirtualDisplay();
        if (sMediaProjection != null) {
            sMediaProjection.stop();
            try {
                sMediaProjection.unregisterCallback(this);
            } catch (Exception e) {
                L.e(SIGN, e);
            }
            L.d(SIGN, "setMediaProjection = null unregisterCallback");
        }
    }

    public void setPermissionStatus(IImageAvailableListener.PermissionStatus mPermissionStatus) {
        this.mPermissionStatus = mPermissionStatus;
    }

    public IImageAvailableListener.PermissionStatus getPermissionStatus() {
        return mPermissionStatus;
    }

    /**
     * A CANCEL status is also cleared to null, so getPermission() then returns null instead of
     * CANCEL.
     */
    public void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mPermissionStatus == IImageAvailableListener.PermissionStatus.CANCEL) {
            mPermissionStatus = null;
        }
    }

    /**
     * UPSIDE_DOWN_CAKE is API level 34, so this is true on Android 13 and lower.
     */
    public static boolean isBelowAndroid14() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Detaches the output surface but keeps the display; createVirtualDisplay() calls it before a
     * resize and attaches the new surface afterwards.
     */
    public void resetVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
        }
    }

    /**
     * Only logs state changes; its constructor is private, so the callback field holds the
     * instance the keeper passes to each display it creates.
     */
    public static class EasyVirtualDisplayCallback extends VirtualDisplay.Callback {
        private EasyVirtualDisplayCallback() {
        }

        @Override
        public void onPaused() {
            super.onPaused();
            L.d(SIGN, "VirtualDisplay onPaused");
        }

        @Override
        public void onResumed() {
            super.onResumed();
            L.d(SIGN, "VirtualDisplay onResumed");
        }

        @Override
        public void onStopped() {
            super.onStopped();
            L.d(SIGN, "VirtualDisplay onStopped");
        }
    }

    public int getProjectionType() {
        return projectionType;
    }

    /**
     * 使用保存的参数重新创建virtualDisplay
     */
    public void reCreate() {
        // Rebuilds only when every stored argument is valid, the type is above DEFAULT and a
        // projection is held; releaseFirst is false, so an existing display is resized rather than
        // released.
        if (surface != null && width > 0 && height > 0 && densityDpi > 0 && projectionType > 0 && sMediaProjection != null) {
            createVirtualDisplay(width, height, densityDpi, surface, projectionType, false);
        } else {
            L.d(SIGN, "skip reCreate() sMediaProjection: " + sMediaProjection);
        }
    }

    public VirtualDisplay createVirtualDisplay(final int width, final int height, final int densityDpi, final Surface surface, final int projectionType) {
        return createVirtualDisplay(width, height, densityDpi, surface, projectionType, true);
    }

    /**
     * Returns null and stores nothing when no projection is held. On Android 13 and lower,
     * releaseFirst forces a fresh display; on 14 and higher, an existing display is resized in
     * place. The type is stored even when creation throws; the exception is logged and null is
     * returned.
     */
    @SuppressLint("WrongConstant")
    public final VirtualDisplay createVirtualDisplay(final int width, final int height, final int densityDpi, final Surface surface, final int projectionType, boolean releaseFirst) {
        if (sMediaProjection != null) {
            if (isBelowAndroid14() && releaseFirst) {
                releaseVirtualDisplay();
            }
            this.width = width;
            this.height = height;
            this.densityDpi = densityDpi;
            this.surface = surface;
            if (virtualDisplay == null) {
                L.d(SIGN, "startMirror() createVirtualDisplay width:" + width + ", height:" + height + ", densityDpi:" + densityDpi + ", surface:" + surface + "virtualDisplay" + virtualDisplay);
                try {
                    virtualDisplay = _createVirtualDisplay(sMediaProjection, width, height, densityDpi, surface, callback, mMirrorHandler);
                } catch (Exception e) {
                    L.e(SIGN, "e = " + e);
                }
            } else {
                //与当前密度相同时改用 densityDpi + 4 进行resize
                DisplayMetrics metrics = new DisplayMetrics();
                virtualDisplay.getDisplay().getMetrics(metrics);
                // Example: if the display reports 320 and 320 is requested, it is resized to 324,
                // while a request for 480 is used as is.
                int realDensityDpi = metrics.densityDpi == densityDpi ? densityDpi + 4 : densityDpi;

                resetVirtualDisplay();
                virtualDisplay.resize(width, height, realDensityDpi);
                virtualDisplay.setSurface(surface);
                L.d(SIGN, "startMirror() resize width:" + width + ", height:" + height + ", densityDpi:" + densityDpi + ", surface:" + surface + "virtualDisplay" + virtualDisplay);
            }

            setProjectionType(projectionType);
            return virtualDisplay;
        }
        return null;
    }


    public void setProjectionType(int projectionType) {
        L.d(SIGN, "setProjectionType projectionType:" + projectionType);
        this.projectionType = projectionType;
    }

    /**
     * 创建虚拟屏，Android 14 及以上的 TECNO 设备先尝试通过反射以 VirtualDisplayConfig.Builder 创建
     */
    public static VirtualDisplay _createVirtualDisplay(MediaProjection mediaProjection, int width, int height, int densityDpi, Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = null;
        // Reflection is tried only on Android 14 and higher with brand TECNO; any failure there is
        // printed and leaves display null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && Build.BRAND.equals("TECNO")) {
            try {
                Method method = MediaProjection.class.getDeclaredMethod("createVirtualDisplay",
                        new Class[]{
                                VirtualDisplayConfig.Builder.class,
                                VirtualDisplay.Callback.class,
                                Handler.class
                        });

                method.setAccessible(true);
                final VirtualDisplayConfig.Builder virtualDisplayConfigBuilder = new VirtualDisplayConfig.Builder("Split-Mirror", width, height, densityDpi);
                virtualDisplayConfigBuilder.setFlags(DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
                virtualDisplayConfigBuilder.setSurface(surface);
                display = (VirtualDisplay) method.invoke(mediaProjection, virtualDisplayConfigBuilder, callback, handler);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }

        // Fallback for every other device and for a failed or null reflective call, with the same
        // name, size, density, AUTO_MIRROR flag, surface, callback and handler.
        if (display == null) {
            display = mediaProjection.createVirtualDisplay("Split-Mirror", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    surface, callback, handler);
        }
        return display;
    }
}
