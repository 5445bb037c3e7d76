package net.fennora.sytaren.speech.txz.tmp;

import android.os.Handler;

public interface ITmpTxzPlayer {
    void drainSync();

    void drainAsync(Runnable runnable, Handler handler);

    int write(byte[] audioData, int offsetInBytes, int sizeInBytes);

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void release();
}
