package net.fennora.sytaren.bridge;


/**
 * Connection events (Wi-Fi Direct, USB, QR) reported to ConnectBridgeImpl.
 */
public interface ConnectBridgeInterface {
    void onP2pNotFound();

    void onP2pConnectFailed();

    void onMDNSNotFound();

    void onMDNSConnectFailed();

    void onApConnectFailed(String bssid);

    void onPortUsed();

    void onFlavorNotMatch();

    void onConnectReject();

    void onUsbConnectFailed();

    void onConnectSuccess(boolean isQrConnect);

    void onDisconnect(String reason);

    void onTimeout();
}
