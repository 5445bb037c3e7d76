/*
 * Defines the contract for navigation guide panels. Implementations must build their root view and
 * implement release. Every other callback has an empty default, so a panel overrides only the
 * updates it shows. Theme changes reach panels through the inherited theme listener.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;

public interface IGuidePanel extends OnThemeChangedListener {
    @NonNull
    View createRootView(Context context);

    /**
     * Receives an int mode; the shown panels compare it only against 2.
     */
    default void onGuideViewModeChanged(int mode){}

    default void onLaneInfoUpdate(int backgroundLine, List<BMapBridge.BNavLineInfo> lineInfos) {
    }

    default void onRoadNameUpdate(String name) {
    }

    default void onHighWayInfoUpdate(int highwayNum, BMapBridge.HighwayPanelModel highwayPanelModel) {
    }

    default void onLocationChange(BMapBridge.NaviLocation naviLocation) {
    }

    default void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo info) {
    }

    default void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
    }

    default void onRemainInfoUpdate(int remainDistance, int remainTime) {
    }

    default void onMainSideBridgeUpdate(int mainPosition) {
    }

    default void onSpeedUpdate(int speed, int type) {
    }

    default void onSignalLevelChanged(boolean parallel, boolean sidesParallelExist) {
    }

    default void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
    }


    void release();

    /**
     * Returns null unless an implementation overrides it.
     */
    default @Nullable Rect getFullViewMarginSize() {
        return null;
    }
}
