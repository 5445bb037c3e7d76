// Stand-in for the AliRTC SDK's remote-side notifications (com.alivc.rtc.AliRtcEngineNotify). The
// stand-in engine never joins a channel, so none of these is ever delivered.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
    }

    public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) {
    }

    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
    }

    public void onMediaExtensionMsgReceived(String uid, int payloadType, byte[] message) {
    }

    public void onDataChannelMessage(String uid, AliRtcEngine.AliRtcDataChannelMsg msg) {
    }
}
