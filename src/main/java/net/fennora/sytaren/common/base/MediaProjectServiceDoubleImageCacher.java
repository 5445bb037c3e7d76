package net.fennora.sytaren.common.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.JAdbd;
import net.fennora.sytaren.JNICodec;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaProjectServiceDoubleImageCacher {
    public static final String TAG = "ImageCacher";
    public byte[] mImageByteData;
    public byte[] mImage1YUV;
    /**
     * null 时表示还没有更新过覆盖层
     */
    public byte[] mCoverImageYUV;
    public byte[] mCoverImageByteData;
    public int mWidth, mHeight;
    public final Object mImage1YUVLock = new Object();
    public final Object mCoverImageYUVLock = new Object();
    public final Object mImageUpdateLock = new Object();
    public MediaProjectService mMediaProjectService;
    public ByteArrayOutputStreamExt mMemoryStream;
    public int mDisplayId;
    /**
     * Starting JPEG quality for each bpp bucket. It has one more entry than BUCKET_BPP_THRESHOLDS
     * and is overwritten after every compression.
     */
    public final int[] mBucketQuality = new int[]{10, 25, 40, 55, 70, 85, 95};
    public final AtomicLong lastTouchEventTime = new AtomicLong(0);
    public int mStride;
    public static final float[] BUCKET_BPP_THRESHOLDS = new float[]{0.02f, 0.05f, 0.1f, 0.2f, 0.5f, 1.0f};



    @Nullable
    public synchronized ByteArrayOutputStreamExt getMemoryStream(){
        return mMemoryStream;
    }

    public MediaProjectServiceDoubleImageCacher(MediaProjectService service, int displayId) {
        mMediaProjectService = service;
        mDisplayId = displayId;
    }

    /**
     * Either encodes a JPEG directly when the request wants it, or caches RGB and converts it to
     * YUV for the video encoders.
     */
    public synchronized void setImage(@Nullable Bitmap bm, @Nullable ByteBuffer buffer, int width, int height,
                         int rowPadding, int pixelStride, int outputFormat, boolean isCoverImage, int reqId, String tag) throws IllegalStateException {
        if(0 == pixelStride){
            L.e(TAG, "pixelStride is zero!");
            return;
        }
        long encodeStart = System.currentTimeMillis(); //编码前的时间
        byte[] dest;
        // Four bytes per pixel over the padded row. For example, width 1280, rowPadding 64,
        // pixelStride 4 gives a stride of 1296 and 1296*720*4 = 3,732,480 bytes.
        int bufferSize = (width + rowPadding / pixelStride) * height * 4;
        Protocol.ReqConfigCapture configCapture = mMediaProjectService.getReqConfigCapture(reqId);
        if (configCapture != null && configCapture.getWantEncoder() == 1) {
            processJpeg(bm, buffer, bufferSize, width, height, rowPadding, pixelStride);
            return;
        }
        //保证image init
        if (mImageByteData == null || mImageByteData.length != bufferSize) {
            mImageByteData = new byte[bufferSize];
            mWidth = width;
            mHeight = height;
            this.mStride = width + rowPadding / pixelStride;
            L.d(TAG, "set size:" + this.mWidth + " " + this.mHeight);
        }
        dest = mImageByteData;
        if (isCoverImage) {
            if (mCoverImageByteData == null || mCoverImageByteData.length != bufferSize) {
                mCoverImageByteData = new byte[bufferSize];
            }
            dest = mCoverImageByteData;
        }
        if (bm != null) {
            bm.copyPixelsToBuffer(ByteBuffer.wrap(dest));
        } else {
            // The buffer must hold exactly one padded frame. Anything else drops the frame without
            // touching the caches.
            if(buffer == null || buffer.remaining() != dest.length){
                L.e(TAG, "????? "+buffer+"  "+dest.length);
                return;
            }
            //buffer指向RGB数据
            buffer.get(dest);
        }
        int convertFormat = outputFormat;
        if (mMediaProjectService.isUseSoftEncode()) {
            convertFormat = 3;
        }
        // 4:2:0 size, a full Y plane plus a quarter-size plane for each chroma. For example,
        // 1280x720 gives 921,600 + 460,800 = 1,382,400 bytes.
        int dstDataLen = width * height * 3 / 2;

        int ret;
        if (isCoverImage) {//缓存覆盖层
            synchronized (mCoverImageYUVLock) {
                if (mCoverImageYUV == null || mCoverImageYUV.length != dstDataLen) {
                    mCoverImageYUV = new byte[dstDataLen];
                }
                ret = JAdbd.convertRGBFormatToYUV(width, height, width + rowPadding / pixelStride,
                        dest, 1, mCoverImageYUV, convertFormat);
            }
            L.v(TAG, "encode CoverImage");
        } else {
            synchronized (mImage1YUVLock) {
                if (mImage1YUV == null || mImage1YUV.length != dstDataLen) {
                    mImage1YUV = new byte[dstDataLen];
                    L.d(TAG, "new mImage1YUV " + dstDataLen);
                }
                ret = JAdbd.convertRGBFormatToYUV(width, height, width + rowPadding / pixelStride,
                        dest, 1, mImage1YUV, convertFormat);
            }
        }
        // Wakes a controlFrameRate wait early, so a fresh frame is picked up without the full
        // timeout.
        if (ret == 0) {
            synchronized (mImageUpdateLock) {
                mImageUpdateLock.notify();
            }
            L.v(TAG, tag + " encode :" + reqId + ",cost " + (System.currentTimeMillis() - encodeStart));
        } else {
            // For formats 3 and 4, a failed conversion drops both YUV caches so the encoders see
            // null and queue nothing.
            if (convertFormat == 4 || convertFormat == 3) {
                synchronized (mCoverImageYUVLock) {
                    mCoverImageYUV = null;
                }
                synchronized (mImage1YUVLock) {
                    mImage1YUV = null;
                }
            }
            L.e(TAG, tag + " encode :" + reqId + " convertFormat " + convertFormat + " fail:" + ret);
        }
    }

    public final void processJpeg(Bitmap sourceBitmap, ByteBuffer buffer, int bufferSize, int width, int height, int rowPadding, int pixelStride) {
        // Sized to the larger of the buffer capacity and one padded frame, and grown only when too
        // small.
        int byteCount = buffer != null ? Math.max(buffer.capacity(), bufferSize) : bufferSize;
        if (null == mMemoryStream || mMemoryStream.getMinCapacity() < byteCount) {
            mMemoryStream = new ByteArrayOutputStreamExt(byteCount);
        }
        if (null == sourceBitmap) {
            if (buffer != null) {
                sourceBitmap = MediaBitmapCache.getBitmapFromCache(MainApplication.getInstance().getResources()
                        .getDisplayMetrics(), width + rowPadding / pixelStride, height);
                sourceBitmap.copyPixelsFromBuffer(buffer.duplicate());
            } else {
                L.d(TAG, "buffer is null!");
            }
        }
        if (null != sourceBitmap) {
            Bitmap compressBitmap = null;
            try {
                // The stream is locked while it is rewritten, so a reader of getMemoryStream()
                // does not see a half-written JPEG.
                mMemoryStream.lock();
                mMemoryStream.reset();
                int maxLen = 0;
                // Reads the capture config without a request id, unlike setImage. A value of zero
                // or less falls back to 25,000 bytes.
                Protocol.ReqConfigCapture configCapture = MediaProjectService.getInstance().getReqConfigCapture();
                if (configCapture != null) {
                    maxLen = configCapture.getMaxQuality();
                }
                if (maxLen <= 0) {
                    maxLen = 25 * 1000;
                }
                L.d(TAG, "maxQuality: " + maxLen + ", rowPadding: " + rowPadding);
                // With padding the source bitmap is stride-wide, so it is cropped to width x
                // height before compressing.
                if(rowPadding > 0){
                    compressBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, null, false);
                }else{
                    compressBitmap = sourceBitmap;
                }
                compressAppropriate(compressBitmap, maxLen, mMemoryStream);
            } finally {
                // Only the cropped copy is recycled. The source bitmap is handed back to
                // MediaBitmapCache.
                if(compressBitmap!=null && compressBitmap != sourceBitmap){
                    L.v(TAG, "recycle compress bitmap + "+ compressBitmap);
                    compressBitmap.recycle();
                }
                MediaBitmapCache.pushBackBitmaptoCache(sourceBitmap);
                mMemoryStream.unlock();
            }
        } else {
            L.d(TAG, "bitmap is null!");
        }
    }

    public final void compressAppropriate(Bitmap bitmap, int maxLen, @NonNull ByteArrayOutputStream memoryStream) {
        long uptimeMillis = SystemClock.uptimeMillis();
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        // Budget in bytes per pixel. For example, 25000 bytes over 1280x720 (921,600 pixels) is
        // about 0.027, which selects bucket 1. An empty bitmap falls back to 0.1.
        float bpp = pixelCount > 0 ? (maxLen / (float) pixelCount) : 0.1f;
        int index = getBucketIndex(bpp);
        int quality = compressJpegFitSize(bitmap, maxLen, mBucketQuality[index], memoryStream);
        // Stores the quality that fit, so the next frame with a similar budget starts its search
        // there.
        mBucketQuality[index] = quality;
        long dt = SystemClock.uptimeMillis() - uptimeMillis;
        L.d(TAG, "bitmap compress len: " + memoryStream.size() + ", quality: " + quality + ", bucket[" + index + "]=" + quality + ", bpp=" + bpp + ", cost: " + dt);
    }

    public static int compressJpegFitSize(@NonNull Bitmap bm, int maxBytes, int desiredQuality, @NonNull ByteArrayOutputStream outStream) {
        // Any size from 90% up to 100% of the budget is accepted. For example, maxBytes 25000
        // gives minBytes 22500.
        int minBytes = (int) (maxBytes * 0.9f);
        int low = 1;
        int high = 100;
        int best = -1;
        // First probe at the bucket's remembered quality clamped to 1..100. A hit inside the
        // window costs a single encode. Otherwise the search range is narrowed to one side of q.
        int q = Math.max(low, Math.min(high, desiredQuality));
        outStream.reset();
        bm.compress(Bitmap.CompressFormat.JPEG, q, outStream);
        int size = outStream.size();
        if (size <= maxBytes) {
            if (size >= minBytes) return q;
            best = q;
            low = q + 1;
        } else {
            high = q - 1;
        }
        while (low <= high) {
            int mid = (low + high) >>> 1;
            outStream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, mid, outStream);
            size = outStream.size();
            if (size > maxBytes) {
                high = mid - 1;
            } else if (size < minBytes) {
                best = mid;
                low = mid + 1;
            } else {
                best = mid;
                break;
            }
        }
        // No quality fit under maxBytes, so the result falls back to quality 1 even if it is still
        // over the limit.
        if (best < 0) {
            outStream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 1, outStream);
            return 1;
        }
        // After the search the stream holds the last quality tried, which may have exceeded
        // maxBytes. Only then is the best fitting quality encoded again. If the last try was too
        // small, that try was already best.
        if (outStream.size() > maxBytes) {
            outStream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, best, outStream);
        }
        return best;
    }

    public final int getBucketIndex(float bpp) {
        for (int i = 0; i < BUCKET_BPP_THRESHOLDS.length; i++) {
            float threshold = BUCKET_BPP_THRESHOLDS[i];
            if (bpp < threshold) {
                return i;
            }
        }
        // Values at or above the last threshold map to index 6, the last slot of mBucketQuality,
        // which has one more entry than the thresholds.
        return BUCKET_BPP_THRESHOLDS.length;
    }


    /**
     * 将最新缓存的YUV数据送入编码器输入缓冲区
     */
    public boolean encodeNewestImage(HardCodec encode, RVLogInfo logInfo, long encodeStart) {
        if (encode == null) {
            L.d(TAG, "encode is null");
            return false;
        }

        if (encode.isRelease()) {
            L.d(TAG, "encode is released");
            return false;
        }

        // Overlay types 3 and above encode from the cover image, so nothing is sent until a cover
        // frame exists.
        if(mMediaProjectService.getCurrentOverlayType() >= 3){
            if(mCoverImageYUV==null){
                L.d(TAG, "encode  cover image  not ready");
                return false;
            }
        }
        Point point = encode.getCodecSize();
        // A cache made for another size cannot be fed to this codec, so it is dropped and the next
        // setImage refills it.
        if (point.x != mWidth || point.y != mHeight) {
            L.d(TAG, "cached image not match current request! "+point + "!=(" + mWidth + "," + mHeight + ")");
            clear();
            return false;
        }
        //有可能之前已经编码终止了。
        encode.lockCodec(TAG);
        try {
            int ret;
            if (encode.isRelease()) {
                L.d(TAG, "encode is released!!");
                return false;
            }
            // Presentation time in microseconds, computed in long to avoid int overflow. For
            // example, frame 30 at 30 fps gives 1,000,000.
            long ptsUsec = logInfo.frameIndex * 1000000L / encode.getFrameRate();
            long bitmapLockStart = System.currentTimeMillis();
            ByteBuffer buf;
            int index;
            Image img;
            if (encode.isSrcFlexYUV()) {
                // Waits up to 200 ms for an input buffer. A negative index skips this frame but
                // still counts as a completed pass.
                index = encode.dequeueInputBuffer(200_000);
                if (index >= 0) {
                    img = encode.getInputImage(index);
                    if (img != null) {
                        if(img.getFormat() == ImageFormat.YUV_420_888) {
                            final Image.Plane[] planes = img.getPlanes();
                            final boolean isCoverImageUsed = mMediaProjectService.getCurrentOverlayType() >= 3;
                            if (planes != null && planes.length == 3) {
                                final int imgWidthActual = img.getWidth();
                                final int imgHeightActual = img.getHeight();
                                final Rect cropRect = img.getCropRect();

                                final Image.Plane yPlane = planes[0];
                                final Image.Plane uPlane = planes[1];
                                final Image.Plane vPlane = planes[2];

                                int byteStride = uPlane.getPixelStride();
                                // A chroma pixelStride of 2 means interleaved UV and uses convert
                                // format 4. Otherwise the planes are separate and format 3 is
                                // used.
                                int colorIndex = (byteStride == 2) ? 4 : 3;
                                // Runs only while the codec still reports the flexible format.
                                // After setColorIndex the cached RGB is converted once more into
                                // the concrete layout.
                                if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible == encode.getColorIndex()) {//Flexible YUV format: 2135033992
                                    encode.setColorIndex(colorIndex);
                                    L.e(TAG, "reset color index " + colorIndex + ",byteStride " + byteStride);
                                    ret = convertCurrentImageToYUV(colorIndex, isCoverImageUsed);
                                    if (ret != 0) {//缓存覆盖层失败。
                                        L.e(TAG, "convertCurrentImageToYUV " + ret);
                                        // Every dequeued input buffer is queued back, with length
                                        // 0 when there is nothing to send, so the codec does not
                                        // run out of input buffers.
                                        encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                                        return false;
                                    }
                                }
                                //send data on YUV format
                                ByteBuffer yBuf = yPlane.getBuffer();
                                ByteBuffer uBuf = uPlane.getBuffer();
                                ByteBuffer vBuf = vPlane.getBuffer();

                                byte[] dstBufferCopy = isCoverImageUsed?mCoverImageYUV:mImage1YUV;
                                if (null != dstBufferCopy) {
                                    synchronized (isCoverImageUsed?mCoverImageYUVLock:mImage1YUVLock) {
                                        final byte last = dstBufferCopy[0];
                                        // Flips the first byte between an even value and its odd
                                        // neighbour so every queued frame differs from the
                                        // previous one. The value stays in its pair and cannot
                                        // overflow: 6 goes to 7 and back, -3 goes to -4 (since -3
                                        // % 2 is -1), 127 goes to 126 and -128 goes to -127.
                                        final byte next = (byte) ((last % 2 == 0) ? (last + 1) : (last - 1));
                                        //new byte to compare
                                        dstBufferCopy[0] = next;
                                        final int WH = mWidth * mHeight;
                                        if(uPlane.getPixelStride() == 2){ // interleaved UV
                                            // Copies Y row by row and skips the padding after each
                                            // row. The last row does not skip, since the plane may
                                            // end right after its data.
                                            int rowPadding = yPlane.getRowStride() - imgWidthActual;
                                            if(rowPadding > 0){
                                                int uvOff = imgWidthActual * imgHeightActual;
                                                L.v(TAG, String.format("width:%s, height:%s, cropRect:%s, Y:(pixelStride:%s, rowStride:%s, remaining:%s), UV:(pixelStride:%s, rowStride:%s, remaining:%s)",
                                                        imgWidthActual, imgHeightActual, cropRect,
                                                        yPlane.getPixelStride(), yPlane.getRowStride(), yBuf.remaining(),
                                                        uPlane.getPixelStride(), uPlane.getRowStride(), uBuf.remaining()));
                                                //send Y
                                                int srcOff = 0;
                                                for (int i = 0; i < imgHeightActual; i++) {
                                                    yBuf.put(dstBufferCopy, srcOff, imgWidthActual);
                                                    if(i < imgHeightActual - 1){
                                                        ((Buffer) yBuf).position(yBuf.position() + rowPadding);
                                                    }
                                                    srcOff += imgWidthActual;
                                                }
                                                //send U
                                                srcOff = uvOff;
                                                // Each source chroma row holds interleaved UV of
                                                // imgWidthActual bytes. V is read starting one byte
                                                // after U.
                                                int uvPadding = uPlane.getRowStride() - imgWidthActual;
                                                int uvRows = imgHeightActual / 2;
                                                for (int i = 0; i < uvRows; i++) {
                                                    // With pixelStride 2 the last chroma row of each
                                                    // plane holds one byte fewer than the width, so only
                                                    // width-1 bytes are written there.
                                                    if(i == uvRows -1){
                                                        uBuf.put(dstBufferCopy, srcOff, imgWidthActual-1);
                                                        vBuf.put(dstBufferCopy, srcOff + 1, imgWidthActual-1);
                                                    }else{
                                                        uBuf.put(dstBufferCopy, srcOff, imgWidthActual);
                                                        vBuf.put(dstBufferCopy, srcOff + 1, imgWidthActual);

                                                        ((Buffer) uBuf).position(uBuf.position() + uvPadding);
                                                        ((Buffer) vBuf).position(vBuf.position() + uvPadding);
                                                    }
                                                    srcOff += imgWidthActual;
                                                }
                                            }else{
                                                // Without padding, Y is copied as one block. U takes
                                                // the interleaved UV minus its final byte, and that
                                                // final byte is written alone at the end of the V
                                                // buffer. For 1280x720: Y gets 921,600 bytes, U gets
                                                // 460,799, and the last byte comes from index
                                                // 1,382,399.
                                                yBuf.put(dstBufferCopy, 0, WH);
                                                uBuf.put(dstBufferCopy, WH, WH/4 * 2 - 1);
                                                ((Buffer) vBuf).position(vBuf.limit() - 1);
                                                vBuf.put(dstBufferCopy[WH + WH/4 + WH/4 - 1]);
                                            }
                                        }else{
                                            // Planar source: U and V each take WH/4 bytes, placed
                                            // one after the other after Y.
                                            yBuf.put(dstBufferCopy, 0, WH);
                                            uBuf.put(dstBufferCopy, WH, WH/4);
                                            vBuf.put(dstBufferCopy, WH + WH/4, WH/4);
                                        }
                                    }
                                    encode.queueInputBuffer(index, 0, dstBufferCopy.length, ptsUsec, 0);
                                    logInfo.queueIndex = index;
                                    logInfo.queueCost = System.currentTimeMillis() - bitmapLockStart;
                                } else {
                                    L.e(TAG, "wait image!");
                                    encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                                }
                            } else {
                                L.e(TAG, "image planes length is not 3");
                                encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                            }
                        }else {
                            L.e(TAG, "image format is not YUV_420_888");
                            encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                        }
                    } else {
                        L.e(TAG, "image is null!!!");
                        encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                    }
                } else {
                    L.e(TAG, "dequeueInputBuffer:" + index);
                }
            }else {
                // Checked before dequeueing so no input buffer is taken when there is nothing to
                // send.
                if ((mMediaProjectService.getCurrentOverlayType() >= 3 ? mCoverImageYUV : mImage1YUV) == null) {
                    L.d(TAG, "wait image!");
                    return false;
                }
                index = encode.dequeueInputBuffer(200_000);
                if (index >= 0) {
                    buf = encode.getInputBuffer(index);
                    if (buf != null) {
                        final boolean isCoverStatusUsing = mMediaProjectService.getCurrentOverlayType() >= 3;
                        // The array reference is taken before locking and null-checked inside the
                        // lock, because clear() can null the field in between.
                        final byte[] dstSessionCopy = isCoverStatusUsing ? mCoverImageYUV : mImage1YUV;
                        //send data on YUV format
                        synchronized (isCoverStatusUsing ? mCoverImageYUVLock : mImage1YUVLock) {
                            if (dstSessionCopy != null) {
                                final byte last = dstSessionCopy[0];
                                final byte next = (byte) ((last % 2 == 0) ? (last + 1) : (last - 1));
                                dstSessionCopy[0] = next;
                                buf.put(dstSessionCopy, 0, dstSessionCopy.length);
                                encode.queueInputBuffer(index, 0, dstSessionCopy.length, ptsUsec, 0);
                                logInfo.queueIndex = index;
                                logInfo.queueCost = System.currentTimeMillis() - bitmapLockStart;
                            } else {
                                L.e(TAG, "buffer null, isCoverImage " + isCoverStatusUsing);
                                encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                            }
                        }
                    }else {
                        L.e(TAG, "inputBuffer is null!");
                        encode.queueInputBuffer(index, 0, 0, ptsUsec, 0);
                    }
                } else {
                    L.e(TAG, "dequeueInputBuffer:" + index);
                }
            }
            logInfo.encodeCost = System.currentTimeMillis() - encodeStart;
            controlFrameRate(encode, logInfo);
            return true;
        } catch (IllegalStateException e) {
            L.e(TAG, e);
            if (JNICodec.supportJNICodec()) {
                mMediaProjectService.setUseSoftEncode(true);
                CodecTypeUtil.setHardCoded(MainApplication.getInstance(), false);
            }
            MediaProjectServerCtrlExecuteThread thread = MediaProjectService.getInstance().getCtrlExecuteThread(mDisplayId);
            if (thread != null)
                thread.initCodec(MediaProjectService.getInstance().getReqConfigCapture(mDisplayId));
            L.e(TAG, "MediaCodec.CodecException switch to soft encoder! " + thread);
        } finally {
            encode.unlockCodec();
        }
        return false;
    }

    /**
     * 将当前记录的rgb数据转换为encode支持的格式
     *
     * @param convertFormat 编码的源格式
     */
    public synchronized int convertCurrentImageToYUV(int convertFormat, boolean isCoverImage) {
        int ret;
        int dstDataLen = mWidth * mHeight * 3 / 2;
        // The cached RGB must match the stored geometry. Otherwise -1 (cover) or -2 (main) is
        // returned before any conversion.
        int rgbDataLen = mStride * mHeight * 4;
        if (isCoverImage) {
            if (null == mCoverImageByteData || mCoverImageByteData.length != rgbDataLen) {
                return -1;
            }
            final byte[] dstSessionCopy = mCoverImageYUV;
            if (null == dstSessionCopy || dstSessionCopy.length != dstDataLen) {
                synchronized (mCoverImageYUVLock) {
                    mCoverImageYUV = new byte[dstDataLen];
                }
            }
            synchronized (mCoverImageYUVLock) {
                ret = JAdbd.convertRGBFormatToYUV(mWidth, mHeight, mStride, mCoverImageByteData,
                        1, mCoverImageYUV, convertFormat);
            }
            L.v(TAG, "encode CoverImage");
        } else {
            if (null == mImageByteData || mImageByteData.length != rgbDataLen) {
                return -2;
            }
            synchronized (mImage1YUVLock) {
                if (null == mImage1YUV || mImage1YUV.length != dstDataLen) {
                    mImage1YUV = new byte[dstDataLen];
                    L.d(TAG, "new2 mImage1YUV " + dstDataLen);
                }
                ret = JAdbd.convertRGBFormatToYUV(mWidth, mHeight, mStride, mImageByteData,
                        1, mImage1YUV, convertFormat);
            }
        }
        if (ret == 0) {
            synchronized (mImageUpdateLock) {
                mImageUpdateLock.notify();
            }
            L.v(TAG, " convertCurrentImageToYUV ");
        } else {
            // A failed conversion drops every cached frame, RGB and YUV.
            clear();
            L.e(TAG, " convertFormat " + convertFormat + " fail:" + ret);
        }
        return ret;

    }

    public void onFirstFrame() {
        long currentTimeMillis = System.currentTimeMillis();
        // Keeps full frame rate for 10 seconds after the first frame, against 3 seconds after a
        // touch or format change.
        lastTouchEventTime.set(currentTimeMillis + 10000L);//first as 10 seconds
        L.d(TAG, "onFirstFrame()");
    }

    public void onFormatChanged() {
        lastTouchEventTime.set(System.currentTimeMillis() + 3000L);//as 3 seconds
    }

    public void onReceiveTouchEvent() {
        lastTouchEventTime.set(System.currentTimeMillis() + 3000L);//short 3 seconds
    }

    /**
     * 控制编码频率，等待新buffer时间
     */
    public void controlFrameRate(HardCodec encode, RVLogInfo logInfo) {
        // 收到touch事件3秒内的更多帧率才传输，否则停留在3帧低帧率阶段
        if (DebugManager.get().showEncodeFps() && ChannelUtil.isYQHQ02Channel()) {
            logInfo.waitSystemCost = 0L;
        }else{
            try {
                long setImageWaitStart = System.currentTimeMillis();
                long lastTouchEventTimeTmp = lastTouchEventTime.get();
                // A positive value means the touch window has passed. Each pass then waits up to
                // 300 ms unless a new image, clear() or skipCoverImage() notifies first.
                long waitTime = setImageWaitStart - lastTouchEventTimeTmp;
                int waitSysTimeOut = 300;
                if (waitTime > 0) {
                    synchronized (mImageUpdateLock) {
                        mImageUpdateLock.wait(waitSysTimeOut);
                    }
                }
                logInfo.waitSystemCost = System.currentTimeMillis() - setImageWaitStart;
            } catch (InterruptedException e) {
            }
        }
        encode.computePresentationTime(logInfo);
    }

    public synchronized void clear() {
        synchronized (mImage1YUVLock) {
            if (mImage1YUV != null) {
                mImage1YUV = null;
                L.d(TAG, "clear() mImage1YUV");
            }
        }
        synchronized (mCoverImageYUVLock) {
            if (mCoverImageYUV != null) {
                mCoverImageYUV = null;
                L.d(TAG, "clear() mCoverImageYUV");
            }
        }
        mCoverImageByteData = null;
        mImageByteData = null;
        synchronized (mImageUpdateLock) {
            mImageUpdateLock.notify();
        }
    }

    public void skipCoverImage() {
        L.d(TAG, "skipCoverImage");
        synchronized (mImageUpdateLock) {
            mImageUpdateLock.notify();
        }
    }

    /**
     * 使用ffmpeg 编码库编码
     */
    public int getFFMPEGEncodeData(byte[] destBuffer, int destOff, @NonNull RVLogInfo logInfo) {
        int outLen = 0;
        try {
            // Returns 0 when no YUV frame is cached for the active layer.
            if (mMediaProjectService.getCurrentOverlayType() >= 3) {
                synchronized (mCoverImageYUVLock) {
                    if (mCoverImageYUV != null) {
                        final byte last = mCoverImageYUV[0];
                        final byte next = (byte) ((last % 2 == 0) ? (last + 1) : (last - 1));
                        ///new byte to compare
                        mCoverImageYUV[0] = next;
                        outLen = JNICodec.encodeYUVFrameWithCheck(mCoverImageYUV, mCoverImageYUV.length, destBuffer, destOff);
                    }
                }
            } else {
                synchronized (mImage1YUVLock) {
                    if (mImage1YUV != null) {
                        final byte last = mImage1YUV[0];
                        final byte next = (byte) ((last % 2 == 0) ? (last + 1) : (last - 1));
                        ///new byte to compare
                        mImage1YUV[0] = next;
                        outLen = JNICodec.encodeYUVFrameWithCheck(mImage1YUV, mImage1YUV.length, destBuffer, destOff);
                    }
                }
            }
        } catch (IllegalStateException e) {
        }
        controlFrameRate(HardCodec.getInstance(destOff), logInfo);

        return outLen;
    }

    @Nullable
    public synchronized byte[] allocImageData(){
        if(mImageByteData!=null){
            return new byte[mImageByteData.length];
        }else{
            return null;
        }
    }

    public synchronized byte[] getCurrentJpegImage(){
        // Returns an empty array until a full frame has been cached.
        if(mImageByteData==null || mStride<=0 || mHeight<=0){
            return new byte[0];
        }
        // The bitmap is stride-wide, so any row padding is included in this JPEG, which is encoded
        // at quality 80.
        Bitmap sourceBitmap = MediaBitmapCache.getBitmapFromCache(MainApplication.getInstance().getResources()
                .getDisplayMetrics() , mStride, mHeight);
        sourceBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mImageByteData));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG,80,outputStream);
        MediaBitmapCache.pushBackBitmaptoCache(sourceBitmap);
        return (outputStream.toByteArray());
    }
}
