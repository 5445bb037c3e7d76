// Stands in for the Baidu Map SDK (com.baidu.mapapi.utils.DistanceUtil), written from the callers; not the SDK.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    private DistanceUtil() {
    }

    /** Great-circle distance in metres, -1 when a point is missing. */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        return CoordUtil.getDistance(CoordUtil.ll2point(p1), CoordUtil.ll2point(p2));
    }
}
