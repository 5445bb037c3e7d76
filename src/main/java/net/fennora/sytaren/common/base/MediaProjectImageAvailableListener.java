/*
 * Captures the phone screen through a MediaProjection virtual display into an ImageReader and
 * passes each RGBA frame to the projection service's per-display encoding data. Before a frame is
 * handed on, it may get a tip band, a watermark or an fps overlay, or be rescaled to make room for
 * a car navigation bar. One instance per display id lives in a static map, and each instance
 * registers itself with MediaProjectionKeeper for capture callbacks. requestPermission obtains the
 * projection, initVirtualDisplay sizes and creates the reader surface and virtual display,
 * onImageAvailable handles frames on the image-reader thread, and release closes the reader. The
 * mQuit flag, shared by these methods, makes frames be dropped once release has run.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.MirrorDrivingBridge;
import net.fennora.sytaren.carmanlib.R;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCForRV;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.EncodeQuality;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Its frame callback, initVirtualDisplay and _release are synchronized instance methods, so a
 * frame is never processed while the reader is being created or closed on the same instance.
 */
public class MediaProjectImageAvailableListener implements IImageAvailableListener, MediaProjectionKeeper.OnCaptureChangedListener {
    public static final @NonNull String TAG = "MediaProjectImageAvailableListener";
    public static final @NonNull MediaProjectService sInstance = MediaProjectService.getInstance();
    /**
     * Set to 64 in initVirtualDisplay for two channels and reset to 0 in _release; while it is
     * positive, every frame path in onImageAvailable goes through getScaleNaviBarBitmap.
     */
    public int carNaviBarHeight = 0;

    /**
     * Only stored and returned through the orientation accessors; nothing else in this class reads
     * it.
     */
    @Nullable public Integer mOrientation = null;
    /**
     * Time at which the tip first became needed; the tip is drawn only on frames more than 500 ms
     * later.
     */
    public long mStartAdd;
    /**
     * Shared by all instances and -1 until initDisplayDpi runs; whichever display calls it last
     * sets the value.
     */
    public static int dpi = -1;
    @NonNull public final Point mSize = new Point();
    /**
     * Guards against a second permission request while one is outstanding; only the request
     * callback clears it.
     */
    @NonNull public final AtomicBoolean mRequestMediaProjectPermissionCalled = new AtomicBoolean(false);
    @NonNull public final PXCForCar mPxcForCar;
    @NonNull public final PXCForMCULite mPXCForMCULite;
    /**
     * Starts false, so if the very first frame already needs the tip, mStartAdd is still 0 and the
     * tip is drawn at once. The 500 ms delay only applies after a frame without the tip has set
     * this to true.
     */
    public boolean mFirstAddText;
    /**
     * Top y of the tip text in the last drawn frame, or 0 when no tip is shown or after release.
     */
    public int TipsPositionY;
    public int getTipsPositionY() {
        return TipsPositionY;
    }

    /**
     * Set true by _release and back to false only at the end of a successful initVirtualDisplay;
     * onImageAvailable checks it at several points so frames arriving after release are dropped.
     */
    @NonNull public final AtomicBoolean mQuit = new AtomicBoolean(false);
    /**
     * Key of this instance in sImageInstances and the display id passed to the encoding data and
     * HardCodec.
     */
    public final int mDisplayId;
    @Nullable public ImageReader mImageReader;

    @Override
    public PermissionStatus getPermission() {
        // Delegates to the keeper, so all instances report the same status.
        return MediaProjectionKeeper.get().getPermission();
    }

    /**
     * Each guard returns silently, so callers cannot tell which one stopped the request; check the
     * logs or getPermission.
     */
    @Override
    public void requestPermission() {
        if (MediaProjectionKeeper.get().getMediaProjection() != null) { //有MP对象时，就不走modal.
            return;
        }
        // A request already in flight blocks new ones until its callback runs.
        if (mRequestMediaProjectPermissionCalled.get()) {
            L.d(TAG, "mRequestMediaProjectPermissionCalled!!");
            return;
        }
        if (sInstance.mOutListener == null) {
            L.d(TAG, "mActivityLifecycle is null!!");
            return;
        }
        // No request is made while the app is in the foreground in split-screen mode.
        if (sInstance.mOutListener.isOnForeground() && sInstance.mOutListener.isSplitScreenType()) {
            L.e(TAG, "mirror type is covering!");
            return;
        }
        mRequestMediaProjectPermissionCalled.set(true); //需要在setPermissionStatus(WAITING); 之前set, 之后的判断才有用.
        MediaProjectionKeeper.get().setPermissionStatus(PermissionStatus.WAITING);
        L.d(TAG, "mRequestMediaProjectPermissionCalled.set(true)");
        // A null projection maps to CANCEL and any other to GRANT; both outcomes clear the
        // in-flight flag. onReset clears the flag without touching the status, which therefore
        // stays WAITING.
        sInstance.mOutListener.requestMediaProjection(new OnRequestMediaProjectionCallback() {
            @Override
            public void onResult(@Nullable MediaProjection mediaProjection, int resultCode) {
                L.d(TAG, "startMediaProjectionService result :" + mediaProjection + " code:" + resultCode);
                if (mediaProjection == null) {
                    MediaProjectionKeeper.get().setPermissionStatus(PermissionStatus.CANCEL);
                } else {
                    MediaProjectionKeeper.get().setPermissionStatus(PermissionStatus.GRANT);
                }
                mRequestMediaProjectPermissionCalled.set(false);
            }

            @Override
            public void onReset() {
                mRequestMediaProjectPermissionCalled.set(false);
            }
        });
    }

    /**
     * Returns -1 until initDisplayDpi has run at least once.
     */
    public static int getCoverDpi() {
        return dpi;
    }
    /**
     * Chooses a base dpi from the car's client info or from calculateDpi. A connected MCU Lite
     * config then overrides it, and a positive "SP_DPI" preference overrides everything. The
     * result goes only to the static dpi.
     */
    public final void initDisplayDpi() {
        Application context = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        PXCForRV pxcForRV = PXCService.getInstance(context).getPXCForRV();
        int height = 0;
        int width = 0;
        // Size comes from the cached capture config, else from a connecting RV link, else stays
        // 0×0.
        Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture();
        if (reqConfigCapture != null) {
            Point size = reqConfigCapture.getCacheVideoSize();
            width = size.x;
            height = size.y;
        } else if (pxcForRV.isConnecting()) {
            height = pxcForRV.getMirrorHeight();
            width = pxcForRV.getMirrorWidth();
        }
        Point size = new Point(width, height);
        // Normalizes to the long side h and short side w, so calculateDpi sees the same values in
        // either orientation.
        int h = Math.max(size.x, size.y);
        int w = Math.min(size.x, size.y);

        boolean enableDpi = false;
        int carDpi = 0;
        String channel = "";
        if (pxcForCar.getClientInfo() != null) {
            enableDpi = pxcForCar.getClientInfo().enableDpi();
            carDpi = pxcForCar.getClientInfo().getDPI();
            channel = pxcForCar.getClientInfo().getChannel();
        }

        boolean mirrorLand = OrientationManager.get().isMirrorLand();
        int finalDpi;
        // The car's own dpi is used only when the car enables it and reports a positive value. At
        // LOW quality it is scaled by the LOW/MIDDLE height ratio, multiplying before the integer
        // division so little precision is lost.
        if (enableDpi && carDpi > 0) {
            EncodeQuality quality = MediaProjectService.getInstance().getEncodeQuality();
            if (quality == EncodeQuality.LOW) {
                carDpi = (carDpi * quality.height()) / EncodeQuality.MIDDLE.height();
            }
            finalDpi = carDpi;
        } else {
            finalDpi = PresentationImageAvailableListener.calculateDpi(channel, w, h, mirrorLand);
            // A positive car dpi within 20% of the calculated one replaces it; e.g. calculated 300
            // and car 330 gives 30/300 = 0.1, so 330 is used, while car 400 gives 0.33 and 300
            // stays.
            if (carDpi > 0 && Math.abs(finalDpi - carDpi) / (float) finalDpi <= 0.2f) {
                finalDpi = carDpi;
            }
        }
        MCUDataConfig mcuDataConfig = MCUMediaDataCache.getInstance().getDataConfig();
        // A connecting MCU Lite link with a config takes precedence over both earlier results.
        if (mPXCForMCULite.isConnecting() && mcuDataConfig != null) {
            finalDpi =  mcuDataConfig.dpi;
        }
        // Checked last, so a positive stored value wins over every other source.
        int imitateDpi = SpUtil.getInt(MainApplication.getInstance(), "SP_DPI", 0);
        if (imitateDpi > 0) {
            L.d(TAG, "debug finalDpi=" + imitateDpi);
            finalDpi =  imitateDpi;
        }
        dpi = finalDpi;
        L.d(TAG, "finalDpi= coverDpi = " +  finalDpi);
    }

    @Nullable
    @Override
    public Integer getOrientation() {
        return mOrientation;
    }

    @Override
    public void setOrientation(@Nullable Integer orientation) {
        mOrientation = orientation;
    }

    @Override
    public void setSize(@NonNull Point size) {
        mSize.set(size.x, size.y);
    }

    @NonNull
    @Override
    public Point getSize() {
        return mSize;
    }

    public boolean isQuit() {
        return mQuit.get();
    }
    /**
     * Entries are added by getInstance and never removed here, so an instance for a display id
     * lives for the whole process.
     */
    public static final HashMap<Integer, MediaProjectImageAvailableListener> sImageInstances = new HashMap<>();

    @NonNull
    public static synchronized MediaProjectImageAvailableListener getInstance(final int displayId) {
        MediaProjectImageAvailableListener instance = sImageInstances.get(displayId);
        if (instance == null) {
            instance = new MediaProjectImageAvailableListener(displayId);
            sImageInstances.put(displayId, instance);
        }
        return instance;
    }

    /**
     * Each constructed instance registers with the keeper, so capture visibility events reach
     * every display's listener.
     */
    public MediaProjectImageAvailableListener(final int displayId) {
        mDisplayId = displayId;
        mPxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        mPXCForMCULite = PXCService.getInstance(MainApplication.getInstance()).getPXCForMCULite();
        MediaProjectionKeeper.get().addMediaProjectionListener(this);
    }

    @Override
    public synchronized void onImageAvailable(ImageReader reader) {
        // Callbacks from a reader that was replaced or closed no longer match mImageReader and are
        // ignored.
        if (reader != mImageReader) {
            L.i(TAG,"ImageListener::onImageAvailable reader != mImageReader");
            return;
        }

        if (reader == null) {
            L.e(TAG,"image reader is null!");
            return;
        }

        Image image;
        try {
            // acquireLatestImage drops older queued frames. A failure here stops the service and
            // closes its socket instead of retrying.
            image = reader.acquireLatestImage();
        } catch (Throwable e) {
            L.e(TAG, e);
            sInstance.stopAndCloseSocket();
            return;
        }
        if (image == null) {
            L.i(TAG, "image == null!");
            return;
        }
        // 露屏黑白判断
        MirrorImageChecker.getChecker().checkImageLoss();
            try {
                // The checks that follow sit inside the try so the finally block still closes the
                // image on every early return.
                if (mQuit.get()) {
                    L.i(TAG, "mQuit is true!");
                    return;
                }
                // 避免CUP资源的浪费，可作如下判别：若此时屏幕处于非点亮状态或为车机插入导航状态，则不进行编码。
                Image.Plane[] planes = image.getPlanes();
                // RGBA_8888 frames have a single plane holding all four channels.
                Image.Plane plane = planes[0];

                // 取出RGBA_8888数据
                ByteBuffer buffer = plane.getBuffer();
                if (buffer == null) {
                    L.i(TAG, "buffer is null!");
                    return;
                }
                // 露屏修复
                MirrorImageChecker.getChecker().removeCheckState();
                MirrorImageChecker.getChecker().tryRecoverVisibleCapture();
                // 直接给MCULight输出图像
                if (mPXCForMCULite.isConnecting()) {
                    MCUMediaDataCache.getInstance().setImageData(image);
                    return;
                }

                int width = image.getWidth();
                int height = image.getHeight();
                int pixelStride = plane.getPixelStride();
                // Extra bytes per row beyond the pixels; e.g. width 1080, pixelStride 4 and
                // rowStride 4352 give 4352 - 4320 = 32 bytes, which bitmaps later widen to 8 extra
                // pixels.
                int rowPadding = plane.getRowStride() - pixelStride * width;

                // Any nonzero code drops the frame; the code is logged to show which condition
                // hit.
                int skipReason = skipThisImage();
                if (skipReason > 0) {
                    L.d(TAG, "skip this img, " + skipReason);
                    return;
                }

                // 需要时添加请在手机上操作的提示
                if (shouldAddText()) {
                    if (mFirstAddText) {
                        mStartAdd = System.currentTimeMillis();
                        mFirstAddText = false;
                    } else {
                        long now = System.currentTimeMillis();
                        if (now - mStartAdd > 500) {
                            Bitmap copy = addTextToBitmap(width, height, rowPadding, pixelStride, buffer);
                            if (mQuit.get()) {
                                L.e(TAG, "quit");
                                MediaBitmapCache.pushBackBitmaptoCache(copy);
                                return;
                            }
                            // With a navigation-bar height the scaled bitmap is sent in place of
                            // the tipped copy; otherwise the copy is sent and returned to the
                            // cache in finally.
                            if (carNaviBarHeight > 0) {
                                MediaBitmapCache.pushBackBitmaptoCache(copy);
                                Bitmap scale = MediaBitmapCache.getScaleNaviBarBitmap(copy, carNaviBarHeight);
                                sInstance.getEncodingData(mDisplayId).setImage(scale, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror_add_text-scaleNaviBar");
                            } else {
                                try {
                                    if (isUseSafeArea()) {
                                        copy = MediaBitmapCache.addBitMapToSafeArea(copy, width * 1.0f / height, rowPadding);
                                    }
                                    sInstance.getEncodingData(mDisplayId).setImage(copy, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror_add_text");
                                } finally {
                                    MediaBitmapCache.pushBackBitmaptoCache(copy);
                                }
                            }
                            // Returning here keeps the watermark and fps branches from handling a
                            // frame that already got the tip.
                            return;
                        }
                    }
                } else {
                    // Leaving the tip state re-arms the 500 ms delay for the next time the tip is
                    // needed.
                    mFirstAddText = true;
                    TipsPositionY = 0;
                }

                if (mQuit.get()) {
                    L.v(TAG, "skip by quit!");
                    return;
                }
                // 添加水印或显示编码帧率
                if(sInstance.showWaterPrint()) {
                    Bitmap copy = MediaBitmapCache.addWaterPrintToBitMap(width, height, rowPadding, pixelStride, buffer);
                    // A null watermark copy skips scaling and is passed on as is.
                    if (carNaviBarHeight > 0 && copy != null) {
                        MediaBitmapCache.pushBackBitmaptoCache(copy);
                        Bitmap scale = MediaBitmapCache.getScaleNaviBarBitmap(copy, carNaviBarHeight);
                        sInstance.getEncodingData(mDisplayId).setImage(scale, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror_add_print-scaleNaviBar");
                    } else {
                        try {
                            if (isUseSafeArea() && copy != null) {
                                copy = MediaBitmapCache.addBitMapToSafeArea(copy, width * 1.0f / height, rowPadding);
                            }
                            sInstance.getEncodingData(mDisplayId).setImage(copy, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror_add_print");
                        } finally {
                            MediaBitmapCache.pushBackBitmaptoCache(copy);
                        }
                    }
                } else if (DebugManager.get().showEncodeFps()) {
                    Bitmap copy = MediaBitmapCache.addShowFpsToBitMap(width, height, rowPadding, pixelStride, buffer);
                    if (carNaviBarHeight > 0) {
                        MediaBitmapCache.pushBackBitmaptoCache(copy);
                        Bitmap scale = MediaBitmapCache.getScaleNaviBarBitmap(copy, carNaviBarHeight);
                        sInstance.getEncodingData(mDisplayId).setImage(scale, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "showEncodeFps-scaleNaviBar");
                    } else {
                        try {
                            if (isUseSafeArea()) {
                                copy = MediaBitmapCache.addBitMapToSafeArea(copy, width * 1.0f / height, rowPadding);
                            }
                            sInstance.getEncodingData(mDisplayId).setImage(copy, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "showEncodeFps");
                        } finally {
                            MediaBitmapCache.pushBackBitmaptoCache(copy);
                        }
                    }
                } else {
                    // Without overlays the frame is either scaled for the bar or, in the common
                    // case, handed over as the raw plane buffer with a null bitmap.
                    if (carNaviBarHeight > 0) {
                        Bitmap scale = MediaBitmapCache.getScaleNaviBarBitmap(width, height, rowPadding, pixelStride, buffer, carNaviBarHeight);
                        sInstance.getEncodingData(mDisplayId).setImage(scale, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror2-scaleNaviBar");
                    } else if (isUseSafeArea()) {
                        Bitmap copy = MediaBitmapCache.addBitMapToSafeArea(width, height, rowPadding, pixelStride, buffer);
                        sInstance.getEncodingData(mDisplayId).setImage(copy, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror2");
                    } else {
                        sInstance.getEncodingData(mDisplayId).setImage(null, buffer, width, height, rowPadding, pixelStride, HardCodec.getInstance(mDisplayId).getColorIndex(), false, mDisplayId, "mirror2");
                    }
                }
            } catch (Throwable e) {
                L.e(TAG, e);
                try {
                    // The image is nulled after closing so the finally block does not close it a
                    // second time.
                    image.close();
                    image = null;
                } catch (Throwable e1) {
                    L.e(TAG, e1);
                }
            } finally {
                if (image != null) {
                    try {
                        image.close();
                    } catch (Throwable e) {
                        L.e(TAG, e);
                    }
                }
            }
    }

    /**
     * Each check can veto the tip, and the first one that decides returns. The accessibility
     * branch below can return true early, bypassing the tips-closed and control-type checks.
     */
    public final boolean shouldAddText() {
        if (sInstance.isNiProduct()) {
            return false;
        }
        // 检测开关是否开启
        if (!sInstance.isShowTips()) return false;
        // 是否是真镜像模式
        if (!sInstance.isTrueMirror()) return false;
        // 如果地图是秀地图状态，则不显示
        if (sInstance.mOutListener != null && sInstance.mOutListener.isVirtualMapType()) return false;
        // 支持HID且传输类型为1时不添加
        ECP_C2P_CLIENT_INFO clientInfo = mPxcForCar.getClientInfo();
        // A connecting car with HID support and transport type 1 never gets the tip.
        if (mPxcForCar.isConnecting() &&  clientInfo != null && clientInfo.isSupportHID() && 1 == clientInfo.getTransportType()) return false;
        // 辅控模式开启时，处理显示逻辑
        boolean isAccessibilityControl = SpUtil.getBoolean(MainApplication.getInstance(), "sp_accessibility_control", false);
        if (clientInfo != null) {
            // When BLE HID is supported and BLE control is enabled, the tip is suppressed.
            if (mPxcForCar.supportBleHid() &&
                    sInstance.mOutListener != null &&
                    sInstance.mOutListener.isBleControlEnable()) {
                return false;
            }
            // With accessibility control on a WiFi transport, the tip shows only when an outer
            // listener exists and reports accessibility not enabled.
            if (isAccessibilityControl &&
                    clientInfo.isWifiTransportType()) {
                return sInstance.mOutListener != null &&
                        !sInstance.mOutListener.isAccessibilityEnable();
            }
        }
        if(sInstance.isTipsClosed()) return false;

        // 有控制类型时不添加文字
        if (sInstance.getControlType() != -1) return false;

        return true;
    }

    /**
     * Returns 0 to encode or a nonzero code naming the first matching reason. The third-party
     * image check (0x40), non-mirror check (0x01), screen off or locked (0x04) and driving overlay
     * (0x10) run before the encoding-data check, so they always apply. The later checks apply only
     * while no encoding data exists, and 0x10 is also used for an active overlay type.
     */
    public final int skipThisImage() {
        if (ECSDKService.getInstance().showThirdAppImageToCar()) {
            L.i(TAG, "third app presentation is show");
            return 0x40;
        }
        // 非镜像模式时跳过
        if (!sInstance.isTrueMirror() && !BuildConfigBridge.getImpl().isPxcFloatMirror()) {
            return 0x01;
        }
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            return 0x04;
        }
        if (MirrorDrivingBridge.getImpl().isDrivingOverlayShowing()) {
            return 0x10;
        }

        if (sInstance.getEncodingData(mDisplayId) != null) { // 已有编码数据时不跳过
            return 0;
        }
        // DA products are exempt from the foreground skip.
        if (sInstance.mOutListener != null && sInstance.mOutListener.isOnForeground() && !mPxcForCar.isDAProduct()) { // 应用在前台时跳过（DA产品除外）
            return 0x02;
        }

        if (mQuit.get()) {
            L.e(TAG,"quit !");
            return 0x08;
        }

        if (sInstance.getCurrentOverlayType() > 0) {
            L.e(TAG,"Image Cover !");
            return 0x10;
        }
        return 0;
    }

    /**
     * 添加打开手机操作提示
     */
    public final Bitmap addTextToBitmap(int width, int height, int rowPadding, int pixelStride, ByteBuffer buffer) {
        // create bitmap
        Bitmap copy = null;
        // The base bitmap is the watermarked frame when watermarks are on; otherwise a cached
        // bitmap is filled from the buffer, and the tip is drawn on top.
        DisplayMetrics dm = MainApplication.getInstance().getResources().getDisplayMetrics();
        if(sInstance.showWaterPrint()) {
            copy = MediaBitmapCache.addWaterPrintToBitMap(width, height, rowPadding, pixelStride, buffer);
        }
        if (copy == null) {
            // Widening by rowPadding / pixelStride makes each bitmap row match the buffer's row
            // stride, and duplicate leaves the original buffer's position untouched.
            copy = MediaBitmapCache.getBitmapFromCache(dm,width + (rowPadding / pixelStride), height);
            copy.copyPixelsFromBuffer(buffer.duplicate());
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(copy);

        // set text to bitmap
        String userTipText = MainApplication.getInstance().getString(R.string.please_operation_phone);

        float densityDp = dm.density;
        TextPaint textPaint = new TextPaint();//设置画笔
        textPaint.setColor(Color.WHITE);// 字体颜色
        // The size scales with density; e.g. density 2.75 gives 22 px.
        float textSize = 8 * densityDp;
        textPaint.setTextSize(textSize);// 字体大小
        int desiredWidth = width;
        // The layout wraps the text to the frame width and centers each line.
        StaticLayout layout = new StaticLayout(userTipText, textPaint, desiredWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        // With a 1920 px bitmap and a layout 30 px tall, the band covers 1800 to 1920 and the text
        // starts at y = 1845.
        int y = (int) (copy.getHeight() - 2.5f * layout.getHeight());
        // Alpha 178 of 255 gives a mostly opaque black band behind the white text.
        paint.setColor(Color.argb(178, 0, 0, 0));
        canvas.drawRect(0, copy.getHeight() - (layout.getHeight() * 4), copy.getWidth(), copy.getHeight(), paint);
        TipsPositionY = y;
        canvas.translate(0, y);
        layout.draw(canvas);
        return copy;
    }

    /**
     * Written by setMediaProjection; the static getter below reads MediaProjectionKeeper instead
     * of this field.
     */
    public static MediaProjection sMediaProjection;

    /**
     * Return codes: -1 no projection, -2 no outer listener, -3 no usable size, -4 virtual display
     * not created (or refused in floating true mirror). It returns 0 on success and also after
     * falling back from true mirror on a SecurityException. Only the full success path clears
     * mQuit.
     */
    @Override
    @SuppressLint("WrongConstant")
    public synchronized int initVirtualDisplay() {
        if (MediaProjectionKeeper.get().getMediaProjection() == null) {
            L.e(TAG, "init with null projection service");
            return -1;
        }

        if (sInstance.mOutListener == null) {
            L.e(TAG, "init with null mCurrentActivity");
            return -2;
        }
        if (ChannelUtil.isJSBD28Channel() || ChannelUtil.isJSBD30Channel()) {
            carNaviBarHeight = 64;
        }
        int height = 0, width = 0;
        if(mPXCForMCULite != null && mPXCForMCULite.isConnecting()) {
            MCUDataConfig mcuDataConfig = MCUMediaDataCache.getInstance().getDataConfig();
            if (mcuDataConfig != null) {
                width = mcuDataConfig.width;
                height = mcuDataConfig.height;
            }
        }
        // MCU Lite uses its cached config size; otherwise the capture config for this display
        // supplies the device video size.
        if (mPXCForMCULite.isConnecting()) {
            MCUDataConfig mcuDataConfig = MCUMediaDataCache.getInstance().getDataConfig();
            if (mcuDataConfig != null) {
                width = mcuDataConfig.width;
                height = mcuDataConfig.height;
            }
        } else {
            Protocol.ReqConfigCapture reqConfigCapture = sInstance.getReqConfigCapture(mDisplayId);
            if (reqConfigCapture != null) {
                Point size = reqConfigCapture.getDeviceVideoSize();
                width = size.x;
                height = size.y;
            }
        }

        if (height == 0 || width == 0) {
            return -3;
        }
        Resources resources = MainApplication.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Only the static dpi is updated here; the virtual display itself is created with the
        // resources' densityDpi.
        initDisplayDpi();
        L.d(TAG, String.format("initVirtualDisplay() displayId:%s, size(%s*%s), densityDpi:%s , coverDpi ", mDisplayId, width, height, densityDpi, dpi));
        // Old encoded data is cleared before the new surface starts producing frames.
        sInstance.clearEncodingData("ready mirror");
        MediaProjectionKeeper projectionKeeper = MediaProjectionKeeper.get();
        Surface surface = createSurface(width, height);
        VirtualDisplay mVirtualDisplay;
        try {
            // On a SecurityException the floating true-mirror case gives up with -4. Otherwise the
            // projection is stopped, dropped and true mirror is switched off, returning 0.
            mVirtualDisplay = projectionKeeper.createVirtualDisplay(width, height, densityDpi, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
            L.d(TAG, "initVirtualDisplay() mVirtualDisplay:"+mVirtualDisplay);
            if (mVirtualDisplay == null) {
                L.e(TAG, "sMediaProjection null");
                MediaProjectionKeeper.get().setMediaProjection(null);
                return -4;
            }
        } catch (SecurityException e) {
            L.e(TAG, e);
            if (mPxcForCar.isEcTrueMirror() && mPxcForCar.supportFloatingMirror()) {
                MediaProjectionKeeper.get().setMediaProjection(null);
                return -4;
            } else {
                L.d(TAG, "initVirtualDisplay() Invalid media projection switch split");
                MediaProjection projection = MediaProjectionKeeper.get().getMediaProjection();
                if (projection != null) {
                    projection.stop();
                }
                MediaProjectionKeeper.get().setMediaProjection(null);
                MediaProjectService.getInstance().setTrueMirror(false);
                return 0;
            }
        }
        if (mPxcForCar.isMirrorMode()) {
            final int mirrorWidth = width;
            final int mirrorHeight = height;
            // The orientation is computed from the capture size and applied on the main thread.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                OrientationManager.get().setMirrorOrientation(OrientationManager.calculateMirrorOrientation(mirrorWidth, mirrorHeight, mDisplayId), "MediaProjectImageAvailableListener-initVirtualDisplay()");
            });
        }

        // The outer listener is read when the posted task runs, not when it is posted.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            sInstance.mOutListener.onProjectionTypeChanged(ProjectionType.TRUE_MIRROR, mDisplayId);
        });

        // Set last, so frames arriving during setup are still dropped as quit.
        mQuit.set(false);

        return 0;
    }

    @NonNull
    public final Surface createSurface(int width, int height) {
        try {
            if (mImageReader == null) {
                // Two buffers let one frame be processed while the next is written.
                mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            }
            mImageReader.setOnImageAvailableListener(this, new Handler(sInstance.getImageReaderThread().getLooper()));
            return mImageReader.getSurface();
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    @Override
    public void release() {
        boolean isConnect = mPxcForCar.isConnecting() || mPXCForMCULite.isConnecting();
        release(!(mDisplayId == Display.DEFAULT_DISPLAY && isConnect));
    }

    public void release(boolean releaseDisplay) {
        _release();
        if (releaseDisplay) {
            MediaProjectionKeeper.get().releaseVirtualDisplay();
        }
    }

    /**
     * Runs once per session: a second call returns early because mQuit is already true. A CANCEL
     * permission status is reset to null so a later request starts from no status.
     */
    public final synchronized void _release() {
        if (mQuit.get()) {
            L.w(TAG, "_release() return because quit.");
            return;
        }
        long beginTime = System.currentTimeMillis();
        this.carNaviBarHeight = 0;
        MediaBitmapCache.releaseBgBitmap();
        // Closing the reader makes later callbacks from it fail the reader check in
        // onImageAvailable.
        closeImageReader();
        if (MediaProjectionKeeper.get().getPermissionStatus() == PermissionStatus.CANCEL) {
            MediaProjectionKeeper.get().setPermissionStatus(null);
        }
        TipsPositionY = 0;
        mQuit.set(true);
        long endTime = System.currentTimeMillis()-beginTime;
        L.d(TAG, "_release() cost:"+endTime);
    }

    /**
     * Errors from close are only logged, and the field is cleared only when close succeeds.
     */
    public final void closeImageReader() {
        try {
            if (mImageReader != null) {
                L.d(TAG, "closeImageReader() mImageReader:"+mImageReader);
                mImageReader.close();
                mImageReader = null;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    /**
     * A non-null projection starts the mirror image check, while null clears the check state.
     */
    public static synchronized void setMediaProjection(MediaProjection mediaProjection) {
        boolean isPipeSdk =  BuildConfigBridge.getImpl().isPipeSdk();
        sMediaProjection = mediaProjection;
        if (sMediaProjection == null) {
            MirrorImageChecker.getChecker().removeCheckState();
        } else {
            MirrorImageChecker.getChecker().checkMirrorImage();
            L.d(TAG, "setMediaProjection: sMediaProjection not null, wait projection image!");
        }
        L.d(TAG, "isPipeSdk:" + isPipeSdk + ", setMediaProjection() sMediaProjection: " + sMediaProjection);
    }

    public static MediaProjection getMediaProjection() {
        return MediaProjectionKeeper.get().getMediaProjection();
    }

    /**
     * Returns false, so every safe-area branch in onImageAvailable is bypassed.
     */
    public final boolean isUseSafeArea() {
       return false;
    }

    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {
        L.d(TAG, "onCapturedContentVisibilityChanged: " + isVisible);
        if (!isVisible) {
            MirrorImageChecker.getChecker().setCapturedContentVisible(false, TAG);
        } else {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                boolean appStart = ActivityStackManager.getInstance().isAppStarted();
                L.d(TAG, "isAppStarted = " + appStart);
                if (!appStart) {
                    MirrorImageChecker.getChecker().setCapturedContentVisible(true, TAG);
                }
            }, 50);
        }
    }

    @Override
    public void onCapturedStop() {
        L.d(TAG, "onCapturedStop()");
    }
}
