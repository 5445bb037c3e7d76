// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate), written from the callers; not the SDK.
package com.baidu.mapapi.map;

/** A change to the map status; {@link #apply} computes the new status from the current one and the map window. */
public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        return change.apply(current, width, height);
    }
}
