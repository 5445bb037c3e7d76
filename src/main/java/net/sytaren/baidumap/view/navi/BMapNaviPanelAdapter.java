/*
 * Adapts an IBMapNaviPanel to the IGuidePanel contract. It builds the panel's root view from a
 * Context and passes the guidance, remaining-distance, enlarged-map, lane, highway, signal,
 * road-name, theme, view-mode and release calls to the wrapped panel unchanged. Two IGuidePanel
 * methods do not reach the panel: the update listener is dropped, and no full-view margin is
 * reported.
 */
package net.sytaren.baidumap.view.navi;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.view.mirror.IGuidePanel;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;

public class BMapNaviPanelAdapter implements IGuidePanel {

    /**
     * Target of every forwarded call; the constructor does not check it, so a null panel fails on
     * the first call.
     */
    private final IBMapNaviPanel mPanel;

    public BMapNaviPanelAdapter(IBMapNaviPanel mPanel) {
        this.mPanel = mPanel;
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        // Wraps the Context in a LayoutInflater because the panel's createRootView takes an
        // inflater, not a Context.
        return mPanel.createRootView(LayoutInflater.from(context));
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo guideInfo) {
        mPanel.onGuideInfoUpdate(guideInfo);
    }

    @Override
    public void onRemainInfoUpdate(int retainSegmentDistance, int totalRetainDistance) {
        mPanel.onRemainInfoUpdate(retainSegmentDistance, totalRetainDistance);
    }

    /**
     * The body is empty, so the listener is neither stored nor handed to the panel.
     */
    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener onGuidePanelUpdateListener) {

    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo info) {
        mPanel.onEnlargeMapUpdate(info);
    }

    @Override
    public void onLaneInfoUpdate(int cmdIndex, List<BMapBridge.BNavLineInfo> lineList) {
        mPanel.onLaneInfoUpdate(cmdIndex, lineList);
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel panelModel) {
        mPanel.onHighWayInfoUpdate(action, panelModel);
    }

    @Override
    public void onSignalLevelChanged(boolean isSignalGood, boolean isSignalEnablePosition) {
        mPanel.onSignalLevelChanged(isSignalGood, isSignalEnablePosition);
    }

    @Override
    public void onRoadNameUpdate(String roadName) {
        mPanel.onRoadNameUpdate(roadName);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        mPanel.onThemeChanged(theme);
    }

    @Nullable
    @Override
    public Rect getFullViewMarginSize() {
        // Always null and never taken from the panel, so callers get no margin from this adapter.
        return null;
    }

    @Override
    public void release() {
        mPanel.release();
    }

    @Override
    public void onGuideViewModeChanged(int currentMode) {
        mPanel.onGuideViewModeChanged(currentMode);
    }
}
