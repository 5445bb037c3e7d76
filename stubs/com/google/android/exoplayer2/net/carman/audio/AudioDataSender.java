// Stand-in for the "carman" audio library's AudioDataSender (not served by any registry here):
// only the flag the SDK reads and clears, whether the music stream config was sent to the car.
package com.google.android.exoplayer2.net.carman.audio;

import android.util.Log;

public class AudioDataSender {
    private static final String TAG = "AudioDataSender";
    private static final AudioDataSender INSTANCE = new AudioDataSender();
    private volatile boolean mIsMusicConfigSend;

    public static AudioDataSender getInstance() {
        return INSTANCE;
    }

    public boolean ismIsMusicConfigSend() {
        return mIsMusicConfigSend;
    }

    public void setIsMusicConfigSend(boolean isMusicConfigSend, String reason) {
        Log.d(TAG, "setIsMusicConfigSend " + isMusicConfigSend + " by " + reason);
        mIsMusicConfigSend = isMusicConfigSend;
    }
}
