package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.fennora.sytaren.RingByteCache;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

/**
 * Mic audio the car records after ECP_P2C_START_CAR_MICRECORD. Every buffer is kept in a ring cache
 * (the wake-up engine reads back the audio before a one-shot wake-up word from it) and handed to
 * the car's recorder callbacks; when an echo-cancel processor is set and ready, the raw buffer goes
 * through it first and its output comes back through onEchoResult.
 */
public class ECP_C2P_MICRECORD_DATA extends ReceiveCmdProcessor {
    public static final String TAG = "ECP_C2P_MICRECORD_DATA";
    public static final int CMD = 0x60000040;

    /** Held while the ring cache is read for a one-shot wake-up. */
    public static final Object mOneShotLock = new Object();
    /** The last 200 mic buffers. */
    public static final RingByteCache mRingByteCache = new RingByteCache(200);

    /**
     * Echo cancellation between the car mic and the audio the phone plays.
     */
    public interface IEchoCancelProcesser {
        boolean initSucceed();

        void push(byte[] bytes, int length);

        void onEngineEnd();

        void clear();

        long getCnt();

        void release();
    }

    @NonNull
    public final PXCForCar mPxcForCar;
    @Nullable
    public volatile IEchoCancelProcesser mEchoCancelProcesser;

    public ECP_C2P_MICRECORD_DATA(@NonNull IPxcCallback callback, @NonNull PXCForCar pxcForCar) {
        super(callback);
        mPxcForCar = pxcForCar;
    }

    public void setEchoCancelProcesser(@Nullable IEchoCancelProcesser processer) {
        IEchoCancelProcesser old = mEchoCancelProcesser;
        if (old != null && old != processer) {
            old.onEngineEnd();
        }
        mEchoCancelProcesser = processer;
    }

    @Override
    public int process() {
        byte[] data = mCmdBaseReqWithData.getByteData();
        int length = mCmdBaseReqWithData.getByteDataLength();
        if (data == null || length <= 0) {
            return 0;
        }
        // The head's buffer is reused for the next command, so keep a copy.
        byte[] buf = Arrays.copyOf(data, length);
        IEchoCancelProcesser processer = mEchoCancelProcesser;
        if (processer != null && processer.initSucceed()) {
            processer.push(buf, length);
        } else {
            onEchoResult(buf, length);
        }
        return 0;
    }

    /**
     * Mic audio ready for use (echo-cancelled or raw): cached and handed on.
     */
    public void onEchoResult(@NonNull byte[] data, int length) {
        synchronized (mOneShotLock) {
            mRingByteCache.add(data, length);
        }
        mPxcForCar.dispatchCarMicData(data, length);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * Appends audio to <tts dir>/<name>.raw (debug recording of the voice path).
     */
    public static void append2File(@NonNull byte[] data, int length, @NonNull String name) {
        File file = new File(FileStorageManager.getTtsDir(), name + ".raw");
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(data, 0, length);
            fos.flush();
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }
}
