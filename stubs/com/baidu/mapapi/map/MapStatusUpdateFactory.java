// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.Point;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(
                Float.isNaN(status.rotate) ? cur.rotate : status.rotate,
                status.target != null ? status.target : cur.target,
                Float.isNaN(status.overlook) ? cur.overlook : status.overlook,
                Float.isNaN(status.zoom) ? cur.zoom : status.zoom,
                status.targetScreen != null ? status.targetScreen : cur.targetScreen,
                cur.winRound));
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((cur, w, h) ->
                new MapStatus(cur.rotate, target, cur.overlook, cur.zoom, cur.targetScreen, cur.winRound));
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate((cur, w, h) ->
                new MapStatus(cur.rotate, target, cur.overlook, zoom, cur.targetScreen, cur.winRound));
    }

    /** Fits the bounds into the map window less the given padding. */
    public static MapStatusUpdate newLatLngZoom(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                                int paddingRight, int paddingBottom) {
        return new MapStatusUpdate((cur, w, h) ->
                fit(cur, bounds, w - paddingLeft - paddingRight, h - paddingTop - paddingBottom));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate((cur, w, h) -> fit(cur, bounds, w, h));
    }

    /** Fits the bounds into a window of the given size in pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate((cur, w, h) -> fit(cur, bounds, width, height));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                                  int paddingRight, int paddingBottom) {
        return newLatLngZoom(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((cur, w, h) ->
                new MapStatus(cur.rotate, cur.target, cur.overlook, zoom, cur.targetScreen, cur.winRound));
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate((cur, w, h) ->
                new MapStatus(cur.rotate, cur.target, cur.overlook, cur.zoom + amount, cur.targetScreen, cur.winRound));
    }

    /** Centre of the bounds, and the largest zoom (256-pixel tiles, Mercator) at which they fit the window. */
    private static MapStatus fit(MapStatus cur, LatLngBounds bounds, int width, int height) {
        if (bounds == null) {
            return cur;
        }
        Point ne = CoordUtil.ll2point(bounds.northeast);
        Point sw = CoordUtil.ll2point(bounds.southwest);
        double spanX = Math.abs(ne.x - sw.x);
        double spanY = Math.abs(ne.y - sw.y);
        double worldWidth = 2 * Math.PI * 6378137.0;
        float zoom = BaiduMap.MAX_ZOOM;
        if (spanX > 0 || spanY > 0) {
            double zx = spanX > 0 && width > 0 ? log2(width * worldWidth / (256 * spanX)) : BaiduMap.MAX_ZOOM;
            double zy = spanY > 0 && height > 0 ? log2(height * worldWidth / (256 * spanY)) : BaiduMap.MAX_ZOOM;
            zoom = (float) Math.min(zx, zy);
        }
        zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
        return new MapStatus(cur.rotate, bounds.getCenter(), cur.overlook, zoom, cur.targetScreen, cur.winRound);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
