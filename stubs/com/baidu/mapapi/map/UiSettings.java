// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.UiSettings), written from the callers; not the SDK.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean overlookingGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) { overlookingGesturesEnabled = enabled; }
    public boolean isOverlookingGesturesEnabled() { return overlookingGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
}
