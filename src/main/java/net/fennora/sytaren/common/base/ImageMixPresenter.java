package net.fennora.sytaren.common.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

import net.fennora.sytaren.utils.DisplayMetricsUtil;
import net.fennora.sytaren.utils.L;

/**
 * 处理画面 画中画 合并
 */
public class ImageMixPresenter implements ImageReader.OnImageAvailableListener {

    public static final String TAG = "ImageMixPresenter";
    public static ImageMixPresenter mInstance;
    public MediaProjectService mProjectService;
    public VirtualDisplay mVirtualDisplay;
    public ImageReader mImageReader;
    public Bitmap mSpliteImage;
    public Bitmap mMirrorImage;
    public Rect mMirrorShowRect;//投屏在画中画的位置
    public boolean mImageShowUpper;//投屏画面显示在分屏上侧
    public boolean mImageMixShowing;//mix投屏显示中
    public int mDisplayWidth;
    public int mDisplayHeight;
    public int mCarWidth;//车机宽度
    public int mCarHeight;//车机高度
    public int mPadding;
    public Bitmap mCacheBitmap;
    public int displayStatus = 0;

    public ImageMixPresenter() {
        mProjectService = MediaProjectService.getInstance();
        mMirrorShowRect = new Rect();
    }

    public synchronized int displayStatus() {
        return displayStatus;
    }

    public synchronized void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
        L.d(TAG, "setDisplayStatus: " +this.displayStatus);
    }

    public static ImageMixPresenter getInstance() {
        if (mInstance == null) {
            mInstance = new ImageMixPresenter();
        }
        return mInstance;
    }

    /**
     * @param bitmap 分屏画面bitmap
     */
    public void setSpliteScreenImage(Bitmap bitmap, int padding) {
        mSpliteImage = bitmap;
        mPadding = padding;
        mixImage();
    }

    /**
     * @param bitmap 投屏画面bitmap
     */
    public void setMirrorImage(Bitmap bitmap) {
        mMirrorImage = bitmap;
        mixImage();
    }

    public void setImageShowUpper(boolean showUpper) {
        mImageShowUpper = showUpper;
    }

    /**
     * 将 mirror screen image 混入 split screen image中<br/>
     * 图像左右边距显示 2 像素
     */
    public final void mixImage() {
        if (mSpliteImage == null) {
            L.w(TAG, "mSpliteImage is null");
            return;
        }
        // Compositing happens only in status 3, which is set once projection reports success. In
        // any other status the split image is sent unchanged.
        if (displayStatus == 3) {
            // Draws straight into mSpliteImage, so the split bitmap must be mutable, and it is
            // changed in place before being sent.
            Canvas canvas = new Canvas(mSpliteImage);
            //draw mirror Image
            if (mMirrorImage != null && mImageMixShowing) {
                // This is a 2 pixel margin. A rect left below -2 skips the draw, but the frame is
                // still sent.
                int left = mMirrorShowRect.left + 2;//左右边距显示2像素
                if (left >= 0) {
                    if (mImageShowUpper) {//mirror 画面显示在上半部
                        canvas.drawBitmap(mMirrorImage, left, mMirrorShowRect.top, null);
                    } else {
                        // This bottom-aligns the mirror with the car height. An 800-high mirror on
                        // a 720-high car screen is drawn at y = -80, clipping its top 80 rows.
                        canvas.drawBitmap(mMirrorImage, left, -(mMirrorImage.getHeight() - mCarHeight), null);
                    }
                } else {
                    L.e(TAG, "mix image location error");
                }
            }
        }
        mProjectService.onScreenShot(mSpliteImage, mPadding, false, "mix" + displayStatus);
    }

    public boolean isImageMixShowing() {
        return mImageMixShowing;
    }

    /**
     * 判断触点是否在mix镜像区域内
     *
     * @param x 屏幕x点
     * @param y 屏幕y点
     * @return true：在区域内
     */
    public boolean isTouchInImageMixArea(int x, int y) {
        // Rect.contains excludes the right and bottom edges. x and y must be in the same
        // coordinates as mMirrorShowRect.
        return mMirrorShowRect.contains(x, y);
    }

    public interface OnMediaProjectionListener {
        void onSuccess();
    }

    public synchronized void startMediaProjection(OnMediaProjectionListener listener) {
        // An existing display only reports success again. With a null listener, displayStatus is
        // left untouched.
        if (mVirtualDisplay != null) {
            L.i(TAG, "Mix MediaProjection is running:" + mVirtualDisplay);
            if (listener != null) {
                displayStatus = 3;
                listener.onSuccess();
            }
            return;
        }
        if (MediaProjectImageAvailableListener.getMediaProjection() != null) {
            createVirtualDisplay(MediaProjectImageAvailableListener.getMediaProjection(), listener);
        } else {
            // Without a stored projection, permission is asked through the outer listener. If none
            // is set, nothing happens and the listener is never called.
            IMediaProjectionListener outListener = mProjectService.mOutListener;
            if (outListener != null) {
                // This callback may run later, outside this lock; createVirtualDisplay takes the
                // lock itself. A null projection ends the request without notifying the listener.
                outListener.requestMediaProjection((mediaProjection, resultCode) -> {
                    if (mediaProjection == null) {
                        L.w(TAG, "mediaProjection is null");
                        return;
                    }
                    L.i(TAG, "MediaProjection permission granted");
                    createVirtualDisplay(mediaProjection, listener);
                });
            }
        }
    }

    public final synchronized void createVirtualDisplay(MediaProjection mediaProjection, OnMediaProjectionListener listener) {
        //create VirtualDisplay and ImageReader
        if (mImageReader == null) {
            L.w(TAG, "mImageReader is null mDisplayWidth:" + mDisplayWidth);
            createImageReader(mDisplayWidth, mDisplayHeight);
        }
        // The reader is sized from mDisplayWidth and mDisplayHeight, so setDisplayWidth or
        // setDisplayRect must have set positive values before this.
        Surface mSurface = mImageReader.getSurface();
        try {
            mVirtualDisplay = mediaProjection.createVirtualDisplay(TAG + "-display", mDisplayWidth, mDisplayHeight
                    , MainApplication.getInstance().getResources().getDisplayMetrics().densityDpi
                    , DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSurface, null, null);
            L.i(TAG, "createVirtualDisplay:(" + mDisplayWidth + "," + mDisplayHeight + ")");
            mImageMixShowing = true;
            if (listener != null) {
                displayStatus = 3;
                listener.onSuccess();
            }
        } catch (SecurityException e) {
            // On SecurityException no display is kept, mImageMixShowing stays as it was, and the
            // listener is not called.
            L.e(TAG, e);
        }
    }

    public final synchronized void createImageReader(int w, int h) {
        if (mImageReader == null) {
            if (w > 0 && h > 0) {
                // At most two frames are buffered. onImageAvailable runs on the service's image
                // reader thread, not the caller's.
                mImageReader = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
                mImageReader.setOnImageAvailableListener(this, new Handler(mProjectService.getImageReaderThread().getLooper()));
            } else {
                L.w(TAG, "createImageReader error, width=" + w + ", height=" + h);
            }
        } else {
            L.i(TAG, "ImageReader already created");
        }
    }

    public int getCarWidth() {
        return mCarWidth;
    }

    public void setCarSize(int width, int height) {
        mCarWidth = width;
        mCarHeight = height;
    }

    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    public synchronized void setDisplayWidth(int w) {
        L.d(TAG,"setDisplayWidth w="+w);
        mDisplayWidth = w;
        Point phoneSize = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
        // Integer division truncates. Width 400 with phone size x 1080 and y 2340 gives 400 * 1080
        // / 2340 = 184. A y of 0 throws ArithmeticException.
        mDisplayHeight = ((mDisplayWidth * phoneSize.x) / phoneSize.y);
        L.i(TAG, "phone:(" + phoneSize.y + "," + phoneSize.x + ")" + ";mix mirror:(" + mDisplayWidth + "," + mDisplayHeight + ")");

        //画中画的起始位置
        mMirrorShowRect.left = mCarWidth-mDisplayWidth;
        // The rect is right-aligned to mCarWidth as last set, so setCarSize must come first. Car
        // width 1920 and width 400 give left 1520 and right 1920.
        mMirrorShowRect.top = 0;
        mMirrorShowRect.bottom = mDisplayHeight;
        mMirrorShowRect.right = mCarWidth;
    }

    public synchronized void setDisplayRect(Rect rect) {
        L.d(TAG,"setDisplayRect w="+rect);
        mDisplayWidth = rect.width();
        mDisplayHeight = rect.height();

        // This rect is both the draw position and the touch area checked by isTouchInImageMixArea.
        mMirrorShowRect.left = rect.left;
        mMirrorShowRect.top = rect.top;
        mMirrorShowRect.bottom = rect.bottom;
        mMirrorShowRect.right = rect.right;
    }

    @Override
    public synchronized void onImageAvailable(ImageReader reader) {
        // Frames from a reader that has since been closed or replaced are dropped.
        if (reader != mImageReader) {
            L.i(TAG, "ImageListener::onImageAvailable " + reader + " != " + mImageReader);
            return;
        }
        if (reader == null) {
            L.e(TAG, "image reader is null!");
            return;
        }
        Image image;
        try {
            image = reader.acquireLatestImage();
        } catch (Throwable e) {
            L.e(TAG, e);
            return;
        }
        try {
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                //每个像素的间距
                int pixelStride = planes[0].getPixelStride();
                //总的间距
                int rowStride = planes[0].getRowStride();
                // Bytes each row carries beyond its pixels. For example, width 720, pixelStride 4
                // and rowStride 3072 give a rowPadding of 192.
                int rowPadding = rowStride - pixelStride * width;
                // The bitmap is widened by the padding in pixels (192 / 4 = 48, so 768 wide) so
                // that copyPixelsFromBuffer lines up row for row. The extra right-hand columns
                // hold the padding bytes.
                Bitmap bitmap = getBitmapFromCache(width + rowPadding / pixelStride, height);
                if (bitmap != null) {
                    bitmap.copyPixelsFromBuffer(buffer);
                    if (bitmap.getWidth() != width) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    }
                    setMirrorImage(bitmap);
                } else {
                    L.w(TAG, "bitmap is null");
                }
            } else {
                L.i(TAG, "image == null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is required because the reader holds at most 2 images, and
            // acquireLatestImage fails once both are held.
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * One bitmap is reused while the size stays the same, so every frame overwrites the previous
     * frame's pixels. A size change allocates a new one.
     */
    public final Bitmap getBitmapFromCache(int width, int height) {
        if (mCacheBitmap != null && mCacheBitmap.getWidth() == width && mCacheBitmap.getHeight() == height) {
            L.v(TAG,"get bitmap from cache");
        } else {
            mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return mCacheBitmap;
    }

    public synchronized void release() {
        // Status goes to 0 first so mixImage stops compositing. The reader is closed before the
        // display is released.
        displayStatus = 0;
        releaseImageReader();
        releaseVirtualDisplay();
        L.i(TAG, "release");
    }

    public final void releaseVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
            L.i(TAG, "releaseVirtualDisplay");
            mImageMixShowing = false;
        }
    }

    public final void releaseImageReader() {
        try {
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
                L.i(TAG, "releaseImageReader");
            }
        } catch (Throwable e) {
            L.e(TAG,e);
        }
    }
}
