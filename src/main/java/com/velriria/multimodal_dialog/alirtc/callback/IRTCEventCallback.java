package com.velriria.multimodal_dialog.alirtc.callback;

/**
 * Errors, data-channel messages and SEI results of the RTC link.
 */
public interface IRTCEventCallback {
    void RTCErrorCallback(String type, int errorCode, String message);

    void RTCDataChannelCallback(String message);

    void RTCSEICallback(long status, long seqId);
}
