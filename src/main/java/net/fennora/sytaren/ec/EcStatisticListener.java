package net.fennora.sytaren.ec;

/**
 * Navigation and connection events for the host app's statistics.
 */
public interface EcStatisticListener {
    void onStartAmapNavi(boolean isMotoTransport);

    void onStopAmapNavi(boolean isMotoTransport);

    void onAmapNaviEnd();

    void onStartBmapNavi(boolean isMotoTransport);

    void onStopBmapNavi(boolean isMotoTransport);

    void onBmapNaviEnd();

    void onEcDisconnect();
}
