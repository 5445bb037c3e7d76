// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MarkerOptions), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private float alpha = 1f;
    private boolean flat;
    private boolean perspective = true;
    private boolean draggable;
    private int zIndex;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private Bundle extraInfo;
    private boolean clickable = true;
    private float anchorX = 0.5f;
    private float anchorY = 1f;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    /** the point of the icon placed at the position, as fractions of its width and height */
    public MarkerOptions anchor(float anchorX, float anchorY) { this.anchorX = anchorX; this.anchorY = anchorY; return this; }
    public float getAnchorX() { return anchorX; }
    public float getAnchorY() { return anchorY; }
    public LatLng getPosition() { return position; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public BitmapDescriptor getIcon() { return icon; }
    public MarkerOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public MarkerOptions alpha(float alpha) { this.alpha = alpha; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions perspective(boolean perspective) { this.perspective = perspective; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions scaleX(float scaleX) { this.scaleX = scaleX; return this; }
    public MarkerOptions scaleY(float scaleY) { this.scaleY = scaleY; return this; }
    public MarkerOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    @Override
    Overlay createOverlay() {
        Marker marker = new Marker();
        marker.position = position;
        marker.icon = icon;
        marker.rotate = rotate;
        marker.alpha = alpha;
        marker.flat = flat;
        marker.perspective = perspective;
        marker.draggable = draggable;
        marker.zIndex = zIndex;
        marker.extraInfo = extraInfo;
        marker.clickable = clickable;
        return marker;
    }
}
