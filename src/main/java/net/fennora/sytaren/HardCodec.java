/*
 * Wraps one Android MediaCodec video encoder per display id and handles its setup, buffer access
 * and teardown. initCodec looks up an encoder for the MIME type, preferring a name from the
 * listener, and picks a color format. It then has tryInitCodec build the MediaFormat and start the
 * encoder, retrying once with flexible YUV if that fails. The buffer methods forward to the
 * encoder only while mIsInited is true. Threads using the encoder bracket that use with lockCodec
 * and unlockCodec, and release waits on the TAG monitor until that usage count reaches zero.
 */
package net.fennora.sytaren;

import android.app.Application;
import android.graphics.Point;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.RVLogInfo;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.HardCodecUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class HardCodec {

    /**
     * Besides logging, this static string is the monitor that release waits on and unlockCodec
     * notifies, so every instance shares one wait set.
     */
    public static final String TAG = HardCodec.class.getSimpleName();

    public MediaCodec encoder = null;

    public static final int WAITTIME = 200000;
    /**
     * Default rate until intFps or tryInitCodec overwrites it. Until then
     * FRAME_INTERVAL_MILLIS_TIME stays 0, so computePresentationTime never sleeps.
     */
    public int FRAME_RATE = 36;
    public boolean mIsInited = false;
    /**
     * Encoded width and height, stored by tryInitCodec before the encoder is created and zeroed by
     * release. getCodecSize hands out this same object, so holders see later changes.
     */
    public final Point mPoint = new Point();
    public long FRAME_INTERVAL_MILLIS_TIME;
    public int mColorFormat;
    /**
     * Holds the initCodec result: 3, 4 or the flexible constant on success, 0 for an unmapped
     * format, or a negative tryInitCodec error code. setColorIndex can overwrite it.
     */
    public int mColorIndex;
    public int mId;

    public int getFrameRate(){
        return FRAME_RATE;
    }

    /**
     * Compares the argument case-sensitively with each regular encoder's supported MIME types and
     * only logs the matching encoder names.
     */
    public static void printEncoderInfo(@NonNull String codecName){
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder()) continue;
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equals(codecName)) {
                    L.d(TAG, "codecName:" + codecName + ", info:" + info.getName());
                }
            }
        }
    }


    /**
     * Raw map from boxed display id to its HardCodec. getInstance only ever adds entries to it.
     */
    public static final HashMap INSTANCE_MAP = new HashMap();

    /**
     * Synchronized on the class, so two threads asking for the same id get one instance. The
     * autoboxed int key matches the Integer stored by put.
     */
    public static synchronized HardCodec getInstance(int displayId){
        HardCodec codec = (HardCodec)INSTANCE_MAP.get(displayId);
        if (codec == null) {
            codec = new HardCodec();
            codec.mId = displayId;
            INSTANCE_MAP.put(displayId, codec);
            L.d(TAG, "new instance with displayId:" + displayId);
        }
        return codec;
    }

    /**
     * 获取编码器支持的颜色格式：优先 YUV420Flexible（c2.mtk.avc.encoder 除外），
     * 其次 YUV420SemiPlanar、YUV420Planar，都不支持时返回 -1
     */
    public final int getColorFormat(MediaCodecInfo mCodecInfo, String mimeType) {
            MediaCodecInfo.CodecCapabilities codecCapabilities = mCodecInfo.getCapabilitiesForType(mimeType);
            MediaCodecInfo.VideoCapabilities vc = codecCapabilities.getVideoCapabilities();


        // The capability ranges are logged for diagnosis only and do not affect the format chosen
        // below.
        L.d(TAG, String.format("bitrateRange:%s, supportedWidths:%s, supportedHeights:%s, widthAlignment:%s, heightAlignment:%s, supportedFrameRates:%s",
                vc.getBitrateRange(),
                vc.getSupportedWidths(),
                vc.getSupportedHeights(),
                vc.getWidthAlignment(),
                vc.getHeightAlignment(),
                vc.getSupportedFrameRates()));

        L.d(TAG, "colorFormats:" + Arrays.toString(codecCapabilities.colorFormats));
        // Each lookup yields the constant itself if the encoder lists it, or null, so the order of
        // the branches below sets the preference.
        Integer flexibleVal = calculateColorFormat(codecCapabilities.colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        Integer yuv420spVal = calculateColorFormat(codecCapabilities.colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        Integer yuv420p = calculateColorFormat(codecCapabilities.colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        L.d(TAG, "flexible:" + flexibleVal + ", semiPlanar:" + yuv420spVal +
                ", planar:" + yuv420p + ", sdkInt:" + Build.VERSION.SDK_INT);

        // Flexible is skipped for this one encoder name even when listed. For example, such an
        // encoder listing flexible and semi-planar gets semi-planar.
        if (flexibleVal != null && !"c2.mtk.avc.encoder".equals(mCodecInfo.getName())) {
                return flexibleVal;
        } else if (yuv420spVal != null) {
                return yuv420spVal;
        } else if (yuv420p != null) {
                return yuv420p;
        }
            // convertColorIndex has no case for -1, so this result maps to index 0.
            return -1;

    }

    /**
     * Linear search that returns null rather than a sentinel int, so no format value can be
     * mistaken for "absent". An empty array gives null.
     */
    public static Integer calculateColorFormat(int[] colorFormats, int colorType) {
        for (int colorFormat : colorFormats) {
            if (colorFormat == colorType) {
                return colorFormat;
            }
        }
        return null;
    }


    /**
     * Reflects mColorFormat as set by initCodec, including the flexible fallback after a failed
     * first attempt.
     */
    public boolean isSrcFlexYUV(){
        return mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    }

    /**
     * 设置帧率及帧间隔
     */
    public void intFps(int frameRate) {
        // FRAME_RATE is stored before the division. A frameRate of 0 therefore throws
        // ArithmeticException with the rate already changed.
        FRAME_RATE = frameRate;
        // Integer division truncates: 36 fps gives 27 ms, and 60 fps gives 16 ms.
        FRAME_INTERVAL_MILLIS_TIME = 1000 / frameRate;
        L.d(TAG, "intFps:" + frameRate + ", FRAME_INTERVAL_MILLIS_TIME:" + FRAME_INTERVAL_MILLIS_TIME);
    }

    /**
     * Shared by all instances. When null, tryInitCodec lets the platform pick an encoder for the
     * type, and getMediaEncoderInfo falls back to the first match.
     */
    public static String targetEncoderName = null;

    /**
     * Returns 0 on success and -2 for a MIME type other than AVC or MPEG-4. It returns -3 when
     * creating, configuring or starting the encoder throws. Size and frame interval are stored
     * even when it fails. codecName only selects vendor defaults; the encoder created is
     * targetEncoderName, or the platform default for mimeType.
     */
    public final int tryInitCodec(@NonNull String codecName, @NonNull String mimeType, int fps, int colorFormat, int width, int height, int bitRate, boolean useFixBitrate, @Nullable Map extraParams){
        long startTime = System.currentTimeMillis();
        MediaFormat format = null;
        mPoint.x = width;
        mPoint.y = height;
        FRAME_RATE = fps;
        FRAME_INTERVAL_MILLIS_TIME = 1000 / fps;

        // Requests a key frame every 3 seconds through KEY_I_FRAME_INTERVAL.
        final int keyIFrameInterval = 3;
        if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(mimeType)){
            format = MediaFormat.createVideoFormat(mimeType, width, height);
            // Caller-supplied params replace the built-in defaults entirely, including the
            // preference-based profile and level from initCodecFormat.
            if (extraParams != null) {
                for (Object obj : extraParams.entrySet()) {
                    Map.Entry entry = (Map.Entry)obj;
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    // A null key or value is dropped. frame-rate is skipped because KEY_FRAME_RATE
                    // is set afterwards from fps. Values of any type other than the five handled
                    // are ignored without notice.
                    if (key == null || value == null || "frame-rate".equals(key)) {
                        continue;
                    }
                    if (value instanceof Integer)
                        format.setInteger(key, (Integer)value);
                    else if (value instanceof Long)
                        format.setLong(key, (Long) value);
                    else if (value instanceof Float)
                        format.setFloat(key, (Float) value);
                    else if (value instanceof ByteBuffer)
                        format.setByteBuffer(key, (ByteBuffer) value);
                    else if (value instanceof String)
                        format.setString(key, (String) value);

                }
            } else {
                if (codecName.equalsIgnoreCase("OMX.qcom.video.encoder.avc")) {
                    format.setLong("repeat-previous-frame-after", 100000);

                    format.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-i-enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-p-enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-b-enable", 0);


                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-i", 18);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-p", 18);

                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-min", 18);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-max", 22);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-min", 18);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-max", 22);

                }
                initCodecFormat(format);
            }

            // Fills the bit rate only when the extra params did not supply one, so a caller value
            // wins.
            if (!format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            }

            // CBR is requested when any of the three sources asks for it, but only if the extra
            // params did not already set a mode.
            boolean fis = ChannelUtil.isGWM05Channel() || useFixBitrate || CodecTypeUtil.useFixBitrate();
            if (fis) {
                if (!format.containsKey(MediaFormat.KEY_BITRATE_MODE)) {
                    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                }
            }

            // Always overwritten, so the fps argument wins over any frame rate from elsewhere.
            format.setFloat(MediaFormat.KEY_FRAME_RATE, fps);

            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyIFrameInterval);

            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        }else if (MediaFormat.MIMETYPE_VIDEO_MPEG4.equalsIgnoreCase(mimeType)){
            // The MPEG-4 format gets only size and color format; no bit rate, frame rate or
            // key-frame interval is set here.
            format = MediaFormat.createVideoFormat(mimeType, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        }else {
            return -2;
        }
        try {

            L.d(TAG, "ro.hardware:" + Build.HARDWARE + ", inputFormat:" + format + ", targetEncoderName:" + targetEncoderName);
            if (targetEncoderName != null) {
                //创建编码器
                encoder = MediaCodec.createByCodecName(targetEncoderName);
            } else {
                //创建编码器
                encoder = MediaCodec.createEncoderByType(mimeType);
            }


            //设置配置参数
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            //启动编码器
            encoder.start();

            // Set only after start succeeds, so the buffer wrappers never reach a half-configured
            // encoder.
            mIsInited = true;
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
            L.e(TAG, e, "Using color format " + colorFormat);
            // Frees a partly created encoder so a retry starts from a fresh one. Errors from
            // release are swallowed, and mIsInited is left unchanged here.
            if (encoder != null) {
                try {
                    encoder.release();
                } catch (Throwable throwable) {
                    //ignore
                }
                encoder = null;
            }
            return -3;
        }finally {
            // Logs on both success and the -3 path. The -2 path returns before the try block and
            // is not logged.
            L.d(TAG, "init codec (" + width+","+height + ") ,colorFormat: "+ colorFormat + " cost:"+(System.currentTimeMillis()- startTime)+",inited:"+mIsInited+",id:"+mId);
        }

        return 0;
    }

    /**
     * Applies preference-stored profile and level only when userCodec is true and both strings are
     * non-empty. An unparsable string keeps the default 1 for that field alone. For example, "8"
     * and "abc" give profile 8 and level 1.
     */
    public final void initCodecFormat(MediaFormat format) {
        final String CONFIG_TAG = "HardCodec";
        Application application = MainApplication.getInstance();
        boolean userCodec = SpUtil.getBoolean(application, "userCodec", false);
        String hardCodecLevel = SpUtil.getString(application, "codecProfile", "");
        String hardProfileLevel = SpUtil.getString(application, "codecProfileLevel", "");
        if (userCodec && !TextUtils.isEmpty(hardCodecLevel) && !TextUtils.isEmpty(hardProfileLevel)) {
            int codecLevel = 1, codecProfile = 1;
            try {
                codecProfile = Integer.parseInt(hardCodecLevel);
            } catch (NumberFormatException e) {
                L.e(CONFIG_TAG, e);
            }
            try {
                codecLevel = Integer.parseInt(hardProfileLevel);
            } catch (NumberFormatException e) {
                L.e(CONFIG_TAG, e);
            }

            format.setInteger(MediaFormat.KEY_PROFILE, codecProfile);
            format.setInteger(MediaFormat.KEY_LEVEL, codecLevel);
            L.d(CONFIG_TAG, "user hardCodec: profile = " + codecProfile + ", profileLevel = " + codecLevel);
        }
    }

    /**
     * Writes the static field, so this choice affects encoder lookups for every instance.
     */
    public void initTargetEncoder(@Nullable IMediaProjectionListener listener) {
        if (listener != null) {
            targetEncoderName = listener.getEncodeName();
        } else {
            targetEncoderName = null;
        }
    }

    /**
     * Synchronized with release and with the counter increment in lockCodec. codecName is used as
     * the MIME type throughout. If no encoder supports that type, nothing is created and the
     * previous mColorIndex is returned.
     */
    public synchronized int initCodec(@NonNull String codecName, int width, int height, int bitRate, int fps, boolean useFixBitrate, @Nullable IMediaProjectionListener listener) {
        //之前已经初始化

        if (mIsInited) {
            // Re-initialising first frees the old encoder. That call blocks until all lockCodec
            // holders have unlocked.
            release();
        }
        printEncoderInfo(codecName);

        initTargetEncoder(listener);
        L.d(TAG, "initCodec("+codecName+") " + width + "x" + height + "@" + fps + "fps@" + bitRate + "kbps"
                + "useFixBitrate:" + useFixBitrate +
                " targetEncoderName:" + targetEncoderName
        );
        MediaCodecInfo codecInfo = getMediaEncoderInfo(codecName);

        Map extraParams = null;
        if (codecInfo != null) {
            // Extra params are consulted only when a listener is given. The listener's map comes
            // first, otherwise the params stored in HardCodecUtil. An Integer "level" entry is
            // also handed to HardCodecUtil.setOutLevel.
            if (listener != null) {
                extraParams = listener.getEncodeParams(codecInfo);
                if (extraParams != null) {
                    L.d(TAG, "outParams from outer: " + extraParams);
                    Object level = extraParams.get("level");
                    if (level instanceof Integer)
                        HardCodecUtil.setOutLevel((Integer) level);
                } else if (null != HardCodecUtil.getCodecParams()) {
                    extraParams = HardCodecUtil.getCodecParams();
                    L.d(TAG, "outParams from HardCodecUtil: " + extraParams);
                }
            }

            //获取最佳颜色格式
            mColorFormat = getColorFormat(codecInfo, codecName);

            // Passes the found encoder's name, which only decides whether the vendor defaults
            // apply.
            int result = tryInitCodec(codecInfo.getName(), codecName, fps, mColorFormat, width, height, bitRate, useFixBitrate, extraParams);
            // One retry forcing flexible YUV. For example, a semi-planar attempt fails with -3,
            // flexible then succeeds, and the index becomes the flexible constant. If the retry
            // also fails, mColorIndex holds the negative code.
            if (result != 0) {
                mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
                result = tryInitCodec(codecInfo.getName(), codecName, fps, mColorFormat, width, height, bitRate, useFixBitrate, extraParams);
            }
            mColorIndex = (result == 0) ? convertColorIndex(mColorFormat) : result;
        }
        return mColorIndex;
    }

    @Nullable
    public HardCodec getEncoder() {
        // Null means no started encoder, so callers can test readiness and get the wrapper in one
        // call.
        return mIsInited ? this : null;
    }

    /**
     * Clears mIsInited first so lockCodec refuses new users and the wrappers stop forwarding. It
     * then polls every 100 ms until the usage count is zero; an interrupt is printed and the wait
     * continues. The instance lock is held throughout, so initCodec waits, and so does the counter
     * increment in lockCodec.
     */
    public synchronized void release() {
        mIsInited = false;
        if (encoder != null) {
            while (mUsingCount.get() > 0) {
                try {
                    L.e(TAG, "wait mUsingCount " + mUsingCount.get());
                    synchronized (TAG) {
                        // Re-checks under the monitor, so a notify that lands between the loop
                        // test and the wait does not cost a full timeout.
                        if (mUsingCount.get() > 0) {
                            TAG.wait(100);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            L.d(TAG, "start codec release ");
            try {
                encoder.release();
                L.d(TAG, "codec release ,id:"+mId);
            } catch (Throwable throwable) {
                //ignore
            }
            encoder = null;
        }
        // The size is zeroed even when no encoder existed.
        mPoint.x = mPoint.y = 0;
    }

    /**
     * Number of current lockCodec holders; release blocks while it is positive.
     */
    public final AtomicInteger mUsingCount = new AtomicInteger(0);

    /**
     * Paces frames: if the frame's timeStamp is less than one interval old, it sleeps for the rest
     * of the interval. For example, with a 27 ms interval and a frame stamped 10 ms ago, it sleeps
     * 17 ms and records 17 in sleepTime. Frames older than one interval, or stamped in the future,
     * leave rvLogInfo untouched.
     */
    public void computePresentationTime(@NonNull RVLogInfo rvLogInfo) {

        long oldCot = System.currentTimeMillis();
        long current = oldCot - rvLogInfo.timeStamp;
        long t = 0;
        if (current > 0 && current < FRAME_INTERVAL_MILLIS_TIME) {
            t = FRAME_INTERVAL_MILLIS_TIME - current;
            if (t > 0) {
                try {
                    Thread.sleep(t);
                } catch (InterruptedException e) {
                    //ignore
                }
            }
            rvLogInfo.sleepTime = t;
            rvLogInfo.controlFrameCost = (System.currentTimeMillis() - oldCot);
        }
    }

    public int getColorIndex() {
        return mColorIndex;
    }
    /**
     * Returns the cached index when forceRefresh is true or the encoder is running. Otherwise it
     * probes the AVC encoder's color format without creating a codec, giving 0 when no AVC encoder
     * exists.
     */
    public int tryGetColorIndex(boolean forceRefresh) {
        if (forceRefresh || mIsInited) {
            return mColorIndex;
        }
        String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        MediaCodecInfo codecInfo = HardCodec.getMediaEncoderInfo(mimeType);
        int colorFormat = 0;
        int ret = 0;
        if (null != codecInfo) {
            colorFormat = getColorFormat(codecInfo, mimeType);
            ret = convertColorIndex(colorFormat);
        }
        L.d(TAG, "tryGetColorIndex() colorFormat:" + colorFormat + ", colorIndex:" + ret);
        return ret;
    }
    public boolean isRelease() {
        return !mIsInited;
    }

    /**
     * When not running, -1 is returned, which equals MediaCodec.INFO_TRY_AGAIN_LATER, so polling
     * loops treat it like a timeout.
     */
    public int dequeueOutputBuffer(@NonNull MediaCodec.BufferInfo bufferInfo, int timeoutUs) {
        if (mIsInited && encoder != null) {
            return encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        }
        return -1;
    }

    @Nullable
    public ByteBuffer getOutputBuffer(int index) {
        return mIsInited && encoder != null ? encoder.getOutputBuffer(index) : null;
    }

    public void releaseOutputBuffer(int index, boolean render) {
        if (mIsInited && encoder != null) {
            encoder.releaseOutputBuffer(index, render);
        }
    }

    @Nullable
    public MediaFormat getOutputFormat() {
        return mIsInited && encoder != null ? encoder.getOutputFormat() : null;
    }

    /**
     * As with output buffers, -1 when not running reads as "no buffer available" to callers.
     */
    public int dequeueInputBuffer(int timeoutUs) {
        if (mIsInited && encoder != null) {
            return encoder.dequeueInputBuffer(timeoutUs);
        }
        return -1;
    }

    @Nullable
    public ByteBuffer getInputBuffer(int index) {
        return mIsInited && encoder != null ? encoder.getInputBuffer(index) : null;
    }

    @Nullable
    public Image getInputImage(int index) {
        return mIsInited && encoder != null ? encoder.getInputImage(index) : null;
    }

    /**
     * Does nothing when not running, so an index obtained before release is simply dropped.
     */
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (mIsInited && encoder != null) {
            encoder.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }
    }

    /**
     * Returns the live mPoint, not a copy, so release zeroing it is visible to holders.
     */
    public Point getCodecSize() {
        return mPoint;
    }

    /**
     * Reads mIsInited without the lock, then increments under the instance monitor. Each true
     * result must be paired with one unlockCodec, or release keeps waiting.
     */
    public boolean lockCodec(String userInfo) {
        boolean useCodec = mIsInited;
        if (useCodec) {
            synchronized (HardCodec.this) {
                mUsingCount.incrementAndGet();
            }
        } else {
            L.e(TAG, "codec was released");
        }
        return useCodec;
    }

    /**
     * Unlocking at zero is ignored. Otherwise it decrements and wakes a release waiting on TAG.
     */
    public void unlockCodec() {
        int count = mUsingCount.get();
        if (count > 0) {
            mUsingCount.decrementAndGet();
            synchronized (TAG) {
                TAG.notifyAll();
            }
        }
    }

    /**
     * Forces the count to zero whatever the number of holders, so a waiting release proceeds at
     * once.
     */
    public void unlockCodecIfLock() {
        int count = mUsingCount.get();
        if (count > 0) {
            mUsingCount.set(0);
            L.e(TAG, "unlockCodecIfLock() count:" + count);
            synchronized (TAG) {
                TAG.notifyAll();
            }
        }
    }

    public void setColorIndex(int colorIndex) {
        mColorIndex = colorIndex;
    }

    /**
     * With the high-quality preference on and an AVC-type encoder found, it returns that encoder's
     * maximum width and maximum height. In every other case it returns hint as x and defaultVal as
     * y.
     */
    @NonNull
    public static Point getHardCodecSupportMaxSize(String mimeType, int hint, int defaultVal){
        boolean highQuality = SpUtil.isProjectQualityHigh();
        L.d(TAG, "qualityHigh = " + highQuality);
        if (highQuality) {
            MediaCodecInfo codecInfo = getMediaEncoderInfo(mimeType);
            if (null != codecInfo) {
                MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                Range<Integer> supportedWidths = videoCapabilities.getSupportedWidths();
                Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
                return new Point(supportedWidths.getUpper(), supportedHeights.getUpper());
            }
        }

        Point out = new Point();
        out.x = hint;
        out.y = defaultVal;
        return out;
    }
    @Nullable
    public static MediaCodecInfo getMediaEncoderInfo(@NonNull String codecName) {
        // Uses the static targetEncoderName as the preferred encoder name.
        return getMediaEncoderInfo(codecName, targetEncoderName);
    }

    @Nullable
    public static MediaCodecInfo getMediaEncoderInfo(@NonNull String codecName, String targetEncoderName) {
        MediaCodecInfo[] mediaCodecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        List<MediaCodecInfo> record = new ArrayList<MediaCodecInfo>();

        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (!mediaCodecInfo.isEncoder()) continue;
            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                // Exact, case-sensitive match on the MIME type string.
                if (type.equals(codecName)) {
                    record.add(mediaCodecInfo);
                }
            }
        }

        MediaCodecInfo found = null;
        // The preferred name is honoured only if that encoder supports the type. Otherwise the
        // first match in platform list order is used, and null is returned when none match.
        if (targetEncoderName != null && targetEncoderName.length() > 0) {
            for (MediaCodecInfo info : record) {
                if (info.getName().equals(targetEncoderName)) {
                    found = info;
                    break;
                }
            }
        }
        if (found == null) {
            if (record.size() > 0) {
                found = record.get(0);
            }
        }

        L.d(TAG, codecName + " found Encoder:" + ((found != null) ? found.getName():"null"));
        return found;
    }

    // 颜色格式转换为颜色索引：Planar -> 3，SemiPlanar -> 4，Flexible 保持原值，其它 -> 0
    public static int convertColorIndex(int colorFormat) {
        // 0 is also what the -1 from getColorFormat maps to, so "no supported format" and "unknown
        // format" look alike here.
        int colorIndex = 0;
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                colorIndex = 3;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                colorIndex = 4;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                colorIndex = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
                break;
            default:
                break;
        }
        return colorIndex;
    }


}
