/*
 * Runs the screen where the user picks a route on the mirrored map before navigation starts. It
 * reads start, end and destination from its arguments and asks NaviDataManager to plan through
 * routeListener. Each returned route is drawn as a styled overlay and listed as a radio item, and
 * one route is flagged as recommended. A tap, a marker click or a voice command moves that flag,
 * and the overlays, end marker and camera follow it. Starting navigation passes the recommended
 * route id to NaviDataManager, and navigationDataCallback swaps every layer for a NaviLayer when
 * navigation begins. Way points come back from a destination picker opened for result, are kept as
 * markers that feed the next plan, and a countdown can auto-start navigation.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.NaviBridgeInterface;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialogCallback;
import net.fennora.sytaren.common.base.mirror.MirrorStandardScrollableDialog;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.driver.model.RouteSelectDriverModel;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.view.GroupRadio;
import net.fennora.sytaren.navi.layer.view.MirrorRouteItem;
import net.fennora.sytaren.navi.layer.view.MirrorRouteLandItem;
import net.fennora.sytaren.navi.layer.view.MirrorRoutePortItem;
import net.fennora.sytaren.navi.layer.view.MirrorTrafficView;
import net.fennora.sytaren.navi.layer.view.PlanErrorView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.inter.callback.IStartNavigationCallback;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.presenter.overlay.AMapRouteOverLay;
import net.fennora.sytaren.navi.speech.NaviRouteSelectItem;
import net.fennora.sytaren.navi.speech.SlaverRouteSelect;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.PSNChecker;
import net.fennora.sytaren.navi.view.RouteStrategySelectedView;
import net.fennora.sytaren.navi.view.RouteTypeSelectedView;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mirror.SlideSpeechLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * Takes part in speech-choice, engine-cancel and wake-word callbacks. routeDatas is the one list
 * that drawing, listing, selection, countdown and navigation start all read, so every step that
 * replaces routes must also redraw from it.
 */
public class MirrorRouteDriver extends MirrorBaseDriver implements SpeechChoiceActionListener, OnTxzCancelListener, MVWListener {

    /**
     * Shows the car or moto path strategy for the current car type. It is hidden in onCreate and
     * made visible again only by updateWayPointVisibilityInternal or updateCarTypeVisibility.
     */
    private RouteStrategySelectedView routeStrategyView;

    /**
     * Every use of this view is guarded by a null check, because the layout in use may not contain
     * it.
     */
    private RouteTypeSelectedView routeTypeView;

    /**
     * Holds the one marker that combines the end-point name and arrival time for the recommended
     * route. updateEndMarker replaces it, and clearStartMarker and onDestroy remove it.
     */
    private Marker destinationMarker;
    private GroupRadio routeRadioGroup;
    private TextView startNaviButton;
    private TextView pointText;
    private ProgressBar progressBar;
    private TextView preplanHint;
    private PlanErrorView planErrorView;
    private View contentBg, rightView, titleLine;
    /**
     * Reassigned from the arguments on each planRoutes call and handed back by getEndAddress.
     */
    private SearchAddress destination;
    private ScrollView scrollView;
    private TextView titleText;
    private ImageView backButton;
    private ImageView settingButton;
    private MirrorTrafficView trafficView;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    /**
     * Replans only when the login result is true. It is nulled in onDestroy.
     */
    private NaviBridgeInterface.OnMotoLoginListener motoLoginListener;
    /**
     * Keeps the dialog returned by a failed navigation start. While it is showing,
     * checkStartNavigation does nothing.
     */
    private MirrorNaviProtocolDialog naviProtocolDialog;
    /**
     * Registered in onCreate. It removes itself once navigation starts, so its start handling runs
     * at most once for this driver.
     */
    private final NavigationDataCallback navigationDataCallback = new NavigationDataCallback() {
        @Override
        public void onNavigationStart(@Nullable NavigationPathData data) {
            super.onNavigationStart(data);
            // Clearing the flag tells onDestroy that no start event is still awaited, so it can
            // unregister at once instead of after a delay.
            navigationPending = false;
            NaviDataManager.get().unRegisterDataCallback(this);
            NaviLayer naviLayer = new NaviLayer();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNotRemainLast", true);
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // On an Activity context with a connecting car side that passes the product check, a
            // loading indicator is shown and the layer swap waits 500 ms. The indicator is
            // dismissed right after the swap. In every other case the swap is simply posted to the
            // main thread.
            if (MirrorRouteDriver.this.getContext() instanceof Activity && pxcForCar.isConnecting()
                    && pxcForCar.isNiProduct()) {
                CBThreadPoolExecutor.runOnMainThread(() -> MirrorLoadingUtils.show(MirrorRouteDriver.this.getContext()));
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    LayerManager.get().replaceAll(naviLayer, bundle);
                    MirrorLoadingUtils.dismiss();
                }, 500L);
                return;
            }
            CBThreadPoolExecutor.runOnMainThread(() -> LayerManager.get().replaceAll(naviLayer, bundle));
        }

        @Override
        public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
            super.onUpdateNaviSetting(setting);
            // Applies the traffic flag to both the map and the traffic button so the two stay in
            // step. Both are skipped when the map is not available.
            boolean currentTrafficOpen = setting.isCurrentTrafficOpen();
            AMap map = MirrorRouteDriver.this.getAMap();
            if (map != null) {
                map.setTrafficEnabled(currentTrafficOpen);
                MirrorRouteDriver.this.setTrafficEnabled(currentTrafficOpen);
            }
            if (routeStrategyView != null) {
                // The early return means only one of the two strategy setters runs: the moto one
                // when the setting is moto, otherwise the car one.
                if (setting.isMotoType()) {
                    routeStrategyView.setMotoPathStrategy(NaviDataManager.setting().getMotoSettings().getPathStrategy());
                    return;
                }
                routeStrategyView.setCarPathStrategy(NaviDataManager.setting().getCarSettings().getPathStrategy());
            }
        }
    };
    /**
     * Seconds left before auto-start. Each tick lowers it by one, and navigation starts when it
     * reaches zero or below.
     */
    private long countdownTime;
    /**
     * Set by onPause and cleared by onResume. startCountdown does nothing while it is true.
     */
    private boolean paused = false;
    /**
     * Non-null only while a countdown interval is subscribed. startCountdown reuses a running
     * interval, so starting it again only resets countdownTime.
     */
    private Disposable countdownDisposable;
    /**
     * True only when the screen came from voice, no call is in progress and more than one route
     * exists, as worked out in prepareRoutePlan. Clicks, a speech cancel and onDestroy set it back
     * to false.
     */
    private boolean fromSpeech;
    private final ArrayList<RouteData> routeDatas = new ArrayList<>();
    /**
     * Cached union of every route's points. It is set to null before each plan and after each
     * success so that zoomToRoutes rebuilds it from the current routes.
     */
    private LatLngBounds routeBounds;
    private View planCard;
    private View wayAddressCard;
    private ImageView closeIcon;
    private TextView nameText;
    private ImageView wayPointIcon;
    private TextView districtText;
    private TextView distanceText;
    private TextView deleteText;
    /**
     * Argument keys. KEY_START and KEY_END hold NaviLatLng parcelables, KEY_DESTINATION_INFO holds
     * a serializable SearchAddress, and KEY_FROM is compared with "voice" to detect a voice entry.
     */
    public static final String KEY_ADDRESS = "ROUTE_ADDRESS";
    public static final String KEY_START = "ROUTE_START";
    public static final String KEY_END = "ROUTE_END";
    public static final String KEY_DESTINATION_INFO = "ROUTE_DESTINATION_INFO";

    public static final String KEY_FROM = "ROUTE_FROM";
    public static final String KEY_NEED_COUNT_DOWN = "NEED_COUNT_DOWN";
    public static final String KEY_IS_FAVORITE_DATA = "KEY_IS_FAVORITE_DATA";
    private ImageView addWayPointButton;
    private LinearLayout addWayPointLayout;
    private Marker wayMarker;
    /**
     * Applied with matches(), so the whole utterance must fit. Group 1 is whatever sits between
     * the fixed prefix and one of the two closing characters, and SpeechUtils.getIndexFromString
     * turns it into a route index.
     */
    private static final Pattern indexPattern = Pattern.compile("\u7b2c(.*)(\u4e2a|\u6761)");
    /**
     * Group 1 is everything after the fixed prefix. It is converted to an index the same way as
     * with indexPattern.
     */
    private static final Pattern planPattern = Pattern.compile("\u65b9\u6848(.*)");
    /**
     * This pattern and settingPattern are used only in the TXZ branch of mvwSuccess, also with
     * matches(), so the utterance must equal one of the alternatives exactly.
     */
    private static final Pattern startNaviPattern = Pattern.compile("(((\u5f00\u59cb)|(\u7acb\u5373)|(\u51c6\u5907))\u5bfc\u822a)|(\u73b0\u5728\u51fa\u53d1)");
    private static final Pattern settingPattern = Pattern.compile("((\u6253\u5f00)|(\u6211\u7684))\u8bbe\u7f6e");

    /**
     * Speech processor for route selection. prepareRoutePlan sets it up, voicePresenterInitEvent
     * adds or removes it, and onDestroy detaches it.
     */
    private final SlaverRouteSelect slaverRouteSelect = new SlaverRouteSelect();

    /**
     * Added to the voice presenter in prepareRoutePlan and removed in onDestroy.
     */
    private final VoicePresenterInitCompleteEvent voicePresenterInitEvent = new VoicePresenterInitCompleteEvent(this);
    /**
     * Way-point markers, at most three, since startAddWayPoint refuses more. Each marker's object
     * is its SearchAddress, and the list order becomes the order of way points passed to planning.
     */
    private final ArrayList<Marker> wayMarkers = new ArrayList<>();

    /**
     * Holds the driver through a WeakReference, so the presenter's listener does not keep a
     * destroyed driver reachable. If the driver has been collected, the event is ignored.
     */
    private static class VoicePresenterInitCompleteEvent implements VoicePresenter.IOnInitCompleteEvent {
        private final WeakReference<MirrorRouteDriver> driverRef;

        private VoicePresenterInitCompleteEvent(MirrorRouteDriver driver) {
            this.driverRef = new WeakReference<>(driver);
        }


        @Override
        public void onInitComplete(@NonNull VoicePresenter presenter, SpeechSource speechSource) {
            MirrorRouteDriver driver = this.driverRef.get();
            if (driver != null && driver.slaverRouteSelect != null) {
                if (speechSource == SpeechSource.ROUTE) {
                    //级联处理查找路线流程
                    presenter.addProcessor(driver.slaverRouteSelect);
                } else {
                    //其他语音来源时移除
                    presenter.removeProcessor(driver.slaverRouteSelect);
                }
            }
        }
    }

    /**
     * Picks between a binding step and planning straight away. Both paths end in planRoutes(true,
     * false), so the first successful plan may start the countdown. The strategy view is set from
     * the stored settings at the end, whatever path was taken and before any result arrives.
     */
    private void initRoutePlan(boolean needBindMotoDriver) {
        if (needBindMotoDriver && routeTypeView != null) {
            // Binding runs when a moto or e-bike mode is supported and the moto driver is not
            // authorised, or when both modes are supported. For example, with moto supported,
            // e-bike not supported and authorisation done, both flags are false and planning
            // starts directly.
            boolean preBindMotoDriver = (NaviDataManager.setting().supportMotoDriver() || NaviDataManager.setting().supportEleBike())
                    && !NaviDataManager.get().isAuthMotoDriver();
            boolean preBindFullEleBike = NaviDataManager.setting().supportEleBike() && NaviDataManager.setting().supportMotoDriver();
            if (preBindMotoDriver || preBindFullEleBike) {
                //绑定摩托车
                NaviDataManager.get().setupBinding(new AMapMotoLicenseUtil.OnBindingCallBack() {
                    @Override
                    public void onBinding() {
                        // Binding in progress is shown as the planning state through onPrePlan,
                        // posted to the main thread.
                        CBThreadPoolExecutor.runOnMainThread(()->onBindingPrePlan());
                    }

                    @Override
                    public void onSuccess() {
                        // Success and failure both make the bound device type active and refresh
                        // the type view. Success plans after a 100 ms delay, while failure plans
                        // right away.
                        int bindDeviceType = NaviDataManager.get().getBindDeviceType();
                        NaviDataManager.get().setActiveType(bindDeviceType);
                        updateRouteTypeView();
                        CBThreadPoolExecutor.runOnMainThread(()->{
                            onBindingPlan();
                        }, 100);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        int bindDeviceType = NaviDataManager.get().getBindDeviceType();
                        NaviDataManager.get().setActiveType(bindDeviceType);
                        updateRouteTypeView();
                        CBThreadPoolExecutor.runOnMainThread(() -> planRoutes(true, false));
                    }

                    private void onBindingPrePlan() {
                        routeListener.onPrePlan(true);
                    }

                    private void onBindingPlan() {
                        planRoutes(true, false);
                    }
                });
            } else {
                updateRouteTypeView();
                planRoutes(true, false);
            }
        } else {
            updateRouteTypeView();
            planRoutes(true, false);
        }
        // Runs right after planning or binding has been started, so the strategy view reflects the
        // stored setting for the current car type.
        if (NaviDataManager.setting().getCurrentCarType() == CarType.MOTO) {
            routeStrategyView.setMotoPathStrategy(NaviDataManager.setting().getMotoSettings().getPathStrategy());
        } else {
            routeStrategyView.setCarPathStrategy(NaviDataManager.setting().getCarSettings().getPathStrategy());
        }
    }


    @Override
    public int getLayoutId() {
        // Screen type 1 takes the wide landscape layout ahead of the normal landscape or portrait
        // choice.
        if (OrientationManager.get().getMirrorScreenType(getContext()) == 1) {
            return R.layout.driver_mirror_route_land_wide;
        }
        return OrientationManager.get().isLand(getContext()) ? R.layout.driver_mirror_route_land : R.layout.driver_mirror_route_port;
    }

    /**
     * Posted to the view's queue so the change happens on the UI thread. Clicks are turned off
     * while planning and back on after success or failure.
     */
    private void setRouteModeEnabled(boolean enable) {
        BooleanLogger.log("routeModeTypeEnable: enable = ", enable, TAG());
        if (routeTypeView != null) {
            routeTypeView.post(() -> {
                routeTypeView.setClickEnable(enable);
            });
        }
    }

    public SearchAddress getEndAddress() {
        return destination;
    }

    /**
     * Restyles the overlays that already exist after the recommended flag has moved, without
     * drawing them again.
     */
    private void updateRouteItemsOptions() {
        final Resources resources = getResources();
        for (RouteData data : routeDatas) {
            final AMapRouteOverLay routeOverLay = data.getRouteOverLay();
            if (routeOverLay != null) {
                updateOptions(resources, routeOverLay, data.isRecommend());
            }
        }
    }

    /**
     * Decodes twelve traffic textures, six for the selected line and six for the others, plus the
     * start and end images on every call. The recommended route gets the selected width, normal
     * textures, z-index 0 and its start, end and forbidden markers. The others get the narrower
     * width, the unselected textures and z-index -1 so they sit beneath it. Nothing changes when
     * resources is null.
     */
    public static void updateOptions(@Nullable Resources resources, @NonNull AMapRouteOverLay routeOverLay, boolean isRecommend) {
        if (resources == null) {
            L.d("MirrorRouteDriver", "updateOptions() resources null");
            return;
        }
        Bitmap unknownTraffic = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture);
        Bitmap smoothTraffic = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_green);
        Bitmap slowTraffic = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_slow);
        Bitmap jamTraffic = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_bad);
        Bitmap veryJamTraffic = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_grayred);
        Bitmap fairWay = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_dott_gray);
        Bitmap unknownTrafficUnselected = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_no_unselected);
        Bitmap smoothTrafficUnselected = BitmapFactory.decodeResource(resources,
                R.drawable.ec_amap_navi_lbs_custtexture_green_unselected);
        Bitmap slowTrafficUnselected = BitmapFactory.decodeResource(resources,
                R.drawable.ec_amap_navi_lbs_custtexture_slow_unselected);
        Bitmap jamTrafficUnselected = BitmapFactory.decodeResource(resources, R.drawable.ec_amap_navi_lbs_custtexture_bad_unselected);
        Bitmap veryJamTrafficUnselected = BitmapFactory.decodeResource(resources,
                R.drawable.ec_amap_navi_lbs_custtexture_serious_unselected);
        Bitmap fairWayUnselected = BitmapFactory.decodeResource(resources,
                R.drawable.ec_amap_navi_lbs_custtexture_dott_gray_unselected);
        Bitmap startBitmap = BitmapFactory.decodeResource(resources, R.drawable.theme_ivi_map_img_start);
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(resources, R.drawable.theme_ivi_map_img_end));
        // The overlay's own start, end and via markers, traffic lights and arrows are turned off
        // for every route, whether recommended or not.
        routeOverLay.showRouteStart(false);
        routeOverLay.showRouteEnd(false);
        routeOverLay.showViaMarker(false);
        routeOverLay.setLightsVisible(false);
        routeOverLay.setNaviArrowVisible(false);
        routeOverLay.setArrowOnRoute(false);
        RouteOverlayOptions options = new RouteOverlayOptions();
        routeOverLay.showStartMarker(isRecommend);
        routeOverLay.showEndMarker(isRecommend);
        routeOverLay.showForbiddenMarker(isRecommend);
        if (isRecommend) {
            options.setLineWidth(MapUtil.getMapSelectedRouteWidth(resources));
            options.setUnknownTraffic(unknownTraffic);
            options.setSmoothTraffic(smoothTraffic);
            options.setSlowTraffic(slowTraffic);
            options.setJamTraffic(jamTraffic);
            options.setVeryJamTraffic(veryJamTraffic);
            options.setFairWayRes(fairWay);
            routeOverLay.setZindex(0);
        } else {
            options.setLineWidth(MapUtil.getMapRouteWidth(resources));
            options.setSmoothTraffic(smoothTrafficUnselected);
            options.setUnknownTraffic(unknownTrafficUnselected);
            options.setSlowTraffic(slowTrafficUnselected);
            options.setJamTraffic(jamTrafficUnselected);
            options.setVeryJamTraffic(veryJamTrafficUnselected);
            options.setFairWayRes(fairWayUnselected);
            routeOverLay.setZindex(-1);
        }
        routeOverLay.setRouteOverlayOptions(options);
        routeOverLay.setStartPointBitmap(startBitmap);
    }

    /**
     * Moves the camera so the route bounds fit the map area that the panels leave free. ready
     * marks a zoom that was requested before the map loaded, and onMapLoaded runs it.
     */
    public class Zoom2SpanRunnable implements Runnable {

        private boolean ready;
        private LatLngBounds bounds;

        @Override
        public void run() {
            int width = rightView.getWidth();
            int height = rightView.getHeight();
            L.d(TAG(), "zoom2Span() width: " + width + " height: " + height);
            // A zero size means rightView has not been laid out yet. The fit then waits for one
            // global layout pass, and the listener removes itself after firing.
            if (width <= 0 || height <= 0) {
                rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        fitBoundsToScreen();
                    }
                });
                return;
            }
            fitBoundsToScreen();
        }

        /**
         * In landscape the left padding starts where the right-hand map area begins: for a 1920 px
         * container and a 1200 px rightView, left is 720 px plus 48 dp. In portrait the bottom
         * padding is 60 dp plus the content panel height, plus the route-type view height when it
         * is visible. The height sum is used only in portrait.
         */
        private void fitBoundsToScreen() {
            int width = rightView.getWidth();
            int height = contentBg.getHeight();
            if (routeTypeView != null && routeTypeView.getVisibility() == View.VISIBLE) {
                height += routeTypeView.getHeight();
            }
            int left, right, top, bottom;
            if (OrientationManager.get().isLand(getContext())) {
                int rightViewLeft = getContainerSize().width() - width;

                left = rightViewLeft + DimenUtil.dp2PixelSize(getContext(), 48);
                top = DimenUtil.dp2PixelSize(getContext(), 60);
                right = DimenUtil.dp2PixelSize(getContext(), 96);
                bottom = DimenUtil.dp2PixelSize(getContext(), 24);
            } else {
                left = DimenUtil.dp2PixelSize(getContext(), 60);
                top = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_t) + DimenUtil.dp2PixelSize(getContext(), 60);
                right = DimenUtil.dp2PixelSize(getContext(), 60);
                bottom = DimenUtil.dp2PixelSize(getContext(), 60) + height;
            }
            AMap map = getAMap();
            if (map != null) {
                L.d(TAG(), String.format("left:%s right:%s top:%s bottom:%s", left, right, top, bottom));
                // Skipped when the map is not available. The bounds set by setBounds are used as
                // they stand.
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
            }
        }

        private void setBounds(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        private void setReady(boolean ready) {
            this.ready = ready;
        }
    }

    private final Zoom2SpanRunnable zoom2SpanRunnable = new Zoom2SpanRunnable();

    /**
     * Swaps the zoom icons for their disabled look at the zoom limits. It reads getAMap on each
     * call and does nothing when it is null.
     */
    private final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition);
            if (getAMap() != null) {
                // Strictly between the limits both icons are normal. At or beyond the maximum only
                // zoom-in looks disabled, and at or below the minimum only zoom-out does.
                if (cameraPosition.zoom < getAMap().getMaxZoomLevel() && cameraPosition.zoom > getAMap().getMinZoomLevel()) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                } else if (cameraPosition.zoom >= getAMap().getMaxZoomLevel()) {
                    //当触发maxZoom时禁用放大功能
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge_nc));
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                } else if (cameraPosition.zoom <= getAMap().getMinZoomLevel()) {
                    //当触发minZoom时禁用缩小功能
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen_nc));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                }
            }
        }
    };

    /**
     * Any touch on the map cancels the auto-start countdown.
     */
    private final AMap.OnMapTouchListener mapTouchListener = motionEvent -> stopCountdown();


    private final AMap.OnPOIClickListener poiClickListener = this::onPoiClick;

    /**
     * Set to true when startNavigation reports success and to false when navigation actually
     * starts. While it is true, onDestroy delays unregistering the data callback by 2000 ms so the
     * start event can still arrive.
     */
    private boolean navigationPending = false;

    /**
     * A marker carrying a RouteData selects that route. A marker found in wayMarkers opens the
     * way-point card. True is returned for every marker.
     */
    private final AMap.OnMarkerClickListener markerClickListener = marker -> {
        stopCountdown();
        Object object = marker.getObject();
        if (object instanceof RouteData) {
            RouteData data = (RouteData) object;
            selectRecommendRoute(data);
        } else {
            for (Marker wayMarker : wayMarkers) {
                if (wayMarker.equals(marker)) {
                    showWayPointInfo(marker);
                    break;
                }
            }
        }
        return true;
    };

    @Override
    @NonNull
    public String TAG() {
        return "MirrorRouteDriver";
    }

    /**
     * Returns the live list rather than a copy, so callers see later replans and clears.
     */
    @Nullable
    public List<RouteData> getmRouteDatas() {
        return routeDatas;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public PageDataInfo getPageInfo() {
        // All routes are reported as one page, so the item count is the route count and the total
        // is 1.
        PageDataInfo info = new PageDataInfo();
        info.countInPage = routeDatas.size();
        info.pageTotal = 1;
        return info;
    }

    public boolean isFromSpeech() {
        return fromSpeech;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_path_choice"};
    }

    @Override
    public List<String> getMvwWords() {
        // While the voice presenter is alive, a fixed list of eighteen wake phrases replaces the
        // base list.
        return VoicePresenter.getPresenter().isAlive() ?
                Arrays.asList("\u5f00\u59cb\u5bfc\u822a", "\u7b2c\u4e00\u4e2a", "\u63a8\u8350\u8def\u7ebf", "\u65b9\u6848\u4e00", "\u7b2c\u4e00\u6761", "\u7b2c\u4e8c\u4e2a",
                        "\u65b9\u6848\u4e8c", "\u7b2c\u4e8c\u6761", "\u7b2c\u4e09\u4e2a", "\u65b9\u6848\u4e09", "\u7b2c\u4e09\u6761", "\u8fd4\u56de", "\u53d6\u6d88", "\u9000\u51fa",
                        "\u8eb2\u907f\u62e5\u5835", "\u4e0d\u8d70\u9ad8\u901f", "\u907f\u514d\u6536\u8d39", "\u9ad8\u901f\u4f18\u5148")
                : super.getMvwWords();
    }

    /**
     * 重新规划路径
     */
    private void replanRouteLocal() {
        planRoutes(false, false);
    }

    /**
     * Posted so it runs after pending layout. E-bike hides the way-point button, and bicycle or
     * e-bike hides the strategy view.
     */
    private void updateWayPointVisibilityInternal() {
        routeStrategyView.post(()->{
            boolean hideRouteStrategy = NaviDataManager.setting().isBicycleType() || NaviDataManager.setting().isEleBike();
            addWayPointLayout.setVisibility(NaviDataManager.setting().isEleBike() ? View.GONE : View.VISIBLE);
            routeStrategyView.setVisibility(hideRouteStrategy ? View.GONE : View.VISIBLE);

        });
    }

    /**
     * Binds views and listeners, registers the data, speech and cancel callbacks, then saves
     * history and finally starts planning. Planning comes last because its callbacks touch the
     * views bound above.
     */
    @Override
    public void onCreate(@NonNull final View rootView) {
        super.onCreate(rootView);
        MirrorBaseDriver.changeCardConstrainRadio(rootView, R.id.view_content_bg);
        MirrorBaseDriver.changeCardConstrainRadio(rootView, R.id.view_route_strategy);
        scrollView = rootView.findViewById(R.id.scroll_view);
        ImageView traffic_land_bounds = rootView.findViewById(R.id.iv_bounds);
        backButton = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        settingButton = rootView.findViewById(R.id.iv_setting);
        titleBg = rootView.findViewById(R.id.view_title_bg);
        applyStatusBarMargin(titleBg);
        contentBg = rootView.findViewById(R.id.view_content_bg);
        rightView = rootView.findViewById(R.id.v_right);
        pointText = rootView.findViewById(R.id.tv_point);
        titleLine = rootView.findViewById(R.id.line_title);
        progressBar = rootView.findViewById(R.id.pb_preplan);
        preplanHint = rootView.findViewById(R.id.tv_preplan_hint);
        // Created here and cleared in onDestroy, so a login result arriving after destruction
        // finds no listener.
        motoLoginListener = loginSuccess -> {
            if (loginSuccess) replanRouteLocal();
        };
        planErrorView = rootView.findViewById(R.id.pev_moto);
        // Retry replans normally. Manual bind confirmation plans with canReverse true, the only
        // place that passes true.
        planErrorView.setListener(new PlanErrorView.OnActionListener() {
            @Override
            public void rePlan() {
                replanRouteLocal();
            }

            @Override
            public void onMotoLogin() {
                NaviBridge.getImpl().toMotoLogin(motoLoginListener);
            }

            @Override
            public void onMotoStartConnect() {

            }

            @Override
            public void onManualConfirmBind() {
                planRoutes(false, true);
            }
        });
        addWayPointLayout = rootView.findViewById(R.id.ll_add_way_point);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Coming from voice, destroyVoicePresenter is forced to true so onDestroy tears
                // the presenter down. Any slide speech layer on top is dismissed, and the screen
                // returns to a follow driver, or to a fresh AMapLayer when no driver manager
                // exists. Otherwise it is a normal mirror back.
                stopCountdown();
                if (fromSpeech) {
                    destroyVoicePresenter = true;
                    if (EngineManager.getTop() instanceof SlideSpeechLayer) {
                        EngineManager.dismissAllSpeech();
                    }
                    MirrorMapDriverManager driverManager = getDriverManager();
                    if (driverManager != null) {
                        driverManager.replaceAll(new MirrorFollowDriver());
                    } else {
                        LayerManager.get().replaceAll(new AMapLayer());
                    }
                } else {
                    LayerManager.get().pressMirrorBack();
                }
            }
        });
        trafficView = rootView.findViewById(R.id.iv_traffic);
        zoomInButton = rootView.findViewById(R.id.iv_zoomin);
        zoomOutButton = rootView.findViewById(R.id.iv_zoomout);
        addWayPointButton = rootView.findViewById(R.id.tv_add_way_point);

        trafficView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stopCountdown();
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.toggleTraffic();
                }
            }
        });

        zoomInButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stopCountdown();
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomIn();
                }
            }
        });

        zoomOutButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stopCountdown();
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomOut();
                }
            }
        });


        addWayPointLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startAddWayPoint();
            }
        });
        routeRadioGroup = rootView.findViewById(R.id.group_radio);
        startNaviButton = rootView.findViewById(R.id.tv_navigation);
        startNaviButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ignored while a navigation is already running, so repeated taps cannot start a
                // second one.
                boolean onNavigation = NaviDataManager.isOnNavigation();
                if (!onNavigation) {
                    performStartNavigation();
                }
            }
        });
        AMap map = getAMap();
        // Brings the traffic button in line with the map's current traffic state.
        if (map != null) setTrafficEnabled(map.isTrafficEnabled());
        settingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stopCountdown();
                MirrorNaviSettingLayer layer = new MirrorNaviSettingLayer();
                // When asked to wait, only waitingAgainPlan is set. The way-point result in
                // onLayerResult then replans instead of just redrawing, and planRoutes clears the
                // flag.
                layer.setAgainPlanRunnable(waiting -> {
                    L.d(TAG(), "againPlanRunnable run() waitingAgainPlan:" + waiting);
                    waitingAgainPlan = waiting;
                    if (waiting) {
                        return;
                    }
                    replanRouteLocal();
                });

                layer.setClickAddWayPointRunnable(() -> {
                    startAddWayPoint();
                });
                Bundle bundle1 = new Bundle();
                // The settings layer gets page type 2 and the current car type string.
                bundle1.putInt("KEY_PAGE_TYPE", 2);
                bundle1.putString("KEY_CAR_TYPE", NaviDataManager.setting().getCurrentCarType().type());
                LayerManager.get().add(layer, bundle1);
            }
        });
        // These registrations are undone in onDestroy. The data callback may also remove itself
        // once navigation starts.
        NaviDataManager.get().registerDataCallback(navigationDataCallback);
        VoiceBridge.getImpl().registerSpeechChoiceAction(this);
        EngineManager.getInstance().addCancelListener(this);
        if (EngineManager.isIFlytek()){
            MvWDispatcher.get().addPageBreakListener(this);
        }
        // Runs once after the first layout. It sets the map centre point: in landscape x is the
        // content width plus half of rightView's width and y is half the content height, so a
        // 600x700 panel beside a 1200 px rightView gives (1200, 350). In portrait it uses the
        // middle of rightView.
        rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (OrientationManager.get().isLand(getContext())) {
                    float v = contentBg.getMeasuredWidth() + (rightView.getMeasuredWidth()) / 2.0f;
                    float maxHeight = contentBg.getMeasuredHeight() / 2.0f;
                    if (getMapView() != null) {
                        getMapView().setPointToCenter((int) v, (int) maxHeight);
                    }
                } else {
                    float maxWidth = rightView.getMeasuredWidth() / 2.0f;
                    float maxHeight = rightView.getMeasuredHeight() / 2.0f;
                    if (getMapView() != null) {
                        getMapView().setPointToCenter((int) maxWidth, (int) maxHeight);
                    }
                }

                // On landscape or wide screens shorter than 352 dp, the content panel is shrunk to
                // the root height minus 32 dp. A 320 dp root gives a 288 dp panel.
                if (OrientationManager.get().isLand(getContext()) ||
                        OrientationManager.get().getMirrorScreenType(getContext()) == 1) {
                    float parentHeight = rootView.getHeight();
                    if (parentHeight < DimenUtil.dp2Pixel(getContext(), 352)) {
                        ViewGroup.LayoutParams layoutParams = contentBg.getLayoutParams();
                        layoutParams.height = (int) (parentHeight - DimenUtil.dp2Pixel(getContext(), 32));
                        contentBg.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        planCard = rootView.findViewById(R.id.cl_plan);
        wayAddressCard = rootView.findViewById(R.id.cl_way_address_card);
        closeIcon = rootView.findViewById(R.id.iv_close);
        wayPointIcon = rootView.findViewById(R.id.iv_icon);
        nameText = rootView.findViewById(R.id.tv_name);
        districtText = rootView.findViewById(R.id.tv_district);
        distanceText = rootView.findViewById(R.id.tv_distance);
        deleteText = rootView.findViewById(R.id.tv_delete);
        routeStrategyView = rootView.findViewById(R.id.view_route_strategy);
        routeStrategyView.setVisibility(View.GONE);
        routeTypeView = rootView.findViewById(R.id.view_route_type);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showPlanCard();
                }
            });
        }
        deleteText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (wayMarker != null) {
                    Object object = wayMarker.getObject();
                    if (object instanceof SearchAddress) {
                        boolean remove = wayMarkers.remove(wayMarker);
                        BooleanLogger.log("remove wayAddress ret:", remove, TAG());
                        if (remove) {
                            wayMarker.remove();
                            wayMarker = null;
                            showPlanCard();
                            replanRouteLocal();
                            MToast.show(R.string.deleted_way_point);
                        }
                    }
                }
            }
        });

        Bundle arguments = getArguments();
        SearchAddress searchAddress = (SearchAddress) arguments.getSerializable(KEY_DESTINATION_INFO);

        // History is saved only when a destination exists, it did not come from voice, its save
        // flag is set and its name is neither of the two fixed names.
        boolean isFavoriteData = "voice".equals(getArguments().getString(KEY_FROM));
        if (searchAddress != null && !isFavoriteData && searchAddress.isSaveHistory() && !"家".equals(searchAddress.getName()) && !"公司".equals(searchAddress.getName())) {
            UserHistoryDao.get().addHistory(getContext(), searchAddress);
        }

        routeStrategyView.setOnMotoStrategyChangedListener((motoPathStrategy -> {
            onMotoStrategyChanged( motoPathStrategy);
            return null;
        }));

        routeStrategyView.setOnCarStrategyChangedListener((pathStrategy)->{
            onCarStrategyChanged(pathStrategy);
            return null;
        });

        int naviMode = KeyConfig.get().supportNaviMode();
        // In SDK builds the configured navi mode overrides the stored one whenever the two differ.
        if (Config.isSdk() && naviMode != NaviDataManager.setting().getSupportNaviMode()) {
            NaviDataManager.get().setSupportNaviMode(naviMode);
        }

        // The same flag decides whether binding may run, whether the route-type view can appear,
        // and whether planning waits for the PSN check.
        boolean needBindMotoDriver = NaviDataManager.setting().supportSelectNaviType();
        routeStrategyView.setOnStrategyDetailVisibilityListener((visible)->{
            onRouteTypeVisibilityChanged( needBindMotoDriver, visible);
            return null;
        });

        Context context = getContext();
        // Zoom buttons are hidden when running inside an Activity.
        if (context instanceof Activity) {
            zoomInButton.setVisibility(View.GONE);
            zoomOutButton.setVisibility(View.GONE);
        }

        Context applicationContext = MainApplication.getInstance();
        if (routeTypeView != null) {
            // 从摩托车模式切换到汽车模式前弹框确认
            routeTypeView.setOnCarSwitchFromMotoAction((runnable)-> {
                showCarSwitchDialog( applicationContext,  runnable);
                return null;
            });
            routeTypeView.setOnSelectedListener((carType, callRoutePlan)->{
                onCarTypeSelected( applicationContext,  carType,  callRoutePlan);
                return null;
            });
        }
        // With binding enabled, initRoutePlan is handed to PSNChecker.checkCarMotoPSN as its
        // callback. Otherwise it runs right away.
        Runnable runnable = () -> initRoutePlan(needBindMotoDriver);
        if (needBindMotoDriver) {
            PSNChecker.checkCarMotoPSN(null,runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Stores the new type, stops the countdown and shows the matching strategy. With network, it
     * disables type clicks and plans: callRoutePlan true plans as a first plan, which may start a
     * countdown, and false replans. Without network nothing is planned, but the visibility update
     * still runs. Returns null to satisfy the Kotlin Unit lambda.
     */
    private Unit onCarTypeSelected(Context context, CarType carType, Boolean callRoutePlan) {
        NaviDataManager.setting().setCurrentCarType(carType);
        stopCountdown();
        if (NaviDataManager.setting().getCurrentCarType() == CarType.MOTO) {
            routeStrategyView.setMotoPathStrategy(NaviDataManager.setting().getMotoSettings().getPathStrategy());
        } else {
            routeStrategyView.setCarPathStrategy(NaviDataManager.setting().getCarSettings().getPathStrategy());
        }

        if (NetUtils.isOpenNetWork(context)) {
            setRouteModeEnabled(false);
            if (callRoutePlan) {
                planRoutes(true, false);
            } else {
                replanRouteLocal();
            }
        }
        routeStrategyView.post(()->{
            updateCarTypeVisibility(carType);
        });
        return null;
    }

    private void updateCarTypeVisibility(CarType carType) {
        // Uses the same rules as updateWayPointVisibilityInternal, applied to the given type
        // rather than the stored one.
        boolean hideRouteStrategy = carType == CarType.ELE_BIKE || carType == CarType.BICYCLE;
        addWayPointLayout.setVisibility(carType == CarType.ELE_BIKE ? View.GONE : View.VISIBLE);
        routeStrategyView.setVisibility(hideRouteStrategy ? View.GONE : View.VISIBLE);
    }

    private void applyPathStrategy(PathStrategy pathStrategy, String word) {
        // A different strategy resets the current one, stores the new one and replans when the
        // store finishes. The same strategy only speaks a confirmation containing the phrase, and
        // only while the voice presenter is not alive.
        if (NaviDataManager.get().getNavigationSetting().pathStrategy().different(pathStrategy)) {
            NaviDataManager.get().getNavigationSetting().resetStrategy();
            NaviDataManager.get().updatePathStrategy(pathStrategy, () -> {
                replanRouteLocal();
            });
        } else {
            if (!VoicePresenter.getPresenter().isAlive()) {
                VoiceBridge.getImpl().ttsDirection(MainApplication.getInstance().getString(R.string.speech_current_is_goal, word));
            }
        }
    }


    /**
     * Destroys overlays, removes every marker, drops speech hooks and the phone listener, and
     * unregisters the data callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        motoLoginListener = null;
        stopCountdown();
        for (RouteData data : routeDatas) {
            RouteOverLay routeOverLay = data.getRouteOverLay();
            if (routeOverLay != null) {
                routeOverLay.destroy();
            }
        }
        routeDatas.clear();
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
        if (wayMarkers.size() > 0) {
            for (Marker wayMarker : wayMarkers) {
                wayMarker.remove();
            }
            wayMarkers.clear();
        }
        Runnable unRegisterNavigationDataCallback = () -> {
            NaviDataManager.get().unRegisterDataCallback(navigationDataCallback);
        };
        // While a start is pending, the unregister runs on the pool after 2000 ms so the pending
        // start event still reaches the callback.
        if (!navigationPending) {
            unRegisterNavigationDataCallback.run();
        } else {
            L.d(TAG(), "ready to start Navi but MirrorRouteDriver destroy !");
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(unRegisterNavigationDataCallback, 2000 );
        }

        VoicePresenter.getPresenter().removeProcessor(slaverRouteSelect);
        VoicePresenter.getPresenter().removeOnInitComplete(voicePresenterInitEvent);
        VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(this);
        MvWDispatcher.get().removePageBreakListener(this);
        if ("voice".equals(getArguments().getString(KEY_FROM))) {
            VoicePresenter.getPresenter().clearSceneSession();
        }
        // Alive with the destroy flag: destroy(true), then destroy(false) if references remain.
        // Alive without the flag: it is left for the speech to finish. Not alive: destroy(false)
        // only while references remain.
        if (VoicePresenter.getPresenter().isAlive()) {
            if (destroyVoicePresenter) {
                VoicePresenter.getPresenter().destroy(true);
                if(VoicePresenter.getPresenter().getReferenceCount() > 0){
                    VoicePresenter.getPresenter().destroy(false);
                }
            } else {
                L.d(TAG(), "onDestroy() destroyVoicePresenter false wait tts end destroy VoicePresenter");
            }
        } else {
            if (VoicePresenter.getPresenter().getReferenceCount() > 0) {
                VoicePresenter.getPresenter().destroy(false);
            }
        }
        fromSpeech = false;
        PhoneListenerUtils.getInstance(getContext()).removePhoneListener(phoneListener);
        EngineManager.getInstance().removeCancelListener(this);
    }

    /**
     * Set when the settings layer asks to defer a replan. planRoutes clears it.
     */
    private boolean waitingAgainPlan;
    /**
     * Defaults to true. prepareRoutePlan sets it to false for non-voice entries, onDomainCancel
     * copies its argument, back from voice sets it to true, and the end of TXZ speech sets it to
     * false.
     */
    private boolean destroyVoicePresenter = true;

    /**
     * The iFlytek branch runs only when wake-word breaks are supported and compares fixed phrases.
     * The TXZ branch matches regexes. Handled phrases return true and post their UI work through a
     * view so it runs on the main thread. Anything unhandled goes to super.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        VoicePresenter presenter = VoicePresenter.getPresenter();
        L.d(TAG(), "words = "+ text + ",isSpeaking = "+presenter.isSpeaking());
        if (MvWDispatcher.get().supportMvwBreak() && EngineManager.isIFlytek()) {
            if ("开始导航".equalsIgnoreCase(text)) {
                backButton.post(() -> performStartNavigation());
                return true;
            }
            // routeIndex is 1-based and only 1 to 3 can be set. It stays -1 for phrases that are
            // not route picks.
            int routeIndex = -1;
            if ("第一个".equalsIgnoreCase(text) || "推荐路线".equalsIgnoreCase(text) || "方案一".equalsIgnoreCase(text) || "第一条".equalsIgnoreCase(text)) {
                routeIndex = 1;
            } else if ("第二个".equalsIgnoreCase(text) || "方案二".equalsIgnoreCase(text) || "第二条".equalsIgnoreCase(text)) {
                routeIndex = 2;
            } else if ("第三个".equalsIgnoreCase(text) || "方案三".equalsIgnoreCase(text) || "第三条".equalsIgnoreCase(text)) {
                routeIndex = 3;
            } else if ("返回".equalsIgnoreCase(text) || "取消".equalsIgnoreCase(text) || "退出".equalsIgnoreCase(text)) {
                // A back phrase spoken while the presenter is talking in a voice session is fed
                // back as a fake recognition result with the same text. The phrase counts as
                // handled either way.
                if (presenter.isSpeaking() && fromSpeech) {
                    SRData data = new SRData();
                    data.isFakeResult = true;
                    data.setRawText(text);
                    VoicePresenter.getPresenter().fakeAsrSuccess(data);
                }
                return true;
            } else if("躲避拥堵".equalsIgnoreCase(text)){
                // Each strategy phrase acts only while the presenter is speaking: it stops the
                // speech, builds a PathStrategy with that single flag set and applies it.
                if (presenter.isSpeaking()) {
                    presenter.stopSpeak();
                    PathStrategy motoPathStrategy = new PathStrategy();
                    motoPathStrategy.setAvoidCongestion(true);
                    applyPathStrategy(motoPathStrategy, text);
                }
                return true;
            } else if("不走高速".equals(text)){
                if (presenter.isSpeaking()) {
                    presenter.stopSpeak();
                    PathStrategy motoPathStrategy = new PathStrategy();
                    motoPathStrategy.setAvoidHighSpeed(true);
                    applyPathStrategy(motoPathStrategy, text);
                }
                return true;
            } else if("避免收费".equals(text)){
                if (presenter.isSpeaking()) {
                    presenter.stopSpeak();
                    PathStrategy motoPathStrategy = new PathStrategy();
                    motoPathStrategy.setAvoidCost(true);
                    applyPathStrategy(motoPathStrategy, text);
                }
                return true;
            } else if("高速优先".equals(text)){
                if (presenter.isSpeaking()) {
                    presenter.stopSpeak();
                    PathStrategy motoPathStrategy = new PathStrategy();
                    motoPathStrategy.setPriorityHighSpeed(true);
                    applyPathStrategy(motoPathStrategy, text);
                }
                return true;
            }
            if (routeIndex > 0) {
                // Out-of-range picks fall through. With two routes, index 3 gives 3-1=2, which is
                // not below 2, so the text goes on to the TXZ check and then super.
                if (routeIndex - 1 < routeDatas.size()) {
                    VoicePresenter.getPresenter().stopSpeak();
                    NaviRouteSelectItem selectWhat = new NaviRouteSelectItem();
                    selectWhat.setIndex(routeIndex);
                    backButton.post(() -> speechStartClick(selectWhat, true));
                    return true;
                }
            }
        }
        if (EngineManager.isTxz()) {
            StringLogger.log("text = ", text, TAG());
            if (ITxzController.BACK.matcher(text).matches()) {
                backButton.post(() -> backButton.performClick());
                return true;

            } else if (startNaviPattern.matcher(text).matches()) {
                startNaviButton.post(() -> startNaviButton.performClick());
                return true;
            } else if (settingPattern.matcher(text).matches()) {
                settingButton.post(() -> settingButton.performClick());
                return true;
            }
            // The plan pattern is tried before the index pattern. Only a positive index is used,
            // and speechStartClick checks it against the route count again.
            Matcher planMatcher = planPattern.matcher(text);
            Matcher indexMatcher = indexPattern.matcher(text);
            int index = -1;
            if (planMatcher.matches()) {
                index = SpeechUtils.getIndexFromString(planMatcher.group(1));
            } else if (indexMatcher.matches()) {
                index = SpeechUtils.getIndexFromString(indexMatcher.group(1));
            }
            if (index > 0) {
                NaviRouteSelectItem selectWhat = new NaviRouteSelectItem();
                selectWhat.setIndex(index);
                backButton.post(() -> speechStartClick(selectWhat, true));
                return true;
            }
        }
        return super.mvwSuccess(text, interceptor);
    }

    public void setDestroyVoicePresenter(boolean destroy) {
        destroyVoicePresenter = destroy;
    }

    /**
     * The one instance, routeListener, is built with needPreBindDialog true and kept for the
     * driver's lifetime. Its flags therefore persist across replans.
     */
    class MirrorRouteListener extends IPlanRoutesListener {
        //是否为首次语音规划
        private boolean firstVoicePlaning = true;

        //规划失败时只自动切换一次出行方式
        private boolean firstSelectPending = true;

        MirrorRouteListener(boolean needPreBindDialog) {
            super(needPreBindDialog);
        }

        @Override
        public void checkMotoLicenseEnd() {
            L.d(TAG(), "checkMotoLicenseEnd()");
            updateRouteTypeView();
        }

        @Override
        public void onPlanFailure(int errorCode, String errorMsg) {
            L.d(TAG(), "onPlanFailure() code: " + errorCode + " message: " + errorMsg);
            // Nothing is done once the view is gone. Otherwise type selection is re-enabled and
            // the error view is shown before anything else.
            final View view = MirrorRouteDriver.this.getView();
            if (view != null) {
                boolean needBindMotoDriver = NaviDataManager.setting().supportSelectNaviType();
                BooleanLogger.log("onPlanFailure() supportSelectNaviType: ", needBindMotoDriver, TAG());
                setRouteModeEnabled(true);
                showPlanError(errorCode, errorMsg);
                boolean selectDriverType = NaviDataManager.setting().isActiveType() && needBindMotoDriver && routeTypeView != null;

                // The automatic switch away from moto happens only once per driver: when an active
                // type is set, type selection is supported, the view exists and the error code is
                // one of the three listed.
                if (selectDriverType && (errorCode == -8
                        || errorCode == -9
                        || errorCode == -6) && firstSelectPending) {
                    routeTypeView.selectFirstExceptMoto();
                    firstSelectPending = false;
                } else {
                    updateWayPointVisibilityInternal();
                    // Only on a first plan is a live or still-referenced voice presenter
                    // destroyed. TXZ is then told that planning returned nothing.
                    if (firstVoicePlaning && (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0)) {
                        VoicePresenter.getPresenter().destroy(true);
                    }
                    if (EngineManager.isTxz()) {
                        TxzMapTools.getInstance(getContext()).callBackPathPlan(null);
                    }
                }
            }
        }

        void setFirstVoicePlaning(boolean firstVoicePlaning) {
            this.firstVoicePlaning = firstVoicePlaning;
        }

        @Override
        public void onPlanSuccess(@NonNull final List<RouteData> datas) {
            L.d(TAG(), "onPlanSuccess " + datas);
            // Results that arrive after destruction are dropped, so no overlays are drawn onto a
            // map this driver no longer owns.
            if (MirrorRouteDriver.this.isDestroyed()) {
                L.w(TAG(), "onPlanSuccess() isDestroyed true");
                return;
            }
            updateWayPointVisibilityInternal();
            setRouteModeEnabled(true);
            clearRoutes();
            clearStartMarker();
            showRouteList();

            routeDatas.clear();
            //新版路线合并方案展示方式
            routeDatas.addAll(RouteSelectDriverModel.executeMultipleRoutes(datas, NaviDataManager.get().getPathStrategyList()));
            if (routeDatas.size() > 0) {
                drawRoutes();
                updateEndMarker();
                updateForbiddenVisibility();
                // Clearing the cached bounds makes zoomToRoutes rebuild them from the new routes.
                routeBounds = null;
                zoomToRoutes();
                applyWayMarkerVisibility();
                updateRouteItems();
                View view = getView();
                if (view != null && view.isAttachedToWindow()) {
                    // Voice and countdown setup run only while the view is attached to a window.
                    prepareRoutePlan(firstVoicePlaning);
                }
            }
            // TXZ gets the list even when it is empty.
            if (EngineManager.isTxz()) {
                L.d(TAG(), "SpeechConfig.isTXZ()");
                TxzMapTools.getInstance(getContext()).callBackPathPlan(routeDatas);
            }

        }

        @Override
        public void onPrePlan(boolean isBinding) {
            NaviDataManager.setting().isMotoType();
            // Shows the progress hint and blocks type changes until a success or failure
            // re-enables them.
            showPlanning();
            setRouteModeEnabled(false);
        }
    }

    /**
     * 开始规划路径
     */
    private void planRoutes(boolean firstVoiceInit, boolean canReverse) {
        View mapView = getMapView();
        if (mapView != null) {
            Context context = mapView.getContext();
            // Any deferred replan request is consumed here.
            waitingAgainPlan = false;
            stopCountdown();
            if (!NetUtils.isOpenNetWork(context)) {
                showPlanError(2, getString(R.string.stander_network_avoid_2line));
            } else if (NaviDataManager.get().isPlaning()) {
                showPlanError(1, getString(R.string.speech_is_route_planing));
            } else {
                Bundle arguments = getArguments();
                NaviLatLng start = arguments.getParcelable(KEY_START);
                NaviLatLng end = arguments.getParcelable(KEY_END);
                String endId = null;
                destination = (SearchAddress) arguments.getSerializable(KEY_DESTINATION_INFO);
                // Stored on the listener so a later success can pass it on to prepareRoutePlan.
                routeListener.setFirstVoicePlaning(firstVoiceInit);
                routeBounds = null;
                if (destination != null) {
                    NaviDataManager.get().setEndAddress(destination);
                    endId = destination.getPoi_id();
                }

                //添加路径规划途经点
                ArrayList<NaviLatLng> wayPositions = new ArrayList<>();
                // Way points are taken from marker positions in list order, so at most three are
                // sent.
                if(wayMarkers.size() > 0){
                    for (Marker wayMarker : wayMarkers) {
                        LatLng wayPoint = wayMarker.getPosition();
                        wayPositions.add(new NaviLatLng(wayPoint.latitude, wayPoint.longitude));
                    }
                }
                // 调用规划线路
                NaviDataManager.get().planRoutes(context, start, end, endId, wayPositions, canReverse, routeListener);
            }
        }
    }

    /**
     * Destroys every overlay before the list is emptied. Emptying it first would leave those
     * overlays on the map with no reference to remove them.
     */
    private void clearRoutes() {
        for (RouteData data : routeDatas) {
            RouteOverLay routeOverLay = data.getRouteOverLay();
            if (routeOverLay != null) {
                routeOverLay.destroy();
            }
        }
        routeDatas.clear();
    }

    /**
     * fromSpeech ends up true only for a voice entry with no call in progress and more than one
     * route. For iFlytek it wires the route-selection processor, and a voice entry starts speech
     * 500 ms later. Otherwise, on a first plan, it destroys any voice presenter still around.
     */
    private void prepareRoutePlan(boolean firstVoiceInit) {
        //是否从语音进入的
        fromSpeech = "voice".equals(getArguments().getString(KEY_FROM));
        if (fromSpeech) {
            if (PhoneListenerUtils.getInstance(getContext()).isOutcoming() || PhoneListenerUtils.getInstance(getContext()).isIncoming()) {
                fromSpeech = false;
            } else {
                //只有一条路线时不启动语音
                if(routeDatas.size() == 1){
                    fromSpeech = false;
                }
            }
        }
        if (EngineManager.isIFlytek()){
            slaverRouteSelect.setAgainPlanRunnable(this::replanRouteLocal);
            slaverRouteSelect.initSlaverRouteSelect(getContext(), this);
            VoicePresenter.getPresenter().addOnInitComplete(voicePresenterInitEvent);
            if (fromSpeech) {
                PhoneListenerUtils.getInstance(getContext()).addPhoneListener(phoneListener);
                slaverRouteSelect.setRouteCount(routeDatas.size());
                titleText.postDelayed(this::startSpeech, 500);
            } else {
                if (firstVoiceInit && (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0)) {
                    L.d(TAG(), "init destroy voice");
                    VoicePresenter.getPresenter().destroy(true);
                }
            }
        }
        // The countdown runs only on a first plan outside voice: 3 seconds for one route and 10
        // for several.
        if (routeDatas.size() > 0) {
            //开启倒计时自动进入导航：只有一条路线时3秒，否则10秒
            if (!fromSpeech && firstVoiceInit) {
                startCountdown(routeDatas.size() == 1 ? 3 : 10);
            }
        }
        if (!fromSpeech) {
            destroyVoicePresenter = false;
        }
    }

    /**
     * 开始听写路线和导航
     */
    private void startSpeech() {
        // Checked again because this runs 500 ms after being posted and the view may be gone. The
        // car side's speech-text support decides between initialising the presenter directly and
        // showing a SlideSpeechLayer.
        if (getView() != null && getView().isAttachedToWindow()) {
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isSupportSpeechVrShowText()){
                VoicePresenter.getPresenter().init(MainApplication.getInstance(), VoiceStateProxy.get(), SpeechSource.ROUTE, 2);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("speechSource", "route");
                EngineManager.showSpeech(new SlideSpeechLayer(), bundle);
            }
        } else {
            L.d(TAG(), "null or not attach");
        }
    }

    /**
     * Removes the old marker, then adds one for each recommended route whose path and end point
     * exist. The name bitmap is merged with the arrival-time bitmap, and the anchor puts the
     * image's top centre on the end point.
     */
    private void updateEndMarker() {
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }

        for (RouteData data : routeDatas) {
            //只给推荐路线添加终点标注
            if (!data.isRecommend()) {
                continue;
            }
            AMapNaviPath aMapNaviPath = data.getAMapNaviPath();
            if (aMapNaviPath == null) {
                continue;
            }
            NaviLatLng endPoint = aMapNaviPath.getEndPoint();
            if (endPoint == null) {
                continue;
            }
            Bitmap bitmap = MapUtil.createArriveTimeBitmap(getContext(), data);
            String endPointName = LocationProviderProxy.get().getEndPointName();
            Bitmap name = MapUtil.createEndPointName(getContext(), endPointName);
            //将终点名称和到达时间合并，便于设置Icon
            bitmap = MapUtil.mergrBitmap(name, bitmap);
            if (getAMap() != null) {
                destinationMarker = getAMap().addMarker(new MarkerOptions()
                        .position(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()))
                        .anchor(0.5f, 0.0f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            }
        }
    }

    /**
     * Removes the destination marker, the same way updateEndMarker starts.
     */
    private void clearStartMarker() {
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
    }

    /**
     * Only the first recommended route is checked. Non-empty forbidden infos, or a restriction
     * title type among the listed values, show the forbidden hint. Anything else hides it. With no
     * recommended route the visibility is left as it was.
     */
    private void updateForbiddenVisibility() {
        for (RouteData data : routeDatas) {
            if (!data.isRecommend()) {
                continue;
            }
            AMapNaviPath naviPath = data.getAMapNaviPath();
            if (naviPath != null) {
                List<AMapNaviForbiddenInfo> forbiddenInfos = naviPath.getForbiddenInfos();

                if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                    routeStrategyView.setForbiddenVisibility(View.VISIBLE);
                    return;
                }
                AMapRestrictionInfo restrictionInfo = naviPath.getRestrictionInfo();
                if (restrictionInfo != null) {
                    //规则状态码
                    int titleType = restrictionInfo.getTitleType();
                    if(titleType == 3 || titleType == 4 || titleType == 5 || titleType== 6|| titleType== 8){
                        routeStrategyView.setForbiddenVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            routeStrategyView.setForbiddenVisibility(View.GONE);
            break;
        }
    }

    /**
     * Posted to the main thread because the binding callbacks call it as well.
     */
    private void updateRouteTypeView() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (routeTypeView != null) {
                routeTypeView.setCurrentType(NaviDataManager.setting().getCurrentCarType());
                routeTypeView.showType(NaviDataManager.setting().getSupportNaviMode(), NaviDataManager.get().getBindDeviceType());
            }
        });
    }

    /**
     * Rebuilds the radio children from routeDatas. Landscape uses rows of fixed height and
     * portrait uses equal-weight columns. Each item's id is its route id so a checked id leads
     * back to its RouteData, and the listener is attached after the children.
     */
    private void updateRouteItems() {
        Context context = getContext();
        L.e(TAG(), "updateRouteData mRouteDatas.size() = " + routeDatas.size());
        if (context == null) {
            L.e(TAG(), "context = null");
            return;
        }
        routeRadioGroup.removeAllViews();
        if (OrientationManager.get().isLand(getContext())) {
            Resources resources = getResources();
            if (resources != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.L_2));
                for (RouteData data : routeDatas) {
                    MirrorRouteLandItem routeLandItem = new MirrorRouteLandItem(context, data);
                    routeLandItem.setId(data.getRouteId());
                    routeRadioGroup.addView(routeLandItem, layoutParams);
                }
            } else {
                L.e(TAG(), "resources = null");
            }
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            for (RouteData data : routeDatas) {
                MirrorRoutePortItem routePortItem = new MirrorRoutePortItem(context, data);
                routePortItem.setId(data.getRouteId());
                routeRadioGroup.addView(routePortItem, layoutParams);
            }
        }
        routeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private final GroupRadio.OnCheckedChangeListener checkedChangeListener = this::onRadioChecked;

    /**
     * Builds a new overlay for each route, styles it before adding it to the map, and keeps it on
     * the RouteData so later restyling and destroying can find it.
     */
    private void drawRoutes() {
        final Resources resources = getResources();
        if (routeDatas.size() > 0) {
            for (RouteData data : routeDatas) {
                AMapRouteOverLay routeOverLay = new AMapRouteOverLay(getAMap(), data.getAMapNaviPath(), getContext());
                updateOptions(resources, routeOverLay, data.isRecommend());
                routeOverLay.addToMap();
                data.setRouteOverLay(routeOverLay);
            }
        }
    }

    /**
     * Unlike the other two states, this one leaves the scroll view as it was.
     */
    private void showPlanning() {
        progressBar.setVisibility(View.VISIBLE);
        preplanHint.setVisibility(View.VISIBLE);
        preplanHint.setText(MainApplication.getInstance().getString(R.string.ec_route_planing));

        routeRadioGroup.setVisibility(View.GONE);
        startNaviButton.setVisibility(View.GONE);

        planErrorView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and the start button so only the error view and its actions stay reachable.
     */
    private void showPlanError(int errorType, String errorMsg) {
        planErrorView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        routeRadioGroup.setVisibility(View.GONE);
        startNaviButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        preplanHint.setVisibility(View.GONE);
        planErrorView.setErrorType(errorType, errorMsg);
    }

    private void showRouteList() {
        scrollView.setVisibility(View.VISIBLE);
        routeRadioGroup.setVisibility(View.VISIBLE);
        startNaviButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        preplanHint.setVisibility(View.GONE);
        planErrorView.setVisibility(View.GONE);
    }

    /**
     * Routes are compared by id, so exactly the routes sharing the chosen id become recommended.
     * Restyling, end marker, forbidden hint, camera and list all then follow the new choice.
     */
    private void selectRecommendRoute(RouteData data) {
        for (RouteData routeData : routeDatas) {
            routeData.setRecommend(routeData.getRouteId() == data.getRouteId());
        }
        updateRouteItemsOptions();
        updateEndMarker();
        updateForbiddenVisibility();
        zoomToRoutes();
        updateRouteItems();
        onZoomInEnabled(true);
        onZoomOutEnabled(true);
    }

    /**
     * Any manual pick stops the countdown first. Children that are not route items are ignored.
     */
    private void onRadioChecked(GroupRadio group, int checkedId) {
        stopCountdown();
        View child = group.getCheckedChild(checkedId);
        if (child instanceof MirrorRouteItem) {
            MirrorRouteItem routeItem = (MirrorRouteItem) child;
            selectRecommendRoute(routeItem.getRouteData());
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        pointText.setTextColor(theme.color(R.color.c_t1));
        settingButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_setting));
        trafficView.onThemeChanged(theme);
        zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        addWayPointButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_button_ic_add));
        if (titleLine != null) {
            titleLine.setBackgroundColor(theme.color(R.color.c_l));
        }
        preplanHint.setTextColor(theme.color(R.color.c_t1));
        Drawable loadingDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon);
        progressBar.setIndeterminateDrawable(loadingDrawable);
        progressBar.setProgressDrawable(loadingDrawable);
        if (titleBg != null) {
            titleBg.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
        }
        if (OrientationManager.get().isLand(getContext())) {
            contentBg.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
            startNaviButton.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
            deleteText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        } else {
            contentBg.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
            startNaviButton.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_route_button_start_navi_port));
            deleteText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_route_button_start_navi_port));
            // The portrait divider is posted so it is applied after the group's pending layout.
            if (getResources() != null) {
                routeRadioGroup.post(() -> applyDividerTheme(theme));
            }
        }
        startNaviButton.setTextColor(theme.color(R.color.c_t3));
        int count = routeRadioGroup.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = routeRadioGroup.getChildAt(i);
                if (view instanceof OnThemeChangedListener) {
                    OnThemeChangedListener listener = (OnThemeChangedListener) view;
                    listener.onThemeChanged(theme);
                }
            }
        }
        if (closeIcon != null) {
            closeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_close));
        }
        if (wayPointIcon != null) {
            wayPointIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_img_nav));
        }
        nameText.setTextColor(theme.color(R.color.c_t1));
        districtText.setTextColor(theme.color(R.color.c_t2));
        distanceText.setTextColor(theme.color(R.color.c_t2));
        deleteText.setTextColor(theme.color(R.color.c_t3));

        // Settings are refreshed and the end marker is rebuilt so its bitmap is drawn again after
        // the theme change.
        NaviDataManager.get().refreshNavigationSetting();
        updateEndMarker();
        if (planErrorView != null) {
            planErrorView.onThemeChanged(theme);
        }
        if (routeTypeView != null) {
            routeTypeView.onThemeChanged(theme);
        }

        routeStrategyView.onThemeChanged(theme);
    }

    @Override
    public void onSpeechZoomIn() {
        if (zoomInButton != null) {
            zoomInButton.performClick();
        }
    }

    @Override
    public void onSpeechZoomOut() {
        if (zoomOutButton != null) {
            zoomOutButton.performClick();
        }
    }

    private void checkStartNavigation() {
        // Runs on the main thread. It is skipped while a protocol dialog is showing, and otherwise
        // starts only the first recommended route, with the end point from the arguments. Success
        // marks the start as pending, and failure keeps any returned dialog for that skip check.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (naviProtocolDialog != null && naviProtocolDialog.isShowing()) {
                L.w(TAG(), "checkStartNavigation() mNaviProtocolDialog isShowing");
                return;
            }

            for (RouteData data : routeDatas) {
                if (data.isRecommend()) {
                    Bundle arguments = this.getArguments();
                    NaviLatLng end = arguments.getParcelable(KEY_END);
                    NaviDataManager.get().startNavigation(data.getRouteId(), end, new IStartNavigationCallback() {
                        @Override
                        public void onSuccess() {
                            L.d(TAG(), "checkNaviProtocol() start Navi onSuccess()");
                            navigationPending = true;
                        }

                        @Override
                        public void onFailure(MirrorNaviProtocolDialog dialog, boolean isTipDialog, int errorCode, String errorMsg) {

                            L.d(TAG(), "checkNaviProtocol() start Navi onFailure() dialog: " + dialog + " isTipDialog: " + isTipDialog + " errorCode: " + errorCode + " errorMsg: " + errorMsg);
                            if (dialog != null) {
                                naviProtocolDialog = dialog;
                            }
                        }
                    }, false);
                    break;
                }
            }
        });
    }

    public void performStartNavigation() {
        L.d(TAG(), "performStartNavigation()");
        // Marking the source as a click means any later prepareRoutePlan no longer treats this
        // screen as a voice entry.
        fromSpeech = false;
        getArguments().putString(KEY_FROM, "click");
        cancelRouteSpeech();
        stopCountdown();
        checkStartNavigation();
        String strategy = null;
        // The stats use the strategy text of the last recommended route, plus the restriction
        // switch and strategy of the current car type. They are recorded right away, while the
        // start itself is only posted.
        for (RouteData data : routeDatas) {
            if (data.isRecommend()) {
                strategy = data.getStrategyText();
            }
        }
        HashMap<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(strategy)) {
            data.put("Navi_Route_Plan", strategy);
        }
        if (NaviDataManager.setting().isMotoType()) {
            MotoPathStrategy motoPathStrategy = NaviDataManager.setting().getMotoSettings().getPathStrategy();
            data.put("Navi_Route_Setting_TrafficControl", NaviDataManager.setting().getMotoSettings().isRestrictions() ? "开" : "关");
            data.put("Navi_Route_Setting_like", motoPathStrategy.toStatusString());
        } else {
            PathStrategy motoPathStrategy = NaviDataManager.setting().getCarSettings().getPathStrategy();
            data.put("Navi_Route_Setting_TrafficControl", NaviDataManager.setting().getCarSettings().isRestrictions() ? "开" : "关");
            data.put("Navi_Route_Setting_like", motoPathStrategy.toStatusString());
        }
        MobclickAgent.onAction(NewMotion.NAVI_ROUTE, data);
    }

    public void cancelRouteSpeech() {
        //取消路线规划或来电时关闭语音
        EngineManager.dismissAllSpeech();
        fromSpeech = false;
    }

    @Override
    public void onDomainCancel(boolean shouldDestroy) {
        stopCountdown();
        destroyVoicePresenter = shouldDestroy;
        MirrorMapDriverManager driverManager = getDriverManager();
        L.d(TAG(), "onDomainCancel():" + VoicePresenter.getPresenter().isMultiSelect());
        Layer top = LayerManager.get().getTop();
        MirrorBaseDriver driver = top instanceof AMapLayer ? ((AMapLayer) top).getTopDriver() : null;
        // && binds tighter than ||, so the screen is replaced either when a driver manager exists
        // and multi-select is on, or when the top driver is a MirrorRouteDriver and this screen
        // came from voice.
        if (driverManager != null && VoicePresenter.getPresenter().isMultiSelect() || driver instanceof MirrorRouteDriver && fromSpeech) {
            LayerManager.get().replace(new AMapLayer());
        }
    }


    private void showPlanCard() {
        wayAddressCard.setVisibility(View.GONE);
        planCard.setVisibility(View.VISIBLE);
    }

    /**
     * The marker's object is cast to SearchAddress, so only way markers may be passed. The
     * distance is a straight line from the start argument and stays empty when either point is
     * missing or the distance is not positive.
     */
    private void showWayPointInfo(Marker marker) {
        Object object = marker.getObject();
        SearchAddress wayAddress = (SearchAddress) object;
        nameText.setText(wayAddress.getName());
        districtText.setText(wayAddress.getDistrict());
        Context context = getContext();
        Bundle arguments = getArguments();
        NaviLatLng start = arguments.getParcelable(KEY_START);
        LatLonPoint point = wayAddress.getPoint();
        String s = "";
        if (start != null && point != null) {
            float distance = MapUtil.calculateTowPointDistance(start, new NaviLatLng(point.getLatitude(), point.getLongitude()));
            if (distance > 0) {
                s = MapUtil.getFormatDistance(context, (int) distance);
            }
            if (s.length() <= 0) {
                s = "";
            }
        }
        distanceText.setText(s);
        wayAddressCard.setVisibility(View.VISIBLE);
        // Remembered so the delete button knows which way point to remove.
        wayMarker = marker;
        planCard.setVisibility(View.GONE);
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        trafficView.setTrafficEnabled(enable);
    }


    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        L.d(TAG(), "onMapLoaded() ->>>>");
        // Runs a zoom that was requested before the map loaded, once, and clears the flag first.
        if (zoom2SpanRunnable.ready) {
            zoom2SpanRunnable.setReady(false);
            zoom2SpanRunnable.run();
        }
    }

    @Override
    public void onZoomInEnabled(boolean enable) {
        if (zoomInButton != null) {
            zoomInButton.setEnabled(enable);
        }
    }

    @Override
    public void onZoomOutEnabled(boolean enable) {
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(enable);
        }
    }

    private final IPhoneListener phoneListener = new IPhoneListener() {
        @Override
        public void onPhoneEnd() {
        }

        @Override
        public void onPhoneRinging(String phone) {
            cancelRouteSpeech();
        }

        @Override
        public void onPhoneAnswer(String phone) {
            cancelRouteSpeech();
        }
    };
    /**
     * Shared by every planRoutes call, so failure and first-plan flags persist between plans.
     */
    private final MirrorRouteListener routeListener = new MirrorRouteListener(true);
    private View titleBg;

    @Override
    public void onPause() {
        super.onPause();
        AMap map = getAMap();
        if (map != null) {
            map.setOnPOIClickListener(null);
            map.removeOnMarkerClickListener(markerClickListener);
            map.removeOnMapTouchListener(mapTouchListener);
            map.removeOnCameraChangeListener(cameraChangeListener);
            L.d(TAG(), "removeOnMarkerClickListener() mMarkerClickListener: " + markerClickListener);
        }
        Layer layer = LayerManager.get().getTop();
        boolean isSpeechLayer = layer instanceof SlideSpeechLayer;
        // The countdown keeps running only when the top layer is the speech layer.
        if (!isSpeechLayer) {
            stopCountdown();
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the listeners removed in onPause and redraws overlays hidden for way-point
        // picking. Restyling and rezoom happen only when routes and cached bounds exist.
        AMap map = getAMap();
        if (map != null) {
            map.setOnPOIClickListener(poiClickListener);
            map.addOnMarkerClickListener(markerClickListener);
            map.addOnMapTouchListener(mapTouchListener);
            map.addOnCameraChangeListener(cameraChangeListener);
            L.d(TAG(), "addOnMarkerClickListener() " +
                    AMap.OnMarkerClickListener.class.hashCode() + " mMarkerClickListener: " + markerClickListener);
        }
        NaviDataManager.get().refreshNavigationSetting();
        if (OrientationManager.get().isPort(getContext())) {
            getAMap();
        }
        setRouteOverlaysVisible(true);
        if (routeDatas.size() > 0 && routeBounds != null) {
            updateRouteItemsOptions();
            zoomToRoutes();
        }
        paused = false;
    }

    /**
     * Way markers are created hidden, so this reveals them after a successful plan, except in
     * e-bike mode.
     */
    private void applyWayMarkerVisibility() {
        for (Marker m : wayMarkers) {
            if(NaviDataManager.setting().isEleBike()){
                m.setVisible(false);
            } else {
                m.setVisible(true);
            }
        }
    }

    /**
     * Does nothing while there are no routes. Way markers stay hidden in e-bike mode even when
     * visible is true.
     */
    private void setRouteOverlaysVisible(boolean visible) {
        if (routeDatas.size() > 0) {
            for (RouteData data : routeDatas) {
                RouteOverLay routeOverLay = data.getRouteOverLay();
                if (routeOverLay != null) {
                    if (visible) routeOverLay.addToMap();
                    else routeOverLay.removeFromMap();
                }
            }
            for (Marker wayMarker : wayMarkers) {
                if(NaviDataManager.setting().isEleBike()){
                    wayMarker.setVisible(false);
                } else {
                    wayMarker.setVisible(visible);
                }
            }
            if (destinationMarker != null) {
                destinationMarker.setVisible(visible);
            }
        }
    }

    /**
     * Resets the button text to its plain label. It can be called any number of times.
     */
    public void stopCountdown() {
        updateCountdownText(0);
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    private void startCountdown(long time) {
        if (!paused) {
            countdownTime = time;
            updateCountdownText(countdownTime);
            if (countdownDisposable == null) {
                // The interval ticks every second on the io scheduler, starting one second in, and
                // is observed on the main thread. onErrorReturn turns an error into one final 0
                // emission.
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(throwable -> 0L)
                        .subscribe(aLong -> onCountdownTick(aLong));
            }
        }
    }

    /**
     * From 3 the ticks show 2, 1 and 0, and at 0 navigation starts, about three seconds in.
     * performStartNavigation then stops the countdown, which disposes the interval.
     */
    private void onCountdownTick(Long t) {
        countdownTime -= 1;
        updateCountdownText(countdownTime);
        if (countdownTime <= 0) {
            performStartNavigation();
        }
    }

    private void updateCountdownText(long time) {
        L.d(TAG(), "updateCountdownTime() time:" + countdownTime + ", time = " + time);
        if (startNaviButton == null) {
            return;
        }
        String message = getString(R.string.start_navigation);
        // A positive time adds "(n)" to the label, so 10 shows the label followed by "(10)".
        if (time > 0) {
            message += String.format("(%s)", time);
        }
        StringLogger.log("message = ", message, TAG());
        startNaviButton.setText(message);
    }

    @Override
    public void onVoiceState(boolean isStartSpeech) {
        // Starting speech stops the countdown. For TXZ, the end of speech destroys a
        // still-referenced presenter and clears destroyVoicePresenter. Other engines refresh the
        // page domain instead.
        if (isStartSpeech) {
            stopCountdown();
        } else if (EngineManager.isTxz()) {
            if (VoicePresenter.getPresenter().getReferenceCount() > 0) {
                VoicePresenter.getPresenter().destroy(true);
            }
            destroyVoicePresenter = false;
        } else {
            MVWPresenter.getInstance().updatePageDomain();
        }
    }

    public void speechStartNavi() {
        checkStartNavigation();
    }

    /**
     * Index -2 matches routes by strategy text, -1 takes the route already recommended, and any
     * other value is a 1-based position. Positions past the end, an empty list, a null item and
     * empty text are all ignored.
     */
    public void speechStartClick(@Nullable NaviRouteSelectItem nb, boolean navi) {
        if (nb != null) {
            if (nb.getIndex() != -2) {
                if (routeDatas.size() > 0) {
                    if (nb.getIndex() == -1) {
                        for (RouteData data : routeDatas) {
                            if (data.isRecommend()) {
                                selectRecommendRoute(data);
                                if (navi) {
                                    performStartNavigation();
                                }
                                break;
                            }
                        }
                    } else {
                        if (nb.getIndex() - 1 < routeDatas.size()) {
                            selectRecommendRoute(routeDatas.get(nb.getIndex() - 1));
                            if (navi) {
                                performStartNavigation();
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(nb.getDesc())) {
                    for (RouteData data : routeDatas) {
                        String strategyText = data.getStrategyText();
                        if (strategyText.equals(nb.getDesc())) {
                            selectRecommendRoute(data);
                            if (navi) {
                                performStartNavigation();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setSelectedByVoice(int index) {
        // -2 only stops the countdown. Every other index is ignored here.
        if (index == -2) {
            stopCountdown();
        }
    }

    /**
     * Bounds are rebuilt only when not cached. Routes with null or empty point lists add nothing.
     * Before the map has loaded the zoom is only marked ready.
     */
    private void zoomToRoutes() {
        if (routeBounds == null && routeDatas.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (RouteData data : routeDatas) {
                List<LatLng> points = data.getPoints();
                if (points != null && !points.isEmpty()) {
                    for (LatLng latLng : points) {
                        builder.include(latLng);
                    }
                }
            }
            routeBounds = builder.build();
        }
        if (routeBounds != null) {
            boolean mapLoaded = isMapLoaded();
            BooleanLogger.log("onMapLoaded() ->>>> isMapLoaded: ", mapLoaded, TAG());
            zoom2SpanRunnable.setBounds(routeBounds);
            if (mapLoaded) {
                zoom2SpanRunnable.run();
                return;
            }
            zoom2SpanRunnable.setReady(true);
        }
    }

    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        // 35 is the request code used by startAddWayPoint. A rejected way point restores the route
        // display, or replans when a replan is waiting, and returns false.
        if (requestCode == 35) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                SearchAddress wayAddress = data.getParcelable("KEY_WAY_POINT");
                L.d(TAG(), "wayPoint = " + wayAddress);
                if (wayAddress == null) {
                    MToast.show(R.string.im_network_error);
                } else {
                    NaviLatLng naviPoint = wayAddress.getExitNaviPoint();
                    L.d(TAG(), "naviPoint = " + naviPoint);
                    if (naviPoint == null) {
                        return false;
                    }
                    Bundle arguments = this.getArguments();
                    NaviLatLng start = arguments.getParcelable(KEY_START);
                    // A way point within 200 m of the start, the end or an existing way point is
                    // rejected. For example, 150 m from the start is rejected, while 250 m goes on
                    // to the next check.
                    if (MapUtil.calculateTowPointDistance(start, naviPoint) <= 200) {
                        MToast.show(R.string.way_point_nearby_start);
                        if (waitingAgainPlan) {
                            replanRouteLocal();
                        } else {
                            startSpeechOrShowRoutes();
                        }
                        return false;
                    }
                    NaviLatLng end = arguments.getParcelable(KEY_END);
                    if (MapUtil.calculateTowPointDistance(end, naviPoint) <= 200) {
                        MToast.show(R.string.way_point_nearby_end);
                        if (waitingAgainPlan) {
                            replanRouteLocal();
                        } else {
                            startSpeechOrShowRoutes();
                        }
                        return false;
                    }
                    for (Marker wayMarker : wayMarkers) {
                        LatLng position = wayMarker.getPosition();
                        if (position != null && MapUtil.calculateTowPointDistance(new NaviLatLng(position.latitude, position.longitude), naviPoint) <= 200) {
                            MToast.show(R.string.way_point_nearby_way_point);
                            if (waitingAgainPlan) {
                                replanRouteLocal();
                            } else {
                                startSpeechOrShowRoutes();
                            }
                            return false;
                        }
                    }
                    // With network, a hidden marker is added at the address's own LatLng, while
                    // the distance checks used its exit point. The replan then shows it through
                    // applyWayMarkerVisibility.
                    if (NetUtils.isOpenNetWork(getContext())) {
                        MToast.show(R.string.added_way_point);
                        if (getAMap() != null) {
                            LatLng latLng = wayAddress.getLatLng();
                            if (latLng != null) {
                                Marker wayMarker = getAMap().addMarker(new MarkerOptions().
                                        position(latLng).visible(false).
                                        icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_img_after))));
                                wayMarker.setObject(wayAddress);
                                wayMarkers.add(wayMarker);
                            }
                        }
                        replanRouteLocal();
                    } else {
                        MToast.show(R.string.stander_network_avoid);
                    }
                }
            } else {
                // Cancelled or empty results either run the deferred replan or just redraw the
                // overlays hidden for picking.
                if (waitingAgainPlan) {
                    replanRouteLocal();
                } else {
                    setRouteOverlaysVisible(true);
                    updateRouteItemsOptions();
                }
            }
        }

        return false;
    }

    /**
     * Shows again the overlays hidden by startAddWayPoint, restyles them and refits the camera.
     */
    private void startSpeechOrShowRoutes() {
        setRouteOverlaysVisible(true);
        updateRouteItemsOptions();
        zoomToRoutes();
    }

    @Override
    public boolean onBackPressed() {
        // In portrait an open way-point card takes the back press and returns to the plan card.
        if (OrientationManager.get().isPort(getContext()) && wayAddressCard.getVisibility() == View.VISIBLE) {
            wayAddressCard.setVisibility(View.GONE);
            planCard.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onBackPressed();
    }

    //点击添加途经点
    private void startAddWayPoint() {
        // Refused while planning or when three way points exist. Otherwise the voice session ends,
        // overlays are hidden, and the picker opens for result 35 with search type 9.
        if (NaviDataManager.get().isPlaning()) {
            MToast.show(MainApplication.getInstance().getString(R.string.speech_is_route_planing));
            return;
        }
        if (wayMarkers.size() >= 3) {
            MToast.show(R.string.add_way_point_max);
        } else {
            wayAddressCard.setVisibility(View.GONE);
            planCard.setVisibility(View.VISIBLE);
            Layer layer = LayerManager.get().findLayerByTag("SlideSpeechLayer");
            if (layer instanceof SpeechBaseLayer) {
                L.d(TAG(), "remove SpeechBaseLayer");
                getArguments().remove(KEY_FROM);
                LayerManager.get().removeBackground(layer);
            } else {
                if (VoicePresenter.getPresenter().isAlive()) {
                    L.d(TAG(), "destroy voice");
                    VoicePresenter.getPresenter().destroy(true);
                } else {
                    L.d(TAG(), "destroy voice do nothing");
                }
            }
            setRouteOverlaysVisible(false);
            Bundle bundle = new Bundle();
            bundle.putInt("search_type", 9);
            MirrorMapDriverManager driverManager = getDriverManager();
            if (driverManager != null) {
                driverManager.startForResult(new MirrorDestinationDriver(), bundle, 35);
            }
        }
    }

    /**
     * Applies in portrait only. The view is hidden while strategy details are shown or when type
     * selection is unsupported. For example, details closed with selection supported shows it.
     */
    private void onRouteTypeVisibilityChanged( boolean needBindMotoDriver, Boolean visible) {
        stopCountdown();
        // 路线类型只在竖屏时显示
        if (routeTypeView != null && OrientationManager.get().isPort(getContext())) {
            routeTypeView.setVisibility((visible || !needBindMotoDriver) ? View.GONE : View.VISIBLE);
        }
    }

    private void onCarStrategyChanged( PathStrategy pathStrategy) {
        L.d(TAG(), "onCarPathStrategyChanged() strategy: " + pathStrategy);
        // The car setter takes a completion callback that replans, while the moto setter below
        // replans right after storing.
        NaviDataManager.setting().getCarSettings().setPathStrategy(pathStrategy, ()->{
            replanRouteLocal();
        });
    }

    private void onMotoStrategyChanged(MotoPathStrategy motoPathStrategy) {
        L.d(TAG(), "onMotoPathStrategyChanged() strategy: " + motoPathStrategy);
        NaviDataManager.setting().getMotoSettings().setPathStrategy(motoPathStrategy);
        replanRouteLocal();
    }
    private void applyDividerTheme(Theme theme) {
        routeRadioGroup.setDividerDrawable(theme.drawable(getContext(), R.drawable.theme_line_route_port_item_divider));
    }

    /**
     * The pending switch runs only when the user confirms. The countdown stops only when a dialog
     * could be created, and null is returned for the Kotlin Unit lambda.
     */
    private Unit showCarSwitchDialog(Context context, Function0<Unit> runnable) {
        MirrorStandardScrollableDialog dialog = DialogFactory.createDialog(MirrorStandardScrollableDialog.class);
        if (dialog != null) {
            dialog.setTitle(R.string.navi_car_switch_title);
            dialog.setContent(context.getText(R.string.navi_car_switch_content), Gravity.START);
            dialog.setEnterText(R.string.navi_car_switch_confirm_btn);
            dialog.setCancelText(R.string.easy_conn_dialog_cancel);

            dialog.setActionListener(new MirrorStandardDialogCallback() {
                @Override
                public void onEnterListener() {
                    runnable.invoke();
                }
            });
            stopCountdown();
            dialog.show();
        }
        return null;
    }

    /**
     * A map POI whose id matches a way point's POI id opens that way point's card. Other POIs are
     * ignored.
     */
    private void onPoiClick(final Poi poi) {
        L.d(TAG(), "onPOIClick() poi: " + poi);
        if (poi == null) {
            return;
        }
        if (wayMarkers.size() > 0) {
            for (Marker wayMarker : wayMarkers) {
                Object object = wayMarker.getObject();
                if (object instanceof SearchAddress) {
                    SearchAddress wayAddress = (SearchAddress) object;
                    if (TextUtils.equals(poi.getPoiId(), wayAddress.getPoi_id())) {
                        showWayPointInfo(wayMarker);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        // Refits the camera, for example after the split-mirror mode ends.
        zoomToRoutes();
    }

    @Override
    public void changeMapZoomImageView(int level, boolean isZoomIn) {
    }

    @Override
    public void exitSpeechMultiPage(boolean isBackKey) {
    }

    @Override
    public int refreshItemData(int page, int count) {
        return 0;
    }

    @Override
    public void resetSelectIndex() {
    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> list, SpeechConstant.CustomItem item, int pageIndex, int pageCount) {
    }
}
