package net.fennora.sytaren.navi.layer.helper;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;

/**
 * A map that shows talkie room members through a UserMarkerHelper: a mirror map driver, the
 * navigation layer or its map view.
 */
public interface IMirrorTalkieAction {

    Context getContext();

    boolean isMapLoaded();

    @Nullable
    AMap getAMap();

    /**
     * The view the map is drawn in; its size sets the marker grid.
     */
    @Nullable
    View getMapView();

    /**
     * The location of the user, included when the camera fits all members.
     */
    @Nullable
    Location getCurrentLocation();

    /**
     * Called right before the camera moves to show every member.
     */
    void onPreSeeAll();
}
