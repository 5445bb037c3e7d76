// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNaviListener), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayPanelModel;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.BNavLineItem;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;

import java.util.List;

/** Navigation guidance callbacks; the stand-in never guides, so none of them is called. */
public abstract class IBNaviListener {
    public enum Action { SHOW, UPDATE, HIDE }

    public enum DayNightMode { DAY, NIGHT }

    public enum MapStateMode { NAVING, BROWSE }

    public void onRoadNameUpdate(String name) { }
    public void onRemainInfoUpdate(int remainDistance, int remainTime) { }
    public void onViaListRemainInfoUpdate(int[] remainDistances, int[] remainTimes) { }
    public void onGuideInfoUpdate(BNaviInfo naviInfo, GuidePanelMessage message) { }
    public void onHighWayPanelUpdate(Action action, BNHighwayPanelModel model) { }
    public void onFastExitWayInfoUpdate(Action action, String name, int distance, String id) { }
    public void onEnlargeMapUpdate(Action action, View enlargeMap, String remainDistance, int progress,
                                   String roadName, Bitmap turnIcon, SpannableStringBuilder text) { }
    public void onDayNightChanged(DayNightMode mode) { }
    public void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> items) { }
    public void onMainSideBridgeUpdate(int type) { }
    public void onLaneInfoUpdate(Action action, List<BNavLineItem> items) { }
    public void onSpeedUpdate(int speed, int speedLimit) { }
    public void onOverSpeed(int speed, int speedLimit) { }
    public void onArriveDestination() { }
    public void onArrivedWayPoint(int index) { }
    public void onLocationChange(BNaviLocation location) { }
    public void onMapStateChange(MapStateMode mode) { }
    public void onStartYawing(String flag) { }
    public void onYawingSuccess() { }
    public void onYawingArriveViaPoint(int index) { }
    public void onNotificationShow(String msg) { }
    public void onHeavyTraffic() { }
    public void onNaviGuideEnd() { }
    public void onMainRouteChange(int type) { }
    public void onPreferChanged(int preferType) { }
    public void onGuideModeChanged(int mode) { }
    public void onGuideViewModeChanged(int mode) { }
    public void onVoiceModeChanged(int mode) { }
    public void onDiyVoiceModeChanged(int mode) { }
    public void onFullViewModeChanged(int mode) { }
    public void onAutoScaleChanged(boolean on) { }
    public void onRoadEnlargeViewChanged(boolean on) { }
    public void onCarLogoToEndRedLineChanged(boolean on) { }
    public void onRemainLightsUpdate(int remainLights, int viaRemainLights) { }
}
