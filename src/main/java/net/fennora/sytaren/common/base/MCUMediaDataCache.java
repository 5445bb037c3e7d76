/*
 * Keeps a single shared cache of the newest mirror frame as JPEG bytes, plus one-shot GPS and
 * weather messages encoded from JSON. Captured Image frames, or a lock bitmap when one is set, are
 * converted to a Bitmap and compressed on the caller's thread. The bytes are then posted to a
 * background handler thread, which XORs the token into the first four bytes and stores the result
 * under the write lock. setDataConfig must run first: it supplies the JPEG quality and creates
 * that handler thread. Without it, frames are rejected or their posts are skipped.
 */
package net.fennora.sytaren.common.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fennora.sytaren.ECTinyPlus;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class MCUMediaDataCache {
    /**
     * Guards only mImageByteData. It is written on the background handler thread and read by
     * getImageData from other threads, while the remaining fields are accessed without it.
     */
    public final ReentrantReadWriteLock mLock;
    /**
     * XORed into the first four bytes, read as a little-endian int, of every frame stored by
     * setImageDataReal.
     */
    public int mToken;
    public byte[] mImageByteData;
    public MCUDataConfig mDataConfig;

    /**
     * Scratch buffers reused across frames so that padded images do not reallocate per frame. They
     * are reallocated only when the frame size changes.
     */
    public byte[] mCacheRow;
    public ByteBuffer mCachePixels;
    public Bitmap mCacheBitmap;
    /**
     * While non-null, getDataFromImage encodes this bitmap instead of the captured pixels.
     */
    public Bitmap mLockBitmap;
    public static MCUMediaDataCache mInstance;
    public byte[] mGpsData;
    public byte[] mWeatherData;
    public Handler mBackgroundHandler;
    public HandlerThread mHandlerThread;
    public int mFileIndex;
    public IImageAvailableListener mImageListener;

    public static final int TYPE_LOCK = 0x1;
    public static final int TYPE_VANILLA_ICE_CREAM = 0x2;
    /**
     * Type of the lock cover last sent, or 0 after a live frame or a new config. setLockBitmap
     * sends only when its type differs from this, so repeating the same cover is skipped until a
     * live frame resets it.
     */
    public int mCoverType = 0;

    public static synchronized MCUMediaDataCache getInstance() {
        if (mInstance == null) {
            mInstance = new MCUMediaDataCache();
        }
        return mInstance;
    }

    public MCUMediaDataCache() {
        mLock = new ReentrantReadWriteLock();
    }

    /**
     * Drops any frames still queued on the previous handler thread before creating a new one. The
     * value 10 given to HandlerThread is the android.os.Process background priority. The file
     * index restarts at 1.
     */
    public void setDataConfig(MCUDataConfig config) {
        mFileIndex = 1;
        mDataConfig = config;
        releaseHandlerResources();
        mCoverType = 0;
        mHandlerThread = new HandlerThread("MCUMediaDataCacheHandler", 10);
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    @Nullable
    public MCUDataConfig getDataConfig() {
        return mDataConfig;
    }

    public boolean isSimpleLayout() {
        return mDataConfig != null && mDataConfig.isSimpleLayout();
    }

    /**
     * The bitmap is stored even when it is not sent, and passing null clears it. Compression
     * happens on the caller's thread and storing happens on the handler thread. Quality falls back
     * to 100 when no config is set.
     */
    public void setLockBitmap(@Nullable final Bitmap lockBitmap, final int type) {
        mLockBitmap = lockBitmap;
        if (lockBitmap != null && mCoverType != type) {
            L.w("MCUMediaDataCache", "setLockBitmap and send to RV");
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = mDataConfig != null ? mDataConfig.quality : 100;
            lockBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

            // This is recorded before the handler check, so with no handler the cover is dropped
            // yet the same type still counts as sent.
            mCoverType = type;
            if (mBackgroundHandler != null) {
                mBackgroundHandler.post(() -> setImageDataReal(bos.toByteArray()));
            }
        }
    }

    /**
     * Missing keys become empty strings via optString, and a null json clears the pending message.
     * The sender thread clears it after writing it once.
     */
    public void setWeatherData(JSONObject json) {
        if (json == null) {
            mWeatherData = null;
            return;
        }
        ECTinyPlus.MirrorDataWeather.Builder dataWeather = ECTinyPlus.MirrorDataWeather.newBuilder();
        dataWeather.setAdCode(json.optString("adCode"));
        dataWeather.setCity(json.optString("city"));
        dataWeather.setHumidity(json.optString("humidity"));
        dataWeather.setProvince(json.optString("province"));
        dataWeather.setReportTime(json.optString("reportTime"));
        dataWeather.setTemperature(json.optString("temperature"));
        dataWeather.setWeather(json.optString("weather"));
        dataWeather.setWindDirection(json.optString("windDirection"));
        dataWeather.setWindPower(json.optString("windPower"));
        mWeatherData = dataWeather.build().toByteArray();
    }

    @Nullable
    public byte[] getWeatherData() {
        return mWeatherData;
    }

    /**
     * A missing "status" key yields false, and every other field yields an empty string.
     */
    public void setGpsData(JSONObject json) {
        if (json == null) {
            mGpsData = null;
            return;
        }
        ECTinyPlus.MirrorDataGPS.Builder dataGPS = ECTinyPlus.MirrorDataGPS.newBuilder();
        dataGPS.setStatus(json.optBoolean("status"));
        dataGPS.setLatitude(json.optString("latitude"));
        dataGPS.setLongitude(json.optString("longitude"));
        dataGPS.setAltitude(json.optString("altitude"));
        dataGPS.setSpeed(json.optString("speed"));
        dataGPS.setCourse(json.optString("course"));
        dataGPS.setTime(json.optString("time"));
        mGpsData = dataGPS.build().toByteArray();
    }

    @Nullable
    public byte[] getGpsData() {
        return mGpsData;
    }

    /**
     * Modifies data in place, and buffer.array() is that same array, so the caller's array becomes
     * the stored frame. For example, leading bytes 01 00 00 00 read as 1, and with mToken 3 they
     * are rewritten as 02 00 00 00. Input shorter than four bytes throws, and the exception is
     * logged with the previous frame kept. The write lock covers only the reference swap.
     */
    public final void setImageDataReal(byte[] data) {
        ReentrantReadWriteLock.WriteLock lock = mLock.writeLock();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int dataToken = buffer.getInt();
            buffer.putInt(0, dataToken ^ mToken);
            ((Buffer) buffer).position(0);
            try {
                lock.lock();
                mImageByteData = buffer.array();
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            L.e("MCUMediaDataCache", e);
        }
    }

    /**
     * Reads plane 0 and treats each pixel as four bytes. padding is in bytes and rowPadding is in
     * pixels. For example, width 1080, pixelStride 4 and rowStride 4352 give padding 32 and
     * rowPadding 8, so 8*4 bytes are skipped per row.
     */
    public void setImageData(@NonNull Image image) {
        if (mDataConfig == null) {
            L.e("MCUMediaDataCache", "setImageData: mDataConfig is null");
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        if (buffer == null) {
            return;
        }
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int pixelStride = plane.getPixelStride();
        int padding = plane.getRowStride() - pixelStride * width;
        int rowPadding = padding / pixelStride;

        // Rows are tightly packed, so the plane buffer is decoded directly without copying.
        if (padding == 0) {
            final byte[] res = getDataFromImage(width, height, buffer, mDataConfig.quality);
            if (mBackgroundHandler != null) {
                mBackgroundHandler.post(() -> setImageDataReal(res));
            }
        } else {
            byte[] rows = getRowArrayFromCache(width);
            ByteBuffer pixels = getPixelsBufferFromCache(width, height);
            ((Buffer) pixels).position(0);
            // The skip is clamped to the limit because the buffer may end right after the last row
            // without trailing padding.
            for (int i = 0; i < height; ++i) {
                // copy each row and skip its padding
                buffer.get(rows, 0, rows.length);
                ((Buffer) buffer).position(Math.min(buffer.limit(), buffer.position() + rowPadding * 4));
                pixels.put(rows);
            }
            ((Buffer) pixels).position(0);
            final byte[] res = getDataFromImage(width, height, pixels, mDataConfig.quality);
            if (mBackgroundHandler != null) {
                mBackgroundHandler.post(() -> setImageDataReal(res));
            }
        }
    }

    /**
     * The lock bitmap takes priority and is compressed at the plain quality without the size cap.
     * Otherwise the cached bitmap is reused while the dimensions match. mCoverType is reset so the
     * next setLockBitmap call resends its cover.
     */
    public final byte[] getDataFromImage(int width, int height, ByteBuffer buffer, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (mLockBitmap != null) {
            mLockBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        } else {
            if (mCacheBitmap == null || mCacheBitmap.getWidth() != width || mCacheBitmap.getHeight() != height) {
                mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            mCacheBitmap.copyPixelsFromBuffer(buffer);
            if (DebugManager.get().showEncodeFps()) {
                addShowFpsToBitMap(mCacheBitmap);
            }
            compressAppropriate(mCacheBitmap, quality, bos);
            mCoverType = 0;
        }
        return bos.toByteArray();
    }

    /**
     * Keeps output at or under 25000 bytes by lowering quality 5 at a time. Starting at 80, it
     * tries 80, 75 and so on down to 5. If even 5 is too large, the next step reaches 0 and
     * returns with bos already reset, so the caller gets an empty array.
     */
    public final void compressAppropriate(Bitmap res, int quality, ByteArrayOutputStream bos) {
        res.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.toByteArray().length > 25000) {
            bos.reset();//重置baos即清空baos
            if ((quality -= 5) <= 0) {
                return;
            }
            res.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            L.d("MCUMediaDataCache", "bitmap compress again");
        }
    }

    /**
     * One row of width*4 bytes, for example 4320 bytes at width 1080.
     */
    public final byte[] getRowArrayFromCache(int width) {
        if (mCacheRow == null || mCacheRow.length != width * 4) {
            mCacheRow = new byte[width * 4];
        }
        return mCacheRow;
    }

    /**
     * Holds the whole frame without padding, width*height*4 bytes, for example 10,368,000 bytes
     * for 1080x2400.
     */
    public final ByteBuffer getPixelsBufferFromCache(int width, int height) {
        if (mCachePixels == null || mCachePixels.capacity() != width * height * 4) {
            mCachePixels = ByteBuffer.allocate(width * height * 4);
        }
        return mCachePixels;
    }

    /**
     * Returns the stored array itself rather than a copy, and returns null until the first frame
     * is stored.
     */
    public byte[] getImageData() {
        ReentrantReadWriteLock.ReadLock readLock = mLock.readLock();
        try {
            readLock.lock();
            return mImageByteData;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Clears the frame, the row and bitmap caches, and the handler thread. Until setDataConfig
     * runs again, setImageData still encodes frames but their posts are skipped.
     */
    public void release() {
        if (mImageByteData != null) {
            mImageByteData = null;
        }
        releaseHandlerResources();
        if (mCacheRow != null) {
            mCacheRow = null;
        }
        if (mCacheBitmap != null) {
            mCacheBitmap = null;
            L.d("MCUMediaDataCache", "release reset mCacheBitmap");
        }
    }

    /**
     * Pending posts are removed before the looper quits, and the fields are nulled so later
     * callers skip posting.
     */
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

    public void setToken(int token) {
        mToken = token;
    }


    /**
     * Any previous listener is released first. The listener is chosen by the flag, then permission
     * is requested before the virtual display is created. The returned code is only logged.
     */
    public synchronized void initImageReader(boolean isTrueMirrorEnable) {
        MediaProjectService.getInstance().setTrueMirrorFlag(isTrueMirrorEnable);
        L.d("MCUMediaDataCache", "initImageReader() trueMirror:" + isTrueMirrorEnable + ", mImageListener:" + mImageListener);
        releaseImageReader();
        if (isTrueMirrorEnable) {
            mImageListener = MediaProjectImageAvailableListener.getInstance(0);
        } else {
            mImageListener = MCUImageAvailableListener.getInstance();
        }
        mImageListener.requestPermission();
        int ret = mImageListener.initVirtualDisplay();
        L.e("MCUMediaDataCache", "initVirtualDisplay " + ret);
    }

    /**
     * Also clears the lock bitmap so that live frames are encoded again. Any Throwable from the
     * listener is logged, not rethrown.
     */
    public synchronized void releaseImageReader() {
        try {
            if (mImageListener != null) {
                mImageListener.release();
                mImageListener = null;
            }
            mLockBitmap = null;
        } catch (Throwable tr) {
            L.e("MCUMediaDataCache", tr);
        }

    }

    /**
     * Draws a time stamp, centred horizontally over a dark box as wide as the text. ascent is
     * negative, so the box and baseline span from the translated top down to the text height. The
     * vertical offset is half the bitmap height in the SDK build and 36 px otherwise.
     */
    public static void addShowFpsToBitMap(Bitmap bmp) {
        Canvas canvas = new Canvas(bmp);
        int baseWidth = canvas.getWidth();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
        String textString = String.format(Locale.getDefault(), "Time:%s", new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
        float textWidth = paint.measureText(textString);
        float startx = (baseWidth - textWidth) / 2.0f;
        int step = canvas.getHeight() / 2;
        canvas.save();
        canvas.translate(0, BuildConfigBridge.getImpl().isSdk() ? step : 36);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(startx, 0, baseWidth - startx, -paint.ascent(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(textString, baseWidth / 2.0f, -paint.ascent(), paint);
        canvas.restore();
    }

    /**
     * Opens the file in append mode. The index advances in finally even when the write fails.
     * After setDataConfig resets it to 1, writes append to any existing mirror_1.jpeg and the
     * following files.
     */
    public void write2File(ByteBuffer byteBuffer) {
        File mirror_info = new File(FileStorageManager.getH264Dir(), "mirror_" + mFileIndex + ".jpeg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mirror_info, true);
            Channels.newChannel(fos).write(byteBuffer);
            fos.flush();
        } catch (Exception e) {
            L.e("MCUMediaDataCache", e);
        } finally {
            mFileIndex++;
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
