/*
 * Holds the latest BleDataConfig and the image listener that is currently active. setDataConfig
 * stores the size and restarts a private handler thread. initImageReader releases any previous
 * listener and then starts a new build, which reads the stored config. If no config has been set
 * by then, the build logs an error and does nothing.
 */
package net.fennora.sytaren.common.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class BleMediaDataCache {
    public static BleMediaDataCache mInstance;
    /**
     * Null until setDataConfig is called; read by BleImageAvailableListener's build.
     */
    public BleDataConfig mDataConfig;
    public IImageAvailableListener mImageListener;
    public Handler mBackgroundHandler;
    public HandlerThread mHandlerThread;

    public static synchronized BleMediaDataCache getInstance() {
        if (mInstance == null) {
            mInstance = new BleMediaDataCache();
        }
        return mInstance;
    }

    /**
     * Not synchronized. Each call stops the previous handler thread before starting a new one.
     */
    public void setDataConfig(BleDataConfig dataConfig) {
        this.mDataConfig = dataConfig;
        releaseHandlerResources();
        mHandlerThread = new HandlerThread("BleMediaDataCacheHandler", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    @Nullable
    public BleDataConfig getDataConfig() {
        return mDataConfig;
    }

    public final void releaseHandlerResources() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * The listener is the same singleton each time, so this posts a detach/STANDARD notice from
     * release and then schedules a new build.
     */
    public synchronized void initImageReader() {
        releaseImageReader();
        mImageListener = BleImageAvailableListener.getInstance();
        mImageListener.requestPermission();
        L.e("BleMediaDataCache", "initVirtualDisplay " + mImageListener.initVirtualDisplay());
    }

    public synchronized void releaseImageReader() {
        try {
            if (mImageListener != null) {
                mImageListener.release();
                // Cleared only if release returns normally; after a logged failure the old
                // listener stays referenced.
                mImageListener = null;
            }
        } catch (Throwable e) {
            L.e("BleMediaDataCache", e);
        }
    }
}
