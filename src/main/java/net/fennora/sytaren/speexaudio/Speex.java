package net.fennora.sytaren.speexaudio;

import android.util.Log;

/**
 * Speex preprocessing (noise suppression) of 16-bit mono frames through the native speex library
 * ("speex"). When that library is not in the app, the frames pass through unchanged.
 */
public class Speex {
    private static final String TAG = "Speex";
    private static final boolean NATIVE_LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("speex");
            loaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "native speex not available: " + t);
            loaded = false;
        }
        NATIVE_LOADED = loaded;
    }

    private long mHandle;

    /**
     * Prepares a preprocessor for frames of frameSize samples at sampleRate.
     */
    public void initPreprocess(int frameSize, int sampleRate) {
        if (NATIVE_LOADED) {
            mHandle = nativeInit(frameSize, sampleRate);
        }
    }

    public void setDenoiseState(boolean denoise) {
        if (NATIVE_LOADED && mHandle != 0) {
            nativeSetDenoise(mHandle, denoise);
        }
    }

    /**
     * Processes the frame starting at offset in place.
     */
    public void runPreprocess(short[] buffer, int offset) {
        if (NATIVE_LOADED && mHandle != 0) {
            nativeRun(mHandle, buffer, offset);
        }
    }

    public void destoryPreprocess() {
        if (NATIVE_LOADED && mHandle != 0) {
            nativeDestroy(mHandle);
        }
        mHandle = 0;
    }

    private static native long nativeInit(int frameSize, int sampleRate);

    private static native void nativeSetDenoise(long handle, boolean denoise);

    private static native void nativeRun(long handle, short[] buffer, int offset);

    private static native void nativeDestroy(long handle);
}
