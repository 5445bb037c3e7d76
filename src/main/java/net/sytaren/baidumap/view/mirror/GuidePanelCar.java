/*
 * Builds the car-mode navigation guidance panel and keeps its views in step with navigation
 * callbacks such as turn guidance, speed, remaining distance and time, main/side road and bridge
 * switching, highway panels and satellite signal. createRootView inflates a landscape or portrait
 * layout and caches the child views, so it must run before any update callback, since those read
 * mView and mViewFinder. The constructor registers a route-preference listener that release()
 * unregisters. Full-view state lives in an AtomicBoolean that the full-view button toggles and
 * reports to the listener. The state view's animation callback swaps backgrounds and HUD
 * containers according to which child it shows.
 */
package net.sytaren.baidumap.view.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.sytaren.baidumap.view.BatteryView;
import net.sytaren.baidumap.view.ViewUtils;
import net.sytaren.baidumap.view.mirror.car.GuideDistanceView;
import net.sytaren.baidumap.view.mirror.car.GuideHudView;
import net.sytaren.baidumap.view.mirror.car.GuideSettingView;
import net.sytaren.baidumap.view.mirror.car.GuideStateCarView;
import net.sytaren.baidumap.view.mirror.guide.GuideHighwayView;
import net.sytaren.baidumap.view.mirror.guide.GuideSpeedView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class GuidePanelCar implements IGuidePanel {
    private static final String TAG = "GuidePanelCar";
    /**
     * Formats the estimated arrival clock time in onRemainInfoUpdate as 24-hour hours and minutes
     * in the device locale.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private View mView;
    private IViewFinder mViewFinder;
    /**
     * Mirrors whether the preference setting view is visible; showPreference(boolean) only acts
     * when the request differs from this value, so it must match the real visibility.
     */
    public boolean showPreference = false;
    private GuideSpeedView mGuidePanelSpeed;
    private View llTimeGps;
    private GuideStateCarView mGuidePanelInfoState;
    private OnGuidePanelUpdateListener mListener;
    private BatteryView vBatteryView;
    private GuideSettingView mGuideSettingView;
    private GuideDistanceView mGuideDistanceView;
    private GuideHighwayView mGuideTopHighwayView;
    private GuideHighwayView mGuideBottomHighwayView;
    private GuideHudView mGuideHudView;
    /**
     * A single Rect reused by every getFullViewMarginSize call, so callers get the same instance
     * and its values change on the next call.
     */
    private final Rect mFullViewMarginSize = new Rect();
    /**
     * Full-view toggle; written by setFullView and read by the full-view click handler and by
     * setFull when it picks the icon.
     */
    private final AtomicBoolean isFullViewState = new AtomicBoolean(false);
    /**
     * Receives the index of the child GuideStateCarView has switched to and adjusts backgrounds,
     * HUD containers and, in landscape, highway and distance views to match.
     */
    private final OnAnimationCallback onAnimationCallback = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);
            // Child 0 gets the guide background on both background layers; every other index gets
            // the top background.
            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide);
                mViewFinder.setBackgroundResource(R.id.rl_background_n, R.drawable.bg_mirror_navi_guide);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
                mViewFinder.setBackgroundResource(R.id.rl_background_n, R.drawable.bg_mirror_navi_info_top_moto);
            }

            // Child 2 is also the state that a touch on the root view leaves through
            // loadEnlargeNone.
            if (displayedChild == 2) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);
                // In landscape the highway panels and distance view share space with the narrow
                // HUD, so the highway panels are hidden.
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // Passing HIDE clears both highway panels whatever model is supplied, because
                    // onHighWayInfoUpdate treats a HIDE action as enough to clear them.
                    onHighWayInfoUpdate(BMapBridge.Action.HIDE.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.iv_guide_distance, View.INVISIBLE);
                }
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // SHOW only refills the panels if the stored highway model and stored action
                    // are both non-null and the stored action is not HIDE.
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.iv_guide_distance, View.VISIBLE);
                }
            }
        }
    };
    /**
     * Closes the preference setting view whenever the bridge reports a route preference change.
     */
    private final BMapBridge.RoutePreferenceChangeListener mRoutePreferenceChangeListener = () -> showPreference(false);
    /**
     * Seeded in createRootView from BdLocationManager and overwritten by onSignalLevelChanged;
     * setSateLite picks the satellite icon from it.
     */
    private boolean isSignalGood;

    /**
     * The listener registered here is removed only in release(), so each panel instance should be
     * released once it is no longer shown.
     */
    public GuidePanelCar() {
        BMapBridge.get().registerPreferenceCallback(mRoutePreferenceChangeListener);
    }

    /**
     * Depends on mView, so calling this before createRootView throws a NullPointerException.
     */
    public Context getContext() {
        return mView.getContext();
    }

    public boolean isFullView() {
        return isFullViewState.get();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View createRootView(Context context) {
        // The layout is chosen once, at inflation time, from the mirror orientation, and is
        // inflated without a parent so the caller attaches the returned view.
        mView = LayoutInflater.from(context).inflate(EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_car_land : R.layout.navi_guide_car_port, null);
        mViewFinder = ViewFinder.create(mView);
        // The casts below assume both layouts contain these ids with these view types; a mismatch
        // fails with a ClassCastException here.
        vBatteryView = (BatteryView) mViewFinder.getView(R.id.iv_battery);

        mGuidePanelInfoState = (GuideStateCarView) mViewFinder.getView(R.id.iv_guide_state);
        mGuidePanelInfoState.setOnAnimationCallback(onAnimationCallback);
        mGuidePanelSpeed = (GuideSpeedView) mViewFinder.getView(R.id.iv_guide_speed);
        llTimeGps = mViewFinder.getView(R.id.ll_time_gps);
        mGuideSettingView = (GuideSettingView) mViewFinder.getView(R.id.iv_guide_setting_view);
        mGuideDistanceView = (GuideDistanceView) mViewFinder.getView(R.id.iv_guide_distance);
        mGuideTopHighwayView = (GuideHighwayView) mViewFinder.getView(R.id.iv_guide_highway_top);
        mGuideBottomHighwayView = (GuideHighwayView) mViewFinder.getView(R.id.iv_guide_highway_bottom);
        // Preselects the current route preference when a route plan exists; without one the
        // setting view keeps whatever selection it had.
        final BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (routePlanInfo != null) {
            mGuideSettingView.setSelectedView(routePlanInfo.preference.getName());
        }
        // Only selection events on a TextView are handled: its text is mapped back to a preference
        // by nameNaviPreferenceOf, so the labels must match preference names, and the view then
        // closes.
        mGuideSettingView.setOnViewSelected((v, selected) -> {
            if (v instanceof TextView && selected) {
                TextView textView = (TextView) v;
                L.d(TAG, "setPreference tag=" + textView.getText().toString());
                BMapBridge.get().setPreference(BMapBridge.get().nameNaviPreferenceOf(textView.getText().toString()));
                showPreference(false);
            }
        });
        mGuideSettingView.setOnViewBack(v -> {
            showPreference(false);
        });

        mViewFinder.setOnClickListener(R.id.iv_guide_home, v ->
                BdNaviDataManager.get().getNaviStatusListener().onHomeClick(4)
        );

        // The toggle happens only when a listener is set, so the icon state and the listener's
        // full-view state never diverge.
        mViewFinder.setOnClickListener(R.id.iv_guide_full_view, v -> {
            if (mListener != null) {
                setFullView(!isFullViewState.get());
                mListener.fullView(isFullViewState.get());
            }
        });
        mViewFinder.setOnClickListener(R.id.iv_guide_setting, v -> {
            showPreference(true);
        });
        mViewFinder.setOnClickListener(R.id.iv_guide_stop, v -> {
            BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
        });
        // Asks the SDK to switch to the bridge route matching the bridge icon shown: types 5 and 6
        // show the on-bridge icon and request 4, type 10 shows the under-bridge icon and requests
        // 8, and any other type is sent as is.
        mViewFinder.setOnClickListener(R.id.iv_guide_bridge, v -> {
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())){
                DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
                return;
            }
            // Both switch buttons are hidden before the request; they reappear only when
            // onMainSideBridgeUpdate next receives a positive type it handles.
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            int type = BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType();
            if (type == 5 || type == 6) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(4, null);
            } else if (type == 10) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(8, null);
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(type, null);
            }
        });
        // Asks the SDK to switch to the road matching the road icon shown: type 5 shows the
        // main-road icon and requests 1, types 6 and 10 show the side-road icon and request 2, and
        // any other type is sent unchanged.
        mViewFinder.setOnClickListener(R.id.iv_guide_road, v -> {
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())){
                DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
                return;
            }
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            int type = BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType();
            if (type == 5) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(1, null);
            } else if (type == 6) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(2, null);
            } else if (type == 10) {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(2, null);
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().changeRouteByMainSideBridge(type, null);
            }
        });
        Theme theme = ThemeManager.get().getMapTheme();
        // Sets the initial satellite icon from the current signal; later changes arrive through
        // onSignalLevelChanged.
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        mViewFinder.setImageDrawable(R.id.iv_satellite, theme.drawable(getContext(), isSignalGood ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak));
        // Any touch on the panel root leaves child 2 of the state view; returning false leaves the
        // touch unconsumed so child views still receive it.
        mView.setOnTouchListener((v, event) -> {
            loadEnlargeNone();
            return false;
        });
        // Runs once layout has finished, so the view edges used by setLlTimeGps and the measured
        // height below are real values rather than zero.
        ViewUtils.ensureViewLayoutComplete(mView, () -> {
            setLlTimeGps();
            int viewHeight = mView.getMeasuredHeight();
            // The enlarged content gets the panel height minus 80dp and 60dp; for example an 800px
            // panel at density 2 gives 800 - 160 - 120 = 520px.
            if (mGuidePanelInfoState != null) {
                //remove height to show scroll view
                mGuidePanelInfoState.setEnlargeMaxHeight(viewHeight - DisplayUtil.dp2Px(getContext(), 80) - DisplayUtil.dp2Px(getContext(), 60));
            }
        });
        return mView;
    }

    @Override
    public void release() {
        // After release the state view reference is null, so later callbacks that check it skip
        // the state view while the other cached views keep working.
        BMapBridge.get().unregisterPreferenceCallback(mRoutePreferenceChangeListener);
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }
    }

    /**
     * Hides the time and GPS row, keeping its space, when its left edge falls left of the speed
     * view's right edge; with a speed right of 300 and a row left of 280 the row becomes
     * invisible. Returns early if createRootView has not run.
     */
    public void setLlTimeGps() {
        if (mGuidePanelSpeed == null) return;
        int speedRight = mGuidePanelSpeed.getRight();
        int timeGpsLeft = llTimeGps.getLeft();
        L.d(TAG, "setLlTimeGps: speedRight:" + speedRight + " timeGpsLeft:" + timeGpsLeft);
        llTimeGps.setVisibility(timeGpsLeft < speedRight ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only stores the state and refreshes the icon; notifying the listener is left to the
     * full-view click handler.
     */
    public void setFullView(boolean isFull) {
        isFullViewState.set(isFull);
        setFull();
    }

    /**
     * Shows the exit-full-view icon while full and the overview icon otherwise, using the current
     * map theme.
     */
    private void setFull() {
        boolean isFull = isFullViewState.get();
        Theme theme = ThemeManager.get().getMapTheme();
        mViewFinder.setImageResource(R.id.iv_guide_full_view, theme.drawable(getContext(), isFull ? R.drawable.baidu_button_ic_epo : R.drawable.baidu_button_ic_ov));
    }

    private void loadEnlargeNone() {
        if (mGuidePanelInfoState != null
                && mGuidePanelInfoState.getDisplayedChild() == 2) {
            L.d(TAG, "loadEnlargeNone");
            mGuidePanelInfoState.loadNaviNone();
        }
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing when the requested state already matches or no route plan exists, so without a
     * route plan the setting view can never be opened; when it does change, the current preference
     * is reselected first.
     */
    public void showPreference(boolean isShow) {
        L.d(TAG, "showPreference isShow=" + isShow + " ,preference=" + showPreference);
        final BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (showPreference != isShow && routePlanInfo != null) {
            showPreference = isShow;
            mGuideSettingView.setSelectedView(routePlanInfo.preference.getName());
            mGuideSettingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo info) {
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadEnlarge();
        }
    }

    @Override
    public void onLaneInfoUpdate(int growthValue, List<BMapBridge.BNavLineInfo> lineInfos) {
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadLaneInfo();
        }
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo info) {

        // The formatted distance is split by GuideUtils into the number text (true) and the unit
        // text (false), each shown on both the normal and the "_n" views.
        int distance = info.getDistance();
        String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = info.getTurnIcon();
        String roadName = info.getRoadName();
        boolean isRoadOut = info.isExitRoad();

        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance + " , nextCrossText=" + nextCrossText + " , spanUnitText=" + spanUnitText + " ,distance=" + distance + " ,turnIcon=" + turnIcon);
        // A distance of zero shows the fixed "now" text and clears the unit; otherwise the texts
        // change only if both parts are non-empty, so an unusable formatted string leaves the
        // previous values on screen.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在");
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge_n, "现在");
            mViewFinder.setText(R.id.tv_next_cross_span, "");
            mViewFinder.setText(R.id.tv_next_cross_span_n, "");
        } else if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText)) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, nextCrossText);
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge_n, nextCrossText);
            mViewFinder.setText(R.id.tv_next_cross_span, spanUnitText);
            mViewFinder.setText(R.id.tv_next_cross_span_n, spanUnitText);
        }

        // A null turn icon or empty road name leaves the previous image or name in place, while
        // the enter/exit label below is always rewritten.
        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);
        }
        if (!TextUtils.isEmpty(roadName)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, roadName);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, roadName);
        }
        mViewFinder.setText(R.id.tv_next_cross_enter, isRoadOut ? "驶出" : "进入");
    }

    /**
     * 更新车速
     */
    @Override
    public void onSpeedUpdate(int carCurrentSpeed, int speedLimit) {
        // No null check on the speed view, so this requires createRootView to have run; the limit
        // label shows only for a limit above zero and is hidden for zero or negative values.
        mGuidePanelSpeed.setSpeed(carCurrentSpeed, speedLimit);
        if (speedLimit > 0) {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.VISIBLE);
            mViewFinder.setText(R.id.tv_speed_limit, String.valueOf(speedLimit));
        } else {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.GONE);
        }
    }

    @Override
    public void onSignalLevelChanged(boolean satelliteModel, boolean isSignalChanged) {
        // The first argument is stored as the good-signal flag and the icon is redrawn with the
        // current map theme.
        isSignalGood = satelliteModel;
        setSateLite(ThemeManager.get().getMapTheme());
    }

    private void setSateLite(@NonNull Theme theme) {
        if (isSignalGood) {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), R.drawable.baidu_button_ic_sat_norm_day));
        } else {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), R.drawable.baidu_button_ic_sat_weak));
        }
    }

    /**
     * 更新剩余信息,距离与剩余时间
     */
    @Override
    public void onRemainInfoUpdate(int retainDistance, int retainTime) {
        // Any exception is caught and logged, so texts set before the failure stay updated while
        // the rest keep their old values.
        try {
            String remainDistance = BdMapUtils.getFormatNaviDistance(getContext(), retainDistance);
            String remainTime = BdMapUtils.getCarNaviFormatTime(getContext(), retainTime, true);
            L.d(TAG, "onRemainInfoUpdate retainDistance=" + remainDistance + " , retainTime=" + remainTime);
            // A formatted distance containing "/" is split into the value and its label; without a
            // slash both distance texts keep their previous values.
            if (remainDistance.contains("/")) {
                String[] split = remainDistance.split("/");
                mViewFinder.setText(R.id.tv_distance, split[0]);
                mViewFinder.setText(R.id.tv_distance_label, split[1]);
            }
            if (!TextUtils.isEmpty(remainTime)) {
                // When the formatted time splits into exactly two "-" parts, hours are shown with
                // the hour label: ten or more hours show the hour count only, otherwise hour and
                // zero-padded minutes, e.g. hour 1 and minute 5 give "1:05".
                if (remainTime.split("-").length == 2) {
                    long second = retainTime;
                    int hour = BdMapUtils.getHour(second);
                    int minute = BdMapUtils.getMinute(second);
                    // A minute value of 60 is carried into the hour, so hour 1 and minute 60 are
                    // shown as 2:00 rather than 1:60.
                    if (minute == 60) {
                        hour++;
                        minute = 0;
                    }
                    if (hour >= 10) {
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(hour));
                    } else {
                        mViewFinder.setText(R.id.tv_time_minute, hour + ":" + (minute < 10 ? "0" + minute : minute));
                    }
                    mViewFinder.setText(R.id.tv_time_minute_label, R.string.hour_car);
                } else {
                    long second = retainTime;
                    int hour = BdMapUtils.getHour(second);
                    int minute = BdMapUtils.getMinute(second);
                    if (minute == 60) {
                        hour++;
                        minute = 0;
                    }
                    if (hour > 0) {
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(hour));
                        mViewFinder.setText(R.id.tv_time_minute_label, R.string.hour_car);
                    } else {
                        mViewFinder.setText(R.id.tv_time_minute, String.valueOf(minute == 0 ? 1 : minute));
                        mViewFinder.setText(R.id.tv_time_minute_label, R.string.minute_car);
                    }
                }
            }

            // Arrival time is the current time plus the remaining seconds, e.g. 13:50 plus 1800
            // seconds shows 14:20; this runs even when the formatted remaining time was empty.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, retainTime);
            String arriveTime = mTimeFormat.format(calendar.getTime());
            mViewFinder.setText(R.id.tv_time, arriveTime);
            mViewFinder.setText(R.id.tv_time_label, "到达");
        } catch (Exception e) {
            L.e(TAG, "onRemainInfoUpdate exception" + e.toString());

       }
    }

    @Override
    public void onRoadNameUpdate(String roadName) {
        mViewFinder.setText(R.id.tv_current_road_name, roadName);
    }

    @Override
    public void onMainSideBridgeUpdate(int type) {
        // Zero or negative types hide both switch buttons. Types 1 and 2 show only the road
        // button, 4 and 8 only the bridge button, 5, 6 and 10 show both; any other positive type
        // leaves both buttons as they were.
        if (type <= 0) {
            mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
            mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
            return;
        }
        switch (type) {
            case 1:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_mainroad));
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
                break;
            case 2:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.GONE);
                break;
            case 4:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
                break;
            case 5:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_mainroad));
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            case 8:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_underbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.GONE);
                break;
            case 6:
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_onbridge));
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            case 10:
                mViewFinder.setImageDrawable(R.id.iv_guide_road, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_sar));
                mViewFinder.setImageDrawable(R.id.iv_guide_bridge, ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.baidu_button_map_ic_underbridge));
                mViewFinder.setVisibility(R.id.iv_guide_bridge, View.VISIBLE);
                mViewFinder.setVisibility(R.id.iv_guide_road, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel highwayPanelModel) {
        // The panels are filled from the model and action stored in BdNaviDataManager; the action
        // argument only matters when it is HIDE.
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.HighwayPanelModel model = navigationInfo.getHighwayPanelModel();
        BMapBridge.Action action1 = navigationInfo.getHighwayAction();

        // Both panels are cleared while the enlarged view is showing or the passed or stored action
        // is HIDE.
        if ((mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge()) || BMapBridge.Action.HIDE.value == action || BMapBridge.Action.HIDE == action1) {
            if (mGuideTopHighwayView != null) {
                mGuideTopHighwayView.setHighwayPanelInfo(null);
            }
            if (mGuideBottomHighwayView != null) {
                mGuideBottomHighwayView.setHighwayPanelInfo(null);
            }
        } else {
            // Both the stored model and the stored action must be non-null; otherwise the panels
            // keep their previous content.
            if (model != null && action1 != null) {
                BMapBridge.HighwayPanelInfo top = model.getTopPanel();
                if (mGuideTopHighwayView != null) {
                    mGuideTopHighwayView.setHighwayPanelInfo(top);
                }
                BMapBridge.HighwayPanelInfo botton = model.getBottomPanel();
                if (mGuideBottomHighwayView != null) {
                    mGuideBottomHighwayView.setHighwayPanelInfo(botton, 1);
                }
            }
        }
    }

    @Override
    public void onGuideViewModeChanged(int viewMode) {
        // Guards calls that arrive before createRootView has inflated the panel.
        if (mView == null) {
            L.e(TAG, "onGuideViewModeChanged mView is null");
            return;
        }
        // Posted so the edges are read after pending layout: the map area runs from the background
        // layout's right edge to the stop button's left edge over the full panel height, and the
        // last argument is 0 for view mode 2 and the panel height otherwise.
        mView.post(() -> {
            int left = mViewFinder.getView(R.id.rl_background_layout).getRight();
            int right = mViewFinder.getView(R.id.iv_guide_stop).getLeft();
            int height = mView.getMeasuredHeight();
            if (viewMode == 2) {
                if (mListener != null) {
                    mListener.onSetMapBounds(left, 0, right, height, mView.getMeasuredWidth(), 0);
                }
            } else {
                if (mListener != null) {
                    mListener.onSetMapBounds(left, 0, right, height, mView.getMeasuredWidth(), mView.getMeasuredHeight());
                }
            }
        });
    }

    @Nullable
    @Override
    public Rect getFullViewMarginSize() {
        // A 24dp margin is added to every side. In landscape the map area starts right of the
        // background layout and below the speed view; in portrait it starts below the background
        // layout with only the margin on the left. At density 2 the right side is 120 + 48 = 168px
        // and the bottom 100 + 48 = 148px.
        int margin = DisplayUtil.dp2Px(getContext(), 24);
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            int left = mViewFinder.getView(R.id.rl_background_layout).getRight() + margin;
            int top = mViewFinder.getView(R.id.iv_guide_speed).getBottom() + margin;
            int right = DisplayUtil.dp2Px(getContext(), 60) + margin;
            int bottom = DisplayUtil.dp2Px(getContext(), 50) + margin;

            mFullViewMarginSize.left = left;
            mFullViewMarginSize.top = top;
            mFullViewMarginSize.right = right;
            mFullViewMarginSize.bottom = bottom;

            return mFullViewMarginSize;
        } else {
            int top = mViewFinder.getView(R.id.rl_background_layout).getBottom() + margin;
            int right = DisplayUtil.dp2Px(getContext(), 60) + margin;
            int bottom = DisplayUtil.dp2Px(getContext(), 50) + margin;

            mFullViewMarginSize.left = margin;
            mFullViewMarginSize.top = top;
            mFullViewMarginSize.right = right;
            mFullViewMarginSize.bottom = bottom;

            return mFullViewMarginSize;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The HUD view is themed with the forced dark theme rather than the theme passed in.
        if (mGuideHudView != null) {
            mGuideHudView.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
        }
        mGuideSettingView.onThemeChanged(theme);
        mGuideDistanceView.onThemeChanged(theme);

        mViewFinder.setTextColor(R.id.tv_current_time, theme.color(R.color.b_c_t1));
        vBatteryView.setBatteryColor(theme.color(R.color.c_t1));
        mViewFinder.setBackground(R.id.iv_guide_stop, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_setting, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_full_view, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_home, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_bridge, theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mViewFinder.setBackground(R.id.iv_guide_road, theme.drawable(getContext(), R.drawable.theme_search_card_bg));

        mViewFinder.setImageDrawable(R.id.iv_guide_stop, theme.drawable(getContext(), R.drawable.baidu_button_ic_xn));
        mViewFinder.setImageDrawable(R.id.iv_guide_setting, theme.drawable(getContext(), R.drawable.baidu_button_ic_setting));
        // This always sets the overview icon; setFull at the end puts back the exit-full-view icon
        // while in full view, so that call must stay after this line.
        mViewFinder.setImageDrawable(R.id.iv_guide_full_view, theme.drawable(getContext(), R.drawable.baidu_button_ic_ov));
        mViewFinder.setImageDrawable(R.id.iv_guide_home, theme.drawable(getContext(), R.drawable.baidu_button_ic_go_home));

        // Re-queries the SDK for the current bridge type so the switch icons are redrawn in the
        // new theme; this also reapplies their visibility.
        onMainSideBridgeUpdate(BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType());

        mViewFinder.setBackground(R.id.ll_time_gps, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setBackground(R.id.ll_current_road_info, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));

        mViewFinder.setTextColor(R.id.tv_current_time, theme.color(R.color.c_t1));
        mViewFinder.setBackground(R.id.tv_speed_limit, theme.drawable(getContext(), R.drawable.guide_speed_bg_high));
        mViewFinder.setTextColor(R.id.tv_speed_limit, theme.color(R.color.c_t20));

        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(R.color.c_t1));
        setFull();
        // Redraws the satellite icon for the new theme from the stored signal flag.
        setSateLite(theme);
    }
}
