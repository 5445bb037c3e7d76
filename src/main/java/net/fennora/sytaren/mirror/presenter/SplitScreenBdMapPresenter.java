/*
 * Feeds navigation state from BMapBridge into an ISplitScreenMain view. The constructor first
 * pushes the current state: a start plus delayed guide info, or a finish. It then registers the
 * data and status callbacks, which destroy unregisters. Guide info is converted by one shared
 * NavigationInfo and forwarded only while the bridge reports navigation.
 */
package net.fennora.sytaren.mirror.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.mirror.ISplitScreenMain;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.utils.L;

public class SplitScreenBdMapPresenter extends SplitScreenMainPresenter {

    private static final String TAG = "SplitScreenBdMapPresenter";
    public ISplitScreenMain splitScreenMain;
    /**
     * One converter is reused for every guide update, initial push and refresh.
     */
    public final NavigationInfo navigationInfo = new NavigationInfo();
    public final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
            L.d(TAG, "onGuideInfoUpdate: bNaviInfo=" + bNaviInfo + " ,TurnIcon=" + bNaviInfo.getTurnIcon());

            // Updates that arrive when the bridge no longer reports navigation are dropped.
            if (BMapBridge.get().isNavigation()) {
                splitScreenMain.onNaviInfoUpdate(navigationInfo.convertBNaviGuideInfo(bNaviInfo));
            }
        }
    };

    public final BMapBridge.OnNaviStatusCallback naviStatusCallback = new BMapBridge.OnNaviStatusCallback() {
        @Override
        public void onNaviStart(BMapBridge.StartType startType) {
            L.d(TAG, "onNaviStart: ");
            splitScreenMain.onNavigationStart();
            // On start, any guide info already available is pushed at once rather than waiting for
            // the next update.
            refreshNavigation();
        }

        @Override
        public void onNaviExit(BMapBridge.StopType stopType) {
            L.d(TAG, "onNaviExit: ");
            splitScreenMain.onNavigationFinish();
        }

        @Override
        public void onExitRoutePlan() {
            L.d(TAG, "onExitRoutePlan: ");
            // Leaving route planning is reported as a finish, the same as a navigation exit.
            splitScreenMain.onNavigationFinish();
        }
    };

    public SplitScreenBdMapPresenter(@NonNull Context context, @NonNull ISplitScreenMain splitScreenMain) {
        super(context, splitScreenMain);
        L.d(TAG, "init: ");
        this.splitScreenMain = splitScreenMain;
        if (BMapBridge.get().isNavigation()) {
            splitScreenMain.onNavigationStart();
            BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
            // Guide info is pushed only when its distance is above zero; a distance of 0 pushes
            // nothing.
            if (navigationInfo != null && navigationInfo.getNaviGuideInfo() != null && navigationInfo.getNaviGuideInfo().getDistance() > 0) {
                // Posted to the main thread after 200 ms. The lambda uses the info object read
                // now, not a fresh read at that time.
                CBThreadPoolExecutor.runOnMainThread(() -> pushNavigationInfo(splitScreenMain, navigationInfo), 200L);
            }
        } else {
            splitScreenMain.onNavigationFinish();
        }
        // Callbacks are registered only after the initial state has been pushed.
        BMapBridge.get().registerNaviDataCallBack(naviDataInterface);
        BMapBridge.get().registerNaviStatusCallback(naviStatusCallback);
    }

    public final void pushNavigationInfo(ISplitScreenMain splitScreenMain, BMapBridge.NavigationInfo navigationInfo) {
        splitScreenMain.onNaviInfoUpdate(this.navigationInfo.convertBNaviGuideInfo(navigationInfo.getNaviGuideInfo()));
    }


    @Override
    public void destroy() {
        // Unregisters the same two callback objects the constructor registered.
        BMapBridge.get().unregisterNaviDataCallBack(naviDataInterface);
        BMapBridge.get().unregisterNaviStatusCallback(naviStatusCallback);
    }

    @Override
    public void refreshNavigation() {
        if (BMapBridge.get().isNavigation()) {
            BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
            if (navigationInfo != null && navigationInfo.getNaviGuideInfo() != null && navigationInfo.getNaviGuideInfo().getDistance() > 0) {
                L.d(TAG, "refreshNavigation navigationInfo=" + navigationInfo.getNaviGuideInfo());
                splitScreenMain.onNaviInfoUpdate(this.navigationInfo.convertBNaviGuideInfo(navigationInfo.getNaviGuideInfo()));
            }
        }
    }

}
