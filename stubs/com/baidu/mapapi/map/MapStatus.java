// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatus), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** The map window in screen pixels. */
    public static final class WinRound {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;
    public final WinRound winRound;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen, WinRound winRound) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.winRound = winRound;
    }

    public static final class Builder {
        private float rotate = Float.NaN;
        private LatLng target;
        private float overlook = Float.NaN;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus status) {
            rotate = status.rotate;
            target = status.target;
            overlook = status.overlook;
            zoom = status.zoom;
            targetScreen = status.targetScreen;
        }

        public Builder rotate(float rotate) { this.rotate = rotate; return this; }
        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder overlook(float overlook) { this.overlook = overlook; return this; }
        public Builder zoom(float zoom) { this.zoom = zoom; return this; }
        public Builder targetScreen(Point targetScreen) { this.targetScreen = targetScreen; return this; }

        /** Fields left unset are NaN / null: applying the status keeps the map's own value for them. */
        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom, targetScreen, null);
        }
    }
}
