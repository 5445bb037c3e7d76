package net.fennora.sytaren.mapengine.inter;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

/**
 * Map actions the home cards and speech use, answered by the map engine in use (Baidu or AMap).
 */
public interface IMapControlAction {

    /**
     * Plans a route to the saved address of the type.
     *
     * @param type 0: home, 1: company
     */
    void checkPlan(Context context, int type);

    /** the last located position, or null when none is known */
    @Nullable
    Location getCurrentLocation();

    boolean isOnNavigation();

    boolean isPlaning();
}
