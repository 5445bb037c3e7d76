package net.fennora.sytaren;

import android.util.Log;

/**
 * The software (FFmpeg) H.264 encoder in the native library "jnicodec", used when the hardware
 * encoder fails. Without that library the software path is not supported and the hardware encoder
 * stays in use.
 */
public class JNICodec {
    private static final String TAG = "JNICodec";
    private static final boolean NATIVE_LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("jnicodec");
            loaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "native codec not available: " + t);
            loaded = false;
        }
        NATIVE_LOADED = loaded;
    }

    public static boolean supportJNICodec() {
        return NATIVE_LOADED;
    }

    /**
     * Encodes one YUV frame into dest at destOff; the encoded length, or -1 when the frame could
     * not be encoded (or there is no software encoder).
     */
    public static int encodeYUVFrameWithCheck(byte[] yuv, int length, byte[] dest, int destOff) {
        if (!NATIVE_LOADED || yuv == null || dest == null || length <= 0 || length > yuv.length
                || destOff < 0 || destOff >= dest.length) {
            return -1;
        }
        return nativeEncodeYUVFrame(yuv, length, dest, destOff);
    }

    private static native int nativeEncodeYUVFrame(byte[] yuv, int length, byte[] dest, int destOff);
}
