// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNMiniMapViewManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface IBNMiniMapViewManager {
    View onCreate(Context context);

    void onResume();

    void onPause();

    void onDestroy();

    void setMapDpiScale(float scale);

    void setNaviMode(int mode);

    void touchAble(boolean touchAble);

    void setNightMode(boolean night);

    boolean setRotateMode(int mode);

    boolean setFixedLevel(float level);

    boolean setFixedLevelEnable(boolean enable);

    void fullView(boolean full);

    void setFullViewMarginSize(int left, int top, int right, int bottom);

    void offset(long x, long y);

    void addMarker(GeoPoint point, Drawable drawable);

    void updateMarker(GeoPoint oldPoint, GeoPoint newPoint);

    void updateMarker(GeoPoint point, Drawable drawable);

    void removeMarker(GeoPoint point);

    void setRouteClickedListener(IBNRouteResultManager.IRouteClickedListener listener);
}
