package com.alibaba.ty.conv;

/**
 * What NativeConversation forwards from the native library.
 */
public interface INativeConvCallback {
    void onConvEventCallback(ConvEvent event);

    /** Audio or data received from the service; the result goes back to the native side. */
    int onConvDataReceivedCallback(byte[] data);

    /** Data the native side hands over to be sent by the app; the result goes back to it. */
    int onConvDataSendCallback(byte[] data, int offset, int length, int event);

    void onConvRequestCallback(ConvEvent event);

    void onConvConnectionChangedCallback(int state);

    void onConvStateChangedCallback(int state);

    void onConvSoundLevelCallback(int source, float level);

    void onConvNetworkEventCallback(ConvEvent event, int statusCode, int rtt);

    void onConvEventTrackCallback(int level, String message);
}
