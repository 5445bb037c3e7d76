/*
 * Handles marker taps on the map by looking up an Integer marker tag as an item id through
 * PoiContent.findItem; returning false leaves the map's default tap handling in place.
 */
package net.fennora.sytaren.navi.virtual;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class PoiMarkerClickListener implements AMap.OnMarkerClickListener {
    private final PoiContent poiContent;

    PoiMarkerClickListener(@NonNull PoiContent poiContent) {
        this.poiContent = poiContent;
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        Object object = marker.getObject();
        if (object instanceof Integer) {
            poiContent.findItem((int) object);
        }
        return false;
    }
}
