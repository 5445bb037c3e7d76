// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/** Ride guidance callbacks; the stand-in never guides, so none of them is called. */
public interface IBRouteGuidanceListener {
    void onRouteGuideIconInfoUpdate(IBRouteIconInfo info);

    void onRouteGuideIconUpdate(Drawable icon);

    void onRouteGuideKind(RouteGuideKind kind);

    void onRoadGuideTextUpdate(CharSequence first, CharSequence second);

    void onRemainDistanceUpdate(CharSequence remainDistance);

    default void onRemainDistanceUpdate(int remainDistance) {
    }

    void onRemainTimeUpdate(CharSequence remainTime);

    default void onRemainTimeUpdate(int remainTime) {
    }

    void onGpsStatusChange(CharSequence text, Drawable icon);

    void onRouteFarAway(CharSequence text, Drawable icon);

    void onRoutePlanYawing(CharSequence text, Drawable icon);

    void onReRouteComplete();

    void onArriveDest();

    void onVibrate();

    void onGetRouteDetailInfo(BikeRouteDetailInfo info);

    void onNaviLocationUpdate();

    default void onSimpleMapInfoUpdate(BikeSimpleMapInfo info) {
    }
}
