// Stand-in for CarbitUsbAndAudioSink of the Carbit ExoPlayer 2 fork (com.google.android.exoplayer2.net.carman,
// not served by any registry here): the audio sink of one player stream, playing on the phone through
// upstream ExoPlayer's sink; setVolume (called by the music players) sets that sink's volume.
package com.google.android.exoplayer2.net.carman.audio;

import android.util.Log;

import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.ForwardingAudioSink;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;

public class CarbitUsbAndAudioSink extends ForwardingAudioSink {
    private static final String TAG = "CarbitUsbAndAudioSink";
    private final ECP_AUDIO_TYPE mAudioType;

    public CarbitUsbAndAudioSink(AudioSink sink, ECP_AUDIO_TYPE audioType) {
        super(sink);
        mAudioType = audioType;
    }

    @Override
    public void setVolume(float volume) {
        Log.d(TAG, mAudioType + " setVolume " + volume);
        super.setVolume(volume);
    }
}
