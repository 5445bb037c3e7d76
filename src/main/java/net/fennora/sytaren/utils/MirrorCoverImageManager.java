/*
 * Draws full-screen cover bitmaps that replace the mirrored phone image: a driving cover with an
 * icon and a tip, a lock cover for float mirroring, and a mirror-failure message. It also
 * schedules sending the failure cover to the car. Each renderer takes its size from the capture
 * config's device size when one exists, and from the phone screen otherwise. It builds
 * DisplayMetrics at the cover DPI so that dp and sp units scale to that target, then draws onto a
 * bitmap taken from MediaBitmapCache. startMirrorFail queues the shared StartMirrorFailRunnable on
 * the thread pool, and interruptMirrorFail and stopMirrorFail remove it again; stopMirrorFail also
 * queues the overlay stop. The singleton registers itself as an image-loss listener when it is
 * constructed.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectImageAvailableListener;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ecsdk.StopOverlayRunnable;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.theme.Theme;

public class MirrorCoverImageManager implements MirrorImageChecker.MirrorImageLossListener {
    private static final String TAG = "MirrorCoverImageManager";

    /**
     * The same instance is queued by startMirrorFail and passed to removeExecuteDelay by
     * interruptMirrorFail and stopMirrorFail, and its running flag is shared by every run.
     */
    public static final StartMirrorFailRunnable startMirrorFailTask = new StartMirrorFailRunnable();

    /**
     * Cmd for Stop    Overlayer
     */
    public static final StopOverlayRunnable stopOverlayTask = new StopOverlayRunnable(Integer.MAX_VALUE);

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    public static volatile MirrorCoverImageManager instance = null;

    /**
     * Every construction registers another loss listener with the checker, so obtain the object
     * through getInstance rather than calling this directly.
     */
    public MirrorCoverImageManager() {
        MirrorImageChecker.getChecker().registerMirrorLossListener(this);
    }

    public static MirrorCoverImageManager getInstance() {
        if (instance == null) {
            synchronized (MirrorCoverImageManager.class) {
                if (instance == null) {
                    instance = new MirrorCoverImageManager();
                }
            }
        }
        return instance;
    }

    public static class StartMirrorFailRunnable implements Runnable {
        /**
         * Set under the object's lock at the start of run and cleared in its finally block, so two
         * runs never draw and send a cover at the same time.
         */
        public volatile boolean running = false;

        @Override
        public void run() {
            // Proceeds only while a true mirror or a split mirror is active, and returns early
            // when a third-party app image is already being shown to the car.
            if (MediaProjectService.getInstance().isTrueMirror() || SplitMirrorManager.getInstance().onMirroring()) {
            } else {
                L.d(TAG, "skip not true mirror");
                return;
            }
            if (ECSDKService.getInstance().showThirdAppImageToCar()) {
                L.v(TAG, "third app show, skip send lock bitmap");
                return;
            }
            // The check and the set happen together under the lock, so a run that starts while
            // another is in progress returns at once.
            synchronized (this) {
                if (running) {
                    return;
                }
                running = true;
            }
            try {
                // The screen and image-loss states are only logged; content visibility alone
                // decides whether a cover is sent.
                boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
                boolean isImageLoss = MirrorImageChecker.getChecker().isImageLoss();
                boolean isContentVisible = MirrorImageChecker.getChecker().isCapturedContentVisible();
                L.d(TAG, "isScreenOffOrLocked = " + isScreenOff + ", isCapturedContentVisible = " + isContentVisible + ", isImageLoss = " + isImageLoss);
                // errStr stays empty while captured content is visible, and in that case nothing
                // is drawn or sent.
                String errStr = "";
                if (!isContentVisible) {
                    Application mainApp = MainApplication.getInstance();
                    errStr = mainApp.getString(R.string.fennora_mirror_fail_for_single_app);
                }
                if (!TextUtils.isEmpty(errStr)) {
                    Bitmap coverBitmap = fillMirrorFailBitmapForAndroid15(errStr);
                    L.d(TAG, "send StartMirrorFailRunnable");
                    // The overlay is started before the image is sent on the same
                    // Integer.MAX_VALUE channel, the same value that stopOverlayTask was built
                    // with.
                    FennoRaRVHelper.getInstance().startOverLay(Integer.MAX_VALUE);
                    FennoRaRVHelper.getInstance().sendImg(Integer.MAX_VALUE, coverBitmap);
                    // Clears the bitmap cache, then hands the cover bitmap that was just sent back
                    // to it.
                    MediaBitmapCache.destroy();
                    MediaBitmapCache.pushBackBitmaptoCache(coverBitmap);
                }
            } finally {
                // Runs even when drawing or sending throws, so one failed run does not block all
                // later runs.
                running = false;
            }
        }


    }

    /**
     * Fills black, draws originIcon scaled into a centred square raised 50dp above the vertical
     * centre, and draws the driving tip text, wrapped and centred, just below the icon.
     */
    public static Bitmap fillDrivingCoverBitmap(Context context, Bitmap originIcon) {
        int densityDpi = MediaProjectImageAvailableListener.getCoverDpi();
        Point size = new Point();
        Application application = MainApplication.getInstance();
        int w = ScreenUtils.getScreenWidth(application);
        int h = ScreenUtils.getScreenHeight(application);
        size.x = w;
        size.y = h;
        // When a capture config exists, its device size replaces the phone screen size as the
        // bitmap size.
        Protocol.ReqConfigCapture config = MediaProjectService.getInstance().getReqConfigCapture();
        if (config != null) {
            w = config.getDeviceWidth();
            h = config.getDeviceHeight();
            size.x = w;
            size.y = h;
        }
        Point displayPoint = size;
        DisplayMetrics specMetrics = new DisplayMetrics();
        specMetrics.setTo(context.getResources().getDisplayMetrics());
        specMetrics.widthPixels = displayPoint.x;
        specMetrics.heightPixels = displayPoint.y;
        specMetrics.densityDpi = densityDpi;
        // With a cover DPI of 320, density is 2.0 and xdpi and ydpi are each 320/√2, about 226.3;
        // scaledDensity equals density, so sp and dp sizes come out the same.
        specMetrics.density = ((float) specMetrics.densityDpi) / 160.0f;
        specMetrics.xdpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.ydpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.scaledDensity = specMetrics.density;

        Bitmap bitmap = MediaBitmapCache.getBitmapFromCache(specMetrics, specMetrics.widthPixels, specMetrics.heightPixels);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect imgRect = new Rect();
        boolean isFloatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
        // At density 2.0 the offset is 100px and the icon is 200px wide (160px in float mode). On
        // a 1920x720 bitmap that gives left = 860 and top = (720-200)/2-100 = 160.
        int deltaTopOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, specMetrics);
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isFloatMirror ? 80f : 100f, specMetrics);
        imgRect.left = (bitmap.getWidth() - imageWidth) / 2;
        imgRect.right = (bitmap.getWidth() + imageWidth) / 2;
        imgRect.top = (bitmap.getHeight() - imageWidth) / 2 - deltaTopOffset;
        imgRect.bottom = imgRect.top + imageWidth;
        canvas.drawBitmap(originIcon, null, imgRect, paint);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, specMetrics));
        String tipTxt = context.getString(R.string.drive_shade_tips);
        int horizonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, specMetrics);
        int pageWidth = bitmap.getWidth();
        // In float mode the text width follows a phone-shaped page: the config height times the
        // phone's short/long ratio. For example, a 1080x2400 phone gives a ratio of 0.45, and a
        // height of 720 gives a width of 324.
        if (isFloatMirror) {
            Point phonePoint = new Point();
            MainApplication.getInstance();
            Point point = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
            int pW = point.x;
            int pH = point.y;
            phonePoint.x = pW;
            phonePoint.y = pH;
            float min = Math.min(pW, pH);
            float max = Math.max(pW, pH);
            float phoneRatio = 1.0f * min / max;
            Protocol.ReqConfigCapture phoneConfig = MediaProjectService.getInstance().getReqConfigCapture();
            if (phoneConfig != null) {
                phoneConfig.getDeviceWidth();
                short dH = phoneConfig.getDeviceHeight();
                phonePoint.y = dH;
                phonePoint.x = (int) (dH * phoneRatio);
            }
            pageWidth = phonePoint.x;
            // Falls back to the full bitmap width when the computed page width is not positive.
            if (pageWidth <= 0) {
                pageWidth = bitmap.getWidth();
            }
        }
        // Text wraps to the page width minus a 20sp margin on each side, centred, with line
        // spacing of 1.2.
        StaticLayout staticLayout = new StaticLayout(tipTxt, textPaint, pageWidth - horizonMargin * 2, Layout.Alignment.ALIGN_CENTER, 1.20f, 0f, false);
        // The text block starts 4sp below the icon and is centred on the whole bitmap, using the
        // layout's width.
        float fromVertical = (float) imgRect.bottom + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, specMetrics);
        float fromHorizon = (bitmap.getWidth() - staticLayout.getWidth()) / 2f;
        // save and restore keep the translation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.translate(fromHorizon, fromVertical);
        staticLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Fills with the float theme's mask colour and draws the unlock prompt centred, with the
     * theme's lock icon centred below it.
     */
    public static Bitmap fillFloatLockedBitmap() {
        int densityDpi = MediaProjectImageAvailableListener.getCoverDpi();
        Context context = MainApplication.getInstance();
        Point size = new Point();
        Application application = MainApplication.getInstance();
        int w = ScreenUtils.getScreenWidth(application);
        int h = ScreenUtils.getScreenHeight(application);
        size.x = w;
        size.y = h;
        Protocol.ReqConfigCapture config = MediaProjectService.getInstance().getReqConfigCapture();
        if (config != null) {
            w = config.getDeviceWidth();
            h = config.getDeviceHeight();
            size.x = w;
            size.y = h;
        }
        Point displayPoint = size;
        DisplayMetrics specMetrics = new DisplayMetrics();
        specMetrics.setTo(context.getResources().getDisplayMetrics());
        specMetrics.widthPixels = displayPoint.x;
        specMetrics.heightPixels = displayPoint.y;
        specMetrics.densityDpi = densityDpi;
        specMetrics.density = ((float) specMetrics.densityDpi) / 160.0f;
        specMetrics.xdpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.ydpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.scaledDensity = specMetrics.density;

        Theme theme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();

        Bitmap bitmap = MediaBitmapCache.getBitmapFromCache(specMetrics, specMetrics.widthPixels, specMetrics.heightPixels);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(theme.color(R.color.c_nav_mask_bg));
        Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(theme.color(R.color.c_t1));
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, specMetrics));
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 90f, specMetrics);
        int middleSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, specMetrics);
        String unLockStr = context.getString(R.string.please_unlock_phone_first);
        Rect unLockRect = new Rect();
        paint.getTextBounds(unLockStr, 0, unLockStr.length(), unLockRect);
        int textWidth = unLockRect.width();

        int strHorizonPosX = (bitmap.getWidth() - textWidth) / 2;
        // This y is the text baseline. For example, on a 720px-high bitmap with a 180px icon and
        // 36px spacing it is (720-180-36)/2 = 252, and the icon top follows at the baseline plus
        // the text bounds height plus the spacing.
        int strVerticalPosY = (bitmap.getHeight() - iconSize - middleSpace) / 2;
        canvas.drawText(unLockStr, strHorizonPosX, strVerticalPosY, paint);
        // draw icon
        int iconHorizonPosX = (bitmap.getWidth() - iconSize) / 2;
        int iconVerticalPosY = strVerticalPosY + unLockRect.height() + middleSpace;
        Rect iconRect = new Rect(iconHorizonPosX, iconVerticalPosY, iconHorizonPosX + iconSize, iconVerticalPosY + iconSize);
        // The theme drawable is converted to a bitmap and scaled into iconRect.
        canvas.drawBitmap(ImageUtils.drawableToBitmap(theme.drawable(context, R.drawable.theme_ivi_float_img_lock)), null, iconRect, paint);
        return bitmap;
    }

    /**
     * Draws text wrapped and centred on a black background, or on the float theme's colours in
     * float mode. The bitmap is sized like the other covers, while size only sets how wide the
     * text may wrap.
     */
    public static Bitmap fillMirrorFailBitmapForAndroid15(String text) {
        int densityDpi = MediaProjectImageAvailableListener.getCoverDpi();
        Context context = MainApplication.getInstance();
        Point displayPoint = new Point();
        Point size = new Point();
        Application application = MainApplication.getInstance();
        int w = ScreenUtils.getScreenWidth(application);
        int h = ScreenUtils.getScreenHeight(application);
        size.x = w;
        size.y = h;
        // The phone screen's short/long ratio; 1080x2400 gives 0.45.
        float appRatio = 1.0f * Math.min(w, h) / Math.max(w, h);
        Protocol.ReqConfigCapture config = MediaProjectService.getInstance().getReqConfigCapture();
        if (config != null) {
            w = config.getDeviceWidth();
            h = config.getDeviceHeight();
            float deviceRatio = 1.0f * w / h;
            size.x = w;
            size.y = h;
            // In float mode the text area is shrunk to phone proportions. A 1920x720 device has a
            // ratio of 2.67, which is not below 0.45, so size.x becomes 720 × 0.45 = 324;
            // otherwise size.y becomes w / appRatio, but only size.x is read later.
            boolean isDeviceRatioMin = deviceRatio < appRatio;
            boolean isFloatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
            if (isFloatMirror) {
                if (!isDeviceRatioMin) {
                    size.x = (int) (h * appRatio);
                } else {
                    size.y = (int) (w / appRatio);
                }
            }
        }
        // The bitmap size is computed again from the screen or the config, without the float-mode
        // shrinking applied to size.
        w = ScreenUtils.getScreenWidth(application);
        h = ScreenUtils.getScreenHeight(application);
        displayPoint.x = w;
        displayPoint.y = h;
        Protocol.ReqConfigCapture displayConfig = MediaProjectService.getInstance().getReqConfigCapture();
        if (displayConfig != null) {
            w = displayConfig.getDeviceWidth();
            h = displayConfig.getDeviceHeight();
            displayPoint.x = w;
            displayPoint.y = h;
        }
        DisplayMetrics specMetrics = new DisplayMetrics();
        specMetrics.setTo(context.getResources().getDisplayMetrics());
        specMetrics.widthPixels = displayPoint.x;
        specMetrics.heightPixels = displayPoint.y;
        specMetrics.densityDpi = densityDpi;
        specMetrics.density = ((float) specMetrics.densityDpi) / 160.0f;
        specMetrics.xdpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.ydpi = (float) Math.sqrt(Math.pow(specMetrics.densityDpi, 2.0d) / 2.0d);
        specMetrics.scaledDensity = specMetrics.density;

        Bitmap bitmap = MediaBitmapCache.getBitmapFromCache(specMetrics, specMetrics.widthPixels, specMetrics.heightPixels);
        Canvas canvas = new Canvas(bitmap);
        Theme theme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();
        canvas.drawColor(OpenMirrorAppBridge.getImpl().isFloatMirror() ? theme.color(R.color.c_nav_mask_bg) : Color.BLACK);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(OpenMirrorAppBridge.getImpl().isFloatMirror() ? theme.color(R.color.c_t1) : Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, OpenMirrorAppBridge.getImpl().isFloatMirror() ? 14f : 16f, specMetrics));
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        // Falls back to the bitmap width when no width was found, which keeps the layout width
        // from coming out negative here.
        if (size.x == 0) {
            size.x = bitmap.getWidth();
        }
        // Horizontal padding on each side of the text: 20sp in float mode, 32sp otherwise.
        int dW = (int) (OpenMirrorAppBridge.getImpl().isFloatMirror() ?
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        20f, specMetrics) :
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        32f, specMetrics));
        StaticLayout staticLayout = new StaticLayout(text, paint, size.x - dW - dW, alignment, 1.20f, 0f, false);
        // Centres the text block on the bitmap and raises it by 20px; the canvas is local, so the
        // translation is never restored.
        float offsetY = (bitmap.getHeight() - staticLayout.getHeight()) / 2f - 20;
        float offsetX = (bitmap.getWidth() - staticLayout.getWidth()) / 2f;
        canvas.translate(offsetX, offsetY);
        staticLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Returns early when the phone is locked or the captured content is not visible; otherwise it
     * only logs the states and sends no cover.
     */
    @Override
    public void onImageLoss() {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // 避免手机熄屏时尝试发送mirror fail提示。
            L.d(TAG, "onImageLoss skip send fail when locked");
            return;
        }
        if (!MirrorImageChecker.getChecker().isCapturedContentVisible()) {
            L.d(TAG, "onImageLoss skip send when isCapturedContentVisible false");
            return;
        }
        boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
        boolean isImageLoss = MirrorImageChecker.getChecker().isImageLoss();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("isScreenOffOrLocked = ", isScreenOff, ", isCapturedContentVisible = ", MirrorImageChecker.getChecker().isCapturedContentVisible(), ", isImageLoss = "), isImageLoss, TAG);

    }

    /**
     * Skips the send while the screen is off or locked, and queues the failure task only while the
     * connection checker reports a connection in progress.
     */
    public void startMirrorFail() {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // 避免手机熄屏时尝试发送mirror fail提示。
            L.d(TAG, "skip send fail when locked");
            return;
        }
        if (PxcConnectionChecker.isPxcConnecting()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(startMirrorFailTask);
        }
    }

    /**
     * Removes a pending run of the failure task from the thread pool, only while a connection is
     * in progress.
     */
    public void interruptMirrorFail() {
        if (PxcConnectionChecker.isPxcConnecting()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(startMirrorFailTask);
        }
    }

    /**
     * Sends the failure cover only when captured content is not visible, no split mirror is
     * active, and the mirror is a true mirror.
     */
    public void whenEayConnected() {
        if (MirrorImageChecker.getChecker().isCapturedContentVisible()) {
            return;
        }
        // The instanceof test is false when getInstance returns null, so onMirroring is never
        // called on null here.
        if (SplitMirrorManager.getInstance() instanceof SplitMirrorManager && SplitMirrorManager.getInstance().onMirroring()) {
            // for split mirror
            L.d(TAG, "skip SplitMirrorManager isCapturedContentVisible false");
            return;
        }
        if (MediaProjectService.getInstance().isTrueMirror()) {
            startMirrorFail();
        }
    }


    /**
     * Removes any pending failure run and then queues the overlay stop, both only while a
     * connection is in progress.
     */
    public void stopMirrorFail() {
        if (PxcConnectionChecker.isPxcConnecting()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(startMirrorFailTask);
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(stopOverlayTask);
        }
    }

}
