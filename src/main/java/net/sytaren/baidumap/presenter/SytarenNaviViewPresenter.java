/*
 * Wraps the Baidu navigation SDK's route-guide and map managers for one guidance screen, passing
 * on lifecycle, zoom, route-preference and road-condition calls. Construction registers a
 * navigation-data callback and a map-theme listener, and onDestroy removes both after tearing down
 * the guide, so every instance needs that call to leave nothing registered. The data callbacks
 * copy the road name and the remaining distance and time into the shared NavigationInfo object,
 * and they announce voice-mode changes through TTS. The current map theme becomes an SDK day/night
 * mode when the guide view is created and again on each theme change, in both cases for the
 * vehicle type from BdMapSettingManager.
 */
package net.sytaren.baidumap.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNMapManager;
import com.baidu.navisdk.adapter.IBNOuterSettingParams;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.impl.c;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.embed.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.NavigationInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeType;
import net.fennora.sytaren.utils.L;

/**
 * 导航页面presenter
 *
 */
public class SytarenNaviViewPresenter implements OnThemeChangedListener {
    private IBNRouteGuideManager mRouteGuideManager;
    private IBNMapManager mIBNMapManager;
    private static final String TAG = "NaviViewPresenter";

    /**
     * Reads the SDK's current voice mode for the configured vehicle type and speaks a matching
     * phrase for modes 0, 2 and 3; for any other value it says nothing.
     */
    private final Runnable speakVoiceRunnable = () -> {
        final int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        int mode = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getVoiceMode(vehicleType);
        if (mode == 0) {
            EngineBaiduBridge.getImpl().onPlayTTSText("开启导航声音", 1, "");
        } else if (mode == 2) {
            EngineBaiduBridge.getImpl().onPlayTTSText("关闭导航声音", 1, "");
        } else if (mode == 3) {
            EngineBaiduBridge.getImpl().onPlayTTSText("仅播放导航提醒声音", 1, "");
        }
    };

    private final BMapBridge.NaviDataInterface dataOutputInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> lineInfos) {

        }

        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo naviGuidInfo) {

        }

        // The isMute argument is not used. Any pending announcement is cancelled and a new one is
        // posted with a delay of 100, so a burst of changes produces one announcement of the mode
        // at that moment.
        @Override
        public void onVoiceModeChanged(int isMute) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(speakVoiceRunnable);
            CBThreadPoolExecutor.runOnMainThread(speakVoiceRunnable, 100);
        }

        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {

        }

        @Override
        public void onPreferChanged(int prefer) {

        }

        // The road name is stored in the shared NavigationInfo singleton; no view is updated here.
        @Override
        public void onRoadNameUpdate(String currentRoad) {
            NavigationInfo.getNaviGationInfo().setCurrentRoad(currentRoad);
        }

        @Override
        public void onRemainInfoUpdate(int remainDistance, int remainTime) {
            L.d(TAG,
                    "remainTime:" + remainTime + "   remainDistance:" + remainDistance);
            NavigationInfo.getNaviGationInfo().setRemainDistance(remainDistance);
            NavigationInfo.getNaviGationInfo().setRemainTime(remainTime);
        }
    };

    private final Runnable autoContinueRunnable = new Runnable() {
        @Override
        public void run() {
            bn_rg_bottombar_new_continue_ly.performClick();
            bn_rg_bottombar_new_continue_ly.removeCallbacks(SytarenNaviViewPresenter.this.autoContinueRunnable);
        }
    };

    private View vBdBottomBar;
    private View vBdBottomBarLeft;
    private View vBdExpendTop;
    private View vBdAllLookBottom;
    private View vBdTouchContainer;
    private View vBdBottomBarRight;
    private View vBdBottomBarContainerLand;
    private View vBdBottomBarEta;
    private View vBdBottomBarNewContinue;
    private View bn_rg_bottombar_new_continue_ly;
    private View nsdk_rg_left_bottom_bucket;
    private TextView bnav_rg_toolbox_arrive_time;
    private TextView bnav_rg_toolbox_remain_time_and_dist;

    public SytarenNaviViewPresenter() {
        init();
    }

    private void init() {
        registerUpdateNaviDataListener();
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        mIBNMapManager = BaiduNaviManagerFactory.getMapManager();
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    public IBNRouteGuideManager getRouteGuideManager() {
        return mRouteGuideManager;
    }

    private void registerUpdateNaviDataListener() {
        BdNaviDataManager.get().registerNaviDataCallBack(dataOutputInterface);
    }

    private void unregisterUpdateNaviDataListener() {
        BdNaviDataManager.get().unregisterNaviDataCallBack(dataOutputInterface);
    }

    @Nullable
    public View onCreate(FragmentActivity activity, boolean addMap, boolean isRealNaviFlag) {
        Bundle bd = new Bundle();
        bd.putBoolean("is_realnavi", isRealNaviFlag);
        bd.putBoolean("add_map", addMap);
        bd.putBoolean("is_support_full_screen", true);

        BNGuideConfig configuration = new BNGuideConfig.Builder().params(bd).build();
        Configuration configuration1 = new Configuration();
        final View navView = mRouteGuideManager.onCreate(activity, configuration);
        initBaiduNaviThemeMode();
        MapLogoUtils.setMapLogoGone(navView);
        // A fresh Configuration with only its orientation set is passed after creation, so the
        // guide is told it is in portrait whatever the device's real configuration is.
        configuration1.orientation = Configuration.ORIENTATION_PORTRAIT;
        mRouteGuideManager.onConfigurationChanged(configuration1);
        return navView;
    }

    public void onStart() {
        mRouteGuideManager.onStart();
    }

    public void onResume() {
        mRouteGuideManager.onResume();
    }

    public void onPause() {
        mRouteGuideManager.onPause();
    }

    public void onStop() {
        mRouteGuideManager.onStop();
    }

    public void fullView(boolean isShow) {
        mRouteGuideManager.fullView(isShow);
    }

    public void reCalcRouteWithPrefer(int prefer) {
        L.d("NaviViewPresenter", "reCalcRouteWithPrefer : " + prefer);
        mRouteGuideManager.reCalcRouteWithPrefer(prefer);
    }

    public void zoomInMap() {
        mIBNMapManager.zoomIn();
    }

    public void zoomOutMap() {
        mIBNMapManager.zoomOut();
    }

    public int getZoomLevel() {
        return mIBNMapManager.getZoomLevel();
    }

    public float getMaxZoomLevel() {
        return mIBNMapManager.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return mIBNMapManager.getMinZoomLevel();
    }

    public void setRoadCondition(boolean open) {
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRealRoadCondition(open);
    }

    public boolean getRoadCondition() {
        return BaiduNaviManagerFactory.getRouteResultSettingManager().isRealRoadConditionOpen();
    }

    /**
     * The guide is torn down first, and the data callback and theme listener are removed
     * afterwards. A failure during teardown is caught inside onRouteGuideDestroy, so unregistering
     * still happens.
     */
    public void onDestroy() {
        onRouteGuideDestroy();
        unregisterUpdateNaviDataListener();
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    public void onRouteGuideDestroy() {
        try {
            // The view listener is cleared before onDestroy(false), so no listener is set while
            // the guide is destroyed.
            mRouteGuideManager.setNaviViewListener(null);
            mRouteGuideManager.onDestroy(false);
            // clear a static field of the SDK's guide implementation via reflection
            Field hotPointField = c.class.getDeclaredField("o");
            hotPointField.setAccessible(true);
            hotPointField.set(null, null);
        } catch (Exception e) {
            L.e("NaviViewPresenter", e);
        }
    }

    /**
     * Sets up the SDK's professional settings. The map marks which setting-page entries are
     * visible (true) or hidden (false), and the calls that follow switch single buttons and
     * features on or off. The vehicle type is read once and passed to the per-vehicle calls, auto
     * scale and the road enlarge view, and the day/night mode is reapplied from the current theme
     * partway through.
     */
    public void initProfessionalNaviSetting() {
        Map<IBNOuterSettingParams.BNavSettingItem, Boolean> visibleItems = new HashMap<>();
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_BLUETOOTH_SOUND, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_GROUP_SHORTCUT, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_NAVI_ANGLE, true);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_ROUTE_PREFER, true);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_VOICE_SELECTOR, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_DAY_NIGHT, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_DIY_SPEAK, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_NAVI_SCALE, false);
        visibleItems.put(IBNOuterSettingParams.BNavSettingItem.FUNC_ROAD_CONDITION_SWITCH, false);

        final int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        /*全览模式导航界面隐藏*/
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setStartByFullView(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setSettingPageItemVisible(visibleItems);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setBottomMoreBtnEnable(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableRouteSort(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setNaviDayAndNightModeLinkMiniMap(false);
        initBaiduNaviThemeMode();
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().useOldSetting(false);

        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAutoScale(true, vehicleType);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadNameEnable(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableMoreSettings(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setUgcButtonEnable(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadConditionButtonVisible(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setVoiceButtonVisible(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setMeasurementEnable(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowMainAuxiliaryOrBridge(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowRoadEnlargeView(true, vehicleType);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setZoomButtonVisible(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setRoadConditionUgcEnable(true, false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().enableReceiveVoiceOnCalling(false);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setGPSDialogVisible(false);

    }

    /**
     * Pushes the current map theme into the SDK as the day/night mode for the configured vehicle
     * type. It is called from onCreate and initProfessionalNaviSetting, while later switches go
     * through onThemeChanged.
     */
    private void initBaiduNaviThemeMode() {
        final int mode = getBaiduModeForThemeMode(ThemeManager.get().getMapTheme());
        final int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        L.d("NaviViewPresenter", "initBaiduNaviThemeMode: mode = " + mode + " vehicle = " + vehicleType);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setDayNightMode(mode, vehicleType);
    }

    public void coverNativeMoreClick(View v) {
        if (v == null) {
            L.e(TAG, "coverNativeMoreClick: [view == null]");
        }
    }

    /**
     * Looks for the SDK's main map-mode layout and hides it with GONE, so it takes no space. A
     * null view only logs, and a non-ViewGroup is left alone. When the root does not yield the
     * layout, each child ViewGroup is searched in turn, depth first.
     */
    public void hideNativeViews(View view) {
        L.d(TAG, "hideNativeViews");
        if (view == null) {
            L.e(TAG, "coverNativeMoreClick: [view == null]");
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) view;
            View goalView = view.findViewById(R.id.bnav_rg_mapmode_main_layout_new);
            if (goalView != null) {
                L.d(TAG, "hideNativeViews goalView = " + goalView);
                goalView.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < rootView.getChildCount(); i++) {
                    View child = rootView.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        hideNativeViews(child);
                    }
                }
            }
        }
    }


    /**
     * The SDK is only touched when its mode differs from the one the theme wants, and then
     * updateThemeOnce runs before the new mode is set. Example: switching to a DARK theme while
     * the SDK reports 2 sets 3; reapplying the same theme does nothing.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        final int mode = getBaiduModeForThemeMode(theme);
        final int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());

        if (BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getDayNightMode(vehicleType) != mode) {
            L.d(TAG, "onThemeChanged: theme changed, set new mode = " + mode);
            BdNaviDataManager.get().updateThemeOnce();
            BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setDayNightMode(mode, vehicleType);
        }
    }

    /**
     * DARK gives 3 and every other theme type gives 2; these are the values passed to, and
     * compared with, the SDK's day/night mode.
     */
    private int getBaiduModeForThemeMode(@NonNull Theme theme) {
        if (theme.type() == ThemeType.DARK) {
            return 3;
        } else {
            return 2;
        }
    }

}
