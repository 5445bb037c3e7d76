package net.fennora.sytaren.bridge;



/**
 * The Baidu map view of the navigation engine: show/hide, zoom, traffic, car view.
 */
public interface BMapEngineBridgeInterface {
    void fullView();

    boolean isBaiduMapViewShow();

    void onTraffic(boolean isTraffic);

    void setCarVisual(int visual);

    void setLockView(boolean lock);

    void setRoadCondition(boolean isTraffic);

    void showBaiduMapContainer();

    void showBaiduMapView();

    void showGoneBaiduMapView();

    void zoomIn();

    void zoomOut();
}
