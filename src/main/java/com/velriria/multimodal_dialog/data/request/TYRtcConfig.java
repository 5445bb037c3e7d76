/*
 * Holds RTC engine settings that TYRtcManager.setRtcConfig hands to the engine. The constructor
 * fills in defaults. Internal RTC audio is on. The external audio stream is mono 16 kHz, with
 * publish volume 100 and local playout volume 0. The capture observer is 16 kHz mono, and the
 * playback observer keeps the library's defaults. Getters return the stored objects themselves, so
 * changing a returned config object changes this configuration. Setters store whatever they are
 * given, including null.
 */
package com.velriria.multimodal_dialog.data.request;

import com.alivc.rtc.AliRtcEngine;

import java.io.Serializable;

/**
 * RTC Engine Configure
 */
public class TYRtcConfig implements Serializable {

    /**
     * commonly
     */
    private boolean useRtcInternalAudio = true;              // is use rtc audio stream
    /**
     * Defaults to false, so all remote media stays subscribed unless this is set.
     */
    private boolean subscribeAvatarMediaOnly = false;         // only use avatar and subscribe stream
    /**
     * Off by default.
     */
    private boolean enableVolumeDetection = false;            // is enable volume detection

    /**
     * use rtc external audio source
     */
    private AliRtcEngine.AliRtcExternalAudioStreamConfig externalAudioStreamConfig;   // publish stream configue
    private AliRtcEngine.AliRtcAudioFrameObserverConfig audioCaptureObserveConfig;    // mic stream configure
    private AliRtcEngine.AliRtcAudioFrameObserverConfig audioPlaybackObserveConfig;   // speaker stream configure

    /**
     * Each new instance gets its own config objects, so changing one instance's defaults never
     * affects another.
     */
    public TYRtcConfig() {
        // externalAudioStreamConfig
        externalAudioStreamConfig = new AliRtcEngine.AliRtcExternalAudioStreamConfig();
        // Mono at 16000 Hz matches the format TYAudioRecorder captures: 16-bit PCM, giving 32000
        // bytes per second.
        externalAudioStreamConfig.channels = 1;
        externalAudioStreamConfig.sampleRate = 16000;
        // The pushed stream is published at full volume while its local playout is silent.
        externalAudioStreamConfig.playoutVolume = 0;
        externalAudioStreamConfig.publishVolume = 100;

        // audioCaptureObserveConfig
        audioCaptureObserveConfig = new AliRtcEngine.AliRtcAudioFrameObserverConfig();
        // The capture observer delivers frames in the same 16 kHz mono format as the external
        // stream.
        audioCaptureObserveConfig.sampleRate = AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000;
        audioCaptureObserveConfig.channels = AliRtcEngine.AliRtcAudioNumChannel.AliRtcMonoAudio;

        // audioPlaybackObserveConfig
        audioPlaybackObserveConfig = new AliRtcEngine.AliRtcAudioFrameObserverConfig();

        // isUseRtcInternalAudio
        useRtcInternalAudio = true;
    }

    public boolean isUseRtcInternalAudio() {
        return useRtcInternalAudio;
    }

    public void setUseRtcInternalAudio(boolean useRtcInternalAudio) {
        this.useRtcInternalAudio = useRtcInternalAudio;
    }

    public boolean isSubscribeAvatarMediaOnly() {
        return subscribeAvatarMediaOnly;
    }

    public void setSubscribeAvatarMediaOnly(boolean subscribeAvatarMediaOnly) {
        this.subscribeAvatarMediaOnly = subscribeAvatarMediaOnly;
    }

    public boolean isEnableVolumeDetection() {
        return enableVolumeDetection;
    }

    public void setEnableVolumeDetection(boolean enableVolumeDetection) {
        this.enableVolumeDetection = enableVolumeDetection;
    }

    /**
     * Returns the live object held by this config, not a copy.
     */
    public AliRtcEngine.AliRtcExternalAudioStreamConfig getExternalAudioStreamConfig() {
        return externalAudioStreamConfig;
    }

    /**
     * A null config is stored as is; nothing checks it here.
     */
    public void setExternalAudioStreamConfig(AliRtcEngine.AliRtcExternalAudioStreamConfig config) {
        this.externalAudioStreamConfig = config;
    }

    /**
     * Changing the returned object changes what the engine receives when this config is applied.
     */
    public AliRtcEngine.AliRtcAudioFrameObserverConfig getAudioCaptureObserveConfig() {
        return audioCaptureObserveConfig;
    }

    public void setAudioCaptureObserveConfig(AliRtcEngine.AliRtcAudioFrameObserverConfig audioCaptureObserveConfig) {
        this.audioCaptureObserveConfig = audioCaptureObserveConfig;
    }

    public AliRtcEngine.AliRtcAudioFrameObserverConfig getAudioPlaybackObserveConfig() {
        return audioPlaybackObserveConfig;
    }

    public void setAudioPlaybackObserveConfig(AliRtcEngine.AliRtcAudioFrameObserverConfig audioPlaybackObserveConfig) {
        this.audioPlaybackObserveConfig = audioPlaybackObserveConfig;
    }

    @Override
    public String toString() {
        // The three nested config objects print through their own toString, so their output
        // depends on the library.
        return "TYRtcConfig{" +
                "useRtcInternalAudio=" + useRtcInternalAudio +
                ", subscribeAvatarMediaOnly=" + subscribeAvatarMediaOnly +
                ", enableVolumeDetection=" + enableVolumeDetection +
                ", externalAudioStreamConfig=" + externalAudioStreamConfig +
                ", audioCaptureObserveConfig=" + audioCaptureObserveConfig +
                ", audioPlaybackObserveConfig=" + audioPlaybackObserveConfig +
                '}';
    }
}
