// Stands in for the Baidu Map SDK (com.baidu.mapapi.model.CoordUtil), written from the callers; not the SDK.
package com.baidu.mapapi.model;

import com.baidu.platform.comapi.basestruct.Point;

/** Spherical Mercator projection of BD-09 coordinates and the great-circle distance between two projected points. */
public final class CoordUtil {
    static final double EARTH_RADIUS = 6378137.0;

    private CoordUtil() {
    }

    public static Point ll2point(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double x = Math.toRadians(latLng.longitude) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latLng.latitude) / 2)) * EARTH_RADIUS;
        return new Point(x, y);
    }

    public static LatLng point2ll(Point point) {
        double lng = Math.toDegrees(point.x / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.y / EARTH_RADIUS)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    /** Great-circle distance in metres. */
    public static double getDistance(Point p1, Point p2) {
        LatLng a = point2ll(p1);
        LatLng b = point2ll(p2);
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
