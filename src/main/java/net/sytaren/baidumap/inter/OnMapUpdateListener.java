/*
 * Commands a map view must handle: moving to the car or user position, map padding and bounds, a
 * circle marker, the traffic layer, zooming and location mode.
 */
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;

public interface OnMapUpdateListener {
    boolean hasCarPosition();

    void toCarPosition();

    void toCarAndMinePosition();

    void onResumeNearbyView();

    void onResumeFollowView();

    void onUpdateMapScreen(LatLng location);

    void onSetMapPadding(int left, int top, int right, int bottom);

    void onSetMapBounds(int left, int top, int right, int bottom);

    void showCircleMarker(boolean isVisible, boolean moveTo, int count);

    /**
     * @param isEnable true is enable, open trafficEnabled
     */
    void onTraffic(boolean isEnable);

    void onZoomIn();

    void onZoomOut();

    void onZoomTo(float zoom);

    void onZoomDefault();

    /**
     * Optional; an implementation that does not override it reports zoom 0.
     */
    default float getZoom() {
        return 0f;
    }

    /**
     * Called with a flag that says whether a zoom happened.
     */
    void onZoomRefresh(boolean isZoom);

    /**
     * 更新定位模式
     */
    void onSetLocationMode(MyLocationConfiguration.LocationMode mode);
}
