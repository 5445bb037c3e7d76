/*
 * Builds an offscreen presentation display for the BLE path and reports it to the projection
 * service's listener. requestPermission hands createVirtualDisplayReal to
 * CBThreadPoolExecutor.runOnSubThread. That method reads the size from BleMediaDataCache, creates
 * or reuses an RGBA ImageReader, and creates a VirtualDisplay that draws into the reader's
 * surface. It then posts an attach notice and a VIRTUAL_MAP projection type to the main thread.
 * release undoes all of this and posts a detach notice and STANDARD. Both methods synchronize on
 * this object, so a build and a teardown never interleave.
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

public class BleImageAvailableListener implements IImageAvailableListener {
    /**
     * Lazily set by getInstance; BleMediaDataCache always obtains the listener through it.
     */
    public static BleImageAvailableListener mInstance;
    private final String TAG = "BleImageAvailableListener";
    public final MediaProjectService sInstance = MediaProjectService.getInstance();
    /**
     * Set true at the end of every completed build and false by release; isRunning reads it
     * without taking the object lock.
     */
    public final AtomicBoolean mRunningState = new AtomicBoolean(false);
    /**
     * Reader and display are kept between builds and recreated only when the configured size
     * changes.
     */
    public ImageReader mPresentationImageReader;
    public VirtualDisplay mPresentationVirtualDisplay;
    public Handler mBackgroundHandler;
    public HandlerThread mHandlerThread;

    public BleImageAvailableListener() {
        L.d(TAG, "new instance: " + this.hashCode());
    }

    /**
     * Synchronized so two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized BleImageAvailableListener getInstance() {
        if (mInstance == null) {
            mInstance = new BleImageAvailableListener();
        }
        return mInstance;
    }

    @Override
    public int initVirtualDisplay() {
        // Always 0; BleMediaDataCache.initImageReader only logs this value, and the real build is
        // triggered by requestPermission.
        return 0;
    }

    @Nullable
    @Override
    public Integer getOrientation() {
        return null;
    }

    @Override
    public void setOrientation(@Nullable Integer orientation) {

    }

    @NonNull
    @Override
    public Point getSize() {
        return new Point();
    }

    @Override
    public void setSize(@NonNull Point point) {

    }

    @Override
    public void requestPermission() {
        // Requests no permission; it only schedules the build through the executor instead of
        // running it on the caller's thread.
        CBThreadPoolExecutor.runOnSubThread(this::createVirtualDisplayReal);
    }

    @Override
    public PermissionStatus getPermission() {
        return null;
    }

    public boolean isRunning() {
        return mRunningState.get();
    }

    /**
     * Returns with no change when no config has been stored yet.
     */
    public final synchronized void createVirtualDisplayReal() {
        BleDataConfig bleDataConfig = BleMediaDataCache.getInstance().getDataConfig();
        if (bleDataConfig == null) {
            L.e(TAG, "createVirtualDisplayReal: config is null");
            return;
        }
        int width = bleDataConfig.width;
        int height = bleDataConfig.height;
        // A display draws into the surface of the reader it was built on, so a size change
        // discards both. For example, an old reader of 1280x720 and a config of 1920x1080 closes
        // the reader and releases the display, while an equal size keeps both.
        if (mPresentationImageReader != null) {
            int oldWidth = mPresentationImageReader.getWidth();
            int oldHeight = mPresentationImageReader.getHeight();
            if (oldWidth != width || oldHeight != height) {
                L.d(TAG, "createVirtualDisplayReal: release old " + mPresentationImageReader);
                mPresentationImageReader.close();
                mPresentationImageReader = null;
                if (mPresentationVirtualDisplay != null) {
                    L.d(TAG, "createVirtualDisplayReal: release old " + mPresentationVirtualDisplay);
                    mPresentationVirtualDisplay.release();
                    mPresentationVirtualDisplay = null;
                }
            }
        }
        if (mPresentationImageReader == null) {
            L.d(TAG, String.format("createVirtualDisplayReal: " +
                    "createVirtualDisplay width:%s height:%s", width, height));
            // maxImages is 2, so at most two frames can be acquired from the reader at once.
            mPresentationImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            // Frame callbacks run on the background handler thread, not on the thread doing the
            // build.
            mPresentationImageReader.setOnImageAvailableListener(this, getBackgroundHandler());
        }
        if (mPresentationVirtualDisplay == null) {
            Surface surf = mPresentationImageReader.getSurface();
            DisplayManager mDisplayManager = (DisplayManager) MainApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
            if (mDisplayManager == null) {
                L.e(TAG, "displayManager is null");
                // Leaves the new reader in place with no display, and mRunningState is not set.
                return;
            }
            Point bestSize = new Point(width, height);
            // The longer side goes in as the density argument and the shorter side as the second
            // argument. For 1920x1080 these are 1920 and 1080, with the landscape flag true.
            int densityDpi = Math.max(bestSize.x, bestSize.y);
            String system = "";
            int dpi = PresentationImageAvailableListener.calculateDpi(system,
                    Math.min(bestSize.x, bestSize.y), densityDpi,
                    width > height);
            mPresentationVirtualDisplay = mDisplayManager.createVirtualDisplay("ext-display-ble",
                    width, height, dpi, surf, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        }
        // The lambda reads mPresentationVirtualDisplay when it runs, so a release that happens
        // before then makes it skip the attach call.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                if (sInstance.mOutListener != null && mPresentationVirtualDisplay != null) {
                    sInstance.mOutListener.onAttachedDisplayToWindow(
                            mPresentationVirtualDisplay.getDisplay(),
                            mPresentationVirtualDisplay.getDisplay().getDisplayId(),
                            ProjectionType.VIRTUAL_MAP.value());
                }
                if (MediaProjectService.getInstance().mOutListener != null) {
                    MediaProjectService.getInstance().mOutListener.
                            onProjectionTypeChanged(ProjectionType.VIRTUAL_MAP,0);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        });
        // Also reached when both the reader and the display were reused unchanged.
        mRunningState.set(true);
    }

    /**
     * Not synchronized itself, but its only shown caller is the synchronized build. After release
     * clears the fields, the next call starts a fresh thread.
     */
    public final Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            mHandlerThread = new HandlerThread("BleImageReaderHandler", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {

    }

    /**
     * Tears down in a fixed order: display, then reader, then handler thread. Each of the first
     * two is wrapped so that a failure does not skip the rest. This method is synchronized with the
     * builder.
     */
    @Override
    public synchronized void release() {
        L.d(TAG, "release: " + this.hashCode());
        // kept so the detach callback can still report the display id after the field is cleared
        final VirtualDisplay releasedDisplay = mPresentationVirtualDisplay;
        try {
            if (mPresentationVirtualDisplay != null) {
                L.d(TAG, String.format("mPresentationVirtualDisplay(%s) release()", mPresentationVirtualDisplay.getDisplay().getDisplayId()));
                mPresentationVirtualDisplay.release();
                mPresentationVirtualDisplay = null;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }

        try {
            if (mPresentationImageReader != null) {
                L.d(TAG, mPresentationImageReader + " close()");
                mPresentationImageReader.close();
                mPresentationImageReader = null;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        if (mBackgroundHandler != null) {
            // Pending callbacks are removed before the thread quits. The fields are nulled so
            // getBackgroundHandler builds a new thread next time.
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        // Reached even when closing the display or the reader threw, because those failures are
        // only logged.
        mRunningState.set(false);

        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                if (sInstance.mOutListener != null && releasedDisplay != null) {
                    sInstance.mOutListener.onDetachedDisplayFromWindow(releasedDisplay.getDisplay().getDisplayId());
                }
                // Posted on every release, even if no display was ever built.
                if (MediaProjectService.getInstance().mOutListener != null) {
                    MediaProjectService.getInstance().mOutListener.
                            onProjectionTypeChanged(ProjectionType.STANDARD,0);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        });
    }
}
