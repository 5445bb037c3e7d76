/*
 * Drives the system screen-mirroring path: it builds an ImageReader surface for a virtual display,
 * passes that surface to the SDK inside a CarInfo, and forwards each captured RGBA frame to the
 * encoder for mDisplayId. initSystemVirtualDisplay sizes the reader from the capture request, or
 * from the connection's mirror size if there is no request, picks a tiered dpi, registers
 * onImageAvailable on the image-reader thread and clears mQuit. onImageAvailable drops frames from
 * stale readers, after quit, or when skipThisImage returns a reason. release sets mQuit and closes
 * the reader unless a connection is in progress. These three methods synchronize on the instance,
 * so a frame is never handled while the reader is being replaced.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.sdk.CarInfo;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/**
 * rom 的屏幕镜像处理类
 */
public class RomSystemImageAvailableListener implements IImageAvailableListener {

    /**
     * Tag passed as the first argument to every L call in this class.
     */
    @NonNull
    public static final String TAG = "RomSystemImageAvailableListener";

    /**
     * Assigned once in the static initializer below, so every instance shares the same
     * MediaProjectService.
     */
    public static final MediaProjectService sInstance;

    public CarInfo mSystemCarInfo;
    public static RomSystemImageAvailableListener sImageInstances;

    public ImageReader mSystemImageReader;
    public int mDisplayId = 0;
    public Integer mOrientation = null;
    public final Point mSize = new Point();
    /**
     * Set before a projection request goes out and cleared in its callback, so repeated requests
     * while one is pending return early.
     */
    @NonNull
    public final AtomicBoolean mRequestMediaProjectPermissionCalled = new AtomicBoolean(false);
    /**
     * True between release and the next initSystemVirtualDisplay; while set, incoming frames are
     * closed without being encoded.
     */
    @NonNull
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    public final Handler mHandler;
    public Runnable mOnDisplayCreateRunnable;
    public Runnable mOnReleaseRunnable;
    public boolean startApp = false;
    public boolean startServiced = false;
    public PXCForCar mPxcForCar;

    static {
        sInstance = MediaProjectService.getInstance();
    }

    public void setOnImageBitmapAvailableListener(onImageBitmapAvailableListener mImageBitmapAvailableListener) {
        this.mImageBitmapAvailableListener = mImageBitmapAvailableListener;
    }

    public onImageBitmapAvailableListener mImageBitmapAvailableListener;
    //截屏权限的状态
    public static PermissionStatus mPermissionStatus;

    private static final int CUR_SIZE_MARK = 1;
    /**
     * 1 shifted left by 6, giving 64, the skip code for a third-party app's image being shown on
     * the car.
     */
    private static final int SKIP_REASON_THIRD_PARTY_LIVING = CUR_SIZE_MARK << 6;//第三方应用画面正在显示到车机时跳过

    public boolean isStartServiced() {
        return startServiced;
    }


    public int getTipsPositionY() {
        return TipsPositionY;
    }

    public int TipsPositionY;

    public void setStartServiced(boolean startServiced) {
        this.startServiced = startServiced;
    }

    /**
     * The handler is bound to the main looper, so postHandle and the display-created runnable run
     * on the main thread.
     */
    public RomSystemImageAvailableListener() {
        mHandler = new Handler(Looper.getMainLooper());
        PXCService mPXCService = PXCService.getInstance(MainApplication.getInstance());
        mPXCService.getPXCForRV();
        mPxcForCar = mPXCService.getPXCForCar();
    }

    /**
     * Depends only on canUseSystemVirtualDisplay; the stored mPermissionStatus from a user request
     * is not consulted here.
     */
    @Override
    public PermissionStatus getPermission() {
        if (sInstance.canUseSystemVirtualDisplay()) {
            return PermissionStatus.GRANT;
        }
        return PermissionStatus.WAITING;
    }

    @Override
    public void requestPermission() {
        // Three early exits: a request already pending, no outer listener to ask, or that listener
        // being in the foreground in split-screen mode. None of them changes mPermissionStatus.
        if (mRequestMediaProjectPermissionCalled.get()) {
            L.d(TAG, "mRequestMediaProjectPermissionCalled!!");
            return;
        }
        IMediaProjectionListener mActivityLifecycle = sInstance.mOutListener;
        if (mActivityLifecycle == null) {
            L.d(TAG, "mActivityLifecycle is null!!");
            return;
        }
        if (mActivityLifecycle.isOnForeground() && sInstance.mOutListener.isSplitScreenType()) {
            L.e(TAG, "mirror type is covering!");
            return;
        }
        // The guard is set before the request so a second call made before the callback returns is
        // rejected.
        mRequestMediaProjectPermissionCalled.set(true);

        mPermissionStatus = PermissionStatus.WAITING;
        L.d(TAG, "mRequestMediaProjectPermissionCalled.set(true)");
        // A null projection means the user refused, which is recorded as CANCEL. Clearing the
        // guard afterwards allows another request.
        sInstance.mOutListener.requestMediaProjection((mediaProjection, code) -> {
            L.d(TAG, "startMediaProjectionService result :" + mediaProjection + " code:" + code);
            if (mediaProjection == null) {
                mPermissionStatus = PermissionStatus.CANCEL;
            } else {
                mPermissionStatus = PermissionStatus.GRANT;
            }
            mRequestMediaProjectPermissionCalled.set(false);

        });
    }

    @Nullable
    @Override
    public Integer getOrientation() {
        return this.mOrientation;
    }

    @Override
    public void setOrientation(@Nullable Integer orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Returns the internal Point itself, so changes made by a caller alter this listener's size.
     */
    @NonNull
    @Override
    public Point getSize() {
        return mSize;
    }

    /**
     * Coordinates are copied, so later changes to the caller's Point do not affect mSize.
     */
    @Override
    public void setSize(@NonNull Point point) {
        mSize.set(point.x, point.y);
    }

    public boolean isQuit() {
        return mQuit.get();
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    @NonNull
    public static synchronized RomSystemImageAvailableListener getInstance() {
        if (sImageInstances == null) {
            sImageInstances = new RomSystemImageAvailableListener();
        }
        return sImageInstances;
    }

    /**
     * Runs on the image-reader thread's handler registered in initSystemVirtualDisplay, and holds
     * the instance lock shared with init and release.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public synchronized void onImageAvailable(ImageReader reader) {
        Image image = null;
        ByteBuffer buffer;

        // Callbacks from a reader that has since been replaced or closed are ignored.
        if (reader != mSystemImageReader) {
            L.i(TAG, "ImageListener::onImageAvailable reader != mImageReader");
            return;
        }

        if (reader == null) {
            L.e(TAG, "image reader is null!");
            return;
        }

        try {
            // acquireLatestImage drops older queued frames and keeps only the newest. If acquiring
            // fails, the capture socket is stopped and closed.
            image = reader.acquireLatestImage();
        } catch (Throwable t) {
            L.e(TAG, t);
            sInstance.stopAndCloseSocket();
            return;
        }

        if (image == null) {
            L.i(TAG, "image == null!");
            return;
        }

        try {
            // From here on, every return still passes through the finally block, which closes the
            // image. With maxImages of 2, unclosed images would exhaust the reader and acquiring
            // would fail.
            if (mQuit.get()) {
                L.i(TAG, "mQuit is true!");
                return;
            }

            final Image.Plane[] planes = image.getPlanes();
            ByteBuffer fullImageData = planes[0].getBuffer();

            buffer = fullImageData;

            if (buffer == null) {
                L.i(TAG, "buffer is null!");
                return;
            }
            final int imageWidth = image.getWidth();
            final int imageHeight = image.getHeight();
            final int pixelStride = planes[0].getPixelStride();
            // Bytes at the end of each row beyond the visible pixels. For a width of 1280, a
            // pixelStride of 4 and a rowStride of 5376, this gives 5376 - 5120 = 256, which the
            // encoder must step over.
            final int rowPadding = planes[0].getRowStride() - pixelStride * imageWidth;

            // Only the first matching reason is returned, so the log shows a single code even when
            // several apply.
            int skip = skipThisImage();
            if (skip > 0) {
                L.d(TAG, "skip this img, " + skip);
                return;
            }
            // The buffer is passed as RGBA_8888 data with the measured stride and padding, plus
            // the color index the hardware codec reports for the current soft or hard encode mode.
            sInstance.getEncodingData(mDisplayId).setImage(null, buffer, imageWidth, imageHeight, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).tryGetColorIndex(sInstance.isUseSoftEncode()), false, mDisplayId, "system");
            return;
        } catch (Throwable t) {
            L.e(TAG, t);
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


    /**
     * 跳过当前画面的原因
     * 0: not skip
     * 1: is True Mirror
     * 2: app in foreground.
     * 4: Screen Off or Locked
     * 8: quit
     * 16: overlay shown
     * 64: third app presentation shown
     */
    private int skipThisImage() {
        // Checks run in a fixed order and the first match wins: third-party image 64, true mirror
        // 1, outer listener in the foreground on a non-DA product 2, screen off or locked without
        // system virtual display support 4, quit 8, active overlay 16.
        if (ECSDKService.getInstance().showThirdAppImageToCar()) {
            L.i(TAG, "third app presentation is show");
            return SKIP_REASON_THIRD_PARTY_LIVING;
        }
        if (sInstance.isTrueMirror()) {
            return 1;
        }
        if (sInstance.mOutListener != null) {
            if (sInstance.mOutListener.isOnForeground()) {
                boolean isDAProduct = mPxcForCar.isDAProduct();
                if (!isDAProduct) {
                    return 2;
                }
            }
        }
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            if (!sInstance.canUseSystemVirtualDisplay()) {
                return 4;
            }
        }
        if (mQuit.get()) {
            L.e(TAG, "quit !");
            return 8;
        }
        int overlayType = sInstance.getCurrentOverlayType();
        if (overlayType > 0) {
            L.e(TAG, "Image Cover !");
            return 16;
        }
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public synchronized int initVirtualDisplay() {
        return initSystemVirtualDisplay();
    }


    /**
     * mQuit is set first, so frames arriving after release are dropped even when the reader stays
     * open.
     */
    @Override
    public synchronized void release() {
        try {
            mQuit.set(true);
            try {
                // While connecting, the reader is kept, so a following init with the same size
                // reuses it and its surface.
                if (mSystemImageReader != null && !mPxcForCar.isConnecting()) {
                    mSystemImageReader.close();
                    mSystemImageReader = null;
                }

            } catch (Throwable t) {
                L.e(TAG, t);
            }

            // The release callback and the startApp reset only happen on devices that can use the
            // system virtual display.
            if (sInstance.canUseSystemVirtualDisplay()) {
                if (mOnReleaseRunnable != null) mOnReleaseRunnable.run();
                startApp = false;
            }
        } catch (Throwable t) {
            L.e(TAG, t);
        }

        // A refused request is cleared so the next request starts from no status, while GRANT is
        // kept.
        if (mPermissionStatus == PermissionStatus.CANCEL) {
            mPermissionStatus = null;
        }
        TipsPositionY = 0;
        L.d(TAG, "release startApp " + startApp + ", startServiced " + startServiced);
    }

    public void setOnDisplayCreateRunnable(Runnable onDisplayCreateRunnable) {
        this.mOnDisplayCreateRunnable = onDisplayCreateRunnable;
    }

    public void setOnReleaseRunnable(Runnable onReleaseRunnable) {
        this.mOnReleaseRunnable = onReleaseRunnable;
    }

    /**
     * 创建虚拟显示器
     *
     * @return 错误码
     */
    @SuppressLint("WrongConstant")
    public synchronized int initSystemVirtualDisplay() {

        // Returns 0 when it finishes. Size comes from the capture request if there is one,
        // otherwise from the mirror size while connecting, otherwise it stays 0 by 0, and
        // ImageReader.newInstance needs both sides to be positive.
        int dpi = 0;
        int deviceWidth = 0;
        int deviceHeight = 0;
        PXCService mPXCService = PXCService.getInstance(MainApplication.getInstance());


        Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture(mDisplayId);
        if (reqConfigCapture != null) {
            Point deviceVSize = reqConfigCapture.getDeviceVideoSize();
            deviceWidth = deviceVSize.x;
            deviceHeight = deviceVSize.y;
        } else {
            if (mPXCService.getPXCForRV().isConnecting()) {
                deviceHeight = mPXCService.getPXCForRV().getMirrorHeight();
                deviceWidth = mPXCService.getPXCForRV().getMirrorWidth();
            }
        }


        // Long and short sides, used only for the dpi estimate, so the estimate is the same in
        // portrait and landscape.
        int imageWidth = Math.max(deviceHeight, deviceWidth);
        int imageHeight = Math.min(deviceHeight, deviceWidth);

        final int format = PixelFormat.RGBA_8888;
        final int maxImages = 2;

        // An orientation value of 1 marks the mirror as landscape.
        final int orientation = OrientationManager.calculateMirrorOrientation(deviceWidth, deviceHeight, mDisplayId);
        boolean isLand = false;

        if (orientation == 1) {
            isLand = true;
        }

        if (mPxcForCar.getClientInfo() != null) {
            dpi = mPxcForCar.getClientInfo().getDPI();
        }

        int deviceDpi;
        //当无法获取到dpi或者获取到的dpi差异过大时，使用系统建议dpi
        deviceDpi = calculateDpi(imageHeight, imageWidth, isLand);
        // The client's dpi is used only when it is positive and within 20% of the estimate. For an
        // estimate of 308 and a client dpi of 400, the difference is 92/308, about 0.30, so 308 is
        // used.
        if (dpi <= 0 || (float) Math.abs(deviceDpi - dpi) / deviceDpi > 0.2f) {
            dpi = deviceDpi;
        }

        //将dpi归为240、320、440三档
        int imageDpi = dpi;
        // The final density snaps to one of three tiers: 250 or less gives 240, 251 to 379 gives
        // 320, and 380 or more gives 440.
        if (dpi <= 250) {
            imageDpi = 240;
        } else if (dpi < 380) {
            imageDpi = 320;
        } else {
            imageDpi = 440;
        }
        MediaProjectionKeeper.get().setProjectionType(0);

        L.d(TAG, String.format(Locale.ENGLISH, "create System Virtual Display ImageReader (%d*%d), deviceWidth:%s deviceHeight:%s dpi:%s isLand:%s ", deviceWidth, deviceHeight, deviceWidth, deviceHeight, imageDpi, false));

        // 检查长宽是否改变
        if (mSystemImageReader == null || mSystemImageReader.getWidth() != deviceWidth || mSystemImageReader.getHeight() != deviceHeight) {
            // The reader is rebuilt only when it is missing or its size differs, and the old one
            // is closed first. The listener is registered again either way, on a handler for the
            // image-reader thread.
            if (mSystemImageReader != null) {
                L.d(TAG, "release old " + mSystemImageReader);
                mSystemImageReader.close();
            }
            // rgba_8888 需要4字节填充

            mSystemImageReader = ImageReader.newInstance(deviceWidth, deviceHeight, format, maxImages);
        }
        // 注册图像回调处理
        mSystemImageReader.setOnImageAvailableListener(this, new Handler(sInstance.getImageReaderThread().getLooper()));

        final Surface surface = mSystemImageReader.getSurface();

        // The virtual display size is recorded on the projection service and in the CarInfo. The
        // CarInfo also carries the reader surface and the tiered dpi that the SDK receives next.
        MediaProjectService.getInstance().setVirtualDisplaySize(mDisplayId, new Point(deviceWidth, deviceHeight));
        mSystemCarInfo = new CarInfo();

        mSystemCarInfo.setVirtualDisplaySize(new Point(deviceWidth, deviceHeight));
        mSystemCarInfo.setWidth(deviceWidth);
        mSystemCarInfo.setHeight(deviceHeight);
        mSystemCarInfo.setDpi(imageDpi);
        mSystemCarInfo.setSurface(surface);

        ECSDKService.getInstance().setCarInfo(mSystemCarInfo);

        // mQuit is cleared only after the new surface has been handed over, so frames from before
        // this point are still dropped.
        mQuit.set(false);

        // The display-created callback is posted to the main thread rather than run under this
        // lock.
        if (mOnDisplayCreateRunnable != null) {
            mHandler.post(mOnDisplayCreateRunnable);
        } else {
            L.d(TAG, "mOnDisplayCreateRunnable is null");
        }
        final int finalWidth = deviceWidth;
        final int finalHeight = deviceHeight;
        // Orientation is recomputed from the final size and applied on the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            OrientationManager.get().setMirrorOrientation(OrientationManager.calculateMirrorOrientation(finalWidth, finalHeight, mDisplayId), "SystemImageAvailableListener-initVirtualDisplay()");
        });
        return 0;
    }

    /**
     * h is the short side and w the long side. Screens narrower than 1:2 gain 8 dpi per step,
     * others 12. For 1280 by 720 (area 921600, ratio 0.5625), nine steps from 800x480 up to
     * 1160x840 give 200 + 9 × 12 = 308.
     */
    public final int calculateDpi(int h, int w, boolean isLand) {
        int radio = h * w;
        if ((float) h / w < 0.5) {
            return calculateDpi(radio, 800, 480, 200, 8);
        } else {
            return calculateDpi(radio, 800, 480, 200, 12);
        }
    }

    /**
     * Each step grows the reference size by 40 pixels on both sides and adds increase to dpi. It
     * stops once the area is no longer larger than the reference area, so any area up to 384000
     * returns 200.
     */
    private int calculateDpi(int radio, int w, int h, int dpi, int increase) {
        if (radio > w * h) {
            return calculateDpi(radio, w + 40, h + 40, dpi + increase, increase);
        } else {
            return dpi;
        }
    }

    public CarInfo getSystemCarInfo() {
        return mSystemCarInfo;
    }

    public void postHandle(Runnable runnable) {
        mHandler.post(runnable);
    }

    public boolean isStartApp() {
        return startApp;
    }

    public void setStartApp(boolean startApp) {
        this.startApp = startApp;
    }

    /**
     * offset is the delay in milliseconds before the runnable runs on the main thread.
     */
    public void postHandle(Runnable runnable, int offset) {
        mHandler.postDelayed(runnable, offset);
    }

    public interface onImageBitmapAvailableListener {
        void onImageBitmapAvailable(Bitmap bitmap);
    }
}
