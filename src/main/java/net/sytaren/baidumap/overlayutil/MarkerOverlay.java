/*
 * Keeps one reusable marker on the map, whose icon and position the caller sets with setData and
 * applies with refreshData. A single MarkerOptions object is created once and reused, so the first
 * refresh adds a marker built from it and later refreshes copy its icon and position onto that
 * marker.
 */
package net.sytaren.baidumap.overlayutil;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlay extends OverlayManager {
    /**
     * Created on the first setData call and reused afterwards; getOverlayOptions hands this same
     * object to addToMap.
     */
    private MarkerOptions markerOptions;

    public MarkerOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(int res, LatLng position) {
        if (markerOptions == null) {
            // zIndex Short.MAX_VALUE draws this marker above overlays with a lower zIndex.
            // Clicking and dragging are turned off, and these settings are fixed at the first
            // call.
            markerOptions = new MarkerOptions()
                    .zIndex(Short.MAX_VALUE)
                    .position(position)
                    .clickable(false)
                    .draggable(false);
        }
        // Later calls change only the icon resource and the position.
        markerOptions
                .icon(BitmapDescriptorFactory.fromResource(res))
                .position(position);
    }

    /**
     * setData must run first, or the option list holds null. The first call adds the marker; later
     * calls update its icon and position.
     */
    public final void refreshData() {
        if (!isAddToMap()) {
            addToMap();
        } else {
            refreshToMap();
        }
    }

    /**
     * 刷新overlay到地图上
     */
    public final void refreshToMap() {
        // Only the first tracked overlay is updated; if nothing has been added yet, the method
        // does nothing.
        if (mOverlayList != null && mOverlayList.size() > 0) {
            Overlay overlay = mOverlayList.get(0);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                // The icon and position from setData are pushed to the marker.
                marker.setIcon(markerOptions.getIcon());
                marker.setPosition(markerOptions.getPosition());
            }
        }
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        overlayOptions.add(markerOptions);
        return overlayOptions;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Always returns false, so marker clicks are not consumed here.
        return false;
    }
}
