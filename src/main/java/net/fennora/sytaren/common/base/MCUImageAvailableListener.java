package net.fennora.sytaren.common.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

/**
 * 协议栈MCU投屏专用接口
 */
public class MCUImageAvailableListener implements IImageAvailableListener {
    private static final String TAG = "MCUImageAvailableListener";
    public HandlerThread mHandlerThread;
    public Handler mBackgroundHandler;
    public VirtualDisplay mPresentationVirtualDisplay;
    public ImageReader mPresentationImageReader;
    public IMCUMediaProjectionListener iMediaProjectionListener;

    public MCUImageAvailableListener() {
        L.d(TAG, "new instance: " + hashCode());
    }

    public static MCUImageAvailableListener mInstance;

    public static synchronized MCUImageAvailableListener getInstance() {
        if (mInstance == null) {
            mInstance = new MCUImageAvailableListener();
        }
        return mInstance;
    }

    private synchronized void createVirtualDisplayReal() {
        MCUDataConfig config = MCUMediaDataCache.getInstance().getDataConfig();
        if (config == null) {
            L.e(TAG, "createVirtualDisplayReal: config is null");
            return;
        }
        int width = config.width;
        int height = config.height;
        int dpi = config.dpi;

        if (mPresentationImageReader != null) {
            int oldW = mPresentationImageReader.getWidth();
            int oldH = mPresentationImageReader.getHeight();
            // Only a size change replaces the reader and display. A changed dpi alone keeps the
            // existing display.
            if (oldW != width || oldH != height) {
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

        // mirror imageReader is null, create
        if (mPresentationImageReader == null) {
            L.d(TAG, String.format("createVirtualDisplayReal: createVirtualDisplay width:%s height:%s", width, height));
            // At most two frames are buffered, delivered on the background handler thread.
            mPresentationImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            mPresentationImageReader.setOnImageAvailableListener(this, getBackgroundHandler());
        }
        if (mPresentationVirtualDisplay == null) {
            Surface surface = mPresentationImageReader.getSurface();
            // create display
            DisplayManager displayManager = (DisplayManager) MainApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager == null) {
                L.e(TAG, "displayManager is null");
                // Returning here leaves mRunningState false, so frames are ignored and the
                // listeners are not told.
                return;
            }
            // This uses DisplayManager with the presentation flag rather than a MediaProjection,
            // so no projection permission is asked; requestPermission only schedules this method.
            mPresentationVirtualDisplay = displayManager.createVirtualDisplay("ext-display-mcu", width, height, dpi, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        }
        // Listener calls are posted to the main thread. They read mPresentationVirtualDisplay when
        // they run, not when posted.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                if (iMediaProjectionListener != null && mPresentationVirtualDisplay != null) {
                    iMediaProjectionListener.onAttachedDisplayToWindow(mPresentationVirtualDisplay.getDisplay());
                }

                IMediaProjectionListener mOutListener = MediaProjectService.getInstance().mOutListener;
                if (mOutListener != null) {
                    mOutListener.onProjectionTypeChanged(ProjectionType.VIRTUAL_MAP, 0);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        });
        // This is set only after the reader and display exist, which lets onImageAvailable start
        // passing frames on.
        mRunningState.set(true);
    }

    /**
     * The handler thread is created lazily. release clears it, so the next creation starts a new
     * thread.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            mHandlerThread = new HandlerThread("MCUImageReaderHandler", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if (imageReader != mPresentationImageReader) {
            L.i(TAG, "ImageListener::onImageAvailable reader != mPresentationImageReader");
            return;
        }
        if (imageReader == null) {
            L.e(TAG, "image reader is null!");
            return;
        }
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
            return;
        }

        try {
            // end when stopped
            if (!mRunningState.get()) {
                return;
            }
            if (image != null) {
                // The image is closed in finally right after this call, so setImageData must copy
                // what it needs before returning; an Image is unusable after close.
                MCUMediaDataCache.getInstance().setImageData(image);
            } else {
                L.i(TAG, "image == null!");
            }
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        } finally {
            if (image != null) {
                try {
                    image.close();
                } catch (Throwable throwable) {
                    L.e(TAG, throwable);
                }
            }
        }
    }

    // AtomicBoolean 多线程数据一致性（响应shutdown）
    public final AtomicBoolean mRunningState = new AtomicBoolean(false);

    @Override
    public synchronized void release() {
        L.d(TAG, "release: " + hashCode());
        try {
            // The display is released before the reader it draws into is closed.
            if (mPresentationVirtualDisplay != null) {
                L.d(TAG, String.format("mPresentationVirtualDisplay(%s) release()", mPresentationVirtualDisplay.getDisplay().getDisplayId()));
                mPresentationVirtualDisplay.release();
                mPresentationVirtualDisplay = null;
            }
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
        try {
            if (mPresentationImageReader != null) {
                L.d(TAG, String.format("%s close()", mPresentationImageReader));
                mPresentationImageReader.close();
                mPresentationImageReader = null;
            }
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
        // Pending callbacks are removed and the thread is quit. A frame callback already running
        // may still finish.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        mRunningState.set(false);
        // Listeners are told on the main thread after the running state is cleared, switching the
        // projection type back to STANDARD.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {

                if (iMediaProjectionListener != null) {
                    iMediaProjectionListener.onDetachedDisplayFromWindow();
                }

                IMediaProjectionListener mOutListener = MediaProjectService.getInstance().mOutListener;
                if (mOutListener != null) {
                    mOutListener.onProjectionTypeChanged(ProjectionType.STANDARD, 0);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        });
    }

    @Override
    public void requestPermission() {
        // Creation runs on a sub thread. Because createVirtualDisplayReal is synchronized,
        // overlapping requests run one after another.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            createVirtualDisplayReal();
        });
    }

    @Override
    public int initVirtualDisplay() {
        // This always returns 0 and creates nothing. The display is made through
        // requestPermission.
        return 0;
    }

    @Override
    @NonNull
    public Point getSize() {
        return new Point();
    }

    @Override
    public void setSize(@NonNull Point point) {

    }

    @Override
    @Nullable
    public Integer getOrientation() {
        return null;
    }

    @Override
    public void setOrientation(@Nullable Integer orientation) {

    }

    @Override
    public PermissionStatus getPermission() {
        return null;
    }

    public interface IMCUMediaProjectionListener {
        void onAttachedDisplayToWindow(@NonNull Display display);

        void onDetachedDisplayFromWindow();
    }

    public void setMediaProjectionListener(IMCUMediaProjectionListener listener) {
        this.iMediaProjectionListener = listener;
    }

    public boolean isRunning() {
        return mRunningState.get();
    }
}
