// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNMiniMapViewManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The mirrored navigation map needs an authorised engine: onCreate answers null (the caller's
 * "could not create, not authorised" path) and the settings are only kept.
 */
final class BNMiniMapViewManager implements IBNMiniMapViewManager {
    private final Map<GeoPoint, Drawable> markers = new HashMap<>();
    private final Rect fullViewMargin = new Rect();
    private float dpiScale = 1f;
    private int naviMode;
    private boolean touchAble;
    private boolean nightMode;
    private int rotateMode;
    private float fixedLevel;
    private boolean fixedLevelEnable;
    private IBNRouteResultManager.IRouteClickedListener routeClickedListener;

    @Override
    public View onCreate(Context context) {
        return null;
    }

    @Override public void onResume() { }
    @Override public void onPause() { }

    @Override
    public void onDestroy() {
        markers.clear();
    }

    @Override public void setMapDpiScale(float scale) { dpiScale = scale; }
    @Override public void setNaviMode(int mode) { naviMode = mode; }
    @Override public void touchAble(boolean touchAble) { this.touchAble = touchAble; }
    @Override public void setNightMode(boolean night) { nightMode = night; }

    @Override
    public boolean setRotateMode(int mode) {
        rotateMode = mode;
        return true;
    }

    @Override
    public boolean setFixedLevel(float level) {
        fixedLevel = level;
        return true;
    }

    @Override
    public boolean setFixedLevelEnable(boolean enable) {
        fixedLevelEnable = enable;
        return true;
    }

    @Override public void fullView(boolean full) { }

    @Override
    public void setFullViewMarginSize(int left, int top, int right, int bottom) {
        fullViewMargin.set(left, top, right, bottom);
    }

    @Override public void offset(long x, long y) { }

    @Override
    public void addMarker(GeoPoint point, Drawable drawable) {
        markers.put(point, drawable);
    }

    @Override
    public void updateMarker(GeoPoint oldPoint, GeoPoint newPoint) {
        Drawable drawable = markers.remove(oldPoint);
        if (drawable != null) {
            markers.put(newPoint, drawable);
        }
    }

    @Override
    public void updateMarker(GeoPoint point, Drawable drawable) {
        if (markers.containsKey(point)) {
            markers.put(point, drawable);
        }
    }

    @Override
    public void removeMarker(GeoPoint point) {
        markers.remove(point);
    }

    @Override
    public void setRouteClickedListener(IBNRouteResultManager.IRouteClickedListener listener) {
        routeClickedListener = listener;
    }
}
