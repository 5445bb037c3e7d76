// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNMapManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

public interface IBNMapManager {
    MapView getMapView();

    void attach(ViewGroup container);

    void detach(ViewGroup container);

    void onResume();

    void onPause();

    void clearRouteLayer();

    int getZoomLevel();

    int getMaxZoomLevel();

    int getMinZoomLevel();

    void zoomIn();

    void zoomOut();
}
