// Stand-in for CarbitRenderersFactory of the Carbit ExoPlayer 2 fork (com.google.android.exoplayer2.net.carman,
// not served by any registry here): upstream ExoPlayer's DefaultRenderersFactory whose audio renderers write into
// a CarbitUsbAndAudioSink, so the music players can reach the sink the renderers play through.
package com.google.android.exoplayer2.net.carman;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.net.carman.audio.CarbitUsbAndAudioSink;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;

public class CarbitRenderersFactory extends DefaultRenderersFactory {
    private final ECP_AUDIO_TYPE mAudioType;
    @Nullable
    private CarbitUsbAndAudioSink mUsbAndAudioSink;

    public CarbitRenderersFactory(Context context, ECP_AUDIO_TYPE audioType) {
        super(context);
        mAudioType = audioType;
    }

    @Nullable
    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput,
            boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
        AudioSink sink = super.buildAudioSink(context, enableFloatOutput,
                enableAudioTrackPlaybackParams, enableOffload);
        if (sink == null) {
            return null;
        }
        mUsbAndAudioSink = new CarbitUsbAndAudioSink(sink, mAudioType);
        return mUsbAndAudioSink;
    }

    /**
     * The sink of the last player built with this factory, or null before a player was built.
     */
    @Nullable
    public CarbitUsbAndAudioSink getMidetoUsbAndAudioSink() {
        return mUsbAndAudioSink;
    }
}
