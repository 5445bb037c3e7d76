package net.fennora.sytaren.common;

import androidx.annotation.Nullable;

/**
 * Receives the microphone stream of the Recorder (phone mic) and of the car mic. The meaning of
 * the three int arguments of recordBuffer follows the recorder that feeds the callback.
 */
public interface RecordCallBack {

    void recordBuffer(@Nullable byte[] buffer, int arg1, int arg2, int arg3);

    void recordBuffer(short[] buffer, int arg1, int arg2, int arg3);

    /**
     * Audio from the car microphone; by default handled like phone microphone audio.
     */
    default void recordBufferByCar(byte[] buffer, int arg1, int arg2, int arg3) {
        recordBuffer(buffer, arg1, arg2, arg3);
    }

    default void recordStart(int sampleRate, int arg) {
    }

    default void recordEnd() {
    }

    default void OnRecordError(int errorCode) {
    }

    default void onVolumeChange(int volume) {
    }

    /**
     * Whether the recorder should read 16-bit samples (recordBuffer(short[]...)) instead of bytes.
     */
    default boolean isReadShort() {
        return false;
    }
}
