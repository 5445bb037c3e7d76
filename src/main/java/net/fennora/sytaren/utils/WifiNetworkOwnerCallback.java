package net.fennora.sytaren.utils;

/**
 * What the UI shows while WifiNetworkOwner joins the car's hotspot and starts the mirroring.
 */
public interface WifiNetworkOwnerCallback {
    void apConnectResult(boolean isConnected, String ssid);

    void showConnectingDialog();

    void dismissConnectingDialog();

    void showMirroringDialog();

    void dismissMirroringDialog();

    void onMirroringTimeout();
}
