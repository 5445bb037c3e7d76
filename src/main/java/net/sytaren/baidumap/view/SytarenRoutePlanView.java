/*
 * Drives the route-planning panel that sits over the navigation map. The user picks one of the
 * planned routes, a route preference, a vehicle type and way points, and can start navigation from
 * here. Route lists come in through refreshRoutePlan, where null means "planning, show loading",
 * and failures come in through errorRoutePlan. Choices go out through BMapBridge and through the
 * host's OnRoutePlanStateListener, which receives route margins and the selected route index.
 * Preference, vehicle, refresh, retry and car-number changes all funnel into
 * onRoutePreferenceChange, which resets the panel to loading and asks the listener to re-plan.
 * ViewState keeps the two visibility flags that refreshLayout applies.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.customview.PressEffectImageView;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.RadioGroupUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Hosted by a presenter as a floating child view. It acts as the selection listener of its own
 * route list and as BMapBridge's preference-change callback.
 */
public class SytarenRoutePlanView extends BaseFloatChildView implements RadioGroupUtil.OnViewSelected, BMapBridge.RoutePreferenceChangeListener {
    public static final    String   TAG                           = "SytarenRoutePlanView";
    public static final    String   IS_FIRST_CHANGE                = "IS_FIRST_CHANGE";
    /**
     * SpUtil key, defaulting to true. While it is true, switching to CAR from MOTOR (or from BIKE
     * when the navi mode is 7) first shows a confirm dialog. Confirming stores false, so the
     * dialog appears only once.
     */
    public static final    String   IS_FIRST_CHANGE_TO_CAR         = "IS_FIRST_CHANGE_TO_CAR";
    /**
     * Created in initView. Its flags decide what refreshLayout shows, so initView must run before
     * any layout refresh.
     */
    private                ViewState          mViewState;
    private                RoutePlanItemView  route_plan_item_a;
    private                RoutePlanItemView  route_plan_item_c;
    private                TextView           routePreference;
    private                TextView           route_plan_way_point;
    private                RoutePlanStateView routePlanStateView;
    private                ImageView          route_plan_back;
    private                ImageView          preference_back;
    private                FrameLayout        route_plan_layout;
    private                View               preference_layout;
    private                TextView           preference_0;
    private                TextView           preference_1;
    private                TextView           preference_2;
    private                TextView           preference_3;
    private                TextView           preference_4;
    private                TextView           preference_5;
    private                TextView           preference_6;
    private                TextView           preference_7;
    private                TextView           preference_text;
    private                View               preference_layout_content;
    private                View               preference_layout_content_list1;
    private                View               preference_layout_content_list2;
    private                PressEffectImageView refresh_route_plan;
    private                ViewAnimator       preferenceAnimator;
    private                View               clPlan;
    private                View               startNavi;
    private                View               vCarNumBg;
    SwitchVehicleView switchVehicleView;
    private RadioGroupUtil preferenceGroup;
    @Nullable
    private View                   routePlanContainer;
    private RoutePlanItemView      route_plan_item_b;
    private MapZoomButtonView      mapZoomButtonView;
    private BaiduMap               mBaiduMap;
    private AutoChangeWidthHelper  helper;
    private View                   vShade;
    private RadioGroupUtil         routeGroup;
    /**
     * Index of the selected route within routeGroup. onResume sends it to the listener again so
     * the map keeps the same highlight.
     */
    private int                    mRoutePlanIndex     = 0;
    private OnRoutePlanStateListener routePlanStateListener;
    /**
     * Static, so it is shared by every instance. Once any instance's map has loaded, later
     * instances skip the night-mode shade in initMap.
     */
    private static boolean            isMapLoaded = false;
    /**
     * Set true only when a non-empty route list arrives, and nothing here resets it. Until then,
     * map status changes never toast zoom limits.
     */
    private boolean                isFirstRoutePlan = false;

    public SytarenRoutePlanView(Context context) {
        this(context, null);
    }

    public SytarenRoutePlanView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr through to the three-argument constructor.
        this(context, attrs, -1);
    }

    public SytarenRoutePlanView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(final Bundle param) {
        // Base handling runs first, then the local start hook.
        super.onAdded(param);
        onStart();
    }

    @Override
    public void onRemoved() {
        // Tear-down order is stop, then destroy. onDestroy is where the preference and location
        // callbacks and the listener are released.
        super.onRemoved();
        onStop();
        onDestroy();
    }

    @Override
    public int getLayoutId() {
        if (isLand()) {
            L.d(TAG, " getLayoutId land");
            return R.layout.view_route_plan_landscape;
        } else {
            L.d(TAG, " getLayoutId  vertical:  layout");
            return R.layout.view_route_plan_portrait;
        }
    }

    @Override
    public void initView(final Context context) {
        L.d(TAG, "init()");
        // The panel starts GONE. The refreshRoutePlan(null) call at the end of this method makes
        // it visible in the loading state.
        mViewState = new ViewState();
        setVisibility(GONE);
        route_plan_back = findViewById(R.id.route_plan_back);
        route_plan_way_point = findViewById(R.id.route_plan_way_point);
        if (route_plan_way_point != null) {
            route_plan_way_point.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Way points can only be added to a route plan that succeeded. The count check
                    // uses the way points already held in BMapBridge's route plan info.
                    if (isRoutePlanSuccess()) {
                        if (presenter == null) {
                            return;
                        }
                        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
                        if (routePlanInfo != null && routePlanInfo.getWayPoints().size() >= 3) {
                            //途经点最多添加3个，已达最大值
                            DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_way_point_max));
                            return;
                        }
                        // Opens SearchTipsView with search type 3 and this view's TAG as the
                        // "where to setting" value, so the search knows it was launched from this
                        // panel.
                        Bundle params = new Bundle();
                        params.putInt("bundle_key_search_type", 3);
                        params.putBoolean("bundle_from_setting", true);
                        params.putString("bundle_where_to_setting", TAG);
                        presenter.addView(new SearchTipsView(getContext()), params);
                    } else {
                        //线路未规划成功
                        DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_way_point_route_plan_failed));
                    }
                }
            });
        }
        routePlanContainer = findViewById(R.id.route_plan_container);
        routePlanStateView = findViewById(R.id.route_plan_state_view);
        routePreference = findViewById(R.id.route_plan_preference);
        route_plan_layout = findViewById(R.id.route_plan_layout);
        route_plan_item_a = findViewById(R.id.route_plan_item_a);
        route_plan_item_b = findViewById(R.id.route_plan_item_b);
        route_plan_item_c = findViewById(R.id.route_plan_item_c);
        preference_0 = findViewById(R.id.preference_0);
        preference_1 = findViewById(R.id.preference_1);
        preference_back = findViewById(R.id.preference_back);
        preference_text = findViewById(R.id.preference_text);
        preference_2 = findViewById(R.id.preference_2);
        preference_3 = findViewById(R.id.preference_3);
        preference_4 = findViewById(R.id.preference_4);
        preference_5 = findViewById(R.id.preference_5);
        preference_6 = findViewById(R.id.preference_6);
        preference_7 = findViewById(R.id.preference_7);
        preference_layout_content = findViewById(R.id.preference_layout_content);
        refresh_route_plan = findViewById(R.id.refresh_route_plan);
        switchVehicleView = findViewById(R.id.switch_vehicle_view);
        vCarNumBg = findViewById(R.id.v_carnum_bg);
        OutlineProvider.clipRoundRect(vCarNumBg, R.dimen.p_8dp);
        if (switchVehicleView != null) {
            switchVehicleView.setVisibility(GONE);
            // The return value tells SwitchVehicleView whether the switch was applied. It is false
            // when offline, while a re-plan is running, when the vehicle is unchanged, or when the
            // confirm dialog is shown instead.
            switchVehicleView.setOnSwitchVehicleListener(vehicle -> {
                L.d(TAG, "onSwitchVehicle :" + vehicle);
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                } else if (isRefreshPlaning() || BMapBridge.get().getVehicleType() == vehicle) {
                    return false;
                } else {
                    L.d(TAG, "onSwitch vehicle:" + vehicle + " last:" + BMapBridge.get().getVehicleType());
                    BMapBridge.Vehicle lastVehicle = BMapBridge.get().getVehicleType();
                    boolean lastIsMotor = lastVehicle == BMapBridge.Vehicle.MOTOR;
                    // In onRefreshSwitchVehicleView's bit masks, mode 7 has bits 1, 2 and 4 set,
                    // so car, motor and bike are all offered.
                    boolean lastIsBike = lastVehicle == BMapBridge.Vehicle.BIKE && (EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7);
                    if (vehicle == BMapBridge.Vehicle.CAR && (lastIsMotor || lastIsBike)
                            && SpUtil.getBoolean(getContext(), IS_FIRST_CHANGE_TO_CAR, true)) {
                        DialogUtils.INSTANCE.showConfirmDialog(getContext().getString(R.string.map_change_car_num_title),
                                getContext().getText(R.string.map_change_car_num_text), null, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        SpUtil.put(getContext(), IS_FIRST_CHANGE_TO_CAR, false);
                                        // After the flag is stored as false, replaying the click
                                        // re-enters this listener. The first-time check now fails,
                                        // so the else branch applies the switch.
                                        switchVehicleView.callOnClick(vehicle);
                                        return null;
                                    }
                                }, getContext().getString(R.string.map_change_car_confirm_btn), true);
                    } else {
                        // The vehicle is stored first because onRoutePreferenceChange rebuilds the
                        // preference group from it (BIKE uses its own two-item list) and re-plans
                        // for it.
                        BMapBridge.get().setVehicleType(vehicle);
                        onRoutePreferenceChange();
                        onRefreshCarNum();
                        setRoutePlanViewDisplay();
                        return true;
                    }
                }
                return false;
            });
        }
        // Sets the car-number row for the vehicle that is current at startup, before any route is
        // planned.
        onRefreshCarNum();
        preferenceAnimator = findViewById(R.id.view_animator_preference);
        preference_layout_content_list1 = findViewById(R.id.preference_layout_content_list1);
        preference_layout_content_list2 = findViewById(R.id.preference_layout_content_list2);
        clPlan = findViewById(R.id.cl_plan);
        final ViewGroup routeList = findViewById(R.id.route_plan_route);
        // Wraps the route item views in a single-choice group. onViewSelected on this class
        // receives every selection.
        routeGroup = new RadioGroupUtil(routeList);
        routeGroup.setOnViewSelected(this);
        routeGroup.selectedView(0);
        startNavi = findViewById(R.id.route_plan_start_Navi);
        startNavi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Navigation starts only after the protocol is agreed and only if the route plan
                // succeeded. Refusing is reported to the navi status listener instead.
                EngineBaiduBridge.getImpl().showNaviProtocol(new EngineBaiduBridgeInterface.OnActionListener() {
                    @Override
                    public void onAgree() {
                        if (isRoutePlanSuccess()) {
                            SytarenBaiduMapSdk.get().startNavigation(false);
                        }
                    }

                    @Override
                    public void onRefuse() {
                        BdNaviDataManager.get().getNaviStatusListener().onRefuseProtocol();
                    }
                });
            }
        });
        findViewById(R.id.route_plan_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SytarenBaiduMapSdk.get().onExitRoutePlan();
            }
        });
        preference_layout = findViewById(R.id.preference_layout);
        // The preference overlay starts hidden. Tapping its backdrop or its back button closes it
        // again.
        hidePreferenceLayout();
        preference_layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hidePreferenceLayout();
            }
        });
        findViewById(R.id.preference_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hidePreferenceLayout();
            }
        });
        routePreference.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The preference overlay will not open without a network or while a re-plan is in
                // progress. The user gets a toast when offline, and only a log line while
                // planning.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                } else if (isRefreshPlaning()) {
                    L.e(TAG, "routePreference isRefreshPlaning is TRUE");
                } else {
                    showPreferenceLayout();
                }
            }
        });
        findViewById(R.id.refresh_route_plan).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A manual refresh takes the same path as a preference change: back to loading,
                // then the listener re-plans.
                onRoutePreferenceChange();
            }
        });

        // A 12dp top padding is added below the status bar, both to the plan card and to the
        // preference content.
        final int topPadding = DisplayUtil.dp2Px(context, 12f);
        TranslucentStatusUtil.applyStatusBarMargin(clPlan, topPadding);
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.preference_layout_content), topPadding);

        // The helper sizes the plan card, state view and preference content for the orientation.
        // setSplitMirror later switches it to wider mode, so helper must exist before that call.
        helper = new AutoChangeWidthHelper(mContext);
        helper.initDisplay(isLand(), clPlan, routePlanStateView, preference_layout_content);
        setRoutePlanViewDisplay();
        onRefreshPreferenceGroup();
        // With a null list, this shows the loading state and hides the start-navigation button
        // until routes arrive.
        refreshRoutePlan(null);
        BMapBridge.get().registerPreferenceCallback(this);
        // initZoomInOutButton must run before onRoutePreferenceChange or onDestroy can run,
        // because both use mapZoomButtonView without a null check.
        initZoomInOutButton();
        initMap();
    }

    /**
     * Builds the vehicle tabs from the navi mode bits: 2 means MOTOR, 1 means CAR and 4 means
     * BIKE, listed in that order. Modes 1, 2 and 4 offer a single vehicle, so the switcher is
     * hidden. Modes 3, 5 and 7 show it only when the map is active (stored "last_active" or a live
     * check). Mode 5 is listed explicitly as bike then car. For example, mode 3 while active gives
     * MOTOR, CAR, and mode 6 gives MOTOR, BIKE. Mode 0 yields an empty list, so the switcher is
     * GONE.
     */
    private void onRefreshSwitchVehicleView() {
        if (switchVehicleView != null) {
            int mode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
            BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
            boolean isActiveBMap = SpUtil.getBoolean(mContext, "last_active", false) || EngineBaiduBridge.getImpl().isActiveBaiduMap();
            L.d(TAG, "onRefreshSwitchVehicleView :" + mode + " vehicle:" + vehicle + " , isSwitchViewVisible:" + isActiveBMap);
            List<SwitchVehicleView.VehicleData> array = new ArrayList<>();
            if (mode != 1 && mode != 2 && mode != 4) {
                if ((mode != 3 && mode != 5 && mode != 7) || isActiveBMap) {
                    if (mode == 5) {
                        array.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.BIKE, R.drawable.selector_tag_ic_bike, R.string.map_bike));
                        array.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.CAR, R.drawable.selector_tag_ic_car, R.string.map_car));
                    } else {
                        if ((mode & 2) != 0) {
                            array.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.MOTOR, R.drawable.selector_tag_ic_moto, R.string.map_moto));
                        }
                        if ((mode & 1) != 0) {
                            array.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.CAR, R.drawable.selector_tag_ic_car, R.string.map_car));
                        }
                        if ((mode & 4) != 0) {
                            array.add(new SwitchVehicleView.VehicleData(BMapBridge.Vehicle.BIKE, R.drawable.selector_tag_ic_bike, R.string.map_bike));
                        }
                    }
                    switchVehicleView.setVehicleList(array);
                    switchVehicleView.setVisibility(array.isEmpty() ? GONE : VISIBLE);
                } else {
                    L.d(TAG, "onRefreshSwitchVehicleView isActiveBaiduMap is false");
                    switchVehicleView.setVisibility(GONE);
                }
            } else {
                switchVehicleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the car-number row only when all three hold: no CarInfo is stored for the settings'
     * vehicle type, the bridge vehicle is MOTOR, and plate limits are supported. Tapping the row
     * opens the car-number settings page.
     */
    private void onRefreshCarNum() {
        View vCarNum = findViewById(R.id.v_car_num);
        if (vCarNum == null) {
            return;
        }
        boolean supportLimitPlate = EngineBaiduBridge.getImpl().supportLimitPlate();
        boolean isMotoOrEasyRide = EngineBaiduBridge.getImpl().isMotoOrEasyRide();
        int vehicleType = BdMapSettingManager.getInstance().getVehicleType();
        // The CarInfo lookup uses the settings manager's vehicle type, while the MOTOR test uses
        // BMapBridge's vehicle type. The two come from different sources.
        boolean isCarInfoVisible = BdMapSettingManager.getInstance().getCarInfo(vehicleType) == null
                && BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.MOTOR
                && supportLimitPlate;

        L.d(TAG, "onRefreshCarNum isCarInfoVisible:" + isCarInfoVisible +
                " , vehicleType: " + BMapBridge.get().getVehicleType() + "  , isMotoOrEasyRide:" + isMotoOrEasyRide + " , supportLimitPlate:" + supportLimitPlate);
        if (isCarInfoVisible) {
            vCarNum.setVisibility(VISIBLE);
            findViewById(R.id.iv_car_num).setVisibility(VISIBLE);
            final OnSingleClickListener carNumClickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    BdMapSettingManager.getInstance().openCarNumSettingPage();
                }
            };
            // When the rounded background exists, it gets the click and an 8dp rounded clip.
            // Otherwise the click goes on the row itself.
            if (vCarNumBg != null) {
                final float radius = getResources().getDimension(R.dimen.p_8dp);
                vCarNumBg.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                vCarNumBg.setClipToOutline(true);
                vCarNumBg.setOnClickListener(carNumClickListener);
            } else {
                vCarNum.setOnClickListener(carNumClickListener);
            }
        } else {
            vCarNum.setVisibility(GONE);
            findViewById(R.id.iv_car_num).setVisibility(GONE);
        }
    }

    /**
     * Maps a plate string to an energy type by its length: 8 gives 1, 7 gives 0, and any other
     * length gives -1. For example, a 7-character plate yields 0. number must not be null.
     */
    private int getEnergyType(String number) {
        if (number.length() == 8) {//新能源
            return 1;
        } else if (number.length() == 7) {//普通车
            return 0;
        }
        return -1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These three registrations are undone in onDetachedFromWindow, so callbacks only arrive
        // while the view is attached.
        DataInputManager.get().registerCallBack(appInfoCallback);
        BMapBridge.get().registerRoutePlanListener(routePlanListener);
        EngineBaiduBridge.getImpl().registerBMapActiveListener(onActiveBaiduCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        DataInputManager.get().unRegisterCallBack(appInfoCallback);
        BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
        EngineBaiduBridge.getImpl().unRegisterBMapActiveListener(onActiveBaiduCallBack);
        super.onDetachedFromWindow();
    }

    @Override
    public void setSplitMirror(boolean isMirror) {
        super.setSplitMirror(isMirror);
        helper.setWiderMode(isMirror);
        if (clPlan != null) {
            setRoutePlanViewDisplay();
        }
    }

    /**
     * Computes the map padding that keeps routes clear of the panel and hands it to the listener;
     * without a listener nothing happens. In landscape, left is the card's right edge plus 16dp,
     * and the other sides are 16dp. For example, if the card's right edge is at 400px and 16dp is
     * 16px, left is 416. In portrait the values are fixed: 150dp top, 60dp on both sides and 260dp
     * bottom.
     */
    private void setRoutePlanViewDisplay() {
        ViewUtils.ensureViewLayoutComplete(clPlan, ()->{
            if (clPlan != null) {
                int top;
                int right;
                int bottom;
                int left;
                if (isLand()) {
                    top = (int) getResources().getDimension(R.dimen.p_16dp);
                    bottom = (int) getResources().getDimension(R.dimen.p_16dp);
                    right = (int) getResources().getDimension(R.dimen.p_16dp);
                    left = clPlan.getRight() + (int) getResources().getDimension(R.dimen.p_16dp);
                } else {
                    top = (int) getResources().getDimension(R.dimen.p_150dp);
                    right = (int) getResources().getDimension(R.dimen.p_60dp);
                    bottom = (int) getResources().getDimension(R.dimen.p_260dp);
                    left = right;
                }
                L.d(TAG, "setRouteMargin left=" + left + " , top=" + top + " ,right=" + right + " ,bottom=" + bottom);
                if (routePlanStateListener != null) {
                    routePlanStateListener.setRouteMargin(left, top, right, bottom);
                }
            }
        });
    }

    /**
     * 初始化地图控件
     */
    private void initMap() {
        // A mirror view skips all map setup. mBaiduMap then stays null, so zoom and reset do
        // nothing in that view.
        if (!isMirrorView()) {
            vShade = findViewById(R.id.v_shade);
            // In night theme, before any map has loaded, the shade is painted with the map shadow
            // color and cleared to transparent after 300 ms. This hides the map while it first
            // draws.
            if (vShade != null && ThemeManager.get().getMapTheme().isMapNight() && !isMapLoaded) {
                vShade.setBackgroundColor(BdMapUtils.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
                if (vShade != null) {
                    CBThreadPoolExecutor.runOnMainThread(() -> vShade.setBackgroundColor(getResources().getColor(R.color.nsdk_transparent)), 300);
                }
            }

            // Reuses the navi SDK's shared map view. The location layer is configured with the
            // default marker, animation and rotation.
            mBaiduMap = BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
            MyLocationConfiguration config = new MyLocationConfiguration.Builder(mode, true).setCustomMarker(null)
                    .setAnimation(true).setMarkerRotation(true).build();
            mBaiduMap.setMyLocationConfiguration(config);
            mBaiduMap.showOperateLayer(false);

            MyLocationData lastMyLocationData = BdLocationManager.get().getMyLocationData();
            // Fallback center, used only when no cached location exists yet.
            LatLng center = new LatLng(39.904595, 116.407004);
            if (lastMyLocationData != null) {
                center = new LatLng(lastMyLocationData.latitude, lastMyLocationData.longitude);
            }

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(center).zoom(17f);
            MapStatus ms = builder.build();
            // A duration of 0 jumps straight to the center at zoom 17, with no visible animation.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms), 0);

            // Captures the cached location as it was at setup, for use in the load callback.
            final MyLocationData myLocationData = lastMyLocationData;

            // Once the map loads, the location layer is turned on. Without a cached location at
            // setup, the view registers for location updates and returns early. That early return
            // skips the 50 ms shade clear below.
            mBaiduMap.setOnMapLoadedCallback(()->{
                isMapLoaded = true;
                L.d(TAG, "onMapLoaded");
                if (mBaiduMap != null) {
                    mBaiduMap.setMyLocationEnabled(true);
                    L.d(TAG, "setOnMapLoadedCallback myLocationData:" + myLocationData);
                    if (myLocationData == null) {
                        BdLocationManager.get().registerListener(apiLocationCallBack);
                        return;
                    }
                    mBaiduMap.setMyLocationData(myLocationData);
                }
                if (vShade != null) {
                    CBThreadPoolExecutor.runOnMainThread(() -> vShade.setBackgroundColor(getResources().getColor(R.color.nsdk_transparent)), 50);
                }
            });

            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // The zoom-limit toasts appear only after the first non-empty route list. They
                    // compare the zoom at which the map settled with the map's max and min levels.
                    if (isFirstRoutePlan && mBaiduMap != null) {
                        float zoom = mapStatus.zoom;
                        if (zoom >= mBaiduMap.getMaxZoomLevel()) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
                        } else if (zoom <= mBaiduMap.getMinZoomLevel()) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
                        }
                    }
                }
            });
        }
    }

    /**
     * Registered only when no cached location existed at map load. It feeds each received location
     * to the map. onDestroy unregisters it and sets it to null.
     */
    private ApiLocationCallBack apiLocationCallBack = new ApiLocationCallBack() {
        @Override
        public void onReceiveLocation(MyLocationData myLocationData, boolean isBackgroundRunning) {
            L.d(TAG, "onReceiveLocation");
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(myLocationData);
            }
        }
    };

    /**
     * Recenters on the cached location when one exists, then always sets zoom 17, provided the map
     * was set up.
     */
    public void onMapReset() {
        L.d(TAG, "onMapReset");
        if (mBaiduMap != null) {
            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            if (myLocationData != null) {
                MapStatusUpdate msu1 = MapStatusUpdateFactory.newLatLng(new LatLng(myLocationData.latitude, myLocationData.longitude));
                mBaiduMap.setMapStatus(msu1);
            }
            MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomTo(17f);
            mBaiduMap.setMapStatus(msu2);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Opening the preference overlay also hides the plan card, through refreshLayout.
     */
    private void showPreferenceLayout() {
        mViewState.showRoutePreference = true;
        refreshLayout(mViewState);
    }

    private void hidePreferenceLayout() {
        mViewState.showRoutePreference = false;
        refreshLayout(mViewState);
    }

    /**
     * Applies ViewState. The route container becomes INVISIBLE rather than GONE, so it keeps its
     * layout space. When routes are shown, the loading dialog and the state view are dismissed
     * after marking success. The preference overlay and the plan card are never visible together.
     * preference_layout is not null-checked, so this requires initView to have run.
     */
    private void refreshLayout(final ViewState viewState) {
        final boolean isShowRouteContainer = viewState.showRouteContainer;
        L.d(TAG, "refreshLayout isShowRouteContainer=" + isShowRouteContainer);
        if (routePlanContainer != null) {
            routePlanContainer.setVisibility(isShowRouteContainer ? VISIBLE : View.INVISIBLE);
        }
        if (routePlanStateView != null) {
            if (isShowRouteContainer) {
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(getContext());
                routePlanStateView.setVisibility(GONE);
                routePlanStateView.loadRoutePlanSuccess();
            }
        }
        preference_layout.setVisibility(viewState.showRoutePreference ? VISIBLE : GONE);
        if (clPlan != null) {
            L.d(TAG, "refreshLayout 000");
            clPlan.setVisibility(viewState.showRoutePreference ? View.INVISIBLE : VISIBLE);
        }
    }

    /**
     * 初始化放大缩小按钮
     */
    private void initZoomInOutButton() {
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        // Starts GONE. This class only enables the buttons and routes their clicks, and never
        // makes them visible.
        mapZoomButtonView.setVisibility(GONE);
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                zoomIn();
            }

            @Override
            public void clickZoomOutButton() {
                zoomOut();
            }
        });
    }

    //放大因子：zoomIn()通过改变地图级别(zoomLevel)，视距不变, 越大越清晰
    public void zoomIn() {
        if (isMirrorView()) {
            L.e(TAG, "mirror view zoomIn is not support");
            return;
        }
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            // Zooms in one step only while the current zoom is below the maximum. At the maximum
            // the tap is ignored.
            if (mapStatus != null && mapStatus.zoom < mBaiduMap.getMaxZoomLevel()) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        }
    }

    //缩小因子：zoomOut()通过改变地图级别(zoomLevel)，视距不变, 越大越清晰
    public void zoomOut() {
        if (isMirrorView()) {
            L.e(TAG, "mirror view zoomOut is not support");
            return;
        }
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            // Zooms out one step only while the current zoom is above the minimum.
            if (mapStatus != null && mapStatus.zoom > mBaiduMap.getMinZoomLevel()) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        }
    }


    /**
     * Rebuilds the preference group on every call, because the list depends on the vehicle. BIKE
     * shows animator page 1 with preference_6 and _7. Every other vehicle shows page 0 with
     * preference_0 to _5.
     */
    private void onRefreshPreferenceGroup() {
        if (preferenceGroup != null) {
            preferenceGroup = null;
        }
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        if (preferenceGroup == null) {
            if (vehicle == BMapBridge.Vehicle.BIKE) {
                if (preferenceAnimator != null) {
                    preferenceAnimator.setDisplayedChild(1);
                }
                preferenceGroup = new RadioGroupUtil(preference_layout, new int[]{R.id.preference_6, R.id.preference_7});
            } else {
                if (preferenceAnimator != null) {
                    preferenceAnimator.setDisplayedChild(0);
                }
                preferenceGroup = new RadioGroupUtil(preference_layout, new int[]{R.id.preference_0, R.id.preference_1, R.id.preference_2,
                        R.id.preference_3, R.id.preference_4, R.id.preference_5});
            }
        }
        // A selection stores the chosen view's text as the preference through BMapBridge. Only a
        // user click closes the overlay.
        preferenceGroup.setOnViewSelected(new RadioGroupUtil.OnViewSelected() {
            @Override
            public void onViewSelected(View view, boolean isClick) {
                BMapBridge.RoutePlanInfo latestInfo = BMapBridge.get().getRoutePlanInfo();
                if (latestInfo != null) {
                    routePreference.setText(latestInfo.preference.getName());
                }
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    BMapBridge.get().setPreference(tv.getText().toString());
                }
                if (isClick) {
                    hidePreferenceLayout();
                }
            }
        });
        final View[] viewList = preferenceGroup.getViews();
        final BMapBridge.RoutePlanInfo latestInfo = BMapBridge.get().getRoutePlanInfo();
        // The preselected item is the one whose text equals the current plan's preference name, or
        // the DEFAULT name when no plan exists. If nothing matches, the first item is used; for
        // example, a bike list whose two texts both differ from the name falls back to
        // preference_6.
        String defPref = BMapBridge.NaviPreference.DEFAULT.name;
        if (latestInfo != null) {
            defPref = latestInfo.preference.getName();
        }
        View defaultView = viewList[0];
        for (final View item : viewList) {
            if (item instanceof TextView && TextUtils.equals(((TextView) item).getText().toString(), defPref)) {
                defaultView = item;
                break;
            }
        }
        preferenceGroup.selectedView(defaultView);
    }

    public void onStart() {
        L.d(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        onRefreshCarNum();
        if (routePlanStateListener != null) {
            routePlanStateListener.onRoutePlanSelect(mRoutePlanIndex);
        }
    }

    /**
     * Null or empty input puts the panel in loading mode and hides start navigation. A non-empty
     * list shows the routes and makes the listener select route 0. The state view is set to
     * loading either way; when routes are present, refreshLayout then hides it.
     */
    public void refreshRoutePlan(@Nullable final List<BNRoutePlanItem> routePlanDataList) {
        L.d(TAG, "refreshRoutePlan: " + routePlanDataList);
        onRefreshSwitchVehicleView();
        setVisibility(VISIBLE);
        if (route_plan_way_point != null) {
            // The way-point button is hidden for bikes and in a mirror view.
            route_plan_way_point.setVisibility(BMapBridge.get().getVehicleType() != BMapBridge.Vehicle.BIKE && !isMirror() ? VISIBLE : GONE);
        }
        if (routePlanStateView != null) {
            routePlanStateView.setVisibility(VISIBLE);
            routePlanStateView.loadRoutePlanLoading();
        }

        if (routePlanDataList != null && !routePlanDataList.isEmpty()) {
            isFirstRoutePlan = true;
            if (routePlanStateListener != null) {
                routePlanStateListener.onRoutePlanSelect(0);
            }
            startNavi.setVisibility(View.VISIBLE);
            mViewState.showRouteContainer = true;
        } else {
            startNavi.setVisibility(GONE);
            mViewState.showRouteContainer = false;
        }

        if (routePlanContainer != null) {
            refreshLayout(mViewState);
        }
        final View[] viewArray = routeGroup.getViews();
        for (int i = 0; i < viewArray.length; i++) {
            final View view = viewArray[i];
            // The cast requires every child of the route list group to be a RoutePlanItemView.
            RoutePlanItemView routePlanItemView = (RoutePlanItemView) view;
            // Item view i shows route i, and extra item views are hidden. For example, with two
            // routes and three item views, the third view becomes GONE.
            if (routePlanDataList != null && routePlanDataList.size() > i) {
                BNRoutePlanItem item = routePlanDataList.get(i);
                routePlanItemView.setVisibility(View.VISIBLE);
                routePlanItemView.setPassTimeText(item.getPassTimeStr());
                routePlanItemView.setLengthText(item.getLength(), item.getLengthStr());
                routePlanItemView.setPusLabelNameText(item.getPusLabelName());
                routePlanItemView.setTollText(String.valueOf(item.getToll()));
                routePlanItemView.setLightsText(item.getLength(), String.valueOf(item.getLights()));
                L.d(TAG, "refreshRoutePlan i = " + i + " , routePlanItemView = " + routePlanItemView);
            } else {
                routePlanItemView.setVisibility(View.GONE);
            }
        }
        // Every refresh moves the selection back to the first route.
        routeGroup.selectedView(0);
    }

    /**
     * Posted to the main thread with a 200 ms delay, so it can be called from any thread. The
     * route container stays visible only if routes were already showing and the preference overlay
     * is closed. The retry action on the failure view re-plans through onRoutePreferenceChange.
     */
    public void errorRoutePlan(final int errorNo, final String error) {
        L.d(TAG, "errorRoutePlan errorCode=" + errorNo + " msg=" + error);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            setVisibility(VISIBLE);
            if (routePlanContainer != null) {
                routePlanContainer.setVisibility(!mViewState.showRoutePreference && mViewState.showRouteContainer ? View.VISIBLE : View.INVISIBLE);
            }
            if (routePlanStateView != null) {
                routePlanStateView.setVisibility(View.VISIBLE);
                routePlanStateView.loadRoutePlanFailed(errorNo, error, v -> onRoutePreferenceChange());
            }
            onRefreshSwitchVehicleView();
        }, 200);
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
    }

    public void onStop() {
        L.d(TAG, "onStop()");
    }

    public void onDestroy() {
        // Releases the preference callback, the listener, the location callback and the map
        // callbacks. After this call, the view must not be reused for planning.
        L.d(TAG, "onDestroy()");
        BMapBridge.get().unregisterPreferenceCallback(this);
        setRoutePlanStateListener(null);
        BdLocationManager.get().unRegisterListener(apiLocationCallBack);
        apiLocationCallBack = null;
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(null);
            mBaiduMap.setOnMapLoadedCallback(null);
        }
        mapZoomButtonView.setOnClickButton(null);
    }


    /**
     * Lets outside code select a route by index, for example when a route is picked on the map.
     */
    public void routeClicked(final int routeIndex) {
        L.d(TAG, "routeClicked: " + routeIndex);
        routeGroup.selectedView(routeIndex);
    }

    @Override
    public void onViewSelected(View view, boolean isClick) {
        mRoutePlanIndex = routeGroup.indexOf(view);
        L.d(TAG, "selIndex = " + mRoutePlanIndex + " ，isClick = " + isClick);
        if (routePlanStateListener != null) {
            routePlanStateListener.onRoutePlanSelect(mRoutePlanIndex);
        }
    }

    @Override
    public void onRoutePreferenceChange() {
        if (routePreference != null) {
            routePreference.post(new Runnable() {
                @Override
                public void run() {
                    final BMapBridge.RoutePlanInfo latestInfo = BMapBridge.get().getRoutePlanInfo();
                    if (latestInfo != null) {
                        routePreference.setText(latestInfo.preference.getName());
                    }
                }
            });
        }
        onRefreshPreferenceGroup();
        mapZoomButtonView.setZoomInEnable(true);
        mapZoomButtonView.setZoomOutEnable(true);
        refreshRoutePlan(null);
        if (routePlanStateListener != null) {
            routePlanStateListener.refreshPlanRoute();
        }
    }

    private boolean isRefreshPlaning() {
        // Planning state is owned by the SDK's route plan manager, not by this view.
        return SytarenBaiduMapSdk.get().getRoutePlanManager().isRefreshPlaning();
    }

    private boolean isRoutePlanSuccess() {
        return SytarenBaiduMapSdk.get().getRoutePlanManager().isRoutePlanSuccess();
    }

    public void setRoutePlanStateListener(OnRoutePlanStateListener l) {
        this.routePlanStateListener = l;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        clPlan.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        route_plan_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        routePreference.setTextColor(theme.color(R.color.b_c_t1));
        routePreference.setBackground(theme.drawable(getContext(), R.drawable.route_plan_preference_but));
        if (route_plan_way_point != null) {
            route_plan_way_point.setBackground(theme.drawable(getContext(), R.drawable.route_plan_preference_but));
            route_plan_way_point.setTextColor(theme.color(R.color.b_c_t1));
            route_plan_way_point.setCompoundDrawablesRelativeWithIntrinsicBounds(theme.drawable(getContext(), R.drawable.baidu_title_ic_search),
                    null, null, null);
        }

        if (route_plan_layout != null) {
            route_plan_layout.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        if (route_plan_item_a != null) {
            route_plan_item_a.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_b.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_c.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));
            route_plan_item_a.onThemeChanged(theme);
            route_plan_item_b.onThemeChanged(theme);
            route_plan_item_c.onThemeChanged(theme);
        }
        startNavi.setBackground(theme.drawable(getContext(), R.drawable.ec_map_highlight_but));
        mapZoomButtonView.onThemeChange(theme);
        refresh_route_plan.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        refresh_route_plan.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_refresh));
        if (switchVehicleView != null) {
            switchVehicleView.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
            switchVehicleView.onThemeChanged(theme);
        }
        preference_layout_content.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        if (preference_layout_content_list1 != null) {
            preference_layout_content_list1.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        if (preference_layout_content_list2 != null) {
            preference_layout_content_list2.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        }
        preference_0.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_1.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_2.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_3.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_4.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        preference_5.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        if (preference_6 != null) {
            preference_6.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        }
        if (preference_7 != null) {
            preference_7.setTextColor(theme.colorStateList(R.color.route_preference_item_color));
        }
        preference_0.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_1.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_2.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_3.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_4.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        preference_5.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        if (preference_6 != null) {
            preference_6.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        }
        if (preference_7 != null) {
            preference_7.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
        }

        preference_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        preference_text.setTextColor(theme.color(R.color.b_c_t1));
        if (routePlanStateView != null) {
            routePlanStateView.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg_bottom));
            routePlanStateView.onThemeChanged(theme);
        }
    }

    /**
     * Bridge events while attached. A new plan refreshes the car-number row. A tapped way point
     * opens SearchDetailView with a POI built from that way point and its index.
     */
    private BMapBridge.RoutePlanListener routePlanListener = new BMapBridge.RoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            onRefreshCarNum();
        }

        @Override
        public void onWayPointClicked(int index, BMapBridge.RoutePlanNode wayPoint) {
            L.d(TAG, "onWayPointClicked index=" + index + " wayPoint=" + (wayPoint != null ? wayPoint.name : "null"));
            if (presenter != null && wayPoint != null) {
                final PoiInfo poi = new PoiInfo();
                poi.name = wayPoint.name;
                poi.address = wayPoint.description;
                poi.location = new LatLng(wayPoint.latitude, wayPoint.longitude);
                poi.uid = wayPoint.uid;
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key_search_type", 4);
                bundle.putInt("bundle_key_way_point_index", index);
                bundle.putParcelable("bundle_key_poi_info", poi);
                // The POI details list is passed empty; only the single POI built above is sent.
                bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
                bundle.putString("bundle_where_to_setting", TAG);
                presenter.addView(new SearchDetailView(getContext()), bundle);
            }
        }

    };

    /**
     * Receives a car number from the app. It stores it as a CarInfo whose energy type comes from
     * the plate length (for example, 8 characters gives 1) and whose motorcycle CC is carType,
     * then turns plate limits on. It then refreshes the row, clears the drawn route and re-plans.
     */
    private AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onCarNumCallBack(String carNum, int carType) {
            int energyType = getEnergyType(carNum);
            CarInfo carInfo = new CarInfo(carNum, energyType);
            carInfo.setMotorcycleCC(carType);
            BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
            BdMapSettingManager.getInstance().getSetting().setLimitSwitch(true);
            onRefreshCarNum();
            SytarenBaiduMapSdk.get().getRoutePlanManager().clearRouteLayer();//清除导航光路径
            onRoutePreferenceChange();
        }
    };

    /**
     * Success and error are handled the same way. Both change whether the map is active, which
     * decides the switcher for modes 3, 5 and 7 and the car-number row.
     */
    private EngineBaiduBridge.OnActiveBaiduCallBack onActiveBaiduCallBack = new EngineBaiduBridge.OnActiveBaiduCallBack() {
        @Override
        public void onSuccess() {
            L.d(TAG, "onActiveBaiduCallBack onSuccess ");
            onRefreshSwitchVehicleView();
            onRefreshCarNum();
        }

        @Override
        public void onError(BMapBridge.RoutePlanError routePlanError) {
            L.d(TAG, "onActiveBaiduCallBack routePlanError :" + routePlanError);
            onRefreshSwitchVehicleView();
            onRefreshCarNum();
        }
    };

    /**
     * Implemented by the host that owns the map. Without it, margins, route selection and re-plan
     * requests go nowhere.
     */
    public interface OnRoutePlanStateListener {
        void setRouteMargin(int left, int top, int right, int bottom);

        void onRoutePlanSelect(int index);

        void refreshPlanRoute();
    }

    /**
     * The private constructor means only this class creates it. Both flags start false, so nothing
     * is shown until a refresh sets them.
     */
    public static class ViewState {
        public boolean showRoutePreference = false;
        public boolean showRouteContainer = false;

        private ViewState() {
        }
    }
}
