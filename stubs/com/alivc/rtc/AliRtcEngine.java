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

    // ---- calls and types the multimodal-dialog RTC wrapper uses; every call fails the same way ----

    public static String getSdkVersion() {
        return "unavailable";
    }

    public int joinChannel(String authInfo, String channelId, String userId, String userName) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int leaveChannel() {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int publishLocalAudioStream(boolean enable) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    /** Nothing is published without an engine. */
    public boolean isLocalAudioStreamPublished() {
        return false;
    }

    public int setDefaultSubscribeAllRemoteAudioStreams(boolean sub) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setDefaultSubscribeAllRemoteVideoStreams(boolean sub) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int subscribeRemoteAudioStream(String uid, AliRtcAudioTrack track, boolean sub) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int subscribeRemoteMediaStream(String uid, AliRtcVideoTrack videoTrack, boolean subAudio, boolean subVideo) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setChannelProfile(AliRTCSdkChannelProfile profile) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setAudioProfile(AliRtcAudioProfile profile, AliRtcAudioScenario scenario) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setAudioOnlyMode(boolean audioOnly) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setParameter(String parameter) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    /** A plain surface on which nothing is ever rendered. */
    public android.view.SurfaceView createRenderSurfaceView(Context context) {
        return new android.view.SurfaceView(context);
    }

    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int enableAudioFrameObserver(boolean enable, AliRtcAudioSource source, AliRtcAudioFrameObserverConfig config) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    /** No stream can be added: the id is the error code. */
    public int addExternalAudioStream(AliRtcExternalAudioStreamConfig config) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int pushExternalAudioStreamRawData(int streamId, AliRtcAudioFrame frame) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int registerAudioFrameObserver(AliRtcAudioFrameObserver observer) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int registerVideoSampleObserver(AliRtcVideoObserver observer) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    /** Listeners are kept but never called: no channel is ever joined. */
    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public AliRtcEngineEventListener eventListener;
    public AliRtcEngineNotify engineNotify;

    public int sendDataChannelMsg(AliRtcDataChannelMsg msg) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int stopAudioCapture() {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int stopAudioPlayer() {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public int setPlayoutVolume(int volume) {
        return ERR_ENGINE_UNAVAILABLE;
    }

    public enum AliRTCSdkChannelProfile {
        AliRTCSdkCommunication,
        AliRTCSdkInteractiveLive
    }

    public enum AliRtcAudioProfile {
        AliRtcEngineLowQualityMode,
        AliRtcEngineBasicQualityMode,
        AliRtcEngineHighQualityMode,
        AliRtcEngineStereoHighQualityMode,
        AliRtcEngineSuperHighQualityMode,
        AliRtcEngineStereoSuperHighQualityMode
    }

    public enum AliRtcAudioScenario {
        AliRtcSceneDefaultMode,
        AliRtcSceneEducationMode,
        AliRtcSceneMediaMode,
        AliRtcSceneMusicMode
    }

    public enum AliRtcAudioSource {
        AliRtcAudioSourceCaptured,
        AliRtcAudioSourceProcessCaptured,
        AliRtcAudioSourcePub,
        AliRtcAudioSourcePlayback,
        AliRtcAudioSourceMixedAll,
        AliRtcAudioSourceRemoteUser
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo,
        AliRtcAudioTrackMic,
        AliRtcAudioTrackBoth
    }

    public enum AliRtcVideoSourceType {
        AliRtcVideosourceCameraType,
        AliRtcVideosourceScreenShareType
    }

    public enum AliRtcUserOfflineReason {
        AliRtcUserOfflineQuit,
        AliRtcUserOfflineDropped,
        AliRtcUserOfflineBecomeAudience
    }

    public enum AliRtcPublishState {
        AliRtcStatsNoPublish,
        AliRtcStatsPublishing,
        AliRtcStatsPublished
    }

    public enum AliRtcConnectionStatus {
        AliRtcConnectionStatusInit,
        AliRtcConnectionStatusDisconnected,
        AliRtcConnectionStatusConnecting,
        AliRtcConnectionStatusConnected,
        AliRtcConnectionStatusReconnecting,
        AliRtcConnectionStatusFailed
    }

    public enum AliRtcConnectionStatusChangeReason {
        AliRtcConnectionChangedDummyReason(0),
        AliRtcConnectionChangedNetworkInterrupted(1),
        AliRtcConnectionChangedLeaveChannel(2);

        private final int value;

        AliRtcConnectionStatusChangeReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent(0),
        AliRtcNetworkGood(1),
        AliRtcNetworkPoor(2),
        AliRtcNetworkBad(3),
        AliRtcNetworkVeryBad(4),
        AliRtcNetworkDisconnected(5),
        AliRtcNetworkUnknow(6);

        private final int value;

        AliRtcNetworkQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcEngineLocalDeviceType {
        AliRtcEngineLocalDeviceTypeMic,
        AliRtcEngineLocalDeviceTypeSpeaker,
        AliRtcEngineLocalDeviceTypeAudioDevice,
        AliRtcEngineLocalDeviceTypeCamera,
        AliRtcEngineLocalDeviceTypeDisplay,
        AliRtcEngineLocalDeviceTypeVideoDevice
    }

    public enum AliRtcEngineLocalDeviceExceptionType {
        AliRtcEngineLocalDeviceExceptionTypeUnknown(0),
        AliRtcEngineLocalDeviceExceptionTypeMicOpenFail(1),
        AliRtcEngineLocalDeviceExceptionTypeSpeakerOpenFail(2),
        AliRtcEngineLocalDeviceExceptionTypeCameraOpenFail(3);

        private final int value;

        AliRtcEngineLocalDeviceExceptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AliRtcStats {
        public long sentKbitrate;
        public long rcvdKbitrate;
        public long callDuration;

        @Override
        public String toString() {
            return "AliRtcStats{sentKbitrate=" + sentKbitrate + ", rcvdKbitrate=" + rcvdKbitrate + ", callDuration=" + callDuration + "}";
        }
    }

    public static class AliRtcDataChannelMsg {
        public byte[] data;
    }

    public static class AliRtcAudioVolumeInfo {
        public String uid;
        public int volume;
        public int speechState;
    }

    public static class AliRtcAudioFrame {
        public long dataPtr;
        public byte[] data;
        public int numSamples;
        public int bytesPerSample;
        public int numChannels;
        public int samplesPerSec;
        public int sampleRate;
    }

    public static class AliRtcVideoSample {
        public byte[] data;
        public long dataFrameY;
        public long dataFrameU;
        public long dataFrameV;
        public int strideY;
        public int strideU;
        public int strideV;
        public int width;
        public int height;
        public int format;
        public float[] matrix;
        public int rotate;
        public byte[] extraData;
        public long glContex;
    }

    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(java.util.List<AliRtcAudioVolumeInfo> volumeInfos, int totalVolume) {
        }
    }

    public interface AliRtcAudioFrameObserver {
        boolean onCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onProcessCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onPublishAudioFrame(AliRtcAudioFrame frame);

        boolean onPlaybackAudioFrame(AliRtcAudioFrame frame);

        boolean onMixedAllAudioFrame(AliRtcAudioFrame frame);

        boolean onRemoteUserAudioFrame(String uid, AliRtcAudioFrame frame);
    }

    public abstract static class AliRtcVideoObserver {
        public boolean onLocalVideoSample(AliRtcVideoSourceType sourceType, AliRtcVideoSample sample) {
            return false;
        }

        public boolean onRemoteVideoSample(String uid, AliRtcVideoSourceType sourceType, AliRtcVideoSample sample) {
            return false;
        }

        public boolean onPreEncodeVideoSample(AliRtcVideoSourceType sourceType, AliRtcVideoSample sample) {
            return false;
        }
    }
}
