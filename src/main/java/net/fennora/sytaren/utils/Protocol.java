/*
 * Defines the wire format of a screen-mirroring control protocol: command and reply codes, an
 * 8-byte little-endian header, and payload classes that decode incoming bytes or JSON and encode
 * replies. ReqConfigCapture decodes the capture request, applies two scale factors, passes the
 * resulting size to the split-mirror manager and picks an encoder size that fits hardware, quality
 * and phone limits. That size is cached per display id in a static map shared by all instances and
 * cleared by each new ReqConfigCapture. ReqConfigCaptureExtend parses JSON into ViewAreaConfig,
 * whose initDisplayArea reads the current ReqConfigCapture from MediaProjectService to clip the
 * first view area and derive HUD layout sizes.
 */
package net.fennora.sytaren.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.SplitMirrorManagerInterface;
import net.fennora.sytaren.common.debug.DebugManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static nested classes; it carries no instance state of its own.
 */
public class Protocol {
    public static String TAG = "Protocol";
    /**
     * Byte widths used in layout arithmetic: INT_SIZE sizes INT_ZERO, and RlyConfigCapture adds
     * BYTE_SIZE when its optional trailing byte is sent.
     */
    public static final int INT_SIZE = 4;
    public static final int SHORT_SIZE = 2;
    public static final int BYTE_SIZE = 1;
    /**
     * Expected value of the int at offset 4 of the ReqBase header, read back with getCmdToken.
     */
    public static final int TOKEN = 2015;
    public static final int VERSION = 2017;
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int RV_DATA_PORT = 10710;
    public static final int RV_CTRL_PORT = 10711;

    public static final int RV_STATUS_STOPPED = 0;
    public static final int RV_STATUS_RUNNING = 1;
    public static final int RV_STATUS_UPGRADE = 2;
    public static final int TYPE_JPEG = 0;
    public static final int TYPE_STREAM = 1;
    public static final int TYPE_STREAM_SOFT = 2;
    public static final int DEFAULT_DISPLAY_ID = 0;
    public static final int BLANK_SCREEN_CLIENT_TYPE = 1;

    /**
     * Codes 3 and 4 are the round-screen variants; ReqConfigCapture.byteArrayToFields folds them
     * back to 1 and 2 and sets screenShape to 2.
     */
    public static final int SCREEN_ORIENTATION_DEFAULT = 0;
    public static final int SCREEN_ORIENTATION_HORIZONTAL = 1;
    public static final int SCREEN_ORIENTATION_VERTICAL = 2;
    public static final int SCREEN_ORIENTATION_HORIZONTAL_ROUND = 3;
    public static final int SCREEN_ORIENTATION_VERTICAL_ROUND = 4;

    //命令列表
    public static final short REQ_SCREEN_EVENT = 0x0020;
    /**
     * Each success reply declared below is its request code plus one, for example 0x0010 gives
     * 0x0011 and 0x0300 gives 0x0301.
     */
    public static final short REQ_RV_CONFIG_CAPTURE = 0x0010;
    public static final short REQ_CONFIGCAPTUREREXTEND = 0x0060;
    public static final short REQ_HEARTBEAT = 0x0040;
    public static final short REQ_GET_VERSION = 0x0030;
    public static final short REQ_OPERATE_SCREEN = 0x0050;
    public static final short REQ_H264_DATA = 0x0082;
    public static final short REQ_START_H264 = 0x0080;
    public static final short REQ_MP4_DATA = 0x0092;
    public static final short REQ_START_MP4 = 0x0090;
    public static final short REQ_EXECUTE_SHELL = 0x0110;
    public static final short REQ_RV_DATA_START = 0x0070;
    public static final short REQ_RV_DATA_NEXT = 0x0072;
    public static final short REQ_DISPLAY_SIZE = 0x0300;

    /**
     * Error replies all share the high byte 0x7F and differ only in the low byte, 0x01 to 0x06.
     */
    public static final short RLY_UN_AUTH = (short) 0x7F03;
    public static final short RLY_INVALID_CFG = (short) 0x7F04;
    public static final short RLY_ERROR_CMD = (short) 0x7F01;
    public static final short RLY_INIT_FAILED = (short) 0x7F05;
    public static final short RLY_CANCEL = (short) 0x7F06;
    public static final short RLY_UN_SUPPORT = (short) 0x7F02;
    public static final short RLY_GET_VERSION = 0x0031;
    public static final short RLY_RV_CONFIG_CAPTURE = 0x0011;
    public static final short RLY_CONFIGCAPTUREREXTEND = 0x0061;
    public static final short RLY_HEARTBEAT = 0x0041;
    public static final short RLY_START_H264 = 0x0081;
    public static final short RLY_START_MP4 = 0x0091;
    public static final short RLY_OPERATE_SCREEN = 0x051;
    public static final short RLY_EXECUTE_SHELL = 0x0111;
    public static final short RLY_RV_DATA_START = 0x71;
    public static final short RLY_DISPLAY_SIZE = 0x0301;

    /**
     * The codec values are distinct single bits (1, 2, 4), so a set of them fits in one bitmask.
     */
    public static final short JPEG_CODEC = 0x0001;
    public static final short H264_CODEC = 0x0002;
    public static final short MP4_CODEC = 0x0004;

    public static final short KEYCODE_HOME = 1042;
    public static final short KEYCODE_MENU = 1043;
    public static final short KEYCODE_BACK = 1044;

    /**
     * Four zero bytes, sized by INT_SIZE.
     */
    public static final byte[] INT_ZERO = new byte[INT_SIZE];
    /**
     * @ReturnValue 操作返回值
     */
    public static final int RET_ERROR = -1;
    public static final int RLY_RV_ERROR = -1;

    //关闭多线程编码
    public static final byte CSM_DISABLE_MULTI_THREAD_CODEC = 1<<1;
    //仅使用CPU进行软件编码
    public static final byte CSM_CODEC_WITH_CPU = 1<<2;
    // 固定码率
    public static final byte CSM_CODEC_USE_FIX_RATE = 1<<3;
    //投屏占满多网格类型的屏幕
    public static final byte CSM_HORIZONTAL_STRETCH_TO_FULL_SCREEN = 1<<0;
    /**
     * No capture-mode bit set; each flag above has its own bit, and ReqConfigCapture tests each
     * one with a mask-and-compare on capScreenMode.
     */
    public static final byte CSM_DEFAULT = 0;
    //仪表配置不支持携带extend错误码
    public static final int RLY_EXTEND_CONFIG_STATE_NO_SUPPORT = -2;
    /**
     * Zero means success; both failure states are negative.
     */
    public static final int RLY_EXTEND_CONFIG_STATE_OK = 0;
    public static final int RLY_EXTEND_CONFIG_STATE_UNKNOW = -1;

    // 仪表屏支持的功能位，目前只有bit0标识支持电影模式
    public static final int MIRROR_SUPPORT_FUNCTION_MOVIE_MODE = 1 << 0;

    /**
     * 包装类,将接收到的数据包装成标准格式
     */
    public static class RecvWrap {
        /**
         * @CmdType 命令类型
         * @Token 固定为TOKEN,校验指令是否合法
         * @DataLength 数据段长度
         * @Data 数据
         */
        public short cmdType = -1;
        /**
         * Held as a signed short, so a length above 32767 reads back negative unless it is masked
         * with 0xffff.
         */
        public short dataLength;
        public int token;
        @Nullable
        public byte[] data = null;
    }

    //基础类,各子类继承此类
    public static class ReqBase {
        /**
         * Backing store of the 8-byte header: a short command type at offset 0, a short length at
         * offset 2, and an int token at offset 4.
         */
        public final byte[] mRealByteBuffer = new byte[ReqBase.size()];
        /**
         * Wraps the same array as mRealByteBuffer, so every absolute put lands directly in the
         * bytes that toByteArray hands out; both are little-endian.
         */
        public final ByteBuffer mByteBuffer = ByteBuffer.wrap(mRealByteBuffer).order(ByteOrder.LITTLE_ENDIAN);

        public ReqBase() {

        }

        /**
         * The array is copied only when it is exactly 8 bytes long; any other length leaves the
         * header all zeros.
         */
        public ReqBase(@NonNull byte[] byteArray) {
            byteArrayToFields(byteArray);
        }

        /**
         * Each accessor reads or writes at a fixed absolute offset, so the buffer position never
         * moves and the accessors can be called in any order.
         */
        public short getCmdType() {
            return mByteBuffer.getShort(0);
        }

        public void setCmdType(short type) {
            mByteBuffer.putShort(0, type);
        }

        /**
         * Returned signed; a caller needing the full 0 to 65535 range must mask it with 0xffff.
         */
        public short getCmdLength() {
            return mByteBuffer.getShort(2);
        }

        public void setCmdLength(short length) {
            mByteBuffer.putShort(2, length);
        }

        public void setCmdToken(int token) {
            mByteBuffer.putInt(4, token);
        }

        public int getCmdToken() {
            return mByteBuffer.getInt(4);
        }

        /**
         * Returns the live backing array, so a later setter call changes the bytes a caller
         * already holds.
         */
        @NonNull
        public byte[] toByteArray() {
            return mRealByteBuffer;
        }

        /**
         * A length mismatch is ignored without a log or exception; for example, a 10-byte array
         * leaves the current header unchanged.
         */
        public void byteArrayToFields(@NonNull byte[] byteArray) {
            if (byteArray.length == size())
                System.arraycopy(byteArray, 0, mRealByteBuffer, 0, size());
        }

        /**
         * 2 + 2 + 4 bytes for type, length and token.
         */
        public static int size() {
            return 8;
        }

        /**
         * Optional bytes after the header; toByteArray never includes them.
         */
        public byte[] mExtData;

        public void setExtData(byte[] extData) {
            mExtData = extData;
        }

        public byte[] getExtData() {
            return mExtData;
        }

        /**
         * Byte 0 of the extra data; Java bytes are signed, so a stored 200 returns -56.
         */
        public int getDisplayId() {
            if (mExtData == null || mExtData.length == 0) {
                return DEFAULT_DISPLAY_ID;
            }
            return mExtData[0];
        }

        /**
         * Byte 1 of the extra data, also signed; fewer than two bytes yields 0.
         */
        public int getAckFrames() {
            if (mExtData == null || mExtData.length < 2) {
                return 0;
            }
            return mExtData[1];
        }
    }

    /**
     * 请求版本命令
     */
    public static class Version {
        public int version = 0;

        public Version() {

        }

        public int getVersion() {
            return version;
        }

        /**
         * Decodes through ByteUtils.getInt and does not touch the instance field.
         */
        public static int getVersion(byte[] byteArray) {
            return ByteUtils.getInt(byteArray);
        }
    }

    // 操作屏幕事件
    public static class ReqScreenEvent {
        public short eventType;
        public short pointX;
        public short pointY;
        public short slot;
        public short keyValue;
        public long  timeSpan;

        public ReqScreenEvent() {
        }

        /**
         * Needs at least 10 bytes from offset, or it logs and leaves every field at zero.
         * wrap(data, offset, …) places the position at offset, so the five little-endian shorts
         * are read from there. timeSpan is read only when 8 more bytes follow: 18 bytes from
         * offset fill it, 17 leave it at 0.
         */
        public ReqScreenEvent(@Nullable byte[] data, int offset) {
            if (data == null || data.length - offset < size()) {
                L.e(TAG, "error !! size not enough!");
                return;
            }
            ByteBuffer bb = ByteBuffer.wrap(data, offset, data.length - offset);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            eventType = bb.getShort();
            pointX = bb.getShort();
            pointY = bb.getShort();
            slot = bb.getShort();
            keyValue = bb.getShort();
            if (bb.remaining() >= 8) {
                timeSpan = bb.getLong();
            }
        }

        /**
         * Writes only the five shorts (10 bytes); timeSpan is not encoded, so a decode-then-encode
         * round trip drops it.
         */
        @NonNull
        public byte[] toByteArray() {
            byte[] byteArray = new byte[size()];

            ByteBuffer bb = ByteBuffer.wrap(byteArray);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort(eventType);
            bb.putShort(pointX);
            bb.putShort(pointY);
            bb.putShort(slot);
            bb.putShort(keyValue);
            return byteArray;
        }

        /**
         * Five 2-byte shorts; the optional 8-byte timeSpan is not counted.
         */
        public static int size() {
            return 10;
        }

        @Override
        @NonNull
        public String toString() {
            // With %04X a negative short keyValue prints as its unsigned 16-bit form, so -1 shows
            // as FFFF.
            return String.format("{type:%s (x:%s,y:%s) slot:%s value:0x%04X,timespan:%s}",eventType, pointX, pointY, slot, keyValue, timeSpan);
        }

    }

    /**
     * Short codes of the same type as ReqScreenEvent.eventType, numbered 1 to 4.
     */
    public static class EIPT {
        public static final short IPT_UP = 0x01;
        public static final short IPT_DOWN = 0x02;
        public static final short IPT_MOVE = 0x03;
        public static final short IPT_KEY = 0x04;
    }

    //配置抓屏数据
    public static class RlyConfigCapture {
        /**
         * Serialized in field order: an int encoder, two shorts for the size, then the optional
         * extend byte.
         */
        public int mEncoder = 0;
        public short captureWidth = 0;
        public short captureHeight = 0;
        public byte supportExtendProtocol = 0;

        public RlyConfigCapture() {

        }

        /**
         * Produces 8 bytes, or 9 when supportExtendProtocol is non-zero; the receiver can only
         * tell the extend byte is there by the length. Example: encoder 2, 1280x720 and flag 1
         * give 9 bytes ending in 0x01.
         */
        @NonNull
        public byte[] toByteArray() {
            byte[] byteArray = new byte[size()];
            ByteBuffer bb = ByteBuffer.wrap(byteArray);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(mEncoder);
            bb.putShort(captureWidth);
            bb.putShort(captureHeight);
            if (0 != supportExtendProtocol) {
                bb.put(supportExtendProtocol);
            }

            return byteArray;
        }

        public void setEncoder(int encoder) {
            mEncoder = encoder;
        }

        public void setCaptureWidth(short captureWidth) {
            this.captureWidth = captureWidth;
        }

        public void setCaptureHeight(short captureHeight) {
            this.captureHeight = captureHeight;
        }

        public void setSupportExtendProtocol(byte supportExtendProtocol) {
            this.supportExtendProtocol = supportExtendProtocol;
        }

        /**
         * Keyed on the same flag test as toByteArray; since toByteArray calls this itself, the
         * allocated array always matches what is written.
         */
        public final int size() {
            return 8 + BYTE_SIZE * (0 != supportExtendProtocol ? 1 : 0);
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "width:%d,height,%d,encoder:%d,supportExtendProtocol:%d",
                    captureWidth, captureHeight, mEncoder, supportExtendProtocol);
        }
    }


    // 请求配置编码相关数据
    public static class ReqConfigCapture {
        /**
         * Raw map from a boxed Byte display id to a Point. Lookups must use a Byte key: an Integer
         * key with the same value finds nothing. It is static and replaced by every constructor.
         */
        public static Map mCacheVideoSize = new HashMap();
        /**
         * Final size after both the debug scale and the listener scale; the field is assigned
         * during parsing, not read from the wire.
         */
        public short deviceWidth;
        public short deviceHeight;
        public int wantFps;
        // 1 JPEG 2 h264
        public int wantEncoder;
        // 支持的编码协议
        public int supportCodec;
        public int minQuality;
        public int maxQuality;
        //对应编码码流
        public int bitRate;
        //bit1: 0:允许多线程编码  1:不允许; bit2: 0:允许使用GPU进行硬件编码 1:强制使用CPU进行软件编码  bit3: 0:使用与分辨率对应的码流 1:固定码流
        public byte capScreenMode;
        /**
         * Two padding bytes consumed so the fixed layout ends at 32 bytes, where the HUID text
         * begins.
         */
        public final byte[] reserved = new byte[2];
        public String encryptedHUID;
        public byte touchMode;
        public byte orientation; // 屏幕旋转角度：0：默认； 1：逆时针90°；2：顺时针90°
        public int screenShape = 1;  // 1 矩形屏 2 圆形仪表屏
        public byte displayId;
        public byte videoType;
        public byte supportExtendProtocol;
        /**
         * Read once per instance. It must be assigned before byteArrayToFields runs, because
         * getCarDisplay reads it and would otherwise see 0.0f and compute a zero size.
         */
        public final float rvScaleRatio;

        /**
         * Replacing the static map drops cached video sizes for every display, not only this
         * request's displayId.
         */
        public ReqConfigCapture(byte[] byteArray, IMediaProjectionListener mediaProjectListener) {
            mCacheVideoSize = new HashMap();
            rvScaleRatio = DebugManager.get().getRvScaleRatio();
            byteArrayToFields(byteArray, mediaProjectListener);
        }

        @Override
        @NonNull
        public String toString() {
            return String.format(Locale.ENGLISH,
                    "rvScaleRatio:%s, deviceWidth:%d,deviceHeight:%d,wantFps:%d,wantEncoder:%d,supportCodec:%d," +
                            "minQuality:%d,maxQuality:%d,bitRate:%d,capScreenMode:%d,getEncryptedHUID:%s," +
                            "touchMode:%d,orientation:%d,displayId:%d,videoType:%d,supportExtendProtocol:%d",
                    rvScaleRatio,
                    deviceWidth,deviceHeight,wantFps,wantEncoder,supportCodec,minQuality,
                    maxQuality,bitRate,capScreenMode,encryptedHUID,touchMode,orientation,displayId,videoType,supportExtendProtocol);
        }

        /**
         * Needs at least 24 bytes, or the relative gets throw BufferUnderflowException. The size
         * passes through getCarDisplay (debug ratio and rounding), then getDisplayRealByScale
         * (listener ratio), and reaches SplitMirrorManager before the rest of the payload is read.
         */
        public void byteArrayToFields(byte[] byteArray, IMediaProjectionListener mediaProjectListener) {
            ByteBuffer bb = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN);
            short width = bb.getShort();
            short height = bb.getShort();
            // Example with ratio 1.0: width 1020 aligns down to 1008, the remainder 12 exceeds 8,
            // and it becomes 1035, which later 16-alignment turns into 1024. Width 1000 has
            // remainder 8, stays 1000, and later aligns to 992.
            getCarDisplay(width, height);
            getDisplayRealByScale(mediaProjectListener, realDeviceWidth, realDeviceHeight);
            SplitMirrorManagerInterface splitMirrorManager = SplitMirrorManager.getInstance();
            if (splitMirrorManager instanceof SplitMirrorManager) {
                ((SplitMirrorManager)splitMirrorManager).setRVSize(deviceWidth, deviceHeight);
            }
            wantFps = bb.getInt();
            wantEncoder = bb.getInt();
            // A zero encoder on the wire is replaced by 1.
            if (wantEncoder == 0) wantEncoder = 1;
            supportCodec = bb.getInt();
            // Masking turns the signed shorts into 0 to 65535, so a wire value of 0xFFFF gives
            // 65535, not -1.
            minQuality = bb.getShort() & 0xffff;
            maxQuality = bb.getShort() & 0xffff;
            bitRate = bb.getInt();
            // These 8 bytes are optional. With 24 to 31 bytes of input, every field below keeps
            // its default and screenShape stays 1.
            if (bb.remaining() >= 8) {
                capScreenMode = bb.get();
                touchMode = bb.get();
                orientation = bb.get();
                // Example: a wire orientation of 3 becomes orientation 1 with screenShape 2; any
                // value other than 3 or 4 keeps its value and sets screenShape to 1.
                if (3 == orientation) {
                    orientation = 1;
                    screenShape = 2;
                } else if (4 == orientation) {
                    orientation = 2;
                    screenShape = 2;
                } else {
                    screenShape = 1;
                }
                displayId = bb.get();
                videoType = bb.get();
                supportExtendProtocol = bb.get();
                bb.get(reserved);
            }
            // HUID addons
            if (bb.limit() > 32) {
                byte huid[] = new byte[bb.limit() - 32];
                bb.get(huid);
                encryptedHUID = new String(huid, StandardCharsets.UTF_8);
            } else {
                encryptedHUID = "";
            }
        }

        /**
         * When the listener is null or returns exactly 1, the sizes pass through unchanged.
         * Otherwise each side is multiplied and narrowed to short: 1920 x 0.5 gives 960, and
         * results above 32767 wrap.
         */
        public final void getDisplayRealByScale(IMediaProjectionListener mediaProjectListener, short width, short height) {
            final float outRvScaleRatio;
            if (mediaProjectListener != null && (outRvScaleRatio = mediaProjectListener.getOutRvScaleRatio(width, height)) != 1) {
                deviceWidth = (short) (width * outRvScaleRatio);
                deviceHeight = (short) (height * outRvScaleRatio);
                L.d(TAG, "RV outRvScaleRatio: " + outRvScaleRatio + " w: " + width + " h: " + height
                        + " deviceWidth: " + deviceWidth + " deviceHeight: " + deviceHeight);
                return;
            }
            deviceWidth = width;
            deviceHeight = height;
        }

        /**
         * Intermediate size after the debug ratio and the round-up step, before the listener ratio
         * is applied.
         */
        public short realDeviceWidth;
        public short realDeviceHeight;

        /**
         * The parameters shadow the fields of the same name: they hold the raw wire width and
         * height, not the stored deviceWidth and deviceHeight.
         */
        public final void getCarDisplay(int deviceWidth, int deviceHeight) {
            realDeviceWidth = (short) (deviceWidth * rvScaleRatio);
            realDeviceHeight = (short) (deviceHeight * rvScaleRatio);
            int sixteenBitWidth = realDeviceWidth & 0xfffffff0;
            int sixteenBitHeight = realDeviceHeight & 0xfffffff0;
            L.d(TAG, String.format("deviceSize(%s,%s) sixteenBitSize(%s,%s)", this.deviceWidth, this.deviceHeight, sixteenBitWidth, sixteenBitHeight));
            if (realDeviceWidth - sixteenBitWidth > 8) {
                realDeviceWidth = (short) (realDeviceWidth + 15);
            }
            if (realDeviceHeight - sixteenBitHeight > 8) {
                realDeviceHeight = (short) (realDeviceHeight + 15);
            }
        }

        public short getDeviceWidth() { return deviceWidth;}
        public short getDeviceHeight() { return deviceHeight;}
        public int getWantFps() { return wantFps;}
        public int getWantEncoder() { return wantEncoder;}
        public int getSupportCodec() { return supportCodec;}
        public int getMaxQuality() { return maxQuality;}
        /**
         * A zero bitrate on the wire is reported as 3,000,000.
         */
        public int getBitRate() { return bitRate == 0 ? 3_000_000 : bitRate;}
        public int getOrientation() { return orientation;}
        public int getScreenShape() { return screenShape;}
        public int getDisplayId() { return displayId;}
        public String getEncryptedHUID() { return encryptedHUID;}
        public int getVideoType() {return videoType;}
        public byte getSupportExtendProtocol() { return supportExtendProtocol; }
        /**
         * Returns 1 when the multi-thread-disable bit is set, otherwise 0.
         */
        public int getEncodeThreadCnt() {
            return disableMultiThreadEncode() ? 1 : 0;
        }
        public boolean disableMultiThreadEncode() { return (capScreenMode & CSM_DISABLE_MULTI_THREAD_CODEC) == CSM_DISABLE_MULTI_THREAD_CODEC;}
        public boolean forceSoftEncode() { return (capScreenMode & Protocol.CSM_CODEC_WITH_CPU) == Protocol.CSM_CODEC_WITH_CPU; }
        //mirror stream mode
        public int capScreenMode() { return capScreenMode; }
        public boolean useFixBitrate() { return (capScreenMode & CSM_CODEC_USE_FIX_RATE) == CSM_CODEC_USE_FIX_RATE; }
        /**
         * Tests bit 0 of touchMode only; the other bits are ignored.
         */
        public boolean isSupportMiltPoint() { return (touchMode & 0x01) == 1; }

        /**
         * Uses the long-edge calculation when the application package name equals the literal
         * checked here, and otherwise the area-based calculation with caching on; both paths store
         * their result in the cache.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public Point getDeviceVideoSize() {
            if ("com.oplus.ocar".equals(MainApplication.getInstance().getPackageName())) {
                return useMaxCalculate();
            } else {
                return useAreaCalculate(displayId, deviceWidth, deviceHeight, true);
            }
        }

        /**
         * Aligns both sides down to 16, then caps the long edge at the larger side of the hardware
         * size. Example: 2560x720 against 1920x1080 steps the long edge down to 1920 and sets the
         * short edge to 1920/(2560/720) = 540, aligned to 528, giving (1920, 528). A zero
         * deviceHeight gives an infinite ratio, not an exception.
         */
        public final Point useMaxCalculate() {
            double videoRate = (double) deviceWidth / deviceHeight;
            Point phoneDisplaySize = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
            int videoMaxSizeW = Math.min(1920, phoneDisplaySize.x);
            int videoMaxSizeH = Math.min(1080, phoneDisplaySize.y);
            int videoMaxValue = Math.max(videoMaxSizeW, videoMaxSizeH);
            L.d(TAG, String.format("useMaxCalculate() videoSize:(%s, %s), videoMaxSize:(%s, %s), videoRate:%s, phoneSize:%s",
                    deviceWidth, deviceHeight, videoMaxSizeW, videoMaxSizeH, videoRate, phoneDisplaySize));
            Point supportMaxSize = HardCodec.getHardCodecSupportMaxSize(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
            int maxWidth = supportMaxSize.x;
            int maxHeight = supportMaxSize.y;
            int maxValue = Math.max(maxWidth, maxHeight);
            L.d(TAG, String.format("useMaxCalculate() supportMaxSize:%s videoMaxSize:(%s, %s)", supportMaxSize, maxWidth, maxHeight));
            Point outSize = new Point(deviceWidth & 0xfffffff0, deviceHeight & 0xfffffff0);
            int editWidth = outSize.x, editHeight = outSize.y;
            // True when the aligned width is larger; it decides whether the short edge is found by
            // dividing or multiplying by the ratio, and the order in which the sides are put back
            // together.
            boolean verticalScreen = editWidth > editHeight;
            editWidth = Math.max(outSize.x, outSize.y);
            editHeight = Math.min(outSize.x, outSize.y);
            if (editWidth > maxValue) {
                // 长边超出时按16对齐缩小，短边按比例计算
                while (editWidth > maxValue) {
                    editWidth -= 16;
                }
                editHeight = (int) (verticalScreen ? (double) editWidth / videoRate : (double) editWidth * videoRate);
                editHeight = editHeight & 0xfffffff0;
            }
            outSize = verticalScreen ? new Point(editWidth, editHeight) : new Point(editHeight, editWidth);
            mCacheVideoSize.put(displayId, outSize);
            L.d(TAG, String.format("useMaxCalculate() maxSize(%s, %s) finalSize:%s", maxWidth, maxHeight, outSize));
            return outSize;
        }

        /**
         * Static: budgets an area of min(hardware or quality size, phone size floored at 800x480).
         * When the aligned area exceeds that budget, it shrinks the longer side by 16 and
         * recomputes the other from the ratio until the area fits the hardware area. Example:
         * 2560x1440 with hardware and budget 1920x1080 ends at 1920x1072, because 1936x1088 is
         * still too large.
         */
        @NonNull
        public static Point useAreaCalculate(byte displayId, int deviceWidth, int deviceHeight, boolean isCacheVideoSize) {
            double videoRate = (double) deviceWidth / deviceHeight;
            EncodeQuality encodeQuality = MediaProjectService.getInstance().getEncodeQuality();
            Point supportSizePair;
            if (encodeQuality == EncodeQuality.HIGH) {
                // use original area process
                Point supportMaxSize = HardCodec.getHardCodecSupportMaxSize(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                // Only the HIGH-quality path falls back to 1920x1080 when the hardware query
                // returns null.
                supportSizePair = supportMaxSize == null ? new Point(1920, 1080) : supportMaxSize;
            } else {
                int screenWidth = encodeQuality.width();
                int screenHeight = encodeQuality.height();
                supportSizePair = new Point(screenWidth, screenHeight);
            }
            Point phoneDisplaySize = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
            int phoneMaxWidth = Math.max(phoneDisplaySize.x, 800);
            int phoneMaxHeight = Math.max(phoneDisplaySize.y, 480);
            // use original area process
            int deviceMaxWidth = Math.min(supportSizePair.x, phoneMaxWidth);
            int deviceMaxHeight = Math.min(supportSizePair.y, phoneMaxHeight);
            int videoMaxValue = deviceMaxWidth * deviceMaxHeight;
            L.d(TAG, String.format("useAreaCalculate() videoSize(%s, %s), supportMaxSize:%s, videoMaxSize:(%s, %s), videoRate:%s, phoneSize:%s",
                    deviceWidth, deviceHeight, supportSizePair, deviceMaxWidth, deviceMaxHeight, videoRate, phoneDisplaySize));
            Point videoPair = new Point(deviceWidth & 0xfffffff0, deviceHeight & 0xfffffff0);
            if ((videoPair.x * videoPair.y) > videoMaxValue) {
                Point supportMaxSize = HardCodec.getHardCodecSupportMaxSize(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                int maxWidth = supportMaxSize.x;
                int maxHeight = supportMaxSize.y;
                deviceMaxWidth = maxWidth;
                deviceMaxHeight = maxHeight;
                int maxValue = maxWidth * maxHeight;
                L.d(TAG, String.format("useAreaCalculate() supportMaxSize:%s videoMaxSize:(%s, %s)", supportMaxSize, maxWidth, maxHeight));
                // The loop target is the hardware area maxValue, not the earlier budget, so the
                // result can still exceed the phone-limited budget.
                while (videoPair.x * videoPair.y > maxValue) {
                    if (videoPair.x > videoPair.y) {
                        videoPair.x -= 16;
                        videoPair.y = (int) ((((double) videoPair.x / videoRate))) & 0xfffffff0;
                    } else {
                        videoPair.y -= 16;
                        videoPair.x = (int) ((((double) videoPair.y * videoRate))) & 0xfffffff0;
                    }
                }
            }
            // Boxes displayId as a Byte key, the same key type getCacheVideoSize looks up with.
            if (isCacheVideoSize) mCacheVideoSize.put(displayId, videoPair);
            L.d(TAG, String.format("useAreaCalculate() maxSize(%s,%s) finalSize(%s,%s)", deviceMaxWidth, deviceMaxHeight, videoPair.x, videoPair.y));
            return videoPair;
        }

        /**
         * Recomputes through getDeviceVideoSize, which also refills the cache, when there is no
         * entry or the entry has a non-positive side.
         */
        public Point getCacheVideoSize() {
            Point videoPair = (Point) mCacheVideoSize.get(displayId);
            if (videoPair == null || (videoPair.x <= 0 || videoPair.y <= 0)) {
                videoPair = getDeviceVideoSize();
            }
            return videoPair;
        }

        /**
         * Fixed part of the request; any bytes beyond it are the HUID text.
         */
        public static int size() {
            return 32;
        }
    }

    /**
     * Decodes a JSON extension of the capture configuration into a ViewAreaConfig and a
     * supportFunction bit set.
     */
    public static class ReqConfigCaptureExtend {
        public ViewAreaConfig viewAreaConfig;
        public int supportFunction = 0;
        /**
         * Missing keys read as 0 and viewAreaConfig stays null without its key. Malformed JSON is
         * caught and leaves these defaults. Only JSONException is caught, so a non-numeric
         * physical size string raises NumberFormatException out of the constructor.
         */
        public ReqConfigCaptureExtend(@NonNull byte[] bytes) {
            try {
                String extendJson = new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
                L.d(TAG, "ReqConfigCaptureExtend str:" + extendJson);
                JSONObject json = new JSONObject(extendJson);
                JSONObject viewAreaConfigJson = json.optJSONObject("viewAreaConfig");
                if (viewAreaConfigJson != null) {
                    viewAreaConfig = new ViewAreaConfig();
                    viewAreaConfig.initArea = viewAreaConfigJson.optInt("initArea");
                    viewAreaConfig.viewCount = viewAreaConfigJson.optInt("viewCount");
                    JSONArray viewAreasJson = viewAreaConfigJson.optJSONArray("viewAreas");
                    if (viewAreasJson != null) {
                        viewAreaConfig.viewAreas = new ArrayList<>(viewAreasJson.length());
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array, and viewCount is kept as sent, not taken from
                        // the list.
                        for (int i = 0; i < viewAreasJson.length(); i ++) {
                            JSONObject areaJson = viewAreasJson.optJSONObject(i);
                            if (areaJson != null) {
                                viewAreaConfig.viewAreas.add(ViewArea.convert(areaJson));
                            }
                        }
                    }
                    // Read from the top-level object, not from viewAreaConfig, and only when
                    // viewAreaConfig is present. It must be set before initDisplayArea, which
                    // reads it for the mode decision.
                    JSONObject screenPhysicsSizeJson = json.optJSONObject("screenPhysicsSize");
                    ScreenPhysicsSize screenPhysicsSize = ViewArea.convertPhysicSize(screenPhysicsSizeJson);
                    viewAreaConfig.setScreenPhysicsSize(screenPhysicsSize);
                    viewAreaConfig.initDisplayArea();
                }
                supportFunction = json.optInt("supportFunction");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Nullable
        public ViewAreaConfig getViewAreaConfig() {
            return viewAreaConfig;
        }

        public int getSupportFunction() {
            return supportFunction;
        }

        @Override
        public String toString() {
            return "ReqConfigCaptureExtend{" +
                    "viewAreaConfig=" + viewAreaConfig +
                    ", supportFunction=" + supportFunction +
                    '}';
        }
    }

    /**
     * A rectangle given by origin and size, optionally holding a nested safe area of the same
     * type.
     */
    public static class ViewArea {
        public int index;
        public int originX;
        public int originY;
        public int width;
        public int height;
        public ViewArea safeArea;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getOriginX() {
            return originX;
        }

        public void setOriginX(int originX) {
            this.originX = originX;
        }

        public int getOriginY() {
            return originY;
        }

        public void setOriginY(int originY) {
            this.originY = originY;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public ViewArea getSafeArea() {
            return safeArea;
        }

        public void setSafeArea(ViewArea safeArea) {
            this.safeArea = safeArea;
        }

        @Override
        @NonNull
        public String toString() {
            return "ViewArea{" +
                    "index=" + index +
                    ", originX=" + originX +
                    ", originY=" + originY +
                    ", width=" + width +
                    ", height=" + height +
                    ", safeArea=" + (safeArea == null ? "null" : safeArea.toString()) +
                    '}';
        }

        /**
         * Missing integer keys become 0; a nested safeArea is parsed by the same method, so deeper
         * nesting is kept too.
         */
        public static ViewArea convert(JSONObject viewAreaJson) {
            ViewArea viewArea = new ViewArea();
            viewArea.index = viewAreaJson.optInt("index");
            viewArea.originX = viewAreaJson.optInt("originX");
            viewArea.originY = viewAreaJson.optInt("originY");
            viewArea.width = viewAreaJson.optInt("width");
            viewArea.height = viewAreaJson.optInt("height");
            JSONObject safeAreaJson = viewAreaJson.optJSONObject("safeArea");
            if (safeAreaJson != null) {
                viewArea.safeArea = convert(safeAreaJson);
            }
            return viewArea;
        }

        /**
         * Returns null for a null object. optString gives an empty string for a missing key, which
         * becomes NaN rather than 0, so the zero check in calShowNorMode does not catch it.
         */
        public static ScreenPhysicsSize convertPhysicSize(JSONObject json) {
            if (json == null) {
                return null;
            }
            ScreenPhysicsSize screenPhysicsSize = new ScreenPhysicsSize();
            String physWidth = json.optString("physWidth");
            String physHeight = json.optString("physHeight");
            screenPhysicsSize.physWidth = TextUtils.isEmpty(physWidth) ? Float.NaN : Float.parseFloat(physWidth);
            screenPhysicsSize.physHeight = TextUtils.isEmpty(physHeight) ? Float.NaN : Float.parseFloat(physHeight);
            return screenPhysicsSize;
        }
    }

    /**
     * Holds the parsed view areas and the layout sizes computed from them; only initDisplayArea
     * and its helpers fill the display, margin and HUD fields.
     */
    public static class ViewAreaConfig {
        /**
         * Defaults to 0, which matches neither forced mode in calShowNorMode, so the decision
         * falls through to the physical-size test.
         */
        public int mirrorFeature = 0;
        public int initArea;
        public int viewCount;
        public List<ViewArea> viewAreas;
        public ScreenPhysicsSize screenPhysicsSize;
        public int disPlayWidth;
        public int disPlayHeight;
        public ViewArea safeArea;
        public int commonHudWidth;
        public int commonHudHeight;
        public int commonMarginTop;
        public int commonMarginENd;
        public int commonMarginBottom;
        public int commonMarginStart;
        public int commonCrossEnlargeHeight;
        public int commonServerAreaHeight;
        public int commonRoadNameMaxWidth;

        // 目前园仪表中间镂空区域不可见的部分
        public int circleTopHudMargin;
        public int circleShowHudWidth;

        public ScreenPhysicsSize getScreenPhysicsSize() {
            return screenPhysicsSize;
        }

        public void setScreenPhysicsSize(ScreenPhysicsSize screenPhysicsSize) {
            this.screenPhysicsSize = screenPhysicsSize;
        }

        public int getMirrorFeature() {
            return mirrorFeature;
        }

        public void setMirrorFeature(int mirrorFeature) {
            this.mirrorFeature = mirrorFeature;
        }

        public int getInitArea() {
            return initArea;
        }

        public void setInitArea(int initArea) {
            this.initArea = initArea;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public List<ViewArea> getViewAreas() {
            return viewAreas;
        }

        public void setViewAreas(List<ViewArea> viewAreas) {
            this.viewAreas = viewAreas;
        }

        public int getTopHudMargin() {
            return circleTopHudMargin;
        }

        public int getShowHudWidth() {
            return circleShowHudWidth;
        }

        public int getDisPlayWidth() {
            return disPlayWidth;
        }

        public int getDisPlayHeight() {
            return disPlayHeight;
        }

        public ViewArea getSafeArea() {
            return safeArea;
        }

        public int getCommonHudWidth() {
            return commonHudWidth;
        }

        public int getCommonHudHeight() {
            return commonHudHeight;
        }

        public int getCommonMarginTop() {
            return commonMarginTop;
        }

        public int getCommonMarginStart() {
            return commonMarginStart;
        }

        public int getCommonMarginENd() {
            return commonMarginENd;
        }

        public int getCommonMarginBottom() {
            return commonMarginBottom;
        }

        public int getCommonRoadNameMaxWidth() {
            return commonRoadNameMaxWidth;
        }

        public int getCommonCrossEnlargeHeight() {
            return commonCrossEnlargeHeight;
        }

        public int getCommonServerAreaHeight() {
            return commonServerAreaHeight;
        }

        public Rect displayRect;

        @Nullable
        public Rect getDisplayRect() {
            return displayRect;
        }

        /**
         * Uses only the first view area. The rect is clipped to the current ReqConfigCapture size
         * when MediaProjectService has one, so the capture request must be parsed first for
         * clipping to apply. disPlayWidth and disPlayHeight keep the unclipped size and are
         * assigned before calShowNorMode, which divides by disPlayWidth.
         */
        public final void initDisplayArea() {
            if (viewAreas == null || viewAreas.size() <= 0) {
                return;
            }
            ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture();
            ViewArea viewArea = viewAreas.get(0);
            if (viewArea != null) {
                displayRect = new Rect();
                displayRect.left = viewArea.originX;
                displayRect.top = viewArea.originY;
                int width = viewArea.width;
                int height = viewArea.height;
                if (reqConfigCapture != null) {
                    int requestWidth = viewArea.width > reqConfigCapture.deviceWidth ? (int) reqConfigCapture.deviceWidth : viewArea.width;
                    int requestHeight = viewArea.height > reqConfigCapture.deviceHeight ? (int) reqConfigCapture.deviceHeight : viewArea.height;
                    width = requestWidth;
                    height = requestHeight;
                }
                displayRect.right = viewArea.originX + width;
                displayRect.bottom = viewArea.originY + height;
                L.d(TAG, "viewArea = " + GsonUtils.toJson(viewArea));
                float ratio = 1.0f * viewArea.width / viewArea.height;
                disPlayWidth = viewArea.width;
                disPlayHeight = viewArea.height;
                safeArea = viewArea.safeArea;
                // Normal layout needs a non-round screen and a true calShowNorMode; every other
                // case uses the simple layout.
                if (!OrientationManager.isScreenCircle() && calShowNorMode(screenPhysicsSize, mirrorFeature, safeArea)) {
                    //非园仪表展示普通模式
                    if (safeArea == null) {
                        L.d(TAG, "initDisplayArea: safeArea == null");
                        // Without a safe area the sizes come from the whole view height and the
                        // margins keep their values. Example, if dp5 is 10 and the height is 80:
                        // the HUD is 32, and since 32*2+20 = 84 exceeds 80, the cross height
                        // becomes 80-32-20 = 28.
                        float rate = 0.4f;
                        commonHudHeight = (int) (viewArea.height * rate);
                        int dp5 = DimenUtil.dp2PixelSize(MainApplication.getInstance(), 5f);
                        commonCrossEnlargeHeight = commonHudHeight;
                        if (commonCrossEnlargeHeight * 2 + dp5 * 2 > viewArea.height) {
                            commonCrossEnlargeHeight = (int) (viewArea.height - commonHudHeight - dp5 * 2);
                        }
                        // Unlike the cross-enlarge check, this fallback subtracts the server
                        // height itself. With a height of 40 and dp5 of 10, 12*2+20 = 44 exceeds
                        // 40, giving 40-12-20 = 8.
                        commonServerAreaHeight = (int) (viewArea.height * 0.3f);
                        if (commonServerAreaHeight * 2 + dp5 * 2 > viewArea.height) {
                            commonServerAreaHeight = (int) (viewArea.height - commonServerAreaHeight - dp5 * 2);
                        }
                        // Returning here skips the final summary log.
                        return;
                    } else {
                        // The margins are the gaps between the safe area and the view on each
                        // side. Example: a 1920x720 view with a safe area at (100,50) sized
                        // 1700x600 gives start 100, top 50, end 120, bottom 70, and a HUD height
                        // of 240.
                        commonHudHeight = (int) (safeArea.height * 0.4f);
                        commonMarginTop = safeArea.originY;
                        commonMarginENd = viewArea.width - safeArea.width - safeArea.originX;
                        commonMarginStart = safeArea.originX;
                        commonMarginBottom = viewArea.height - safeArea.height - safeArea.originY;
                        final int dp5 = DimenUtil.dp2PixelSize(MainApplication.getInstance(), 5f);
                        commonCrossEnlargeHeight = commonHudHeight;
                        if (commonCrossEnlargeHeight * 2 + dp5 * 2 > safeArea.height) {
                            commonCrossEnlargeHeight = (int) (safeArea.height - commonHudHeight - dp5 * 2);
                        }
                        commonServerAreaHeight = (int) (safeArea.height * 0.3f);
                        if (commonServerAreaHeight * 2 + dp5 * 2 > safeArea.height) {
                            commonServerAreaHeight = (int) (safeArea.height - commonServerAreaHeight - dp5 * 2);
                        }
                    }
                } else {
                    L.d(TAG, "initDisplayArea: isScreenCircle");
                    //园仪表展示简单简图模式
                    setSimpleParams(viewArea, ratio, screenPhysicsSize);
                }
                L.d(TAG, "initDisplayArea" +
                        " disPlayWidth = " + disPlayWidth +
                        ", constraintLayoutWith = " + circleShowHudWidth +
                        ", marginTop = " + circleTopHudMargin +
                        ", ratio = " + ratio);
            }
        }

        /**
         * Checks in order: no physical size, no safe area, or a zero physical side gives normal;
         * feature 2 gives simple and feature 1 gives normal. Otherwise the safe-area diagonal is
         * divided by disPlayWidth/physWidth and compared with 4.5. Example: 1920 over 12 is 160; a
         * 1200x450 safe area gives 1281.6/160 ≈ 8.0, so normal. A NaN width passes the zero check,
         * the result is NaN, and the answer is simple.
         */
        public boolean calShowNorMode(ScreenPhysicsSize screenPhysicsSize, int mirrorFeature, ViewArea safeArea) {
            L.d(TAG, "calShowNorMode: " +
                    "screenPhysicsSize = " + (screenPhysicsSize != null ? screenPhysicsSize.toString() : null) + " mirrorFeature = " + mirrorFeature +
                    " safeArea = " + safeArea);
            if (screenPhysicsSize == null) {
                L.d(TAG, "calShowNorMode: 没有屏幕尺寸参数 默认普通布局  screenPhysicsSize == null");
                return true;
            }
            if (safeArea == null) {
                L.d(TAG, "calShowNorMode: 没有安全区域 默认普通布局 safeArea == null");
                return true;
            }
            if (screenPhysicsSize.physWidth == 0 || screenPhysicsSize.physHeight == 0) {
                L.d(TAG, "calShowNorMode:没有屏幕screenPhysicsSize 当作普通布局 screenPhysicsSize.physWidth == 0 || screenPhysicsSize.physHeight == 0");
                return true;
            }
            if (mirrorFeature == 2) {
                L.d(TAG, "calShowNorMode: 仪表配置简易模式  mirrorFeature == MIRROR_FEATURE_HUD_ELEMENT_SIMPLE");
                return false;
            }
            if (mirrorFeature == 1) {
                L.d(TAG, "calShowNorMode: 仪表配置普通模式  mirrorFeature == MIRROR_FEATURE_HUD_ELEMENT_NORMAL");
                return true;
            }
            double physicDisplayOneInchPx = disPlayWidth / screenPhysicsSize.physWidth;

            double display = Math.sqrt(Math.pow(safeArea.width, 2) + Math.pow(safeArea.height, 2));

            double safeAreaSize = display / physicDisplayOneInchPx;
            L.d(TAG, "calShowNorMode: 计算仪表尺寸 safeAreaSize  = " + safeAreaSize + "  大于4.5是普通模式");
            return safeAreaSize > 4.5;
        }

        // 计算简图模式下的显示宽度和顶部边距
        public final void setSimpleParams(ViewArea viewArea, float ratio, ScreenPhysicsSize screenPhysicsSize) {
            // The base is the safe area, or 80% of the view width at full height. The width weight
            // starts at 0.95 and drops when 2.5% of the base width is below
            // 8*(disPlayWidth/physWidth)/160. Example: 1920 over 12 gives a minimum of 8; a base
            // of 240 gives a cell of 6, a weight of 1-16/240 ≈ 0.933 and a width of 224.
            int layoutWidth, layoutHeight;
            L.ps(TAG, "setSimpleParams: ");
            if (viewArea == null) {
                L.e(TAG, "setSimpleParams: viewArea = null");
                return;
            }
            safeArea = viewArea.safeArea;
            float widthWeight = 0.95f;
            float targetWidth = 2f;
            if (safeArea == null) {
                layoutWidth = (int) (viewArea.width * 0.8f);
                layoutHeight = viewArea.height;
            } else {
                layoutWidth = safeArea.width;
                layoutHeight = safeArea.height;
                // Only the safe-area case sets the margins; without a safe area they keep their
                // earlier values.
                commonMarginTop = safeArea.originY;
                commonMarginENd = viewArea.width - safeArea.width - safeArea.originX;
                commonMarginStart = safeArea.originX;
                commonMarginBottom = viewArea.height - safeArea.height - safeArea.originY;
            }
            // The check rejects NaN and non-positive widths, so a missing size keeps the 0.95
            // weight.
            if (screenPhysicsSize != null && screenPhysicsSize.physWidth > 0) {
                float physicDisplayOneInchPx = disPlayWidth / screenPhysicsSize.physWidth;
                int config = 8;
                int dpi = 160;
                // 8.0px / 160dpi;
                float minCellSquare = config * physicDisplayOneInchPx / dpi;
                float cellWidth = layoutWidth * 0.025f;
                if (cellWidth < minCellSquare) {
                    widthWeight = 1.0f - minCellSquare * targetWidth / layoutWidth;
                }
            }
            circleShowHudWidth = (int) (widthWeight * layoutWidth);
            // 3% of the base height, shifted down by the safe-area origin when there is one: a
            // height of 600 with origin 50 gives 18+50 = 68.
            circleTopHudMargin = (int) (0.03f * layoutHeight);
            if (safeArea != null) {
                circleTopHudMargin = circleTopHudMargin + safeArea.originY;
            }
        }
    }

    /**
     * Values stay NaN when the JSON string was missing, and stay 0 when never set.
     */
    public static class ScreenPhysicsSize {
        public float physWidth;//物理尺寸
        public float physHeight;


        public float getPhysWidth() {
            return physWidth;
        }

        public void setPhysWidth(float physWidth) {
            this.physWidth = physWidth;
        }

        public float getPhysHeight() {
            return physHeight;
        }

        public void setPhysHeight(float physHeight) {
            this.physHeight = physHeight;
        }

        @NonNull
        @Override
        public String toString() {
            return "ScreenPhysicsSize{" +
                    "physWidth=" + physWidth +
                    ", physHeight=" + physHeight +
                    '}';
        }
    }
}
