/*
 * Opens the offline map screen through ActivityBridge and records in SpUtil that the offline map
 * guide should not be shown.
 */
package net.fennora.sytaren.navi.helper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.utils.SpUtil;

public class MapViewHelper {
    private BaseActivity activity;

    public MapViewHelper(@NonNull NewMapView mapView) {
        this.activity = (BaseActivity) mapView.getContext();
    }

    
    public void onAddOfflineMapFragment(String key) {
        ActivityBridge.getImpl().toOfflineMapFragment(key);
        // Opening the screen stores the same flag as closing the guide, so the guide is not shown
        // again either way.
        onOfflineMapCloseClick();
    }

    public void onOfflineMapCloseClick() {
        SpUtil.put(activity, "SHOW_OFFLINE_MAP_GUIDE", false);
    }
}
