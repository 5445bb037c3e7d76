// Stand-in for the AliRTC SDK (com.alivc.rtc.AliRtcEngine), not served here. The engine and its native
// library are absent: getInstance gives an engine whose every operation fails with ERR_ENGINE_UNAVAILABLE,
// so no stream is ever published or received.
package com.alivc.rtc;

import android.content.Context;
import android.view.View;

public class AliRtcEngine {

    /** Result of every operation: the engine is not available. */
    public static final int ERR_ENGINE_UNAVAILABLE = -1;

    private static AliRtcEngine instance;

    protected AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context, String extras) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public int publishLocalVideoStream(boolean enable) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int enableLocalVideo(boolean enable) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, AliRtcVideoTrack track,
                                      AliRtcRenderMode renderMode) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public void setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) {
    }

    public enum AliRtcCameraDirection {
        CAMERA_REAR,
        CAMERA_FRONT
    }

    public enum AliRtcVideoEncoderOrientationMode {
        AliRtcVideoEncoderOrientationModeAdaptive,
        AliRtcVideoEncoderOrientationModeFixedLandscape,
        AliRtcVideoEncoderOrientationModeFixedPortrait
    }

    public enum AliRtcAudioSampleRate {
        AliRtcAudioSampleRate_8000,
        AliRtcAudioSampleRate_16000,
        AliRtcAudioSampleRate_32000,
        AliRtcAudioSampleRate_44100,
        AliRtcAudioSampleRate_48000
    }

    public enum AliRtcAudioNumChannel {
        AliRtcMonoAudio,
        AliRtcStereoAudio
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoDimensions dimensions = new AliRtcVideoDimensions(640, 480);
        public int frameRate = 15;
        public AliRtcVideoEncoderOrientationMode orientationMode =
                AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeAdaptive;
    }

    public static class AliEngineCameraCapturerConfiguration {
        public AliRtcCameraDirection cameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    }

    /** An audio stream the app pushes in itself. */
    public static class AliRtcExternalAudioStreamConfig {
        public int channels;
        public int sampleRate;
        public int playoutVolume;
        public int publishVolume;

        @Override
        public String toString() {
            return "AliRtcExternalAudioStreamConfig{channels=" + channels + ", sampleRate=" + sampleRate
                    + ", playoutVolume=" + playoutVolume + ", publishVolume=" + publishVolume + "}";
        }
    }

    /** Format of the audio frames handed to an observer. */
    public static class AliRtcAudioFrameObserverConfig {
        public AliRtcAudioSampleRate sampleRate = AliRtcAudioSampleRate.AliRtcAudioSampleRate_48000;
        public AliRtcAudioNumChannel channels = AliRtcAudioNumChannel.AliRtcMonoAudio;

        @Override
        public String toString() {
            return "AliRtcAudioFrameObserverConfig{sampleRate=" + sampleRate + ", channels=" + channels + "}";
        }
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo,
        AliRtcVideoTrackCamera,
        AliRtcVideoTrackScreen,
        AliRtcVideoTrackBoth
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto,
        AliRtcRenderModeStretch,
        AliRtcRenderModeFill,
        AliRtcRenderModeCrop
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront,
        AliRtcRenderMirrorModeAllEnabled,
        AliRtcRenderMirrorModeAllDisable
    }

    public enum AliRtcRotationMode {
        AliRtcRotationMode_0,
        AliRtcRotationMode_90,
        AliRtcRotationMode_180,
        AliRtcRotationMode_270
    }

    /** Where and how one video is drawn. */
    public static class AliRtcVideoCanvas {
        public View view;
        public int textureId;
        public int textureWidth;
        public int textureHeight;
        public long sharedContext;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;
        public boolean enableBeauty;
        public int backgroundColor;
    }
}
