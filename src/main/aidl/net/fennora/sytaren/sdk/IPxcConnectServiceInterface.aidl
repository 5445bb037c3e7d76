package net.fennora.sytaren.sdk;

// The keep-alive service's binder: connection and projection state for its notification.
interface IPxcConnectServiceInterface {
    void onPXCConnect();
    void onPXCDisconnect();
    void onProjectionConnected();
    void onProjectionDisconnected();
    void onNotificationContent(String name);
    boolean isForeground();
}
