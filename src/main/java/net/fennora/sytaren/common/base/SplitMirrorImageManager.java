/*
 * Mirrors the screen captured by a MediaProjection into bitmaps sized for a split region and hands
 * them to an OnSplitMirrorListener. restartMirror picks the portrait or landscape rectangle from
 * the config, creates a virtual display that draws into an ImageReader surface, and marks
 * mirroring active. Each frame then arrives on the main looper in onImageAvailableListener, where
 * it is copied into a reused bitmap and passed to onMirror. On Android 15 and later, a hidden
 * captured app gets a black bitmap with a centred message instead. Orientation, lock state, the
 * stop flag and the cached buffers are shared fields; release stops mirroring and unregisters from
 * MediaProjectionKeeper and MirrorImageChecker.
 */
package net.fennora.sytaren.common.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.carmanlib.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

class SplitMirrorImageManager implements MediaProjectionKeeper.OnCaptureChangedListener, MirrorImageChecker.MirrorImageLossListener {

    private static final String TAG = "SplitMirrorImageManager";

    /**
     * True until restartMirror starts a display, and true again after stopMirror; while it is
     * true, setOrientation only records the new value and does not restart.
     */
    public boolean isStopMirror = true;

    /**
     * Reusable frame storage: the bitmap handed to the listener, plus a row buffer and a tightly
     * packed frame copy that are used only for padded rows. The same bitmap object goes out on
     * every onMirror call and is overwritten by the next frame.
     */
    public Bitmap mCacheBitmap;
    public ByteBuffer mCacheBuffer;
    public byte[] mCacheRow;

    public ImageReader mImageReader;
    public SplitMirrorConfig mConfig;
    public SplitMirrorPosition mPosition;

    /**
     * Set after a virtual display is created and cleared in stopMirror; frames that arrive while
     * it is false are dropped.
     */
    public final AtomicBoolean onMirroring = new AtomicBoolean(false);
    /**
     * Placeholders use the landscape rectangle for any value other than portrait, while
     * restartMirror starts only for portrait or landscape.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public boolean isScreenLock = false;

    //是否实际被录制的App是否可见
    public boolean mCapturedContentVisible = true;

    public final OnSplitMirrorListener mListener;

    public SplitMirrorImageManager(SplitMirrorConfig config, OnSplitMirrorListener listener) {
        mConfig = config;
        mListener = listener;
        // Restores the saved position, defaulting to END's value when nothing is stored;
        // setSplitMirrorPosition writes the same key.
        mPosition = SplitMirrorPosition.convert(SpUtil.getInt(MainApplication.getInstance(), "sp_split_mirror_position", SplitMirrorPosition.END.getValue()));
        MediaProjectionKeeper.get().addMediaProjectionListener(this);
        MirrorImageChecker.getChecker().registerMirrorLossListener(this);
    }

    public void reInitConfig(SplitMirrorConfig config) {
        this.mConfig = config;
    }

    public void setMediaProjection(@Nullable MediaProjection mediaProjection) {

        L.d(TAG, "setMediaProjection() mediaProjection:"+mediaProjection);
        // Only a null projection has an effect, and it stops the mirror; a non-null one is logged
        // but not stored here.
        if (mediaProjection == null) {
            stopMirror(false, true);
        }
    }

    //MediaProjection录制的内容是否可见的回调
    @Override
    public void onCapturedContentVisibilityChanged(boolean isVisible) {

        L.d(TAG, "onCapturedContentVisibilityChanged isVisible:"+isVisible);
        // The checker keeps its own copy, which setOrientation and whenScreenUserPresent read,
        // while the frame callback reads the field set below.
        MirrorImageChecker.getChecker().setCapturedContentVisible(isVisible, TAG);
        this.mCapturedContentVisible = isVisible;
        // Becoming hidden draws the message bitmap at once; becoming visible draws nothing here,
        // and the next real frame replaces the message.
        if (!mCapturedContentVisible) {
            showCaptureInVisible();
        }
    }

    //MediaProjection停止回调
    @Override
    public void onCapturedStop() {

        L.d(TAG, "onCapturedStop");
    }

    /**
     * 显示Mirror被录制使App不可见的提示
     */
    public final void showCaptureInVisible() {
        String content = MainApplication.getInstance().getString(R.string.fennora_mirror_fail_for_single_app);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Rect rect = mConfig.getPortraitRect();
            callbackCapturedContentInvisibleBitmap(content, rect.width(), rect.height());
        } else {
            Rect rect = mConfig.getLandscapeRect();
            callbackCapturedContentInvisibleBitmap(content, rect.width(), rect.height());
        }
    }

    //重启Mirror
    public void restartMirror(boolean isAnimate) {

        // The old reader is detached and closed first so that getSurface builds a new one sized
        // for the current orientation.
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }

        // Any other orientation value leaves mirroring stopped, with the old reader already
        // closed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isStopMirror = false;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Rect portraitRect = mConfig.getPortraitRect();
                int width = portraitRect.width();
                int height = portraitRect.height();
                // The size comes from the portrait rectangle, so a 400×800 rect gives a 400×800
                // display and reader; density comes from the split metrics.
                VirtualDisplay virtualDisplay = MediaProjectionKeeper.get().createVirtualDisplay(width, height, mConfig.getSplitDisplayMetrics().densityDpi, getSurface(width, height), DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
                if (virtualDisplay != null) {
                    onMirroring.set(true);
                    mListener.onStartMirror(portraitRect, true, mPosition, isAnimate);
                } else {
                    L.e(TAG, "mVirtualDisplay == null 1");
                }
            } else {
                Rect landscapeRect = mConfig.getLandscapeRect();
                int width = landscapeRect.width();
                int height = landscapeRect.height();
                VirtualDisplay virtualDisplay = MediaProjectionKeeper.get().createVirtualDisplay(width, height, mConfig.getSplitDisplayMetrics().densityDpi, getSurface(width, height), DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
                if (virtualDisplay != null) {
                    onMirroring.set(true);
                    mListener.onStartMirror(landscapeRect, false, mPosition, isAnimate);
                } else {
                    L.e(TAG, "mVirtualDisplay == null 2");
                }
            }
        }
    }

    public void setOrientation(int newOrientation) {

        L.d(TAG, "setOrientation() orientation:"+formatOrientation(newOrientation)+", isStopMirror:"+isStopMirror);
        // Restarts only on a real change and only when mirroring is not stopped; an unchanged
        // orientation still falls through to the checks below.
        if (orientation != newOrientation) {
            orientation = newOrientation;
            if (isStopMirror) {
                return;
            }
            restartMirror(false);
        }

        // On Android 15 and later, if the checker reports the captured app as hidden, the message
        // is redrawn at the current size and the loss check is skipped.
        if (!MirrorImageChecker.getChecker().isCapturedContentVisible() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            showCaptureInVisible();
            return;
        }

        if (MirrorImageChecker.getChecker().isImageLoss()) {
            onImageLoss();
        }
    }

    public void whenScreenOff() {
        L.d(TAG, "whenScreenOff()");
        // Set before drawing, so frames that arrive while locked take the lock branch in the frame
        // callback.
        isScreenLock = true;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Rect portraitRect = mConfig.getPortraitRect();
            callbackScreenLockBitmap(portraitRect.width(), portraitRect.height());
        } else {
            Rect landscapeRect = mConfig.getLandscapeRect();
            callbackScreenLockBitmap(landscapeRect.width(), landscapeRect.height());
        }
    }

    public void whenScreenUserPresent() {

        L.d(TAG, "whenScreenUserPresent()");
        isScreenLock = false;
        if (!MirrorImageChecker.getChecker().isCapturedContentVisible() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            showCaptureInVisible();
            return;
        }

        // Runs checkImageLoss again only when the checker already reports a loss.
        if (MirrorImageChecker.getChecker().isImageLoss()) {
            MirrorImageChecker.getChecker().checkImageLoss();
        }
    }


    public void setSplitMirrorPosition(SplitMirrorPosition position) {
        mPosition = position;
        SpUtil.put(MainApplication.getInstance(), "sp_split_mirror_position", mPosition.getValue());
    }

    public SplitMirrorPosition getSplitMirrorPosition() {
        return mPosition;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Repeated calls notify the listener once only, because onStopMirror fires just when
     * isStopMirror flips from false to true.
     */
    public void stopMirror(boolean isAnimate, boolean releaseVirtualDisplay) {

        L.ps(TAG, "stopMirror() useAnim:"+isAnimate+", releaseVirtualDisplay:"+releaseVirtualDisplay);

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }

        onMirroring.set(false);

        if (!isStopMirror) {
            isStopMirror = true;
            mListener.onStopMirror(orientation == Configuration.ORIENTATION_PORTRAIT, mPosition, isAnimate);
        }
    }

    /**
     * Drops the cached frame storage; the next frame or message reallocates it through the
     * getXFromCache methods.
     */
    public void releaseMemory() {
        mCacheRow = null;
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
        if (mCacheBuffer != null) {
            mCacheBuffer.clear();
            mCacheBuffer = null;
        }
    }

    public boolean canTrueMirror() {
        return MediaProjectionKeeper.get().getMediaProjection() != null;
    }

    public boolean onMirroring() {
        return onMirroring.get();
    }

    public void release() {

        L.d(TAG, "release()");
        // Stops first, then undoes both registrations made in the constructor.
        stopMirror(false, true);
        MediaProjectionKeeper.get().removeMediaProjectionListener(this);
        MirrorImageChecker.getChecker().unregisterImageLossListener(this);
    }

    @Override
    public void onImageLoss() {
        L.d(TAG, "onImageLoss isScreenOffOrLocked = "+ScreenBrightnessUtils.isScreenOffOrLocked()+", isCapturedContentVisible = "+MirrorImageChecker.getChecker().isCapturedContentVisible());
    }

    public final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        //图像回调
        @Override
        public void onImageAvailable(ImageReader reader) {

            // Frames from a reader that has already been replaced or closed are ignored; the null
            // branch is reached only when mImageReader is also null.
            if (reader != mImageReader) {
                L.e(TAG, "ImageListener::onImageAvailable " + reader + " != " + mImageReader);
                return;
            } else if (reader == null) {
                L.e(TAG, "image reader is null!");
                return;
            }

            if (!onMirroring()) return;

            // Every frame that gets this far is reported to the checker before the image is
            // acquired, even if it is later skipped for the lock screen or a hidden app.
            MirrorImageChecker.getChecker().checkImageLoss();
            MirrorImageChecker.getChecker().removeCheckState();
            MirrorImageChecker.getChecker().tryRecoverVisibleCapture();

            // try-with-resources closes the image on every path, which frees one of the reader's
            // two slots; any exception is logged and the frame is dropped.
            try (Image image = reader.acquireLatestImage()) {

                if (image != null) {
                    final int width = image.getWidth();
                    final int height = image.getHeight();

                    //锁屏直接传递锁屏图片
                    if (isScreenLock) {
                        callbackScreenLockBitmap(width, height);
                        return;
                    }

                    //捕获被抓取的App是否可见，如果在Android15由于，被抓取的App不可见会有黑色图片传递进来
                    if (mCapturedContentVisible || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        Image.Plane[] planes = image.getPlanes();
                        final Image.Plane plane = planes[0];
                        final ByteBuffer buffer = plane.getBuffer();
                        final int pixelStride = plane.getPixelStride();
                        // Padding in bytes. For example, width 1000, pixelStride 4 and rowStride
                        // 4096 give 4096 − 4000 = 96 bytes, so rowPaddingInt is 24 pixels.
                        final int rowPadding = plane.getRowStride() - pixelStride * width;
                        final int rowPaddingInt = rowPadding / pixelStride;
                        Bitmap bitmap = getBitmapFromCache(width, height);
                        if (rowPadding == 0) {
                            // With no padding, the buffer layout already matches the bitmap and is
                            // copied directly.
                            bitmap.copyPixelsFromBuffer(buffer);
                        } else {
                            byte[] row = getRowFromCache(width);
                            ByteBuffer resBuffer = getByteBufferFromCache(width, height);
                            resBuffer.position(0);
                            for (int i = 0; i < height; i++) {
                                // Copies width×4 bytes of pixels, then skips rowPaddingInt×4 bytes
                                // (96 in the example); min keeps the position within the limit
                                // after the last row.
                                buffer.get(row, 0, row.length);
                                buffer.position(Math.min(buffer.limit(), buffer.position() + rowPaddingInt * 4));
                                resBuffer.put(row);
                            }
                            // Rewinds so that the bitmap reads the packed frame from its start.
                            resBuffer.position(0);
                            bitmap.copyPixelsFromBuffer(resBuffer);
                        }
                        mListener.onMirror(bitmap);
                    }
                } else {
                    L.e(TAG, "image == null!");
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    };

    public final Surface getSurface(int w, int h) {
        L.d(TAG, "mImageReader = " + mImageReader + ", width = " + w + ", height = " + h);

        //重用空间
        if (mImageReader == null) {
            // An RGBA_8888 reader with room for two images; an existing reader is reused
            // unchanged, and restartMirror clears the field first so each start gets a fresh one.
            mImageReader = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
        } else {
            L.d(TAG, "mImageReader width = " + mImageReader.getWidth() + ", height = " + mImageReader.getHeight());
        }

        // The handler ties frame delivery to the main looper.
        mImageReader.setOnImageAvailableListener(onImageAvailableListener, new Handler(Looper.getMainLooper()));
        return mImageReader.getSurface();
    }

    public final void callbackScreenLockBitmap(final int mirrorWidth, final int mirrorHeight) {
    }

    public final void callbackCapturedContentInvisibleBitmap(String content, int mirrorWidth, int mirrorHeight) {

        Bitmap bitmap = getBitmapFromCache(mirrorWidth, mirrorHeight);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // 12 sp converted with the split metrics, which gives 24 px when their scaled density is
        // 2.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mConfig.getSplitDisplayMetrics()));
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mConfig.getSplitDisplayMetrics());
        // Text wraps inside the width minus padding on both sides, so a 400 px region with 24 px
        // padding leaves 352 px.
        int textWidth = mirrorWidth - padding - padding;
        StaticLayout staticLayout = new StaticLayout(content, textPaint, textWidth, alignment, 1.0f, 0.0f, false);
        final int align = 20;
        // Centres the text block vertically, then lifts it by 20 px; in an 800 px region with 60
        // px of text, the top lands at 370 − 20 = 350.
        canvas.translate(padding, ((mirrorHeight - staticLayout.getHeight()) / 2f) - align);
        staticLayout.draw(canvas);
        L.d(TAG, "callbackCapturedContentInvisibleBitmap with = " + mirrorWidth + ", height = " + mirrorHeight);
        mListener.onMirror(bitmap);
    }


    public final byte[] getRowFromCache(int width) {
        // One RGBA row at 4 bytes per pixel, so width 1000 gives 4000 bytes; it is reallocated
        // only when the width changes.
        if (mCacheRow == null || mCacheRow.length != width * 4) {
            mCacheRow = new byte[width * 4];
        }
        return mCacheRow;
    }

    public final ByteBuffer getByteBufferFromCache(int width, int height) {
        // A whole packed frame, so 1000×2000×4 gives 8,000,000 bytes; it is reallocated only when
        // that total changes.
        if (mCacheBuffer == null || mCacheBuffer.capacity() != width * height * 4) {
            if (mCacheBuffer != null) {
                mCacheBuffer.clear();
                mCacheBuffer = null;
            }
            mCacheBuffer = ByteBuffer.allocate(width * height * 4);
        }
        return mCacheBuffer;
    }

    public final Bitmap getBitmapFromCache(int width, int height) {
        // Recreated when missing, recycled or of another size; the old bitmap is recycled first,
        // so a listener must not keep drawing a bitmap it was handed earlier.
        if (mCacheBitmap == null || mCacheBitmap.isRecycled() || mCacheBitmap.getWidth() != width || mCacheBitmap.getHeight() != height) {
            if (mCacheBitmap != null) {
                mCacheBitmap.recycle();
                mCacheBitmap = null;
            }
            mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return mCacheBitmap;
    }

    public MediaProjection getMediaProjection() {
        return MediaProjectionKeeper.get().getMediaProjection();
    }

    /**
     * Any value other than landscape prints as PORTRAIT.
     */
    public static String formatOrientation(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE?"LANDSCAPE":"PORTRAIT";
    }

}
