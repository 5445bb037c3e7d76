/*
 * Turns one numbered display into a mirrored output: it builds an RGBA ImageReader, attaches
 * either a system display supplied by the projection listener or a presentation VirtualDisplay to
 * the reader's surface, and forwards each captured frame to the encoder or the split-screen mixer.
 * One instance exists per displayId, created lazily by getInstance. Setup runs on a pool thread
 * through CreateVirtualDisplayRunnable, which records a result code that getPermission and
 * initVirtualDisplay read back. The mQuit flag ties the phases together: release sets it so frames
 * are dropped and late results ignored, and a successful createVirtualDisplayReal clears it again.
 * Frame handling, setup and teardown are all synchronized on the instance, so they never overlap.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk.CarInfo;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForRV;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.CarDpiUtils;
import net.fennora.sytaren.utils.EncodeQuality;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.SpUtil;

public class PresentationImageAvailableListener implements IImageAvailableListener {
    public static final String TAG = "PresentationImageAvailableListener";
    /**
     * Registry of instances keyed by displayId; entries are added by getInstance and are not
     * removed by any code here.
     */
    public static final HashMap<Integer,PresentationImageAvailableListener> sImageInstances = new HashMap<>();
    public final PXCForCar mPxcForCar;
    public final PXCForRV mPxcForRV;
    /**
     * Service singleton captured at construction; its mOutListener is re-read on every use because
     * it may be replaced or cleared at any time.
     */
    public final MediaProjectService sInstance = MediaProjectService.getInstance();
    /**
     * Created and replaced only in createVirtualDisplayReal and closed in release paths;
     * onImageAvailable compares the incoming reader against it to reject callbacks from a reader
     * that has been swapped out.
     */
    public ImageReader mPresentationImageReader = null;
    public Integer mOrientation = null;
    public final Point mSize = new Point();
    public final CreateVirtualDisplayRunnable mCreateVirtualDisplayRunnable = new CreateVirtualDisplayRunnable();
    public VirtualDisplay mPresentationVirtualDisplay = null;
    /**
     * True after _release and false after a successful createVirtualDisplayReal; while true,
     * frames are discarded and the runnable does not publish its result.
     */
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    /**
     * The display the listener renders into, either from onCreateSystemDisplay or from
     * mPresentationVirtualDisplay; null means none is attached yet.
     */
    public Display mDisplay;
    public final ImageMixPresenter imageMixPresenter;
    public int productType;
    public final int displayId;

    @NonNull
    public static synchronized PresentationImageAvailableListener getInstance(int displayId) {
        PresentationImageAvailableListener instance = sImageInstances.get(displayId);
        if (instance == null){
            instance = new PresentationImageAvailableListener( displayId);
            sImageInstances.put(displayId,instance);

        }
        return instance;
    }

    public PresentationImageAvailableListener(int displayId) {
        this.displayId = displayId;
        mPxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        mPxcForRV = PXCService.getInstance(MainApplication.getInstance()).getPXCForRV();
        imageMixPresenter = ImageMixPresenter.getInstance();
    }

    @Nullable
    public Integer getOrientation() {
        return mOrientation;
    }

    @NonNull
    public Point getSize() {
        return mSize;
    }

    public void setOrientation(@Nullable Integer orientation) {
        mOrientation = orientation;
    }

    @Override
    public void setSize(@NonNull Point size) {
        // Copies the coordinates into the existing final Point, so callers keep no reference into
        // this object's state.
        mSize.set(size.x, size.y);
    }

    @Override
    public synchronized void onImageAvailable(ImageReader reader) {
        // A reader replaced after a size change can still deliver a queued callback; comparing
        // identities drops frames from anything but the current reader.
        if(reader != mPresentationImageReader) {
            L.i(TAG, "ImageListener::onImageAvailable reader != mPresentationImageReader");
            return;
        }

        if (reader == null) {
            L.e(TAG, "image reader is null!");
            return;
        }

        Image image = null;
        try {
            // Takes the newest frame and discards older queued ones, so a slow consumer skips
            // frames instead of falling behind.
            image = reader.acquireLatestImage();
        } catch (Throwable e) {
            L.e(TAG, e);
            return;
        }

        try {
            if (mQuit.get()) {
                return;
            }
            if (image == null) {
                L.i(TAG, "image == null!");
                return;
            }

            // Frames are dropped when the listener reports a standard-type mirror or when a
            // third-party app image is being shown to the car, since another source supplies the
            // picture then.
            IMediaProjectionListener outListener = sInstance.mOutListener;
            if (outListener != null && outListener.isStandardType()) {
                L.e(TAG, "mirror type is stand!");
                return;
            }
            if (ECSDKService.getInstance().showThirdAppImageToCar()){
                L.i(TAG,"third app presentation is show");
                return;
            }
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            if (buffer == null) {
                return;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            // Bytes at the end of each row beyond the visible pixels. Example: width 1080,
            // pixelStride 4, rowStride 4352 gives 4352 - 4320 = 32 bytes, which is 8 extra pixels
            // per row.
            int rowPadding = rowStride - pixelStride * width;
            // Output happens only after the listener reports this displayId as attached; until
            // then frames are just logged and closed.
            if(sInstance.mOutListener != null && sInstance.mOutListener.isDisplayAttached(displayId)){
                // Overlay types of 3 and above mean the screen is covered, so no frame data is
                // sent.
                if(sInstance.getCurrentOverlayType() >= 3) { //盖板不输出data
                    L.e(TAG, "drop image because covering!");
                    return;
                }
                // In split-screen mix mode the frame goes to ImageMixPresenter as a bitmap rather
                // than to the encoder.
                if(imageMixPresenter.isImageMixShowing()){
                    Bitmap bitmap = null ;
                    if(sInstance.showWaterPrint()){
                        bitmap = MediaBitmapCache.addWaterPrintToBitMap(width, height, rowPadding, pixelStride, buffer);
                    }else {
                        DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
                        // The bitmap is widened by the row padding in pixels (width 1080 plus 32/4
                        // = 1088 in the example above) so copyPixelsFromBuffer can copy the padded
                        // rows unchanged; the padding width is passed along so the mixer can
                        // ignore it.
                        bitmap = MediaBitmapCache.getBitmapFromCache(metrics, width + rowPadding / pixelStride, height);
                        bitmap.copyPixelsFromBuffer(buffer);
                    }
                    try {
                        ImageMixPresenter.getInstance().setSpliteScreenImage(bitmap, rowPadding / pixelStride);
                    } finally {
                        // Bitmaps taken from MediaBitmapCache are returned in finally, so a
                        // failing consumer does not leak pooled bitmaps.
                        MediaBitmapCache.pushBackBitmaptoCache(bitmap);
                    }

                }else if (sInstance.showWaterPrint()) {
                    Bitmap bitmap = MediaBitmapCache.addWaterPrintToBitMap(width, height, rowPadding, pixelStride, buffer);
                    try {
                        sInstance.getEncodingData(displayId).setImage(bitmap, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(displayId).getColorIndex(),false,displayId,"Presentation_add_print2");
                    } finally {
                        MediaBitmapCache.pushBackBitmaptoCache(bitmap);
                    }

                } else if(DebugManager.get().showEncodeFps()){
                    Bitmap bitmap = MediaBitmapCache.addShowFpsToBitMap(width, height, rowPadding, pixelStride, buffer);
                    try {
                        sInstance.getEncodingData(displayId).setImage(bitmap, null, width, height, rowPadding, pixelStride, HardCodec.getInstance(displayId).getColorIndex(),false,displayId,"showEncodeFps");
                    } finally {
                        MediaBitmapCache.pushBackBitmaptoCache(bitmap);
                    }
                }
                else {

                    int colorIndex;
                    Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture(displayId);
                    // When the capture request asks for encoder mode 1, color index 0 is forced;
                    // otherwise the hardware codec picks one, told whether software encoding is in
                    // use.
                    if(reqConfigCapture != null && reqConfigCapture.getWantEncoder() == 1){
                        colorIndex = 0;
                    }else {
                        colorIndex = HardCodec.getInstance(displayId).tryGetColorIndex(sInstance.isUseSoftEncode());
                    }
                    sInstance.getEncodingData(displayId).setImage(null, buffer, width, height, rowPadding, pixelStride, colorIndex,false,displayId,"Presentation");

                }
            }else{
                L.d(TAG, "Wait Presentation Show");
            }
        }catch (Throwable e){
            L.e(TAG, e);
        } finally {
            // Closing in finally is required: the reader was created with room for only two
            // images, and unclosed images would make later acquisitions fail.
            if(image != null){
                try {
                    image.close();
                }catch (Throwable e){
                    L.e(TAG, e);
                }
            }
        }
    }

    /**
     * Does not create anything; it only reports the last result stored by the runnable, with -1
     * meaning not run yet, running, or cleared.
     */
    public synchronized int initVirtualDisplay() {
        L.d(TAG, "initVirtualDisplay " + mCreateVirtualDisplayRunnable.mResult);
        return mCreateVirtualDisplayRunnable.mResult;
    }

    @Override
    public PermissionStatus getPermission() {
        int result = mCreateVirtualDisplayRunnable.mResult;
        // Only a result of exactly 0 counts as granted; every error code and the pending -1 report
        // WAITING.
        return result == 0 ? PermissionStatus.GRANT : PermissionStatus.WAITING;
    }

    @Override
    public void requestPermission() {
        // Starts setup only when there is no stored result and no run in progress; the
        // compare-and-set lets just one caller queue the runnable even when several call at once.
        if(mCreateVirtualDisplayRunnable.mResult == -1 && mCreateVirtualDisplayRunnable.mRunning.compareAndSet(false, true)) {
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(mCreateVirtualDisplayRunnable);
        }
        L.d(TAG, "requestPermission~!!");
    }

    /**
     * Resets the result to -1 and the running flag to false, so the next requestPermission may
     * queue a new run; a run already executing is not stopped.
     */
    public void cancelCreateVirtualDisplay() {
        mCreateVirtualDisplayRunnable.clear();
        mCreateVirtualDisplayRunnable.mRunning.set(false);
        L.d(TAG, "cancelCreateVirtualDisplay");
    }

    @SuppressLint("WrongConstant")
    public synchronized int createVirtualDisplayReal() {
        this.productType = mPxcForCar.getDisplayProductType(displayId).value();
        L.d(TAG, "createVirtualDisplayReal() displayId:" + displayId + ", productType:" + productType);
        int deviceHeight;
        int deviceWidth;

        Protocol.ReqConfigCapture reqConfigCapture = sInstance.getReqConfigCapture(displayId);
        if(reqConfigCapture != null) {
            Point cacheVideoSize = reqConfigCapture.getCacheVideoSize();
            deviceWidth = cacheVideoSize.x;
            deviceHeight = cacheVideoSize.y;
        } else if (mPxcForRV.isConnecting()) {
            deviceHeight = mPxcForRV.getMirrorHeight();
            deviceWidth = mPxcForRV.getMirrorWidth();
        } else {
            deviceWidth = 0;
            deviceHeight = 0;
        }

        L.d(TAG, "createVirtualDisplayReal: deviceHeight =" + deviceHeight + " deviceWidth=" + deviceWidth);

        if (deviceHeight == 0 || deviceWidth == 0) {
            return -3;
        }

        Point size = new Point(deviceWidth, deviceHeight);
        int max = Math.max(size.x, size.y);
        int min = Math.min(size.x, size.y);
        String channel = "";
        // Home card size and grid are stored in static fields of MediaProjectService, so the most
        // recent setup of any display sets them for all.
        boolean isLand = OrientationManager.calculateMirrorOrientation(deviceWidth, deviceHeight, displayId) == 1;
        MediaProjectService.HOME_CARD_SIZE = OrientationManager.calculateHomeCardSize(isLand, max, min);
        MediaProjectService.HOME_CARD_GRID = OrientationManager.calculateHomeCardGrid(isLand, max, min);
        boolean enableDpi = false;
        int clientInfoDpi = 0;
        if (mPxcForCar.getClientInfo() != null) {
            enableDpi = mPxcForCar.getClientInfo().enableDpi();
            clientInfoDpi = mPxcForCar.getClientInfo().getDPI();
            channel = mPxcForCar.getClientInfo().getChannel();
        }

        int calculateDpi = 0;
        // DPI precedence: a valid configured value for the channel wins; otherwise a calculated
        // value, or the client-reported DPI when it is enabled and positive; a positive debug
        // preference overrides all of these.
        int configDpi = DpiConfigPresenter.getInstance().getDpi(channel);
        int finalDpi = configDpi;
        if(DpiConfigPresenter.getInstance().isDpiValid(configDpi)){
            L.d(TAG, "use configDpi: " + configDpi +", channel: "+ channel);
        }else {
            if (!enableDpi || clientInfoDpi <= 0) {
                calculateDpi = calculateDpi(channel, min, max, isLand);
                finalDpi = calculateDpi;
                // A client DPI close to the calculated one is preferred. Example: calculated 240,
                // client 260 gives 20/240 ≈ 0.083, within the 0.2 limit, so 260 is used; client
                // 320 gives 80/240 ≈ 0.33, so 240 stays.
                if (clientInfoDpi > 0 && ((float) Math.abs(finalDpi - clientInfoDpi) / finalDpi <= .2f)) {
                    finalDpi = clientInfoDpi;
                }
            } else {
                finalDpi = clientInfoDpi;
                EncodeQuality encodeQuality = sInstance.getEncodeQuality();
                if (encodeQuality == EncodeQuality.LOW) {
                    // For LOW quality the client DPI is scaled by the ratio of LOW to MIDDLE
                    // heights; multiplying before dividing keeps the integer result from
                    // truncating to zero early.
                    finalDpi = clientInfoDpi * encodeQuality.height() / EncodeQuality.MIDDLE.height();
                }
            }
        }
        int debugDpi = SpUtil.getInt(MainApplication.getInstance(), "SP_DPI", 0);
        if(debugDpi > 0){
            L.d(TAG, " createVirtualDisplayReal debug finalDpi=" + debugDpi);
            finalDpi = debugDpi;
        }
        L.d(TAG, String.format("createVirtualDisplayReal: enableDpi:%s clientInfoDpi:%s calculateDpi:%s finalDpi:%s w:%s h:%s", enableDpi, clientInfoDpi, calculateDpi, finalDpi, deviceWidth, deviceHeight));

        // The reader is kept only if its size matches. On a size change the reader, virtual
        // display and cached Display are all dropped together, so the code below rebuilds them
        // against the new surface.
        if (mPresentationImageReader != null) {
            int oldW = mPresentationImageReader.getWidth();
            int oldH = mPresentationImageReader.getHeight();
            if (oldW != deviceWidth || oldH != deviceHeight) {
                L.d(TAG, "createVirtualDisplayReal: release old " + mPresentationImageReader);
                mPresentationImageReader.close();
                mPresentationImageReader = null;
                if (mPresentationVirtualDisplay != null) {
                    L.d(TAG, "createVirtualDisplayReal: release old " + mPresentationVirtualDisplay);
                    mPresentationVirtualDisplay.release();
                    mPresentationVirtualDisplay = null;
                }
                if(mDisplay != null) {
                    mDisplay = null;
                }
            }
        }

        if (mPresentationImageReader == null) {
            L.d(TAG, String.format("createVirtualDisplayReal: createVirtualDisplay width:%s height:%s dpi:%s isLand:%s homeCardSize:%s", deviceWidth, deviceHeight, finalDpi, isLand, MediaProjectService.HOME_CARD_SIZE));
            // RGBA_8888 with two buffers matches the single-plane, 4-byte-per-pixel reads in
            // onImageAvailable.
            mPresentationImageReader = ImageReader.newInstance(deviceWidth, deviceHeight, PixelFormat.RGBA_8888, 2);
            mPresentationImageReader.setOnImageAvailableListener(this, new Handler(sInstance.getImageReaderThread().getLooper()));
        }
        if (mDisplay == null) {
            if(sInstance.mOutListener != null) {
                // The listener gets the first chance to supply a system display on the reader's
                // surface; the DisplayManager fallback below is used only if it returns null.
                mDisplay = sInstance.mOutListener.onCreateSystemDisplay(displayId, deviceWidth, deviceHeight, finalDpi, mPresentationImageReader.getSurface());
            }

        }
        if(mDisplay == null) {
            if (mPresentationVirtualDisplay == null) {
                Surface surface = mPresentationImageReader.getSurface();
                DisplayManager sm = (DisplayManager) MainApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
                if (sm == null) {
                    return -7;
                }	//error get system service server
                // The display name includes displayId, and the presentation flag marks it as a
                // presentation display.
                mPresentationVirtualDisplay = sm.createVirtualDisplay("ext-display" + displayId, deviceWidth, deviceHeight, finalDpi, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
            }
            if (mPresentationVirtualDisplay == null) {
                return -8;
            }

            mDisplay = mPresentationVirtualDisplay.getDisplay();
            if(mDisplay == null){
                return -9;
            }
        }
        MediaProjectionKeeper.get().setProjectionType(0);

        sInstance.setVirtualDisplaySize(displayId, new Point(deviceWidth, deviceHeight));
        // Encoding data is cleared, and free reader buffers are discarded, before the new size is
        // published to the mixer, car info and orientation manager.
        sInstance.clearEncodingData("ready split");
        if (mPresentationImageReader != null) {
            mPresentationImageReader.discardFreeBuffers();
        }
         ImageMixPresenter.getInstance().setCarSize(deviceWidth, deviceHeight);


        CarInfo info = new CarInfo();
        info.setVirtualDisplaySize(new Point(deviceWidth, deviceHeight));
        info.setDpi(finalDpi);
        ECSDKService.getInstance().setCarInfo(info);
        OrientationManager.get().setMirrorSize(deviceWidth, deviceHeight);
        // Orientation is recomputed from the same width, height and displayId used for isLand
        // above.
        OrientationManager.get().setMirrorOrientation(OrientationManager.calculateMirrorOrientation(deviceWidth, deviceHeight, displayId), "PresetationImageAvailableListener-initVirtualDisplay()");

        ProjectionType mirrorType = mPxcForCar.getChannelMirrorType();
        // When no channel mirror type is set, or it is TRUE_MIRROR, the car side is asked to infer
        // the screen type before the listener is notified.
        if (mirrorType == null || mirrorType == ProjectionType.TRUE_MIRROR) {
            mPxcForCar.inferProjectionScreenType();
        }

        // Posted to the main thread and run after this method returns, so the mirror type and
        // mDisplay are read at that moment, not at posting time; exceptions are logged so the
        // callback cannot crash the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                if (sInstance.mOutListener != null) {
                    sInstance.mOutListener.lightScreenAndDarkLater();
                    sInstance.mOutListener.onProjectionTypeChanged(mPxcForCar.getChannelMirrorType(), displayId);

                    sInstance.mOutListener.onAttachedDisplayToWindow(mDisplay, displayId,productType);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        });

        // Clearing the quit flag last means frames are accepted only once setup has fully
        // finished.
        mQuit.set(false);
        return 0;
    }

    /**
     * Tries, in order: a fixed value for known channels (a later match overrides an earlier one),
     * the channel table in CarDpiUtils, exact screen sizes, and finally a round-screen rule or an
     * area-based estimate. Returns at the first stage that yields something other than -1.
     */
    public static int calculateDpi(String channel, int min, int max, boolean isLand) {

        L.d(TAG, "calculateDpi: min=" + min + " ,max=" +
                max + " ,isLand=" + isLand + " ,channel=" + channel);

        int finalDpi = -1;
        boolean isBXDQ08 = PXCForCar.isBXDQ08Project(channel);

        if (isBXDQ08 && !isLand) {
            finalDpi = 160;
        }

        boolean isBXDQ56 = PXCForCar.isBXDQ56Project(channel);
        if (isBXDQ56) {
            finalDpi = 160;
        }

        if (channel.equals("47701")) {
            L.d(TAG, "calculateDpi: 360");
            finalDpi = 360;
        }
        if (channel.equals("29132")) {
            L.d(TAG, "calculateDpi: 480");
            finalDpi = 480;
        }
        if (channel.equals("30802")) {
            L.d(TAG, "calculateDpi: channel=30802, return 184");
            finalDpi = 184;
        }

        if (channel.equals("9995")) {
            L.d(TAG, "calculateDpi: 296");
            finalDpi = 296;
        }

        if (channel.equals("346")) {
            L.d(TAG, "calculateDpi: 240");
            finalDpi = 240;
        }

        if (channel.equals("349")) {
            L.d(TAG, "calculateDpi: 260");
            finalDpi = 260;
        }

        if (channel.equals("44001")) {
            L.d(TAG, "calculateDpi: 180");
            finalDpi = 180;
        }
        if (channel.equals("39907")) {
            L.d(TAG, "calculateDpi: 216");
            finalDpi = 216;
        }
        if (finalDpi == -1) {
            finalDpi = CarDpiUtils.getDpiFromChannel(channel);
            L.d(TAG, "getDpiFromChannel: " + finalDpi);
        }

        if (finalDpi != -1) {
            L.d(TAG, "calculateDpi: fix by channel -》 finalDpi = " + finalDpi);
            return finalDpi;
        }

        // Exact size matches on the long and short sides; a 1024x592 match may be replaced by a
        // later landscape entry only if sizes coincide, which none of them do.
        if (max == 1024 && min == 592) {
            finalDpi = 240;
        }

        if (isLand) {
            if (max == 1920 && min == 720) {
                finalDpi = 320;
            }
            if (max == 1280 && min == 720) {
                finalDpi = 288;
            }
            if (max == 1920 && min == 1072) {
                finalDpi = 320;
            }
            if (max == 800 && min == 480) {
                finalDpi = 192;
            }
        } else {
            if (max == 1600 && min == 1392) {
                finalDpi = 320;
            }
        }
        if (finalDpi != -1) {
            L.d(TAG, "calculateDpi: fix by max min  -》 finalDpi = " + finalDpi);
            return finalDpi;
        }

        // Round screens use the physical view-area config when present; the value is view-area
        // width divided by physical width, truncated to int, e.g. 1440 over 6 gives 240.
        if (OrientationManager.isScreenCircle()) {
            Protocol.ViewAreaConfig config = MediaProjectService.getInstance().getViewAreaConfig();
            if (config != null) {
                Protocol.ScreenPhysicsSize screenPhysicsSize = config.getScreenPhysicsSize();
                if (screenPhysicsSize != null) {
                    Protocol.ReqConfigCaptureExtend reqConfigCaptureExtend = MediaProjectService.getInstance().getReqConfigCaptureExtend();
                    if (reqConfigCaptureExtend != null && reqConfigCaptureExtend.getViewAreaConfig() != null &&
                            reqConfigCaptureExtend.getViewAreaConfig().getViewAreas() != null &&
                            reqConfigCaptureExtend.getViewAreaConfig().getViewAreas().size() > 0 ) {
                        Protocol.ViewArea viewArea = reqConfigCaptureExtend.getViewAreaConfig().getViewAreas().get(0);
                        Protocol.ScreenPhysicsSize screenPhysicsSize1 = reqConfigCaptureExtend.getViewAreaConfig().getScreenPhysicsSize();
                        L.d(TAG, String.format("calculateDpi: viewArea = %s   screenPhysicsSize = %s", viewArea.toString(), screenPhysicsSize1));
                        if (screenPhysicsSize1 != null && screenPhysicsSize1.getPhysWidth() > 0 && screenPhysicsSize1.getPhysHeight() > 0) {
                            double dpi = viewArea.getWidth() / screenPhysicsSize1.getPhysWidth();
                            L.d(TAG, "calculateDpi: dpi = " + dpi);
                            return (int) dpi;
                        } else if (viewArea.getSafeArea() != null) {
                            // Without a positive physical size, the safe-area dimensions replace
                            // max and min before the round-screen fallback.
                            max = Math.max(viewArea.getSafeArea().getHeight(), viewArea.getSafeArea().getWidth());
                            min = Math.min(viewArea.getSafeArea().getHeight(), viewArea.getSafeArea().getWidth());
                        }
                    }
                }
            }

            return calculateScreenCircleDpi(channel, min, max);
        } else {
            float ratio = (float) min / max;

            // Step per size increment: 12 by default; 8 for wide landscape screens (ratio under
            // 0.5) unless the car reports a virtual map; for portrait, 4 when nearly square (ratio
            // 0.85 or more) and 8 otherwise.
            int step = 12;
            if (isLand) {
                if (ratio < .5f) {
                    if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isVirtualMap()) {
                        step = 8;
                    }
                }
            } else {
                if (ratio >= .85f) {
                    step = 4;
                } else {
                    step = 8;
                }
            }

            finalDpi = 200;
            // Area-based estimate starting at 200 DPI for 800x480. Example: landscape 1280x480,
            // ratio 0.375, step 8, area 614400; sizes 800x480, 840x520, 880x560 and 920x600 are
            // smaller, 960x640 equals it, so the result is 200 + 4 x 8 = 232.
            finalDpi = calculateDpi(min * max, 800, 480, finalDpi, step);
        }

        return finalDpi;
    }

    public static int calculateScreenCircleDpi(String channel, int min, int max) {
        // Returns 140 whatever the arguments are.
        return 140;
    }

    /**
     * Grows both sides by 40 and the DPI by step until w*h reaches wh; recursion depth rises with
     * screen area, about one level per 40 pixels of growth.
     */
    public static int calculateDpi(int wh, int w, int h, int dpi, int step) {
        if (wh <= w*h) {
            return dpi;
        } else {
            return calculateDpi(wh, w + 40, h + 40, dpi + step, step);
        }
    }

    public synchronized void release() {
        // Display 0 keeps its display while the car connection is active; every other displayId
        // always releases it.
        boolean releaseDisplay = true;
        if(displayId == 0){
            releaseDisplay = !mPxcForCar.isConnecting();
        }

        release(releaseDisplay,false);
    }

    public synchronized void release(boolean releaseDisplay, boolean notify) {
        _release();
        if (releaseDisplay) {
            releaseOnPXCDisconnected(notify);
        }
    }

    /**
     * Runs once per setup: the quit flag makes repeat calls return early until a successful
     * createVirtualDisplayReal clears it again.
     */
    private synchronized void _release() {
        if (mQuit.get()) {
            L.w(TAG, "_release() return because quit.");
            return;
        }
        if(displayId == 0){
            ImageMixPresenter.getInstance().release();

        }
        long ts = System.currentTimeMillis();
        if (mPresentationImageReader != null) {
            // Only free buffers are discarded here; the reader itself stays open for
            // releaseOnPXCDisconnected or a later setup.
            mPresentationImageReader.discardFreeBuffers();
        }

        // The detach notice runs later on the main thread; for display 0 the listener is also told
        // the projection type is back to STANDARD.
        CBThreadPoolExecutor.runOnMainThread(() -> {

            IMediaProjectionListener outListener = sInstance.mOutListener;
            IMediaProjectionListener listener = outListener;
            if(listener != null) {
                listener.onDetachedDisplayFromWindow(displayId);
                if(displayId == 0 && sInstance.mOutListener != null) {
                    sInstance.mOutListener.onProjectionTypeChanged(ProjectionType.STANDARD, displayId);
                }
            }
        });

        // Setting quit stops frame output, and clearing the result lets a later requestPermission
        // start setup again.
        mQuit.set(true);
        mCreateVirtualDisplayRunnable.clear();
        L.ps(TAG, "_release() cost:" + (System.currentTimeMillis() - ts));
    }

    /**
     * Tears down in order: virtual display, cached Display, then reader, each in its own try so
     * one failure does not skip the rest. The listener is then told on the main thread, optionally
     * followed by an orientation-change notice.
     */
    public final synchronized void releaseOnPXCDisconnected(boolean notify) {
        long ts = System.currentTimeMillis();
        try {
            if (mPresentationVirtualDisplay != null) {
                L.d(TAG, String.format("mPresentationVirtualDisplay(%s) release()", mPresentationVirtualDisplay.getDisplay().getDisplayId()));
                mPresentationVirtualDisplay.release();
                mPresentationVirtualDisplay = null;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }

        if (mDisplay != null) {
            L.d(TAG, String.format("mDisplay(%s) set null", mDisplay.getDisplayId()));
            mDisplay = null;
        }

        try {
            if (mPresentationImageReader != null) {
                L.d(TAG, "" + mPresentationImageReader + " close()");
                mPresentationImageReader.close();
                mPresentationImageReader = null;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }

        CountDownLatch latch = new CountDownLatch(1);
        Runnable runnable = () -> {
            IMediaProjectionListener outListener = sInstance.mOutListener;
            if (outListener != null) {
                try {
                    outListener.onReleaseSystemDisplay(displayId);
                } catch (Exception e) {
                    L.e(TAG, e);
                }

                if(notify) {
                    sInstance.mOutListener.onCarOrientationChanged(displayId);
                }
            }

            latch.countDown();
        };

        // Off the main thread the caller blocks up to one second for the listener callback; if it
        // times out, the method continues without waiting further.
        if (CBThreadPoolExecutor.onMainThread()) {
            runnable.run();
        } else {
            CBThreadPoolExecutor.runOnMainThread(runnable);
            synchronized (latch) {
                try {
                    latch.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        L.e(TAG, "releaseOnPXCDisconnected() cost:" + (System.currentTimeMillis() - ts));
    }

    /**
     * Inner class so it can call createVirtualDisplayReal and read mQuit of the owning instance;
     * mResult holds the last published code.
     */
    public class CreateVirtualDisplayRunnable implements Runnable {

        public AtomicBoolean mRunning = new AtomicBoolean(false);
        public int mResult = -1;

        private CreateVirtualDisplayRunnable() {}

        @Override
        public void run() {
            mRunning.set(true);
            try {
                // The result is reset before work starts, so readers see -1 while setup is in
                // progress.
                mResult = -1;
                long ts = System.currentTimeMillis();
                int ret = createVirtualDisplayReal();
                // If a release happened during setup, the result stays -1 and getPermission keeps
                // reporting WAITING.
                if (!mQuit.get()) { // 未退出时才更新mResult
                    mResult = ret;
                }
                L.d(TAG, "CreateVirtualDisplayRunnable " + mResult + " cost " + (System.currentTimeMillis() - ts));
            } finally {
                // Cleared in finally, so a thrown exception still lets requestPermission queue
                // another attempt.
                mRunning.set(false);
            }
        }

        public void clear() {
            mResult = -1;
        }

    }

}
