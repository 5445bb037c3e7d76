package net.fennora.sytaren.bridge;


/**
 * Navigation state changes handed to NavigationStatusBridgeImpl.
 */
public interface NavigationStatusBridgeInterface {
    void onAmapNaviEnd();

    void onBmapNaviEnd();

    void onStartAmapNavi(boolean isFullNaviInput);

    void onStartBmapNavi(boolean isFullNaviInput);

    void onStopAmapNavi(boolean isFromInnerApp);

    void onStopBmapNavi(boolean isFromInnerApp);
}
