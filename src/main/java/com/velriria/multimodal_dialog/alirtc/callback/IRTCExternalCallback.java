package com.velriria.multimodal_dialog.alirtc.callback;

public interface IRTCExternalCallback {
    void RTCCapturedAudioFrameCallback(RTCAudioFrame rtcAudioFrame);

    void RTCPlaybackAudioFrameCallback(RTCAudioFrame rtcAudioFrame);

    void RTCPlaybackAudioVolumeCallback(int audioVolume);

    void RTCVideoFrameCallback(RTCVideoFrame rtcVideoFrame);

    void RTCFirstFrameCallback(int drawType);

    void RTCJoinChannelResult(int result);

    void RTCSwitchChatTypeResult(boolean result);
}
