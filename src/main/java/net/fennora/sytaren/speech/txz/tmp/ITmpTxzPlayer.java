package net.fennora.sytaren.speech.txz.tmp;

import android.os.Handler;

/**
 * A PCM player the engine writes its speech into, built by the app for the engine's format.
 */
public interface ITmpTxzPlayer {

    /**
     * Makes players for the engine (channel config, sample rate and encoding as AudioTrack takes
     * them).
     */
    interface Builder {
        ITmpTxzPlayer build(int channelConfig, int sampleRateInHz, int audioFormat);
    }

    void drainSync();

    void drainAsync(Runnable runnable, Handler handler);

    int write(byte[] audioData, int offsetInBytes, int sizeInBytes);

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void release();
}
