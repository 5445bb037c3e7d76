/*
 * Keeps a pool of reusable ARGB_8888 bitmaps and builds output frames from them. Raw pixel buffers
 * are copied into a pooled bitmap, which is then watermarked, fitted into the configured view and
 * safe areas, shrunk above a navigation strip, stamped with frame-rate text, or replaced by a
 * lock-screen placeholder. The pool map stores each bitmap with a signed timestamp: positive while
 * handed out, negated once returned through pushBackBitmaptoCache. A pooled bitmap given to a
 * caller can only be reused after that caller pushes it back. Layout comes from
 * MediaProjectService's view-area configuration, read again on each call, and a separate set of
 * static counters tallies sent frames and bytes per one-second window for the on-screen
 * statistics.
 */
package net.fennora.sytaren.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.carmanlib.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.FrameRecordUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

/**
 * Bitmap reused
 */

public class MediaBitmapCache {
    private static final String TAG = "MediaBitmapCache";
    /**
     * Pool keyed by bitmap identity. The value is the time the bitmap was taken (positive, in use)
     * or the negated time it was given back (zero or negative, free). The map itself is not
     * thread-safe; getBitmapFromCache and pushBackBitmaptoCache lock the class while touching it.
     */
    public static HashMap<Bitmap, Long> _mBitMapCaches = new HashMap();
    /**
     * Decoded from assets on the first watermark request, then recycled and set back to null by
     * destroy.
     */
    public static Bitmap mWaterPrintBitmap;
    public static Paint paint = new Paint();
    /**
     * Minutes and seconds only; it tags the per-second frame counts that recordSendFrameLength
     * writes.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
    static {
        paint.setColor(Color.parseColor("#ff00ffff"));
        paint.setStrokeWidth(30);
    }
    /**
     * Get resized bitmap
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap getResizedBitmap(@NonNull Bitmap bm, int newWidth, int newHeight, int driff) {
        // Aspect-fits bm into a newWidth x newHeight pooled bitmap and letterboxes the rest in
        // black. The fit uses the width reduced by driff, so the rightmost driff columns are
        // scaled along with the rest but land past the fitted box. When the size already matches,
        // bm itself is returned; it is not a pool entry, so only a different result should be
        // pushed back.
        if (bm.getWidth() == newWidth && bm.getHeight() == newHeight) {
            return bm;
        } else {
            Bitmap resizeBitmap = getBitmapFromCache(null, newWidth, newHeight);
            int bmw = bm.getWidth() - driff;
            int bmh = bm.getHeight();

            Canvas canvas = new Canvas(resizeBitmap);
            float scaleWidth = ((float) newWidth) / (float) bmw;
            float scaleHeight = ((float) newHeight) / (float) bmh;

            Matrix m = new Matrix();
            // The smaller factor wins so the whole image fits. Example: 1920x1080 into 1280x1280
            // with driff 0 gives scaleWidth 0.667 and scaleHeight 1.185, so both axes use 0.667.
            // The image becomes 1280x720 and is shifted down by (1280 - 720) / 2 = 280.
            if (scaleWidth < scaleHeight) {
                m.postTranslate(0, (newHeight - (bmh) * scaleWidth) / 2);
                // preScale is applied before the earlier postTranslate, so points are scaled first
                // and the offset stays in target pixels.
                m.preScale(scaleWidth, scaleWidth);
            } else {
                m.postTranslate((newWidth - (bmw) * scaleHeight) / 2, 0);
                m.preScale(scaleHeight, scaleHeight);
            }
            // This local paint hides the static field. Its default colour is opaque black, so the
            // rectangle wipes whatever a reused pooled bitmap last held before the image is drawn.
            Paint paint = new Paint();
            canvas.drawRect(new Rect(0, 0, newWidth, newHeight), paint);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bm, m, paint);
            return resizeBitmap;
        }
    }

    /**
     * Scales the bitmap by the ratio of the screen width to its width, keeping the aspect ratio.
     */
    @SuppressWarnings({"SuspiciousNameCombination", "unused"})
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap getResizedBitmapSameRate(@NonNull Bitmap bm, int screenWidth, int screenHeight, int driff) {
        // Only the width ratio is used, applied to both axes and anchored at the top-left. The
        // scaled height can therefore be shorter or taller than screenHeight; rows past the bottom
        // are clipped by the canvas. The pool usage and the same-size shortcut match
        // getResizedBitmap.
        if (bm.getWidth() == screenWidth && bm.getHeight() == screenHeight) {
            return bm;
        } else {
            Bitmap resizeBitmap = getBitmapFromCache(null, screenWidth, screenHeight);
            int bmw = bm.getWidth() - driff;

            Canvas canvas = new Canvas(resizeBitmap);
            float scaleWidthPercent = ((float) screenWidth) / (float) bmw;
            Matrix m = new Matrix();
            m.preScale(scaleWidthPercent, scaleWidthPercent);
            canvas.drawBitmap(bm, m, null);
            return resizeBitmap;
        }
    }

    /**
     * Get resized bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    public static Bitmap getResizedBitmap(@NonNull Bitmap bm, int newWidth, int newHeight) {
        // A driff of 0 fits the full source width.
        return getResizedBitmap(bm, newWidth, newHeight, 0);
    }

    /**
     * Returns a free pooled bitmap of exactly width x height and marks it in use with the current
     * time; if none matches, it creates and registers a new one. When displayMetrics is given, it
     * sets the new bitmap's density. The caller owns the result until it calls
     * pushBackBitmaptoCache. Locking the class keeps two threads from taking the same free entry.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public synchronized static Bitmap getBitmapFromCache(@Nullable DisplayMetrics displayMetrics, int width, int height) {
        Bitmap cacheBitmap = null;
        for (Map.Entry<Bitmap, Long> v : _mBitMapCaches.entrySet()) {
            // Both dimensions must match exactly; a free bitmap of another size is never resized
            // or handed out.
            if (v.getValue() <= 0 && width == v.getKey().getWidth()
                    && height == v.getKey().getHeight()) {
                cacheBitmap = v.getKey();
                v.setValue(System.currentTimeMillis());
                break;
            }
        }

        // A miss always grows the pool; trimming only runs in the branch below, after a hit.
        if (null == cacheBitmap) {
            L.d(TAG, "w :" + width + " x h:" + height + " not match bitmap cache:" + _mBitMapCaches.size());
            if (null != displayMetrics) {
                cacheBitmap = Bitmap.createBitmap(displayMetrics, width, height, Bitmap.Config.ARGB_8888);
            } else {
                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            _mBitMapCaches.put(cacheBitmap, System.currentTimeMillis());
        } else if (_mBitMapCaches.size() > 5) {
            Bitmap maxBitmap = null;
            long maxValue = Long.MAX_VALUE;
            for (Map.Entry<Bitmap, Long> v : _mBitMapCaches.entrySet()) {
                if (v.getValue() > 0) {
                    continue;
                }
                long value = v.getValue() * -1;
                if (value < maxValue) {
                    maxBitmap = v.getKey();
                    maxValue = value;
                }
            }
            // If every other entry is in use, nothing is evicted and the pool stays above five.
            if (null != maxBitmap) {
                _mBitMapCaches.remove(maxBitmap);
                maxBitmap.recycle();
                L.d(TAG, "recycle :" + maxBitmap + ",useTime:" + maxValue);
            }
        }
        return cacheBitmap;
    }

    /**
     * Marks a pooled bitmap free by negating its in-use timestamp. An entry that is already zero
     * or negative is left alone, so pushing back twice keeps the first release time. A bitmap that
     * is not in the pool is only logged.
     */
    public synchronized static void pushBackBitmaptoCache(Bitmap bitmap) {
        if (_mBitMapCaches.containsKey(bitmap)) {
            Long aLong = _mBitMapCaches.get(bitmap);
            if (null != aLong && aLong > 0) {
                _mBitMapCaches.put(bitmap, aLong * -1);
            }
        } else {
            L.e(TAG, "not find:" + bitmap);
        }
    }

    /**
     * Copies a raw frame into a pooled bitmap and draws the watermark image centred over it,
     * fitted inside a margin. It returns null only when the asset could not be loaded, and loading
     * is tried again on the next call. The pooled width is displayWidth plus the integer quotient
     * bitmapWidthByte / bitmapHeight, so bitmapHeight must not be zero. The result stays marked in
     * use until the caller pushes it back.
     */
    @Nullable
    public static Bitmap addWaterPrintToBitMap(final int displayWidth, final int displayHeight,
                                               int bitmapWidthByte, final int bitmapHeight,
                                               @NonNull ByteBuffer byteBuffer) {
        DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics();
        // load the watermark from assets once
        if (mWaterPrintBitmap == null) {
            InputStream is = null;
            try {
                is = MainApplication.getInstance().getResources().getAssets().open("mideto_print.png");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                mWaterPrintBitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                L.e(TAG, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
        if (mWaterPrintBitmap == null) {
            return null;
        }
        Bitmap resultBitmap = getBitmapFromCache(displayMetrics, bitmapWidthByte / bitmapHeight + displayWidth, displayHeight);
        // duplicate gives an independent position, so the caller's buffer position is untouched.
        // The buffer must hold at least as many bytes as the bitmap, or copyPixelsFromBuffer
        // throws.
        resultBitmap.copyPixelsFromBuffer(byteBuffer.duplicate());

        final int printMarginMin = 100;
        Double d = null;
        // In landscape the margin base is three quarters of the height; in portrait it is a fifth
        // of the width. Half of that is taken and capped at 100. Example: 1920x720 gives d 540,
        // half 270, margin 100.
        if (displayWidth > displayHeight) {
            d = displayHeight * 0.75;
        } else {
            d = displayWidth * (1 - 0.8);
        }
        int printMarginSize = (int) (d / 2);
        int printSafeMarginSize = Math.min(printMarginMin, printMarginSize);

        // The watermark is drawn only when the display is wider than the two side margins.
        if (displayWidth > printSafeMarginSize * 2) {
            int printSize = printSafeMarginSize;
            int w = mWaterPrintBitmap.getWidth();
            int h = mWaterPrintBitmap.getHeight();
            // Shrinks first by width, then by height, keeping the aspect ratio each time. Example:
            // a 2000x500 watermark on 1920x720 with margin 100 becomes 1720x430; 430 fits under
            // 520, so it is placed at x 100, y (720 - 430) / 2 = 145.
            if (w > displayWidth - printSafeMarginSize * 2) {
                h = (int) (h * ((displayWidth - printSafeMarginSize * 2.0) / mWaterPrintBitmap.getWidth()));
                w = displayWidth - printSafeMarginSize * 2;
            }
            if (h > displayHeight - printSafeMarginSize * 2) {
                w = (int) (w * ((displayHeight - printSafeMarginSize * 2.0) / h));
                h = displayHeight - printSafeMarginSize * 2;
            }
            int x = (displayWidth - w) / 2;
            Canvas canvas = new Canvas(resultBitmap);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // src covers the whole watermark and dst is the fitted box, so drawBitmap does the
            // scaling.
            Rect src = new Rect(0, 0, mWaterPrintBitmap.getWidth(), mWaterPrintBitmap.getHeight());
            Rect dst = new Rect(x, (displayHeight - h) / 2,
                    x + w,
                    (displayHeight - h) / 2 + h);
            canvas.drawBitmap(mWaterPrintBitmap, src, dst, paint);

        }
        return resultBitmap;
    }

    /**
     * Returns a new bitmap the same size as the input, transparent except for the input scaled
     * into the first view area and then into the config-level safe area. With no config, no view
     * areas or a null first area, the input itself is returned. scale is the width-to-height ratio
     * the content keeps; padding is not read.
     */
    public static Bitmap addBitMapToSafeArea(@NonNull Bitmap bitmap, float scale, int padding) {
        //在安全区域内
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        int width = 0;
        int height = 0;
        int left = 0;
        int top = 0;
        if (viewAreaConfig != null) {
            Protocol.ViewArea safeArea = viewAreaConfig.getSafeArea();
            List<Protocol.ViewArea> viewAreas = viewAreaConfig.getViewAreas();
            if (viewAreas != null && viewAreas.size() > 0) {

                Protocol.ViewArea viewArea = viewAreas.get(0);
                if (viewArea != null) {
                    int tempLeft = viewArea.getOriginX();
                    int tempTop = viewArea.getOriginY();
                    // Rounds each view-area size down to a multiple of 16; for example, 1000
                    // becomes 992.
                    int w = viewArea.getWidth() & (~0xF); // 16 对齐
                    int h = viewArea.getHeight() & (~0xF);
                    int tempWidth;
                    int tempHeight;
                    // If the content is too tall for the area at this ratio, it fills the width
                    // and aligns to the bottom; otherwise it fills the height and is centred
                    // horizontally. Example: a 992x592 area with scale 16/9 gives 592 * 1.778 =
                    // 1052 > 992, so the height becomes 558 and top moves down 592 - 558 = 34.
                    if (((float) h) * scale > (float) w) {
                        tempHeight = (int) ((float) w / scale); //取整
                        top = tempTop + h - tempHeight;
                        left = tempLeft;
                        tempWidth = w;
                    } else {
                        tempHeight = h;
                        tempWidth = (int) ((float) h * scale);
                        left = tempLeft + (w - tempWidth) / 2;
                        top = tempTop;
                    }
                    if (safeArea == null) {
                        width = tempWidth;
                        height = tempHeight;
                    } else {
                        // The safe area caps each side; the box is then refitted to the ratio and
                        // centred inside the capped size, with the safe-area origin added to the
                        // view-area position.
                        width = tempWidth < safeArea.getWidth() ? tempWidth : safeArea.getWidth();
                        height = tempHeight < safeArea.getHeight() ? tempHeight : safeArea.getHeight();
                        if (((float) height) * scale > (float) width) {
                            int fittedHeight = (int) ((float) width / scale);
                            left += safeArea.getOriginX();
                            top += (int) ((height * 1.0f - fittedHeight) / 2) + safeArea.getOriginY();
                            height = fittedHeight;
                        } else {
                            int fittedWidth = (int) ((float) height * scale);
                            left += (int) (safeArea.getOriginX() + (width * 1.0f - fittedWidth) / 2);
                            width = fittedWidth;
                            top += safeArea.getOriginY();
                        }
                    }
                    // createBitmap starts fully transparent, so anything outside the drawn box
                    // stays clear. The input is neither recycled nor pooled here.
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(bitmap1);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    canvas.drawBitmap(bitmap, left, top, null);
                    L.d(TAG, "width = " + width + ",height = " + height + ", left = " + left + ", top = " + top);
                    bitmap = bitmap1;
                }
            }
        }
        return bitmap;

    }

    //画面在安全区域内
    public static Bitmap addBitMapToSafeArea(final int displayWidth, final int displayHeight,
                                             int bitmapWidthByte, final int bitmapHeight,
                                             @NonNull ByteBuffer byteBuffer) {
        // The width is displayWidth plus bitmapWidthByte / bitmapHeight, as in the other
        // buffer-based builders.
        Bitmap resultBitmap = getBitmapFromCache(MainApplication.getInstance().getResources().getDisplayMetrics(), displayWidth + bitmapWidthByte / bitmapHeight, displayHeight);
        resultBitmap.eraseColor(Color.parseColor("#ffffff00"));
        resultBitmap.copyPixelsFromBuffer(byteBuffer.duplicate());
        // The pooled bitmap is marked free once the result is built. When no view area is
        // configured, a copy is returned instead of the pooled bitmap.
        Bitmap safeAreaBitmap = addBitMapToSafeArea(resultBitmap);
        // Identity also holds when the view-area list is null or empty or its first item is null,
        // since those paths return the input too.
        if (safeAreaBitmap == resultBitmap) {
            safeAreaBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
        }
        pushBackBitmaptoCache(resultBitmap);
        return safeAreaBitmap;
    }

    /**
     * Uses the same fit as the three-argument overload, with the ratio taken from the bitmap
     * itself and no rounding to 16. When a safe area is set, its full size replaces the view-area
     * size and the fitted box is centred in it.
     */
    public static Bitmap addBitMapToSafeArea(@NonNull Bitmap bitmap) {
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        if (viewAreaConfig == null) {
            return bitmap;
        }
        Protocol.ViewArea safeArea = viewAreaConfig.getSafeArea();
        float scale = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        List<Protocol.ViewArea> viewAreas = viewAreaConfig.getViewAreas();
        int width = 0;
        int height = 0;
        int left = 0;
        int top = 0;
        //在安全区域内
        if (viewAreas != null && viewAreas.size() > 0) {
            Protocol.ViewArea viewArea = viewAreas.get(0);
            if (viewArea != null) {
                int tempLeft = viewArea.getOriginX();
                int tempTop = viewArea.getOriginY();
                int tempWidth = viewArea.getWidth();
                int tempHeight = viewArea.getHeight();
                if (tempHeight * scale > tempWidth) {
                    tempHeight = (int) (tempWidth / scale);
                    // The double sum is narrowed back to int by the compound assignment; it aligns
                    // the content to the bottom of the view area.
                    tempTop += (1.0 * viewArea.getHeight() - tempHeight);
                } else {
                    tempWidth = (int) (tempHeight * scale);
                    // Centres the content horizontally in the view area when the height is the
                    // limiting side.
                    tempLeft += (1.0f * viewArea.getWidth() - tempWidth) / 2;
                }
                if (safeArea == null) {
                    width = tempWidth;
                    height = tempHeight;
                    left = tempLeft;
                    top = tempTop;
                } else {
                    width = safeArea.getWidth();
                    height = safeArea.getHeight();
                    left = tempLeft;
                    top = tempTop;
                    // Example: a safe area of 800x400 at ratio 1.778 gives 400 * 1.778 = 711 ≤
                    // 800. The width becomes 711, and with origin 0 left gains (800 - 711) / 2 =
                    // 44.
                    if (height * scale > width) {
                        height = (int) (width / scale);
                        left += safeArea.getOriginX();
                        top += (int) (safeArea.getOriginY() + (safeArea.getHeight() * 1.0f - height) / 2);
                    } else {
                        width = (int) (height * scale);
                        left += (int) (safeArea.getOriginX() + (safeArea.getWidth() * 1.0f - width) / 2);
                        top += safeArea.getOriginY();
                    }
                }
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(bitmap1);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                canvas.drawBitmap(bitmap, left, top, null);
                L.d(TAG, "width = " + width + ",height = " + height + ", left = " + left + ", top = " + top);
                bitmap = bitmap1;
            }
        }
        return bitmap;
    }

    /**
     * Frames and bytes counted in the current window; reset about once a second.
     */
    public static final AtomicInteger mRecordFrameLength = new AtomicInteger(0);
    public static final AtomicInteger mRecordFrameIndex = new AtomicInteger(0);
    /**
     * Start of the current window in epoch milliseconds. Because it starts at zero, the first call
     * closes a window at once. It is a plain field, not atomic.
     */
    public static long mRecordEncodeFrameTime = 0;
    /**
     * Totals of the last completed window, read by the display helpers.
     */
    public static final AtomicInteger mShowFrameLength = new AtomicInteger(0);
    public static final AtomicInteger mShowFrameIndex = new AtomicInteger(0);

    /**
     * Counts one sent frame of frameLength bytes. Once at least 1000 ms have passed since the
     * window began, it publishes the totals and resets the counters. If H.264 saving is on and
     * frames were counted, it also writes "mm:ss,count" through FrameRecordUtil. getAndIncrement
     * returns the count before this frame, so the call that closes a window adds its bytes but not
     * its frame. Example: 30 frames fill a window, and the 31st call publishes fps 30 with 31
     * frames' bytes.
     */
    public static void recordSendFrameLength(int frameLength) {
        int fps = mRecordFrameIndex.getAndIncrement();
        int recordFrameLength = mRecordFrameLength.addAndGet(frameLength);
        long currentTime = System.currentTimeMillis();
        if (currentTime - mRecordEncodeFrameTime >= 1000) {
            mRecordEncodeFrameTime = currentTime;
            mRecordFrameIndex.set(0);
            mRecordFrameLength.set(0);
            mShowFrameIndex.set(fps);
            mShowFrameLength.set(recordFrameLength);
            if (DebugManager.get().isEnableSaveH264ToFile() && fps > 0) {
                FrameRecordUtil.writeFrame(TIMESTAMP_FORMAT.format(currentTime)+","+fps);
            }
        }
    }

    /**
     * Frames counted in the last published window, i.e. frames per second.
     */
    public static int getFrameFps() {
        return mShowFrameIndex.get();
    }

    public static String getFormatEncodeFps1() {
        // Pads the fields; for example "fps:30 len:  123456".
        return String.format(Locale.getDefault(), "fps:%2d len:%8d", mShowFrameIndex.get(), mShowFrameLength.get());
    }

    public static String getFormatEncodeFps2() {
        return String.format(Locale.getDefault(), "time:%s", getTime());
    }

    public static String getTime() {
        // A new formatter on each call, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        return dateFormat.format(new Date());
    }

    public static Bitmap getScaleNaviBarBitmap(final int displayWidth, final int displayHeight,
                                int bitmapWidthByte, final int bitmapHeight,
                                @NonNull ByteBuffer byteBuffer, int naviHeight) {
        // Pushed back before scaling. The return value is always a new
        // bitmap, not the pooled one.
        Bitmap resultBitmap = getBitmapFromCache(MainApplication.getInstance().getResources().getDisplayMetrics(), displayWidth + bitmapWidthByte / bitmapHeight, displayHeight);
        resultBitmap.copyPixelsFromBuffer(byteBuffer.duplicate());
        pushBackBitmaptoCache(resultBitmap);
        return getScaleNaviBarBitmap(resultBitmap,naviHeight);
    }

    /**
     * Shrinks the frame uniformly so its height becomes height minus naviHeight. The result is
     * centred horizontally at the top of a new transparent bitmap of the original size, leaving an
     * empty naviHeight strip at the bottom. Example: 1920x1080 with naviHeight 120 scales to
     * 1706x960, placed at x 107. Neither bitmap is pooled, and a naviHeight at or above the height
     * makes the scaled size non-positive, which createScaledBitmap rejects.
     */
    public static Bitmap getScaleNaviBarBitmap(@NonNull Bitmap resultBitmap, int naviHeight) {
        float location = resultBitmap.getHeight() - naviHeight;
        int width = (int) (resultBitmap.getWidth() * location / resultBitmap.getHeight());
        Bitmap bitmap = Bitmap.createScaledBitmap(resultBitmap, width, (int) location, false);
        Bitmap bitmap1 = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), resultBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap, (bitmap1.getWidth() - bitmap.getWidth()) / 2f, 0, null);
        return bitmap1;
    }

    /**
     * Copies a raw frame into a pooled bitmap and overlays two left-aligned white text lines on
     * translucent grey boxes. The first line shows the last published fps and byte count; the
     * second shows the current wall-clock time. The result stays marked in use for the caller to
     * push back.
     */
    @NonNull
    public static Bitmap addShowFpsToBitMap(final int displayWidth, final int displayHeight,
                                int bitmapWidthByte, final int bitmapHeight,
                                @NonNull ByteBuffer byteBuffer) {
        DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics();
        Bitmap resultBitmap = getBitmapFromCache(displayMetrics, displayWidth + bitmapWidthByte / bitmapHeight, displayHeight);
        resultBitmap.copyPixelsFromBuffer(byteBuffer.duplicate());
        Canvas mainCanvas = new Canvas(resultBitmap);
        mainCanvas.getWidth();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(40);
        int startY = mainCanvas.getHeight() / 2;
        mainCanvas.save();
        // The text block starts at the vertical middle in the SDK build and 36 px from the top
        // otherwise.
        mainCanvas.translate(0, BuildConfigBridge.getImpl().isSdk() ? startY : 36);
        String fps1 = String.format("%s", getFormatEncodeFps1());
        paint.setColor(0x80444444);
        final float textLength1 = paint.measureText(fps1);
        // startY is reused here as 20 px of padding below each text line.
        startY = 20;
        // ascent is negative, so its negation is the height above the baseline; the first baseline
        // sits that far below the translated top.
        final float baseText1 = -paint.ascent();
        mainCanvas.drawRect(0, 0, 10 + textLength1, baseText1 + startY, paint);
        paint.setColor(Color.WHITE);
        mainCanvas.drawText(fps1, 10, baseText1, paint);

        String fps2 = String.format("%s", getFormatEncodeFps2());
        paint.setColor(0x80444444);
        final float textLength2 = paint.measureText(fps2);
        final float baseText2 = -paint.ascent();
        // The second box begins where the first ends and is ascent plus 20 px tall, with its
        // baseline one ascent below that edge.
        mainCanvas.drawRect(0, baseText1 + startY, textLength2 + 10, 20 + baseText2 + (baseText1 + startY), paint);
        paint.setColor(Color.WHITE);
        mainCanvas.drawText(fps2, 10, baseText2 + (baseText1 + startY), paint);

        // Undoes the translate so the canvas transform is back to identity.
        mainCanvas.restore();
        return resultBitmap;
    }

    /**
     * Writes the given bytes as screenshot_<timeserial>.yuv in the H.264 directory, replacing any
     * existing file of that name. try-with-resources closes the stream, and any exception is
     * logged and swallowed.
     */
    public static void write2File(@NonNull byte[] mWaterPrintBitmap, int timeserial) {
        File file = new File(FileStorageManager.getH264Dir(), "screenshot" + "_" + timeserial + ".yuv");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(mWaterPrintBitmap);
            outputStream.flush();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Logs every entry still marked in use, then empties the pool without recycling its bitmaps,
     * and recycles the watermark. Clearing the field lets the next watermark call reload it.
     */
    public static void destroy() {
        if (!_mBitMapCaches.isEmpty()) {
            for (Map.Entry<Bitmap, Long> v : _mBitMapCaches.entrySet()) {
                if (v.getValue() > 0) {
                    L.e(TAG,"bitmap leak!"+ v.getKey());
                }
            }
            _mBitMapCaches.clear();
        }
        if (mWaterPrintBitmap != null) {
            mWaterPrintBitmap.recycle();
            mWaterPrintBitmap = null;
        }
    }

    public static void releaseBgBitmap() {
    }

    /**
     * Fill the locked bitmap
     * @param context The context
     * @param bitmap The bitmap
     * @return The locked bitmap
     */
    @Nullable
    public static Bitmap fillLockedBitmap(Context context, Bitmap bitmap) {
        // Uses a 1080x1080 canvas.
        return fillLockedBitmap(context, bitmap, 1080, 1080);
    }

    /**
     * Fill the locked bitmap
     * @param context The context
     * @param bitmap The bitmap
     * @return The locked bitmap
     */
    @Nullable
    public static Bitmap fillLockedBitmap(Context context, Bitmap bitmap, int width, int height) {
        // A null icon gives null. For a TWICC product, or when there is no safe area, it draws the
        // placeholder into a pooled width x height bitmap; otherwise it delegates to the safe-area
        // variant. Either result comes from the pool, and the safe-area path may also return null.
        if (bitmap == null) {
            return null;
        }
        Rect safeArea = getSafeAreaRect();
        if (PXCService.getInstance(context).getPXCForCar().isTWICCProduct() || safeArea == null) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Bitmap mirrorBitmapTemp = getBitmapFromCache(displayMetrics, width, height);
            Canvas mirrorCanvas = new Canvas(mirrorBitmapTemp);
            mirrorCanvas.drawColor(Color.BLACK);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect src = new Rect();
            // dp values convert with the display density. Example at density 2: the icon is 160 px
            // and lifted 100 px, so on 1080x1080 it spans 460..620 horizontally and 360..520
            // vertically, and the text baseline lands at 530.
            int moveMask = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics);
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, displayMetrics);
            src.left = (mirrorBitmapTemp.getWidth() - iconSize) / 2;
            src.right = (mirrorBitmapTemp.getWidth() + iconSize) / 2;
            src.top = (mirrorBitmapTemp.getHeight() - iconSize) / 2 - moveMask;
            src.bottom = src.top + iconSize;
            mirrorCanvas.drawBitmap(bitmap, null, src, paint);
            //draw text
            paint.setColor(Color.WHITE);
            String textMirror;
            // The unlock prompt is shown for floating-mirror or true-mirror cars and while the
            // MCU-lite link is connecting; otherwise the locked tips string is used.
            if ((PXCService.getInstance(context).getPXCForCar().supportFloatingMirror() && BuildConfigBridge.getImpl().isPxcFloatMirror())
                    || PXCService.getInstance(context).getPXCForCar().isEcTrueMirror()) {
                textMirror = resources.getString(R.string.please_unlock_phone_first);
            } else if (PXCService.getInstance(context).getPXCForMCULite().isConnecting()) {
                textMirror = resources.getString(R.string.please_unlock_phone_first);
            } else {
                textMirror = resources.getString(R.string.locked_tips);
            }
            // Text is smaller only for a Ni product whose canvas height is not 1080.
            if (PXCService.getInstance(context).getPXCForCar().isNiProduct() && height != 1080) {
                paint.setTextSize(30);
            } else {
                paint.setTextSize(40);
            }

            Rect textBound = new Rect();
            paint.getTextBounds(textMirror, 0, textMirror.length(), textBound);
            // x centres the measured text width; y is the baseline, 5 dp below the icon.
            mirrorCanvas.drawText(textMirror,
                    (mirrorBitmapTemp.getWidth() - textBound.width()) / 2,
                    src.bottom + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics),
                    paint);
            return mirrorBitmapTemp;
        } else {
            return fillLockedBitmapWithSafeArea(context, bitmap, safeArea);
        }
    }

    /**
     * 在安全区域内绘制锁屏图标和文字
     */
    public static Bitmap fillLockedBitmapWithSafeArea(Context context, Bitmap bitmap, Rect safeAreaRect) {
        // Draws the lock icon and locked-tips text on a black pooled bitmap sized to the first
        // view area, placed by safeAreaRect. Returns null when no view-area size is known. The
        // icon keeps its natural size, is centred horizontally, and its bottom edge sits at the
        // safe area's vertical middle.
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        if (viewAreaConfig != null) {
            List<Protocol.ViewArea> viewAreas = viewAreaConfig.getViewAreas();
            if (viewAreas != null && !viewAreas.isEmpty()) {
                Protocol.ViewArea viewArea = viewAreas.get(0);
                if (viewArea != null) {
                    bitmapWidth = viewArea.getWidth();
                    bitmapHeight = viewArea.getHeight();
                }
            }
        }
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Bitmap mirrorBitmapTemp = getBitmapFromCache(displayMetrics, bitmapWidth, bitmapHeight);
        Canvas mirrorCanvas = new Canvas(mirrorBitmapTemp);
        mirrorCanvas.drawColor(Color.BLACK);
        // 绘制背景
        Rect bgRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mirrorCanvas.drawRect(bgRect, bgPaint);

        int iconX = safeAreaRect.left + (safeAreaRect.width() - bitmap.getWidth()) / 2;
        // Example: safe top 60, height 400 and a 120 px tall icon give iconY = 60 + 200 - 120 =
        // 140.
        int iconY = safeAreaRect.top + (safeAreaRect.height() / 2 - bitmap.getHeight());

        mirrorCanvas.drawBitmap(bitmap, iconX, iconY, bgPaint);

        // 添加调试日志
        L.d(TAG, "fillLockedBitmapWithSafeArea - icon position: x=" + iconX + ", y=" + iconY +
                " (safeArea: left=" + safeAreaRect.left + ", top=" + safeAreaRect.top +
                ", width=" + safeAreaRect.width() + ", height=" + safeAreaRect.height() + ")");

        // 绘制文字
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        String textMirror = resources.getString(R.string.locked_tips);
        paint.setTextSize(20);

        Rect textBound = new Rect();
        paint.getTextBounds(textMirror, 0, textMirror.length(), textBound);

        // 计算文字 Y 坐标（图标下方）
        int textY = iconY + bitmap.getHeight() + textBound.height() * 2;

        // 检查文字宽度是否超过安全区域
        int safeAreaWidth = safeAreaRect.width();
        if (textBound.width() > safeAreaWidth) {
            // 文字超过安全区域，使用多行显示
            L.d(TAG, "fillLockedBitmapWithSafeArea - text exceeds safe area, use multiline. " +
                    "textWidth=" + textBound.width() + ", safeAreaWidth=" + safeAreaWidth);

            TextPaint textPaint = new TextPaint(paint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(paint.getTextSize());
            textPaint.setAntiAlias(true);

            // The wrap width leaves 20 px on each side unless that drops under 100 px, in which
            // case the full width is used. For example, 300 gives 260, while 120 stays 120.
            int maxWidth = safeAreaWidth - 40;
            if (maxWidth < 100) {
                maxWidth = safeAreaWidth;
            }

            StaticLayout staticLayout = new StaticLayout(
                    textMirror,
                    textPaint,
                    maxWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    false
            );

            int textStartX = safeAreaRect.left + (safeAreaWidth - maxWidth) / 2;
            // StaticLayout draws from its top edge, so the start moves up one text height to sit
            // near the single-line baseline textY.
            int textStartY = textY - textBound.height();

            mirrorCanvas.save();
            mirrorCanvas.translate(textStartX, textStartY);
            staticLayout.draw(mirrorCanvas);
            mirrorCanvas.restore();

            L.d(TAG, "fillLockedBitmapWithSafeArea - multiline text position: x=" + textStartX +
                    ", y=" + textStartY + " (availableWidth=" + maxWidth + ")");
        } else {
            // 文字在安全区域内，单行居中显示
            int textX = safeAreaRect.left + (safeAreaRect.width() - textBound.width()) / 2;

            mirrorCanvas.drawText(textMirror, textX, textY, paint);

            // 添加调试日志
            L.d(TAG, "fillLockedBitmapWithSafeArea - single line text position: x=" + textX +
                    ", y=" + textY + " (textWidth=" + textBound.width() + ")");
        }

        return mirrorBitmapTemp;
    }

    /**
     * Returns the absolute rectangle of the first view area's own safe area: the view origin plus
     * the safe-area offset. Unlike addBitMapToSafeArea, it reads the safe area from the view area,
     * not from the config. Returns null when any level is missing. Example: view origin (100, 50),
     * safe offset (20, 10) and size 800x400 give Rect(120, 60, 920, 460).
     */
    public static Rect getSafeAreaRect() {
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        if (viewAreaConfig == null) {
            return null;
        } else {
            List<Protocol.ViewArea> viewAreas = viewAreaConfig.getViewAreas();
            if (viewAreas == null || viewAreas.isEmpty()) {
                return null;
            } else {
                Protocol.ViewArea viewArea = viewAreas.get(0);
                if (viewArea == null) {
                    return null;
                } else {
                    Protocol.ViewArea safeArea = viewArea.getSafeArea();
                    if (safeArea == null) {
                        return null;
                    } else {
                        int left = viewArea.getOriginX() + safeArea.getOriginX();
                        int top = viewArea.getOriginY() + safeArea.getOriginY();
                        int right = left + safeArea.getWidth();
                        int bottom = top + safeArea.getHeight();
                        L.d(TAG, "fillLockedBitmap - safeArea(absolute): left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);

                        return new Rect(left, top, right, bottom);
                    }
                }
            }
        }
    }
}
