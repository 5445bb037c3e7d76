package net.fennora.sytaren.common.base;

/**
 * What the UI shows while a Wi-Fi Direct link to the car is made (WifiDirectHandler, WiFiDirectReceiver,
 * WifiDirectScanner call it; the activity on top implements it).
 */
public interface WifiDirectCallBack {
    void dismissSytarenDialog();

    void stopWifiDirectExecutor();

    void showConnectingDialog();

    void dismissConnectDialog();

    void connectFailed(String deviceName);

    /** The reconnect of this transport type timed out. */
    void reconnectTimeoutRunnableRun(int type);

    void postEventBusDeviceChange();

    void mMirrorTimeoutRunnableRun();

    void showMirrorLoadingDialog(String address);

    void dismissMirrorLoadingDialog();

    void onWifiDirectChange(boolean isChangedStatus);
}
