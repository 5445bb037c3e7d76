/*
 * Keeps one process-wide RTC engine wrapper and forwards each call to it. Only initRTC creates the
 * engine, so it must run before any other call has an effect. Until then, each forwarding method
 * checks for a null engine and does nothing, or returns -1 or null. Calling initRTC again replaces
 * the stored engine with a new one.
 */
package com.velriria.multimodal_dialog.alirtc;

import android.content.Context;
import android.view.SurfaceView;

import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;
import com.velriria.multimodal_dialog.util.ConvLog;

/**
 * RTC Engine Manager
 */
public class TYRtcManager {

    /**
     * Null until initRTC runs; each later initRTC call overwrites it.
     */
    public TYRtcEngine rtcEngine;

    /**
     * The holder idiom makes the JVM build the instance when the holder class is first loaded,
     * which happens on the first call here; class initialization guarantees exactly one instance
     * even across threads.
     */
    public static TYRtcManager getInstance() {
        return AudioRtcConversationHolder.INSTANCE;
    }

    public abstract static class AudioRtcConversationHolder {
        public static final TYRtcManager INSTANCE = new TYRtcManager();
    }

    /**
     * init TRCEngine
     */
    public synchronized void initRTC(Context context,
                                     IRTCTrackCallback trackCB,
                                     IRTCEventCallback eventCB,
                                     IRTCExternalCallback externalCB) {
        // A fresh engine is created on every call, and its callbacks are registered before any
        // other setting is applied.
        rtcEngine = new TYRtcEngine(context);
        rtcEngine.registerCallback(trackCB, eventCB, externalCB);
        // Unmuted audio and playout volume 100 are applied as defaults each time the engine is
        // built.
        rtcEngine.setAudioMute(false);
        rtcEngine.setPlayoutVolume(100);
    }

    /**
     * set TYRtcEngine configure
     */
    public synchronized void setRtcConfig(TYRtcConfig config) {
        // A config passed before initRTC is dropped, so it must be set again after init.
        if (rtcEngine != null) {
            rtcEngine.configParams(config);
        }
    }

    /**
     * set data returned when creating a channel
     */
    public void setRtcChannelInfo(String channelId, String appUserId, String appId, String gslbServer, long timeStamp,
                                  String token, String[] nonce, String extendInfo) {
        if (rtcEngine != null) {
            rtcEngine.setChannelInfo(channelId, appUserId, appId, gslbServer, timeStamp, token, nonce, extendInfo);
        }
    }

    /**
     * trigger join rtc
     */
    public void joinRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.joinRTCChannel();
        }
    }

    /**
     * trigger leave rtc
     */
    public void leaveRTCChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * send DataChannelMessage
     */
    public int sendDataChannelMessage(String data) {
        // The whole payload is logged before sending.
        ConvLog.i("TYRtcManager", "sendDataChannelMessage: " + data);
        // Returns the engine's own result code, or -1 when initRTC has not run.
        return rtcEngine != null ? rtcEngine.sendDataChannelMessage(data) : -1;
    }

    /**
     * push external audio data
     */
    public int pushExternalAudioFrame(byte[] audioData, int length, int timestamp) {
        return rtcEngine != null ? rtcEngine.pushExternalAudioFrame(audioData, length, timestamp) : -1;
    }

    public SurfaceView getSurfaceView() {
        // Null before initRTC, so callers must check before adding it to a layout.
        return rtcEngine != null ? rtcEngine.getView() : null;
    }
}
