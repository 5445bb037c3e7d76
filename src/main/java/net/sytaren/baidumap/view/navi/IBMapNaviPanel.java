/*
 * Contract for a navigation panel: createRootView builds its view and release frees it. Every
 * update callback has an empty default, so an implementation overrides only the updates it shows.
 * Theme changes arrive through OnThemeChangedListener.
 */
package net.sytaren.baidumap.view.navi;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;

public interface IBMapNaviPanel extends OnThemeChangedListener {
    /**
     * Mode values for onGuideViewModeChanged; BMapNaviPanelMoto moves the map up for any mode
     * other than NORTH_2D.
     */
    int CAR_3D = 1;
    int NORTH_2D = 2;

    @NonNull
    View createRootView(LayoutInflater inflater);

    default void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo guideInfo){
    }

    default void onMainSideBridgeUpdate(int index){

    }

    default void onSpeedUpdate(int currentSpeed, int limitSpeed){

    }

    default void onRemainInfoUpdate(int retainSegmentDistance, int totalRetainDistance) {
    }

    /**
     * 全览放大回调
     */
    default void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo info){
    }

    /**
     * 车道路线
     */
    default void onLaneInfoUpdate(int hasLaneInfo, List<BMapBridge.BNavLineInfo> laneInfoList) {

    }

    /**
     * 高速路口
     */
    default void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel panelModel) {

    }

    /**
     * 卫星信号
     */
    default void onSignalLevelChanged(boolean isSignalGood, boolean isSignalEnablePosition) {

    }

    /**
     * 当前道路名
     */
    default void onRoadNameUpdate(String curRoadName) {

    }

    default void onGuideViewModeChanged(int currentMode) {
    }

    void release();
}
