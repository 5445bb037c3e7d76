// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNMapManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/** The navigation map: one MapView (an empty map area, see MapView), moved into whichever container attaches it. */
final class BNMapManager implements IBNMapManager {
    private MapView mapView;

    @Override
    public MapView getMapView() {
        if (mapView == null && SDKInitializer.getContext() != null) {
            mapView = new MapView(SDKInitializer.getContext());
        }
        return mapView;
    }

    @Override
    public void attach(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (mapView == null || mapView.getContext() != container.getContext()) {
            mapView = new MapView(container.getContext());
        }
        ViewParent parent = mapView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mapView);
        }
        container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detach(ViewGroup container) {
        if (container != null && mapView != null && mapView.getParent() == container) {
            container.removeView(mapView);
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /** The stand-in plans no routes, so there is no route layer to clear. */
    @Override
    public void clearRouteLayer() {
    }

    @Override
    public int getZoomLevel() {
        MapView view = getMapView();
        return view == null ? 4 : (int) view.getMap().getMapStatus().zoom;
    }

    @Override
    public int getMaxZoomLevel() {
        MapView view = getMapView();
        return view == null ? 21 : (int) view.getMap().getMaxZoomLevel();
    }

    @Override
    public int getMinZoomLevel() {
        MapView view = getMapView();
        return view == null ? 4 : (int) view.getMap().getMinZoomLevel();
    }

    @Override
    public void zoomIn() {
        MapView view = getMapView();
        if (view != null) {
            view.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Override
    public void zoomOut() {
        MapView view = getMapView();
        if (view != null) {
            view.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }
}
