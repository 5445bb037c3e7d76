package com.velriria.multimodal_dialog.alirtc.callback;

/**
 * Raw media and call-state events of the RTC link: audio captured and played, playback volume,
 * remote video frames, first frame, channel join and chat type switch results.
 */
public interface IRTCExternalCallback {

    /**
     * PCM audio: the samples and their layout.
     */
    class RTCAudioFrame {
        public long dataPtr;
        public byte[] data;
        public int numSamples;
        public int bytesPerSample;
        public int numChannels;
        public int samplesPerSec;
        public int sampleRate;
    }

    /**
     * A video frame: the whole buffer or its Y/U/V planes with strides, size, format, transform and
     * rotation.
     */
    class RTCVideoFrame {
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

    void RTCCapturedAudioFrameCallback(RTCAudioFrame rtcAudioFrame);

    void RTCPlaybackAudioFrameCallback(RTCAudioFrame rtcAudioFrame);

    void RTCPlaybackAudioVolumeCallback(int audioVolume);

    void RTCVideoFrameCallback(RTCVideoFrame rtcVideoFrame);

    void RTCFirstFrameCallback(int drawType);

    void RTCJoinChannelResult(int result);

    void RTCSwitchChatTypeResult(boolean result);
}
