/*
 * Drives the AMap navigation engine for the app: it plans routes, starts and stops turn-by-turn
 * navigation, and runs follow mode and aimless (cruise) mode. Engine events arrive through the
 * INaviDataManager callback methods and the listener objects built in the constructor. They update
 * shared state such as naviLocation, navigationInfo, navigationPathData, laneInfo and the static
 * navigating flag, and are then posted to the main thread for weakly held page callbacks and
 * follow or aimless listeners. The usual order is init(), then planRoutes(), which gets the engine
 * and calls planWithPois(), then onPlanMultipleRoutesSuccess() with route choices, then
 * startNavigation(), onStartNavigation(), repeated onNaviInfoUpdate(), and finally
 * stopNavigation(), which leads to onNavigationComplete(). While navigating, setting changes go
 * through NavigationSetting and can trigger againPlanRoutes(), and HUD data, junction pictures and
 * lane pictures are pushed to a connected car unit through PXCForCar.
 */
package net.fennora.sytaren.navi.presenter;

import net.fennora.sytaren.navi.presenter.inter.callback.IStartNavigationCallback;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.FileUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.TTSPlayListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathSituationInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.reflect.AMapReflectUtil;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.StringBuilderLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.NaviDataBridge;
import net.fennora.sytaren.bridge.NavigationStatusBridge;
import net.fennora.sytaren.common.Constant;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.entity.EcMotoAuthUser;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.helper.NaviInfoManagerHelper;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.inter.GeographicInfoListener;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.bean.ServiceAreaInfo;
import net.fennora.sytaren.navi.presenter.inter.INaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.callback.INavigationBarCallback;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationStartCallBack;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationTtsCallback;
import net.fennora.sytaren.navi.presenter.inter.listener.IAgainPlanRouteListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IAimlessModeListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.presenter.model.NaviDataManagerModel;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.state.RoutePlanType;
import net.fennora.sytaren.navi.utils.AMapAdapterUtils;
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.NaviRingPlayUtil;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NAVI_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MyUuid;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.UmengStatisticsUtil;
import net.fennora.sytaren.utils.ViewConvertUtils;

public class NaviDataManager implements INaviDataManager {
    private static final String TAG = "NaviDataManager";
    public static final int WAY_POINT_MAX_SIZE = 3;
    /**
     * Singleton created lazily by get() and set back to null by destroy(), so the next get()
     * builds a fresh manager whose context stays null until init() runs again.
     */
    public static NaviDataManager instance;
    /**
     * True from the moment a route calculation is issued by planWithPois or againPlanRoutes. It is
     * cleared by a plan success or failure, by navigation completion, or by the 30 s
     * planTimeoutRunnable.
     */
    public final AtomicBoolean planning = new AtomicBoolean(false);
    /**
     * Last signal quality passed to onGpsSignalWeak; sendHudInfo2Car copies it into the HUD packet
     * as the signal intensity.
     */
    public final AtomicBoolean signalGood = new AtomicBoolean(true);

    /**
     * Tells whether a real position has been seen during navigation. updateNavInfoPanel hides the
     * bar info while it is false. It is set by onLocationChange and updateSpeedDisplay, and
     * cleared by updateSpeedDisplay when naviLocation is null.
     */
    public boolean navInfoVisible;
    /**
     * Last known state of the GPS provider, first read in init(). LocationReceiver compares
     * against it so the open and close callbacks fire only when the state actually flips.
     */
    public boolean gpsProviderEnabled;
    /**
     * Reset to 0 at navigation start and when GPS is switched off. syncNavigationState pushes it
     * to a page only when it is above zero.
     */
    public int satelliteCount;
    /**
     * Read by notifyGpsState to choose between onGpsOpen and onGpsClose when navigation has no
     * position yet.
     */
    public boolean gpsOpen;

    public Context context;
    public AMapNavi aMapNavi;
    /**
     * Latest position, with several writers. During navigation and aimless mode the engine sets it
     * through onLocationChange. In follow mode gpsListener sets it from converted AMapLocation
     * fixes. onStartNavigation seeds it from LocationProviderProxy. It is cleared when follow or
     * aimless mode ends, when GPS is switched off, and on navigation completion.
     */
    public AMapNaviLocation naviLocation;
    /**
     * Follow and aimless modes only run outside navigation. startNavigationByRouteId clears both
     * flags and their listener lists without notifying those listeners.
     */
    public boolean following = false;
    public boolean aimless = false;
    /**
     * Becomes true once a non-null aimless statistics object arrives. onPlayNavigationText voices
     * aimless prompts only after that.
     */
    public boolean aimlessStatsReady = false;

    /**
     * Holds WeakReference entries, so a listener that nothing else keeps alive silently stops
     * receiving events. Dispatch skips cleared references but does not remove them.
     */
    public final Vector followListeners = new Vector<>();
    public final Vector aimlessListeners = new Vector<>();
    public NavigationPathData navigationPathData;
    /**
     * WeakReference list of page callbacks, and its order matters. registerDataCallback appends,
     * or inserts at the front when given an index. isOnTop checks the first live entry. A dispatch
     * with listenerLast reaches only the final entry.
     */
    public final Vector dataCallbacks = new Vector<>();
    /**
     * Unlike the other lists this one holds strong references. runStartCallbacks drops an entry as
     * soon as its onNavigationStart returns true, so such callbacks fire once.
     */
    public final Vector naviStartCallbacks = new Vector<>();
    /**
     * Last lane guidance; syncNavigationState replays it to pages that resync, and onHideLaneInfo
     * or completion clears it.
     */
    public AMapLaneInfo laneInfo;
    /**
     * Becomes YAW when the engine recalculates for yaw and no user-requested recalculation is
     * pending. The next successful in-navigation plan or navigation completion sets it back to
     * NORMAL.
     */
    public RoutePlanType routePlanType = RoutePlanType.NORMAL;
    /**
     * True between againPlanRoutes and its outcome. onReCalculateRouteForYaw consumes it, so a
     * recalculation the app asked for is not marked as yaw.
     */
    public boolean againPlanPending;
    /**
     * One-shot listener: onRouteFailure or onPlanMultipleRoutesSuccess reports to it once during
     * navigation and then nulls it.
     */
    public IAgainPlanRouteListener againPlanListener;
    /**
     * A single instance reused for the whole manager lifetime; completion resets it instead of
     * replacing it, so anything holding the reference sees later data.
     */
    public final NavigationInfo navigationInfo = new NavigationInfo();

    public NavigationTtsCallback navigationTtsCallback;
    public TTSPlayListener ttsPlayListener;

    /**
     * One-shot listener for a plan made outside navigation; it is cleared after planSuccess or
     * planFailure is delivered.
     */
    public IPlanRoutesListener planRoutesListener;
    /**
     * Set once a model-cross overlay is created and cleared when picture generation fails or a
     * hide is sent. onHideModeCross sends a car-side hide only while it is set.
     */
    public final AtomicBoolean modelCrossShowing = new AtomicBoolean(false);
    public GeographicInfoListener geographicInfoListener;
    /**
     * Chosen from naviType in onStartNavigation. In emulator runs, real-fix speed handling is
     * skipped and a constant speed is shown instead.
     */
    public boolean emulatorNavi;
    /**
     * Set by setReadyToNaviByVoice and cleared 5 s later or when navigation starts. While set,
     * startAimless refuses to start.
     */
    public boolean readyToNaviByVoice = false;
    /**
     * Guards enableFullLinkLog so the engine's log callback is installed at most once per manager.
     */
    public boolean fullLinkLogEnabled = false;
    public SearchAddress endAddress;
    public AMapMotoLicenseUtil motoLicenseUtil;
    public NaviRingPlayUtil ringPlayUtil;
    /**
     * Created in init(). scheduleHudRefresh posts onto it, and stopNavigation and destroy clear
     * everything queued on it.
     */
    public Handler mainHandler;
    public BroadcastReceiver locationReceiver;
    public INavigationBarCallback navigationBarCallback;
    /**
     * Overlay used only to render a model-cross bitmap. It is removed before a new one is created
     * and again once the image has been generated.
     */
    public CrossOverlay tempCo;

    public AMapSendBleCallback bleCallback = null;

    /**
     * A watchdog for speed. After each real fix with positive speed, message 1 is posted for 2500
     * ms later, and each new fix cancels it first. If no fix follows in time, -1 is sent to the
     * pages and to LocationProviderProxy. Example: a fix at 0 ms arms 2500 ms; a fix at 1000 ms
     * re-arms to 3500 ms.
     */
    public final Handler speedTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    L.d(TAG, "speed callback timeOut");
                    dispatchToCallbacks(dataCallbacks,
                            (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateSpeed(-1.0F));
                    LocationProviderProxy.get().setSpeed(-1.0F);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Bound to resetPlanningState; againPlanRoutes re-arms it for 30 s after each recalculation
     * request.
     */
    public final Runnable planTimeoutRunnable;
    /**
     * Gates forwarding of each throttled NaviInfo to NaviDataBridge; setCanStartSendBleHudInfo
     * changes it and notifies bleCallback.
     */
    public boolean canStartSendBleHudInfo = false;

    /**
     * Time of the last HUD push; onNaviInfoUpdate sends to the car only when more than 500 ms have
     * passed since it.
     */
    public long lastHudUpdateTime = System.currentTimeMillis();

    /**
     * Most recent engine NaviInfo; onHUDTimeOut replays it when the engine goes quiet.
     */
    public NaviInfo lastNaviInfo = null;

    /**
     * Bound to onHUDTimeOut; reposted 3 s after every navigation info update, so it runs only
     * after 3 s of silence.
     */
    public final Runnable hudTimeoutRunnable;

    /**
     * Receives fixes from LocationProviderProxy. In follow mode it converts them for follow
     * listeners. During navigation or aimless mode it feeds them to the engine as extra GPS data.
     */
    public final LocationProviderProxy.ILocationListener gpsListener;

    /**
     * The three engine listeners are built once in the constructor and added to or removed from
     * each engine instance as modes start and stop.
     */
    public final AMapNaviListener naviListener;

    public final ParallelRoadListenerImpl parallelRoadListener;

    public final AMapAimlessModeListenerImpl aimlessModeListener;

    /**
     * Built from the application instance in the constructor, so settings can be read before
     * init() supplies a context.
     */
    public final NavigationSetting naviSetting;
    public final NaviDataManagerModel naviDataModel;

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setAMapSendBleCallback(AMapSendBleCallback callback) {
        this.bleCallback = callback;
    }

    public interface AMapSendBleCallback {
        void onStartSendBleChange(boolean can);
    }

    /**
     * Only naviType 1 (real GPS) and 2 (emulator) are accepted, as shown by the log labels in
     * startNavigationByRouteId. Any other value returns before state changes. The block that sets
     * navigating runs only on the first call. The HUD refresh, speed update and traffic update
     * after it also run when the engine signals start again while already navigating.
     */
    @Override
    public void onStartNavigation(int naviType) {
        satelliteCount = 0;
        L.d(TAG, "onStartNavigation() isOnNavigation: " + isOnNavigation() + " naviType: " + naviType);
        switch (naviType) {
            case 1:
                emulatorNavi = false;
                break;
            case 2:
                emulatorNavi = true;
                break;
            default:
                return;
        }

        if (aMapNavi == null) {
            L.e(TAG, "onStartNavigation() mAMapNavi is null");
            return;
        }
        // The path is refreshed from the engine on every start so pages see the route the engine
        // actually selected.
        if (navigationPathData != null) {
            navigationPathData.setPath(aMapNavi.getNaviPath());
        }
        if (!isOnNavigation()) {
            navigating.set(true);
            // The stored broadcast type is passed straight to the engine; the log labels 2 as
            // DETAIL and 1 as CONCISE.
            int mode = naviSetting.getBroadcastType();
            boolean ret = aMapNavi.setBroadcastMode(mode);
            L.d(TAG, "onStartNavigation() mAMapNavi setAMapNaviBroadcastMode: " +
                    (mode == 2 ? "BroadcastMode.DETAIL" :
                            (mode == 1 ? "BroadcastMode.CONCISE" : "")) + " ret: " + ret);
            // Seeds a position from LocationProviderProxy, copying only coordinate and time, so
            // speed and HUD data have something before the engine's first fix.
            if (naviLocation == null) {
                LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
                if (location != null) {
                    naviLocation = new AMapNaviLocation();
                    naviLocation.setCoord(new NaviLatLng(location.latitude, location.longitude));
                    naviLocation.setTime(location.time);
                }
            }

            MyUuid.getUuid(context);
            System.currentTimeMillis();
            if (navigationPathData != null) {
                // Page callbacks are notified on the main thread, while start callbacks run on the
                // thread pool. A start callback that returns true removes itself.
                dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> {
                    long dispatchNavigationDataStart = System.currentTimeMillis();
                    callback.onNavigationStart(navigationPathData);
                    L.v(TAG, "onStartNavigation() callback: " + callback + " cost: " + (System.currentTimeMillis() - dispatchNavigationDataStart));
                });
                runStartCallbacksAsync(naviStartCallbacks, navigationPathData);
            }

            if (navigationBarCallback != null) {
                navigationBarCallback.onNavigationStart();
            }
            // Mutes the engine's own voice when the user muted broadcasts and the app uses the
            // engine for TTS.
            if (naviSetting.isBroadcastMute() && KeyConfig.get().supportBroadcastTTSByNav()) {
                muteSpeak();
            }
            sendNavigationStatus2Car();

            // Asks the car to take the Bluetooth A2DP route only when the car is connected, phone
            // TTS is not streamed to the car, and a Bluetooth A2DP or headset link exists. It
            // passes whether music is playing.
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcForCar.isConnecting() && !pxcForCar.isPhoneTTSAudioDownload2Car() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                pxcForCar.sendAcquireBtA2dpCommand("startNavi", MusicPlayerStatusManager.isOriginalPlaying());
            }

        }
        // The refresh runs 600 ms later on mainHandler, and scheduling it drops anything else
        // queued there.
        scheduleHudRefresh();
        gpsOpen = NetUtils.isOpenGPS(context);
        updateSpeedDisplay();
        onTrafficStatusUpdate();
        // Ends the voice-start window so aimless mode can be started again after this navigation.
        readyToNaviByVoice = false;
        MobclickAgent.onAction(NewMotion.GLOBAL_NAVIGATION, Motion.MAP_NAVIGATION.toString());
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION, NewMotion.GLOBAL_NAVIGATION.toString() + (MediaProjectService.isDataReceiving() ? "-Connected" : "-NotConnected"));
        Map<String, String> channel = UmengStatisticsUtil.getParamsWithChannel();
        if (channel != null) {
            MobclickAgent.onAction(NewMotion.START_NAVIGATION, channel);
        }
    }

    /**
     * The flag goes both into signalGood and into a satellite count: true reports 0 satellites and
     * false reports 4, through the same path that external satellite updates use.
     */
    @Override
    public void onGpsSignalWeak(boolean signalGood) {
        this.signalGood.set(signalGood);
        this.gpsListener.onGpsSatellitesUpdate(signalGood ? 0 : 4);
    }

    /**
     * Builds a model-cross overlay on the visible map of the first callback that has one, walking
     * the list from last entry to first. The bitmap arrives later in OnCreateBitmapListener. Empty
     * or missing picture data is ignored.
     */
    @Override
    public void onShowModeCross(@Nullable AMapModelCross modelCross) {
        if (modelCross == null) {
            return;
        }
        byte[] bytes = modelCross.getPicBuf1();
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        ArrayList<WeakReference<NavigationDataCallback>> dataCallbacks_ = new ArrayList<>(dataCallbacks);
        for (int i = dataCallbacks_.size() - 1; i >= 0; i--) {
            WeakReference<NavigationDataCallback> callbackWeakReference = dataCallbacks_.get(i);
            NavigationDataCallback navigationDataCallback = callbackWeakReference.get();
            L.d(TAG, "onShowModeCross i = " + i + ", callback = " + navigationDataCallback);
            if (navigationDataCallback == null) {
                continue;
            }
            AMap aMap = navigationDataCallback.getVisibleNaviPageAMap();
            L.d(TAG, "onShowModeCross aMap = " + aMap);
            if (aMap == null) {
                continue;
            }

            // Only one overlay exists at a time; a previous, still-pending overlay is removed
            // first.
            if (tempCo != null) {
                tempCo.remove();
                tempCo = null;
            }
            // Fixed 1000 by 640 area handed to the reflection helper for building the overlay
            // options.
            Rect modelCrossRect = new Rect(0, 0, 1000, 640);
            CrossOverlayOptions crossOverlayoption = AMapReflectUtil.getModelCrossOverlayOptions(context, aMap, modelCrossRect);
            // Returns instead of trying the next callback, so if options cannot be built for this
            // map, no overlay is made.
            if (crossOverlayoption == null) {
                return;
            }
            // Marked as showing before the bitmap exists, so an onHideModeCross that arrives
            // meanwhile still sends a hide to the car.
            modelCrossShowing.set(true);
            tempCo = aMap.addCrossOverlay(crossOverlayoption);
            //模式转向是否图片，默认为矢量图
            tempCo.setImageMode(true);
            tempCo.setData(bytes);
            tempCo.setGenerateCrossImageListener(new OnCreateBitmapListener());
            return;
        }
    }

    /**
     * Receives the rendered model-cross picture. The overlay was only a renderer, so it is removed
     * here. Error code 0 shows the bitmap on the pages and sends it to the car. Any other code
     * hides the picture on the pages, clears modelCrossShowing and sends a hide to the car.
     */
    public class OnCreateBitmapListener implements CrossOverlay.GenerateCrossImageListener {

        public OnCreateBitmapListener() {
        }

        @Override
        public void onGenerateComplete(final Bitmap bitmap, int errorcode) {

            L.d(TAG, "onGenerateComplete bitmap = " + bitmap.getWidth() + "  " + bitmap.getHeight());

            if (tempCo != null) {
                tempCo.remove();
                tempCo = null;
            }
            // 将bitmap通知各个地图界面SurfaceView显示
            if (errorcode == 0) {
                dispatchToCallbacks(dataCallbacks, (Dispatcher<NavigationDataCallback>) callback -> callback.onShowModelCross(bitmap));
            } else {
                dispatchToCallbacks(dataCallbacks, (Dispatcher<NavigationDataCallback>) callback -> callback.onHideModelCross());
            }
            if (errorcode == 0) {
                sendShowRoadPicture2Car(bitmap);
            } else {
                modelCrossShowing.set(false);
                sendHideRoadPicture2Car();
            }
        }
    }

    /**
     * The car hide is sent only when the car is connected, takes road pictures, and a model cross
     * was marked as showing. This avoids repeated hides. The pages are always told to hide.
     */
    @Override
    public void onHideModeCross() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car() && modelCrossShowing.get()) {
            modelCrossShowing.set(false);
            sendHideRoadPicture2Car();
        }
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) NavigationDataCallback::onHideModelCross);
    }

    /**
     * Engine fix during aimless mode or navigation. Aimless listeners are called directly on the
     * calling thread, not via the main thread. During real (non-emulator) navigation the fix
     * drives the speed display and the speed watchdog.
     */
    @Override
    public void onLocationChange(@NonNull AMapNaviLocation location) {
        LocationProviderProxy.get().sendImGpsLocation(location);
        this.naviLocation = location;
        if (aimless) {
            ArrayList<WeakReference<IAimlessModeListener>> temp = new ArrayList<>(aimlessListeners);
            for (WeakReference<IAimlessModeListener> listenerWeakReference : temp) {
                final IAimlessModeListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onGpsLocationProvider(location);
                }
            }
        } else {
            if (!emulatorNavi && isOnNavigation()) {
                navInfoVisible = true;
                speedTimeoutHandler.removeMessages(1);
                // A zero speed cancels the watchdog without re-arming it, so a stopped vehicle
                // keeps showing 0 rather than falling back to -1.
                if (location.getSpeed() > 0) {
                    speedTimeoutHandler.sendEmptyMessageDelayed(1, 2500);
                }
                dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateSpeed(location.getSpeed()));
            }
        }
    }

    /**
     * Static so the static isOnNavigation works without an instance. It is set in
     * onStartNavigation and cleared by completion and destroy.
     */
    public static final AtomicBoolean navigating = new AtomicBoolean(false);

    /**
     * Reports false whenever MapEngineController says isPreMapTypeBd, whatever the flag holds.
     */
    public static boolean isOnNavigation() {
        if (MapEngineController.get().isPreMapTypeBd()) {
            return false;
        }
        return navigating.get();
    }

    /**
     * Replays the last engine info. Because onNaviInfoUpdate re-arms the timeout, this repeats
     * every 3 s while navigation lasts and the engine stays quiet.
     */
    public final void onHUDTimeOut() {
        L.d(TAG, "hudTimeOutRunnable() ->>");
        onNaviInfoUpdate(lastNaviInfo);
    }

    /**
     * Outside navigation the info is dropped and the timeout is cancelled. The car push is
     * throttled: with the last push at 0 ms, an update at 300 ms has a gap of 300 and is not sent,
     * and one at 600 ms is sent and becomes the new reference time.
     */
    @Override
    public void onNaviInfoUpdate(@NonNull NaviInfo info) {
        if (isOnNavigation()) {
            lastNaviInfo = info;
            navigationInfo.updateFromNaviInfo(info);
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> notifyNaviInfoUpdate(callback));
            if (emulatorNavi) {
                // Emulator runs report a fixed speed, 100 when Config.isLHU() holds and
                // Constant.EMULATOR_NAVIGATION_SPEED otherwise.
                dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateSpeed(Config.isLHU() ? 100.0F : Constant.EMULATOR_NAVIGATION_SPEED));
            }
            updateNavInfoPanel();
            long currentTime = System.currentTimeMillis();
            long timeGap = currentTime - lastHudUpdateTime;
            if (timeGap > 500) {
                lastHudUpdateTime = currentTime;
                sendHudInfo2Car();
                if (canStartSendBleHudInfo) {
                    NaviDataBridge.getImpl().onNaviUpdate(info);
                }
            }
        }
        // The timeout is always removed and is re-posted only while navigating, which ends the
        // replay loop once navigation stops.
        CBThreadPoolExecutor.removeOnMainDelayRunnable(hudTimeoutRunnable);
        if (isOnNavigation()) {
            CBThreadPoolExecutor.runOnMainThread(hudTimeoutRunnable, 3000L);
        }
    }

    /**
     * Treated as an AUTO stop, so no end-of-navigation TTS is played and finishNavigation does not
     * call onStopAmapNavi. The bridge is told separately on the main thread.
     */
    @Override
    public void onArriveDestination() {
        NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.AUTO);
        CBThreadPoolExecutor.runOnMainThread(() -> NavigationStatusBridge.getImpl().onAmapNaviEnd());
    }

    /**
     * Clears navigation state before any callback runs, so pages and the car see navigation as
     * off. The engine listeners are detached and GPS is stopped. Only the last data callback gets
     * onNavigationComplete, while every callback gets onNavigationFinish with the follow-up
     * navigation data.
     */
    @Override
    public void onNavigationComplete(NavigationCompleteData data) {
        navigating.set(false);
        routePlanType = RoutePlanType.NORMAL;
        naviLocation = null;
        laneInfo = null;
        navigationInfo.reset();
        readyToNaviByVoice = false;
        if (navigationPathData != null) {
            navigationPathData = null;
        }

        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(naviListener);
            aMapNavi.removeParallelRoadListener(parallelRoadListener);
        }
        naviDataModel.stopRecordNavigationTime();
        LocationProviderProxy.get().stopGps(gpsListener);
        // Hides junction and model-cross pictures on the pages and, when connected, on the car.
        onHideCross();
        onHideModeCross();
        long startTimeMills = System.currentTimeMillis();
        dispatchOnMainThread(dataCallbacks, true, (Dispatcher<NavigationDataCallback>) callback -> {
            long dispatchDataStart = System.currentTimeMillis();
            callback.onNavigationComplete(data);
            L.v(TAG, "onNavigationComplete() dispatchData2TopCallback() callback: " + callback + " cost: " + (System.currentTimeMillis() - dispatchDataStart));
        });

        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> {
            long dispatchDataAllStart = System.currentTimeMillis();
            NaviInfoManagerHelper.getInstance().clearNaviSpeedInfo();
            callback.onNavigationFinish(data.getAgainNaviData());
            L.v(TAG, "onNavigationFinish() dispatchData2AllCallback callback: " + callback + " cost: " + (System.currentTimeMillis() - dispatchDataAllStart));
        });
        if (navigationBarCallback != null) {
            navigationBarCallback.onNavigationStop();
        }
        // navigating is already false here, so the car receives a stopped status and a HUD packet
        // with status 1.
        sendNavigationStatus2Car();
        sendHudInfo2Car();
        NaviDataBridge.getImpl().onNavigationComplete();
        // Covers a recalculation that was still in flight when navigation ended.
        if (planning.get()) {
            planning.set(false);
            L.e(TAG, "clear planing state");
        }
        L.d(TAG, "onNavigationComplete() cost: " + (System.currentTimeMillis() - startTimeMills));

    }

    /**
     * Maps engine error codes to messages: 3 gives error_start_point, 6 gives error_end_point, 20
     * gives error_path_too_long, and any other code, such as -999, gives
     * multiple_route_plan_failure. During navigation only againPlanListener is told. Otherwise
     * planRoutesListener is told. Both are one-shot, and planning is cleared either way.
     */
    @Override
    public void onRouteFailure(@NonNull AMapCalcRouteResult result) {
        L.p(TAG, "planRoutes---->>>>>>>>>>> failure result:" + GsonUtils.toJson(result));
        int errorCode = result.getErrorCode();
        int resId = R.string.multiple_route_plan_failure;
        switch (errorCode) {
            case 3:
                resId = R.string.error_start_point;
                break;
            case 6:
                resId = R.string.error_end_point;
                break;
            case 20:
                resId = R.string.error_path_too_long;
                break;
        }
        String result_ = context.getString(resId);
        if (isOnNavigation()) {
            if (againPlanListener != null) {
                againPlanListener.againPlanFailure(errorCode, result_);
                againPlanListener = null;
                againPlanPending = false;
            }
        } else {
            if (planRoutesListener != null) {
                planRoutesListener.planFailure(errorCode, result_);
                planRoutesListener = null;
            }
        }
        planning.set(false);
    }

    /**
     * Voiced only during navigation, as TTS type 2; the text resource depends on whether
     * EngineManager reports the iFlytek engine.
     */
    @Override
    public void onRecordNavigationTimeArrive() {
        if (!isOnNavigation()) {
            return;
        }
        String content = MainApplication.getInstance().getString(EngineManager.isIFlytek() ? R.string.navigation_time_arrive_for_ifytek : R.string.navigation_time_arrive);
        if (navigationTtsCallback != null) navigationTtsCallback.onPlayTts(2, content);
    }

    /**
     * Adapter that lets one dispatch loop call any callback method on list elements of type T.
     */
    public interface Dispatcher<T> {
        void callback(T callback);
    }

    /**
     * Always posts, even from the main thread, so delivery happens after the current task rather
     * than inline.
     */
    public static void dispatchToCallbacks(Vector list, Dispatcher dispatcher) {
        dispatchOnMainThread(list, false, dispatcher);
    }

    public static void dispatchOnMainThread(Vector list, boolean listenerLast, Dispatcher dispatcher) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchToList(list, listenerLast, dispatcher));
    }

    /**
     * Copies the list first so callbacks can register or unregister during delivery. Elements must
     * be WeakReference, and cleared ones are skipped. With listenerLast only the final element is
     * used; if its referent is gone, nobody is notified.
     */
    public static void dispatchToList(List list, boolean listenerLast, Dispatcher dispatcher) {
        if (list.size() <= 0) {
            return;
        }
        ArrayList _list = new ArrayList(list);
        if (listenerLast) {
            WeakReference last = (WeakReference) _list.get(_list.size() - 1);
            if (last != null) {
                Object listener = last.get();
                if (listener != null) {
                    dispatcher.callback(listener);
                }
            }
        } else {
            for (Object l : _list) {
                WeakReference weakReference = (WeakReference) l;
                if (weakReference != null) {
                    Object listener = weakReference.get();
                    if (listener != null) {
                        dispatcher.callback(listener);
                    }
                }
            }
        }

    }

    /**
     * Runs the start callbacks on the shared thread pool, so they must not touch views directly.
     */
    public final void runStartCallbacksAsync(Vector list, NavigationPathData data) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> runStartCallbacks(list, data));
    }

    /**
     * Locks naviStartCallbacks, the same lock used by register and unregister. Any callback that
     * returns true is removed, which makes it one-shot.
     */
    public final void runStartCallbacks(Vector list, NavigationPathData data) {
        synchronized (naviStartCallbacks) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                NavigationStartCallBack callBack = (NavigationStartCallBack) iterator.next();
                if (callBack != null) {
                    boolean ret = callBack.onNavigationStart(data);
                    if (ret) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Wires the timeout runnables and all listener objects without touching any context. init()
     * supplies the context later.
     */
    public NaviDataManager() {
        planTimeoutRunnable = this::resetPlanningState;
        hudTimeoutRunnable = this::onHUDTimeOut;
        gpsListener = new LocationProviderProxy.ILocationListener() {

            private void notifyLocation(IFollowLocationListener listener) {
                listener.onGpsLocationProvider(naviLocation);
            }

            // Follow mode converts the fix into an AMapNaviLocation, with speed multiplied by 3.6
            // (10 m/s becomes 36 km/h), and notifies follow listeners. During navigation or
            // aimless mode the fix goes to the engine as extra GPS data, unless debugging uses the
            // engine's internal GPS. Outside all three modes the fix is ignored.
            @Override
            public void onGpsLocationProvider(@NonNull AMapLocation location) {
                if (!isOnNavigation() && !aimless) {
                    if (following) {
                        naviLocation = new AMapNaviLocation();
                        naviLocation.setCoord(new NaviLatLng(location.getLatitude(), location.getLongitude()));
                        naviLocation.setAccuracy(location.getAccuracy());
                        naviLocation.setAltitude(location.getAltitude());
                        naviLocation.setSpeed(location.getSpeed() * 3.6f);
                        naviLocation.setBearing(location.getBearing());
                        naviLocation.setTime(location.getTime());
                        dispatchToCallbacks(followListeners, (Dispatcher<IFollowLocationListener>) this::notifyLocation);
                        LocationProviderProxy.get().sendImGpsLocation(naviLocation);
                    }
                } else if (aMapNavi != null && !DebugManager.get().isEnableNaviInnerGps()) {
                    try {
                        aMapNavi.setExtraGPSData(2, location);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }

            // Stores the count, then each page reads the stored value when its callback runs on
            // the main thread.
            @Override
            public void onGpsSatellitesUpdate(int satellites) {
                NaviDataManager.this.satelliteCount = satellites;
                dispatchToCallbacks(dataCallbacks, (Dispatcher<NavigationDataCallback>) this::notifySatellites);
            }

            private void notifySatellites(NavigationDataCallback dataCallback) {
                dataCallback.onUpdateSatellites(satelliteCount);
            }

            // Restarts GPS only when a mode needs it: follow, aimless or navigation.
            @Override
            public void onGpsSwitchOpen() {
                gpsOpen = true;
                updateSpeedDisplay();
                if (following || aimless || isOnNavigation()) {
                    LocationProviderProxy.get().startGps(this);
                }
            }

            // Clears position and satellite state and stops GPS. Only one group is told: aimless
            // listeners when aimless, otherwise follow listeners when following. The method
            // reference compiles because IAimlessModeListener is a subtype of
            // IFollowLocationListener.
            @Override
            public void onGpsSwitchClose() {
                gpsOpen = false;
                naviLocation = null;
                satelliteCount = 0;
                updateSpeedDisplay();
                LocationProviderProxy.get().stopGps(this);
                if (aimless) {
                    dispatchToCallbacks(aimlessListeners, (Dispatcher<IAimlessModeListener>) IFollowLocationListener::onGpsSwitchClose);
                } else if (following) {
                    dispatchToCallbacks(followListeners, (Dispatcher<IFollowLocationListener>) IFollowLocationListener::onGpsSwitchClose);
                }
            }
        };

        naviListener = new AMapNaviListenerImpl(this);

        parallelRoadListener = new ParallelRoadListenerImpl(this);

        aimlessModeListener = new AMapAimlessModeListenerImpl(this);
        naviSetting = new NavigationSetting(MainApplication.getInstance());
        naviDataModel = new NaviDataManagerModel(this);
    }


    public void startSpeak() {
        if (aMapNavi != null) {
            aMapNavi.startSpeak();
            L.d(TAG, "startSpeak");
        }
    }

    /**
     * Interrupts whatever the engine is saying and restarts speech unless broadcasts are muted;
     * muteSpeak stops without restarting.
     */
    public void stopSpeak() {
        if (aMapNavi != null) {
            aMapNavi.stopSpeak();
            if (!naviSetting.isBroadcastMute()) {
                aMapNavi.startSpeak();
            }
            L.d(TAG, "stopSpeak");
        }
    }

    public void muteSpeak() {
        if (aMapNavi != null) {
            aMapNavi.stopSpeak();
            L.d(TAG, "muteSpeak");
        }
    }

    /**
     * Lazily creates the singleton; the method lock already serialises callers, and the inner
     * block repeats the check.
     */
    @NonNull
    public static synchronized NaviDataManager get() {
        if (instance == null) {
            synchronized (NaviDataManager.class) {
                if (instance == null) {
                    instance = new NaviDataManager();
                }
            }
        }
        return instance;
    }

    public static void setTtsPlaying(boolean isPlaying) {
        AMapNavi.setTtsPlaying(isPlaying);
    }

    /**
     * Calling this creates the singleton if it does not exist yet.
     */
    @NonNull
    public static NavigationSetting setting() {
        return get().naviSetting;
    }

    public static boolean supportMotoDriver() {
        return setting().supportMotoDriver();
    }

    /**
     * Returns 0 when the licence helper was not created in init().
     */
    public int getBindDeviceType() {
        if (motoLicenseUtil != null) {
            return motoLicenseUtil.getBindDeviceType();
        }
        return 0;
    }

    /**
     * These static accessors read and write fields of the given manager directly, with no locking.
     */
    public static Vector getDataCallbacks(NaviDataManager manager) {
        return manager.dataCallbacks;
    }

    public static int getSatelliteCount(NaviDataManager manager) {
        return manager.satelliteCount;
    }

    public static void setSatelliteCount(NaviDataManager manager, int satelliteCount) {
        manager.satelliteCount = satelliteCount;
    }

    public static void setGpsProviderEnabled(NaviDataManager manager, boolean gpsProviderEnabled) {
        manager.gpsProviderEnabled = gpsProviderEnabled;
    }

    public static boolean isGpsProviderEnabled(NaviDataManager manager) {
        return manager.gpsProviderEnabled;
    }

    public static Context getContext(NaviDataManager manager) {
        return manager.context;
    }

    public static LocationProviderProxy.ILocationListener getGpsListener(NaviDataManager manager) {
        return manager.gpsListener;
    }

    public static Vector getFollowListeners(NaviDataManager manager) {
        return manager.followListeners;
    }

    public static Vector getAimlessListeners(NaviDataManager manager) {
        return manager.aimlessListeners;
    }

    public static boolean isAimless(NaviDataManager manager) {
        return manager.aimless;
    }

    public static boolean isFollowing(NaviDataManager manager) {
        return manager.following;
    }

    public static AMapNavi getAMapNavi(NaviDataManager manager) {
        return manager.aMapNavi;
    }

    public static AMapNaviLocation getNaviLocation(NaviDataManager manager) {
        return manager.naviLocation;
    }

    @Nullable
    @Override
    public AMapNaviLocation getCurrentLocation() {
        return naviLocation;
    }

    public static void startNavigationOnManager(NaviDataManager dataManager, int index, boolean refreshBehavior) {
        dataManager.startNavigationByRouteId(index, refreshBehavior);
    }

    /**
     * startNavigation records that the protocol was accepted, so later starts skip the dialog. It
     * then calls the readyStartNavigation hook and only after that starts the chosen route on the
     * singleton manager.
     */
    public abstract static class NaviProtocolCallback {

        public final void startNavigation(int routeId, NaviLatLng start, boolean resetIndex) {
            SpUtil.put(NaviDataManager.getContext(NaviDataManager.get()), "SHOW_NAVI_PROTOCOL", Boolean.FALSE);
            readyStartNavigation();
            startNavigationOnManager(NaviDataManager.get(), routeId, resetIndex);
        }

        public void readyStartNavigation() {

        }

        public abstract void showNaviProtocol();

    }

    /**
     * Clears planning only if navigation is still running. When navigation has already ended,
     * completion has already cleared it.
     */
    public final void resetPlanningState() {
        L.d(TAG, "isPlaning = " + planning.get() + ", isOnNavigation = " + isOnNavigation());
        if (isPlaning() && isOnNavigation()) {
            planning.set(false);
        }
    }

    public static void planWithManager(NaviPoi starePoi, NaviPoi endPois, List waypoints, NaviDataManager dataManager,
                                       IPlanRoutesListener routesListener) {
        dataManager.planWithPois(starePoi, endPois, waypoints, routesListener);
    }

    public static void setNaviLocation(NaviDataManager naviDataManager, AMapNaviLocation naviLocation) {
        naviDataManager.naviLocation = naviLocation;
    }

    public static void refreshSpeed(NaviDataManager dataManager) {
        dataManager.updateSpeedDisplay();
    }

    public static void setGpsOpen(NaviDataManager dataManager, boolean gpsOpen) {
        dataManager.gpsOpen = gpsOpen;
    }

    /**
     * Does nothing when no TTS callback is registered.
     */
    public static void dispatchTts(NaviDataManager manager, int type, String content) {
        NavigationTtsCallback callback = manager.navigationTtsCallback;
        if (callback != null) {
            callback.onPlayTts(type, content);
        }
    }

    public boolean isInitInnerTTS() {
        return aMapNavi != null && ttsPlayListener != null;
    }

    /**
     * Works only when no engine exists yet. If planRoutes or startAimless created the engine
     * first, the listener is not attached. If getInstance throws, both fields stay unset.
     */
    public void initGaoDeTTS(TTSPlayListener listener) {
        if (aMapNavi == null) {
            Application application = MainApplication.getInstance();
            try {
                AMapNavi navi = aMapNavi = AMapNavi.getInstance(application);
                ttsPlayListener = listener;
                navi.addTTSPlayListener(listener);
            } catch (AMapException e) {
                L.e(TAG, e);
            }
        }
    }

    public void initTrafficLightView() {
        AMapAdapterUtils.setIsOpenTaffficLight(aMapNavi);
    }


    /**
     * Binds with type 0, while planRoutes passes 1 for a motorcycle and 2 for other vehicle types.
     */
    public void setupBinding(final AMapMotoLicenseUtil.OnBindingCallBack callBack) {
        if (motoLicenseUtil != null) {
            motoLicenseUtil.setupBinding(0, callBack);
        }
    }


    public boolean isAuthMotoDriver() {
        return motoLicenseUtil != null && motoLicenseUtil.isAuthMoto();
    }


    public boolean isBindDriver(int phoneType) {
        return motoLicenseUtil != null && motoLicenseUtil.isBindDriver(phoneType);
    }


    /**
     * Logs instead of storing when the licence helper was not created.
     */
    public void setMotoAuthUser(@Nullable EcMotoAuthUser ecMotoAuthUser, String cityCode) {
        if (motoLicenseUtil != null) {
            motoLicenseUtil.setMotoAuthUser(ecMotoAuthUser, cityCode);
        } else {
            L.e(TAG, "setMotoAuthUser() not init");
        }
    }

    /**
     * Reacts only to provider-change broadcasts and to a real change of GPS provider state,
     * routing the change through gpsListener. A failure while reading the state is logged and
     * ignored.
     */
    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {
        }

        @Override
        public void onReceive(@NonNull Context context, @Nullable Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                try {
                    LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    boolean enabled = locManager != null && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (enabled != isGpsProviderEnabled(NaviDataManager.this)) {
                        setGpsProviderEnabled(NaviDataManager.this, enabled);
                        if (enabled) {
                            gpsListener.onGpsSwitchOpen();
                        } else {
                            gpsListener.onGpsSwitchClose();
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        }
    }


    /**
     * Checks the flags in a fixed priority, so the first true flag wins: avoid high speed gives
     * 2002, avoid cost gives 2004, prioritise high speed gives 2003, and none of them gives 2001.
     * Example: with avoid high speed and avoid cost both set, the result is 2002. The
     * smart-recommend flag is not consulted.
     */
    public int calculateMotoStrategy(MotoPathStrategy strategy) {
        int ret;
        if (strategy.isAvoidHighSpeed()) {
            ret = 2002;
        } else if (strategy.isAvoidCost()) {
            ret = 2004;
        } else if (strategy.isPriorityHighSpeed()) {
            ret = 2003;
        } else {
            ret = 2001;
        }

        return ret;
    }

    public SearchAddress getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(SearchAddress searchAddress) {
        this.endAddress = searchAddress;
    }

    /**
     * Does work only while context is null; later calls just log. It keeps the application
     * context, applies the navi mode and registers the provider-change receiver. On API O and
     * above the receiver is registered with RECEIVER_EXPORTED.
     */
    public void init(@NonNull Context context, int mode) {
        long start = System.currentTimeMillis();
        if (this.context == null) {
            this.context = context.getApplicationContext();
            setSupportNaviMode(mode);
            synchronized (this) {
                if (this.context != null && locationReceiver == null) {
                    gpsProviderEnabled = NetUtils.isOpenGPS(this.context);
                    LocationReceiver receiver = new LocationReceiver();
                    locationReceiver = receiver;
                    IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        this.context.registerReceiver(receiver, intentFilter);
                    }
                }
            }
            mainHandler = new Handler(Looper.getMainLooper());
            ringPlayUtil = new NaviRingPlayUtil(this.context);
            try {
                // If the helper cannot be built it stays null, and the moto licence checks then
                // report false.
                this.motoLicenseUtil = new AMapMotoLicenseUtil();
            } catch (Exception e) {
                L.e(TAG, e);
            }
            enableFullLinkLog();
        }
        L.d(TAG, "init() mode: " + mode + " cost: " + (System.currentTimeMillis() - start)
                + " deviceid : " + AMapNavi.getDeviceId(this.context));
    }


    @Nullable
    public LatLng getPathStartPoint() {
        if (navigationPathData != null) {
            return navigationPathData.getStartPoint();
        }
        return null;
    }

    @Nullable
    public LatLng getPathEndPoint() {
        if (navigationPathData != null) {
            return navigationPathData.getEndPoint();
        }
        return null;
    }

    /**
     * Converts the engine coordinate into a map LatLng; null when there is no position yet.
     */
    @Nullable
    public LatLng getCurrentPoint() {
        if (naviLocation != null) {
            NaviLatLng latLng = naviLocation.getCoord();
            if (latLng != null) {
                return new LatLng(latLng.getLatitude(), latLng.getLongitude());
            }
        }
        return null;
    }

    /**
     * Tears down in order: flags and path data, settings, GPS, the engine off the main thread, the
     * receiver and the handler queue. Last, the singleton is cleared so the next get() returns a
     * new manager.
     */
    @Override
    public void destroy() {
        navigating.set(false);
        if (navigationPathData != null) {
            navigationPathData = null;
        }
        naviSetting.onDestroy();
        LocationProviderProxy.get().stopGps(gpsListener);
        destroyAMapNaviAsync();
        naviDataModel.stopRecordNavigationTime();
        synchronized (this) {
            try {
                if (context != null) {
                    if (locationReceiver != null) {
                        context.unregisterReceiver(locationReceiver);
                        locationReceiver = null;
                    }
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        instance = null;
        readyToNaviByVoice = false;
        lastNaviInfo = null;
    }

    /**
     * The null check happens before scheduling; destroyAMapNavi then runs on a worker thread.
     */
    public final void destroyAMapNaviAsync() {
        if (aMapNavi != null) {
            CBThreadPoolExecutor.runOnSubThread(this::destroyAMapNavi);
        }
    }

    /**
     * Detaches all four listeners from the instance before the static engine destroy; any
     * exception is logged.
     */
    public final void destroyAMapNavi() {
        try {
            long start = System.currentTimeMillis();
            aMapNavi.removeAMapNaviListener(naviListener);
            aMapNavi.removeParallelRoadListener(parallelRoadListener);
            aMapNavi.removeAimlessModeListener(aimlessModeListener);
            aMapNavi.removeTTSPlayListener(ttsPlayListener);
            aMapNavi = null;
            AMapNavi.destroy();
            L.d(TAG, "destroyAMapNavi() cost: " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public void stopNavigation(NavigationPage navigationPage, @NonNull NavigationStopType stopType) {
        stopNavigation(navigationPage, stopType, null);
    }

    /**
     * CLICK and PXC first tell the TTS callback about the stop and then fall through to the manual
     * label, while AUTO is labelled automatic. The engine stops at once and queued refreshes are
     * dropped. Completion is posted to the main thread. Example: CLICK also plays the end message;
     * PXC does not.
     */
    @Override
    public void stopNavigation(@NonNull NavigationPage navigationPage, @NonNull NavigationStopType stopType, AgainNavigationData newValue) {
        if (aMapNavi == null) {
            L.w(TAG, "stopNavigation() mAMapNavi is null");
            return;
        }
        L.ps(TAG, "stopNavigation: " + stopType);
        String stopTypeName;
        switch (stopType) {
            case AUTO:
                stopTypeName = "自动";
                break;
            case CLICK:
            case PXC:
                if (navigationTtsCallback != null) {
                    navigationTtsCallback.onNavigationStop();
                }
            default:
                stopTypeName = "手动";
                break;
        }
        MobclickAgent.onAction(NewMotion.NAVI_NAVIGATING_FINISHTYPE, stopTypeName);
        aMapNavi.stopNavi();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        CBThreadPoolExecutor.runOnMainThread(() -> finishNavigation(stopType, newValue));
        // The end message, TTS type 3, is skipped for protocol refusal, PXC, AUTO and ASR stops.
        if (stopType != NavigationStopType.REFUSE_NAVI_PROTOCOL
                && stopType != NavigationStopType.PXC
                && stopType != NavigationStopType.AUTO
                && stopType != NavigationStopType.ASR) {
            String content = context.getString(R.string.navigation_end);
            if (navigationTtsCallback != null) navigationTtsCallback.onPlayTts(3, content);
        }
    }

    /**
     * Builds the completion data, with the auto flag true only for AUTO stops, and runs
     * completion. The bridge hears about the stop only for CLICK and ASR, and learns whether it
     * was ASR.
     */
    public final void finishNavigation(NavigationStopType stopType, AgainNavigationData newValue) {
        NavigationCompleteData information = new NavigationCompleteData();
        information.setAuto(stopType == NavigationStopType.AUTO);
        information.setAgainNaviData(newValue);
        information.setModel(null);
        onNavigationComplete(information);
        if (stopType == NavigationStopType.CLICK || stopType == NavigationStopType.ASR) {
            NavigationStatusBridge.getImpl().onStopAmapNavi(stopType == NavigationStopType.ASR);
        }
    }

    /**
     * Refused during navigation or aimless mode. A listener equal to one already held is not added
     * twice. GPS starts only on the first switch into follow mode. The result is true even when
     * following was already on.
     */
    @Override
    public boolean startFollow(@NonNull IFollowLocationListener listener) {
        if (isOnNavigation()) {
            L.w(TAG, "startFollow() return because onNavigation");
            return false;
        }
        if (aimless) {
            L.w(TAG, "startFollow() return because onAimless");
            return false;
        }
        boolean add = true;
        for (Object listener_ : followListeners) {
            WeakReference weakReference = (WeakReference) listener_;
            if (weakReference != null) {
                IFollowLocationListener listener1 = (IFollowLocationListener) weakReference.get();
                if (listener1 != null) {
                    if (listener1.equals(listener)) {
                        add = false;
                        break;
                    }
                }
            }
        }
        if (add) {
            followListeners.add(new WeakReference<>(listener));
        }
        if (!following) {
            following = true;
            speedTimeoutHandler.removeMessages(1);
            LocationProviderProxy.get().startGps(gpsListener);
            L.d(TAG, "startFollow()");
        }
        return true;
    }

    /**
     * Ignored during navigation or aimless mode. GPS stops and the position is cleared only once
     * the list has no entries left.
     */
    @Override
    public void stopFollow(@NonNull IFollowLocationListener listener) {
        if (isOnNavigation()) {
            L.w(TAG, "stopFollow() return because onNavigation isOnFollow: " + following);
            return;
        }
        if (aimless) {
            L.w(TAG, "stopFollow() return because onAimless isOnFollow: " + following);
            return;
        }
        if (following) {
            Iterator iterator = followListeners.iterator();
            while (iterator.hasNext()) {
                IFollowLocationListener listener1 = (IFollowLocationListener) ((WeakReference) iterator.next()).get();
                if (listener1 != null) {
                    if (listener1.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (followListeners.size() <= 0) {
                LocationProviderProxy.get().stopGps(gpsListener);
                naviLocation = null;
                following = false;
                L.d(TAG, "stopFollow()");
            }
        }
    }

    /**
     * Needs an engine and no running navigation. It selects the route, fills path data, leaves
     * aimless and follow modes, starts GPS and starts the engine: 2 for emulation and 1 for real
     * GPS. navigating is not set here; onStartNavigation sets it when the engine reports the
     * start.
     */
    public final void startNavigationByRouteId(int routeId, boolean resetBehavior) {
        if (aMapNavi == null) {
            L.w(TAG, "startNavigation() mAMapNavi is null");
            return;
        }
        if (isOnNavigation()) {
            L.w(TAG, "startNavigation() return because isOnNavigation");
            return;
        }
        if (aMapNavi.selectRouteId(routeId)) {
            AMapNaviPath naviPath = aMapNavi.getNaviPath();
            if (naviPath == null) {
                return;
            }
            if (navigationPathData == null) {
                navigationPathData = new NavigationPathData(context);
            }
            navigationPathData.setPath(naviPath);
            if (aimless) {
                aimless = false;
                aimlessListeners.clear();
                aMapNavi.removeAimlessModeListener(aimlessModeListener);
                aMapNavi.stopAimlessMode();
            }
            if (following) {
                following = false;
                followListeners.clear();
            }
            LocationProviderProxy.get().startGps(gpsListener);
            if (Config.isCFPackage()) {
                AMapAdapterUtils.setIsOpenTaffficLight(aMapNavi);
            }
            aMapNavi.setTrafficStatusUpdateEnabled(true);
            if (DebugManager.get().isEmulateNavigation()) {
                aMapNavi.setEmulatorNaviSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
                BooleanLogger.log("startNavi(NaviType.EMULATOR) ret: ", aMapNavi.startNavi(2), TAG);
            } else {
                BooleanLogger.log("mAMapNavi.startNavi(NaviType.GPS) ret: ", aMapNavi.startNavi(1), TAG);
            }
            naviDataModel.startRecordNavigationTime();
            CBThreadPoolExecutor.runOnMainThread(() -> NavigationStatusBridge.getImpl().onStartAmapNavi(resetBehavior));
        } else {
            L.w(TAG, String.format("startNavigation()->>> mAMapNavi.selectRouteId(%s) error", routeId));
        }
    }

    /**
     * Car-screen start: while the navigation protocol has not been accepted, the protocol dialog
     * is shown and handed to onFailure; accepting it starts the navigation.
     */
    public void startNavigation(int routeId, NaviLatLng point, @NonNull IStartNavigationCallback callback, boolean resetIndex) {
        startNavigation(routeId, point, new NaviProtocolCallback() {
            @Override
            public void readyStartNavigation() {
                super.readyStartNavigation();
                callback.onSuccess();
            }

            @Override
            public void showNaviProtocol() {
                // Closes any other dialog first, so only the protocol dialog is shown.
                DialogFactory.dismissAll();
                final NaviProtocolCallback protocolCallback = this;
                MirrorNaviProtocolDialog dialog = DialogFactory.createDialog(context, MirrorNaviProtocolDialog.class);
                if (dialog != null) {
                    dialog.setActionListener(new MirrorNaviProtocolDialog.OnActionListener() {
                        @Override
                        public void onSure() {
                            protocolCallback.startNavigation(routeId, point, resetIndex);
                        }
                    });
                    dialog.show();
                }
                // Reported as a failure right after the dialog appears, whether or not it is
                // accepted. Pressing sure later runs protocolCallback.startNavigation, whose
                // readyStartNavigation calls onSuccess. So one call can yield onFailure followed
                // by onSuccess.
                callback.onFailure(dialog, false, 0, "navigation protocol not accepted");
            }
        }, resetIndex);
    }

    /**
     * The stored SHOW_NAVI_PROTOCOL flag defaults to true, so the protocol is shown until
     * accepted. A null callback bypasses the protocol entirely.
     */
    public void startNavigation(int routeId, NaviLatLng point, @Nullable NaviProtocolCallback callback, boolean resetIndex) {
        if (callback != null) {
            boolean showNaviProtocol = SpUtil.getBoolean(context, "SHOW_NAVI_PROTOCOL", true);
            if (showNaviProtocol) {
                callback.showNaviProtocol();
            } else {
                callback.startNavigation(routeId, point, resetIndex);
            }
        } else {
            startNavigationByRouteId(routeId, resetIndex);
        }
    }

    /**
     * Clearing with null drops every queued task on mainHandler, not just an earlier refresh,
     * before posting the new one 600 ms out.
     */
    public final void scheduleHudRefresh() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(this::refreshNavigationInfo, 600);
        }
    }

    /**
     * Asks the engine to re-emit its current info, then re-applies mute when the engine speaks and
     * broadcasts are muted.
     */
    public final void refreshNavigationInfo() {
        if (isOnNavigation() && aMapNavi != null) {
            L.d(TAG, "refreshNavigation() ->>");
            aMapNavi.refreshNaviInfo();
            if (KeyConfig.get().supportBroadcastTTSByNav() && naviSetting.isBroadcastMute()) {
                muteSpeak();
            }
        }
    }

    /**
     * Refused during navigation and during the voice-start window. The listener is kept once. The
     * engine is created and configured only when switching into aimless mode. The log labels mode
     * 1 as camera detection, 2 as special-road detection and 3 as both.
     */
    @Override
    public boolean startAimless(int mode, @NonNull IAimlessModeListener listener) {
        if (isOnNavigation()) {
            L.w(TAG, "startAimlessMode() return because onNavigation");
            return false;
        }
        if (readyToNaviByVoice) {
            L.w(TAG, "startAimlessMode() return because isReadyToNaviByVoice");
            return false;
        }
        boolean add = true;
        for (Object listener_ : aimlessListeners) {
            WeakReference weakReference = (WeakReference) listener_;
            if (weakReference != null) {
                IAimlessModeListener listener1 = (IAimlessModeListener) weakReference.get();
                if (listener1 != null) {
                    if (listener1.equals(listener)) {
                        add = false;
                        break;
                    }
                }
            }
        }
        if (add) {
            aimlessListeners.add(new WeakReference<>(listener));
        }
        if (!aimless) {
            aimless = true;
            aimlessStatsReady = false;
            speedTimeoutHandler.removeMessages(1);
            long startTime = System.currentTimeMillis();
            try {
                aMapNavi = AMapNavi.getInstance(context);
            } catch (AMapException e) {
                L.e(TAG, e);
            }
            L.v(TAG, "AMapNavi newInstance cost: " + (System.currentTimeMillis() - startTime));
            if (aMapNavi == null) {
                L.e(TAG, "AMapNavi newInstance null");
                return false;
            }
            aMapNavi.addAimlessModeListener(aimlessModeListener);
            aMapNavi.addAMapNaviListener(naviListener);

            // Mirrors gpsListener: the engine uses the app's fixes unless debugging uses its
            // internal GPS.
            if (DebugManager.get().isEnableNaviInnerGps()) {
                aMapNavi.setIsUseExtraGPSData(false);
            } else {
                aMapNavi.setIsUseExtraGPSData(true);
            }

            // The same voice choice is made again in planWithPois and after each in-navigation
            // plan success.
            if (KeyConfig.get().supportBroadcastTTSByNav()) {
                aMapNavi.setUseInnerVoice(true, false);
                L.d(TAG, "setUseInnerVoice");
            } else {
                aMapNavi.setUseInnerVoice(false, true);
            }
            // Sets 5000 ms engine socket and connection timeouts, as planWithPois does.
            aMapNavi.setSoTimeout(5000);
            aMapNavi.setConnectionTimeout(5000);

            aMapNavi.startAimlessMode(mode);
            aMapNavi.getNaviSetting().setScreenAlwaysBright(false);

            String modeStr = mode == 3 ? "CAMERA_AND_SPECIALROAD_DETECTED"
                    : (mode == 2 ? "SPECIALROAD_DETECTED" : (mode == 1 ? "CAMERA_DETECTED" : ""));
            L.d(TAG, "startAimless() mode: " + modeStr);
            LocationProviderProxy.get().startGps(gpsListener);
        }
        return true;
    }

    /**
     * GPS keeps running if follow mode is also active, since startAimless does not refuse while
     * following. When the last listener goes, the position is cleared and the engine leaves
     * aimless mode.
     */
    @Override
    public void stopAimless(@NonNull IAimlessModeListener listener) {
        if (isOnNavigation()) {
            L.w(TAG, "stopAimless() return because onNavigation");
            return;
        }
        if (aimless) {
            Iterator iterator = aimlessListeners.iterator();
            while (iterator.hasNext()) {
                IAimlessModeListener listener1 = (IAimlessModeListener) ((WeakReference) iterator.next()).get();
                if (listener1 != null) {
                    if (listener1.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (aimlessListeners.size() <= 0) {
                if (!following) {
                    LocationProviderProxy.get().stopGps(gpsListener);
                }
                naviLocation = null;
                aimless = false;
                StringBuilderLogger.log(new StringBuilder("stopAimless() isPlaning: ").append(isPlaning()).append(", isOnFollow:"), following, TAG);
                if (aMapNavi != null) {
                    aMapNavi.removeAimlessModeListener(aimlessModeListener);
                    aMapNavi.stopAimlessMode();
                }
            }
        }
    }

    @Override
    public void planRoutes(Context context, @NonNull NaviLatLng start, @NonNull NaviLatLng end, @Nullable List<NaviLatLng> throughPoints, @NonNull IPlanRoutesListener listenerNoWeak) {
        planRoutes(context, start, end, null, throughPoints, listenerNoWeak);
    }

    public void planRoutes(Context context, @NonNull NaviLatLng start, @NonNull NaviLatLng end, @Nullable String destinationName, @Nullable List<NaviLatLng> throughPoints, @NonNull IPlanRoutesListener listenerNoWeak) {
        planRoutes(context, start, end, destinationName, throughPoints, false, listenerNoWeak);
    }

    /**
     * Fails with -1 through onPlanFailure when there is no network. Otherwise it clears old path
     * data and calls prePlan with whether moto licensing applies. It then builds start, end and
     * waypoint POIs, and a test coordinate pair from NavigationUtil replaces both ends and drops
     * the destination name.
     */
    public void planRoutes(Context context, @NonNull NaviLatLng start, @NonNull NaviLatLng end, @Nullable String destinationName, @Nullable List<NaviLatLng> throughPoints, boolean backup, @NonNull IPlanRoutesListener listenerNoWeak) {
        if (!NetUtils.isOpenNetWork(context)) {
            listenerNoWeak.onPlanFailure(-1, context.getString(R.string.stander_network_avoid));
            return;
        }
        enableFullLinkLog();
        if (navigationPathData != null) {
            navigationPathData = null;
        }
        listenerNoWeak.prePlan(motoLicenseUtil != null && motoLicenseUtil.supportLicense() && naviSetting.isMotoType());

        ArrayList<NaviPoi> throughList = null;
        if (throughPoints != null && throughPoints.size() > 0) {
            throughList = new ArrayList<>();
            for (NaviLatLng point : throughPoints) {
                // Waypoints get a fixed label and no POI id; only their coordinates matter to the
                // engine.
                throughList.add(new NaviPoi("途径", new LatLng(point.getLatitude(), point.getLongitude()), null));
            }
        }

        NaviPoi startPoi;
        NaviPoi endPoi;
        Pair<NaviLatLng, NaviLatLng> testShortRoute = NavigationUtil.getTestCoordinate();
        if (testShortRoute == null) {
            startPoi = new NaviPoi("起点", new LatLng(start.getLatitude(), start.getLongitude()), null);
            endPoi = new NaviPoi("终点", new LatLng(end.getLatitude(), end.getLongitude()), destinationName);
        } else {
            startPoi = new NaviPoi("起点", new LatLng(testShortRoute.first.getLatitude(), testShortRoute.first.getLongitude()), null);
            endPoi = new NaviPoi("终点", new LatLng(testShortRoute.second.getLatitude(), testShortRoute.second.getLongitude()), null);
        }

        L.d(TAG, "_planRoutes() distance: " + MapUtil.calculateTowPointDistance(startPoi, endPoi));

        long startTime = System.currentTimeMillis();
        try {
            aMapNavi = AMapNavi.getInstance(context);
        } catch (AMapException e) {
            L.e(TAG, e);
        }
        L.d(TAG, "AMapNavi newInstance cost: " + (System.currentTimeMillis() - startTime));

        if (aMapNavi == null) {
            // Code 911 and planFailure report an unavailable engine, while a missing network goes
            // through onPlanFailure.
            listenerNoWeak.planFailure(911, "planRoutes() AMapNavi is null");
        } else {
            // With an active type and a licence helper, binding runs first. Planning continues on
            // success and on failure alike, so a binding failure never blocks routing.
            if (naviSetting.isActiveType() && motoLicenseUtil != null) {
                int phoneType = naviSetting.getCurrentCarType() != CarType.MOTO ? 2 : 1;
                ArrayList<NaviPoi> finalThroughList = throughList;
                motoLicenseUtil.setupBinding(phoneType, new AMapMotoLicenseUtil.OnBindingCallBack() {
                    @Override
                    public void onBinding() {
                        L.d(TAG, "_planRoutes() binding licence type " + phoneType);
                    }

                    @Override
                    public void onSuccess() {
                        NaviDataManager.planWithManager(startPoi, endPoi, finalThroughList, NaviDataManager.this, listenerNoWeak);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        NaviDataManager.planWithManager(startPoi, endPoi, finalThroughList, NaviDataManager.this, listenerNoWeak);
                    }
                });
            } else {
                planWithPois(startPoi, endPoi, throughList, listenerNoWeak);
            }
        }
    }

    /**
     * Throws when the engine is missing. It records the one-shot listener, attaches the engine
     * listeners, configures GPS, voice, timeouts and car info, and then picks the calculation by
     * vehicle type. planning is set only after the request has been issued.
     */
    public final void planWithPois(NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> throughList, IPlanRoutesListener listener) {
        if (aMapNavi == null) {
            throw new RuntimeException("mAMapNavi is null");
        }
        planRoutesListener = listener;
        aMapNavi.addAMapNaviListener(naviListener);
        aMapNavi.addParallelRoadListener(parallelRoadListener);
        aMapNavi.setMultipleRouteNaviMode(true);

        if (DebugManager.get().isEnableNaviInnerGps()) {
            aMapNavi.setIsUseExtraGPSData(false);
        } else {
            aMapNavi.setIsUseExtraGPSData(true);
        }

        if (KeyConfig.get().supportBroadcastTTSByNav()) {
            aMapNavi.setUseInnerVoice(true, false);
            L.d(TAG, "setUseInnerVoice");
        } else {
            aMapNavi.setUseInnerVoice(false, true);
        }

        aMapNavi.setSoTimeout(5000);
        aMapNavi.setConnectionTimeout(5000);

        AMapCarInfo carInfo = naviSetting.buildCarInfo();
        L.d(TAG, "_planRoutes() restrictionsAMapCarInfo：" + carInfo);
        aMapNavi.setCarInfo(carInfo);

        aMapNavi.getNaviSetting().setScreenAlwaysBright(false);

        if (naviSetting.isBicycleType()) {
            AMapAdapterUtils.setIsNaviTravelView(aMapNavi, true);
            // Bicycles use ride routing with waypoints, and electric bikes use a call that takes
            // no waypoints; both ask for multiple routes.
            boolean ret = aMapNavi.calculateRideRoute(startPoi, throughList, endPoi, TravelStrategy.MULTIPLE);
            L.d(TAG, String.format("_planRoutes() start:%s, way:%s, end:%s, mAMapNavi.calculateRideRoute() ret:%s",
                    NavigationUtil.formatNaviPoi(startPoi), NavigationUtil.formatNaviPoi(throughList), NavigationUtil.formatNaviPoi(endPoi), ret));
        } else if (naviSetting.isEleBike()) {
            AMapAdapterUtils.setIsNaviTravelView(aMapNavi, true);
            boolean ret = aMapNavi.calculateEleBikeRoute(startPoi, endPoi, TravelStrategy.MULTIPLE);
            L.d(TAG, String.format("_planRoutes() start:%s, end:%s, mAMapNavi.calculateEleBikeRoute() ret:%s",
                    NavigationUtil.formatNaviPoi(startPoi), NavigationUtil.formatNaviPoi(endPoi), ret));
        } else {
            AMapAdapterUtils.setIsNaviTravelView(aMapNavi, false);
            // Other vehicles use drive routing with the strategy that getRouteStrategy2 derives
            // from the settings.
            boolean ret = aMapNavi.calculateDriveRoute(startPoi, endPoi, throughList, getRouteStrategy2());
            L.d(TAG, String.format("_planRoutes() start:%s, way:%s, end:%s, mAMapNavi.calculateDriveRoute() ret:%s",
                    NavigationUtil.formatNaviPoi(startPoi), NavigationUtil.formatNaviPoi(throughList), NavigationUtil.formatNaviPoi(endPoi), ret));
        }

        planning.set(true);
    }

    /**
     * Speaks through the engine; returns false for empty text or a missing engine.
     */
    public boolean speak(String content) {
        if (!TextUtils.isEmpty(content) && aMapNavi != null) {
            return aMapNavi.playTTS(content, true);
        }
        return false;
    }

    public void resetRoutesListener() {
        planRoutesListener = null;
    }

    /**
     * Needs a TTS callback and ring helper, non-empty ring data, and broadcasts not muted. The
     * ring is then played by the helper when the engine handles TTS, or handed to the TTS callback
     * otherwise.
     */
    @Override
    public void onPlayRing(int type) {
        IntLogger.log("onPlayRing() type: ", type, TAG);
        if (navigationTtsCallback == null || ringPlayUtil == null) {
            return;
        }
        NaviRingPlayUtil.RingData ringData = ringPlayUtil.getRingData(context, type);
        if (ringData == null || ringData.data == null || ringData.data.length <= 0) {
            return;
        }
        if (naviSetting.isBroadcastMute()) {
            return;
        }
        if (KeyConfig.get().supportBroadcastTTSByNav()) {
            ringPlayUtil.onPlayRing(type);
        } else {
            navigationTtsCallback.onPlayRing(ringData);
        }
    }

    /**
     * Follow mode never voices text. Otherwise the text is voiced during navigation, or in aimless
     * mode once statistics have arrived, and only when broadcasts are not muted.
     */
    @Override
    public void onPlayNavigationText(int idx, @Nullable String tts) {
        if (following) {
            StringLogger.log("onPlayNavigationText isOnFollow ", tts, TAG);
            return;
        }
        if (!(isOnNavigation() || (aimless && aimlessStatsReady))) {
            return;
        }
        if (naviSetting.isBroadcastMute()) {
            StringLogger.log("onPlayNavigationText isBroadcastMute ", tts, TAG);
            return;
        }
        if (navigationTtsCallback != null) navigationTtsCallback.onPlayTts(idx, tts);
    }

    public void setNavigationTtsCallback(@Nullable NavigationTtsCallback navigationTtsCallback) {
        this.navigationTtsCallback = navigationTtsCallback;
    }

    public void setLocationListener(GeographicInfoListener listener) {
        geographicInfoListener = listener;
    }

    public void updatePathStrategy(@Nullable PathStrategy pathStrategy) {
        updatePathStrategy(pathStrategy, null);
    }

    /**
     * Does nothing for null or unchanged strategies. After the setting is stored, pages are
     * notified, and the route is replanned during navigation unless a callback was given, in which
     * case only the callback runs.
     */
    public void updatePathStrategy(@Nullable PathStrategy pathStrategy, @Nullable Runnable callback) {
        if (pathStrategy == null) {
            return;
        }
        CarSettings settings = naviSetting.getCarSettings();
        if (settings.differentPathStrategy(pathStrategy)) {
            settings.setPathStrategy(pathStrategy, () -> handleRouteSettingChange(callback));
        }
    }

    /**
     * Restriction and car number are stored at once. The notify-and-replan step waits for the
     * strategy to be saved, or runs immediately when only those two changed. Example: with only
     * the car number changed, it is stored and the notify step runs straight away.
     */
    public void updateAgainRouteSetting(@Nullable PathStrategy pathStrategy, boolean restriction, String carNumber, @Nullable Runnable callback) {
        if (pathStrategy == null) {
            return;
        }
        CarSettings settings = naviSetting.getCarSettings();
        boolean pathStrategyChange = settings.differentPathStrategy(pathStrategy);
        boolean restrictionChange = settings.differentRestrictions(restriction);
        boolean carNumberChange = settings.differentCarNumber(carNumber);
        if (pathStrategyChange || restrictionChange || carNumberChange) {
            Runnable dispatchNotifyRunnable = () -> handleRouteSettingChangeNotify(callback);
            if (restrictionChange) {
                settings.setRestrictions(restriction);
            }
            if (carNumberChange) {
                settings.setCarNumber(carNumber);
            }
            if (pathStrategyChange) {
                settings.setPathStrategy(pathStrategy, dispatchNotifyRunnable);
            } else {
                dispatchNotifyRunnable.run();
            }
        }
    }

    /**
     * Stores the moto strategy synchronously, then notifies and either replans during navigation
     * or runs the given callback instead.
     */
    public void updateMotoAgainRouteSetting(@Nullable MotoPathStrategy pathStrategy, @Nullable Runnable callback) {
        if (pathStrategy == null) {
            return;
        }
        MotoSettings settings = naviSetting.getMotoSettings();
        boolean pathStrategyChange = settings.differentPathStrategy(pathStrategy);
        if (pathStrategyChange) {
            settings.setPathStrategy(pathStrategy);
        }
        if (pathStrategyChange) {
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyMotoPathSettings);
            if (callback == null) {
                if (isOnNavigation()) {
                    againPlanRoutes();
                }
            } else {
                callback.run();
            }
        }
    }

    /**
     * Each of the four moto fields is stored only if it differs. Any change triggers one
     * notification and one replan or callback.
     */
    public void updateMotoAgainRouteSetting(@Nullable MotoPathStrategy pathStrategy, boolean restriction, String carNumber, int motoCC, @Nullable Runnable callback) {
        if (pathStrategy == null) {
            return;
        }
        MotoSettings settings = naviSetting.getMotoSettings();
        boolean pathStrategyChange = settings.differentPathStrategy(pathStrategy);
        boolean restrictionChange = settings.differentRestrictions(restriction);
        boolean carNumberChange = settings.differentCarNumber(carNumber);
        boolean motoCCChange = settings.differentMotorcycleCC(motoCC);
        if (pathStrategyChange) {
            settings.setPathStrategy(pathStrategy);
        }
        if (restrictionChange) {
            settings.setRestrictions(restriction);
        }
        if (carNumberChange) {
            settings.setCarNumber(carNumber);
        }
        if (motoCCChange) {
            settings.setMotorcycleCC(motoCC);
        }
        if (pathStrategyChange || restrictionChange || carNumberChange || motoCCChange) {
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyMotoSettings);
            if (callback == null) {
                if (isOnNavigation()) {
                    againPlanRoutes();
                }
            } else {
                callback.run();
            }
        }
    }

    public void setSupportNaviMode(int mode) {
        IntLogger.log("setSupportNaviMode() mode: ", mode, TAG);
        naviSetting.applySupportNaviMode(mode);
    }

    /**
     * Always notifies and, during navigation, replans, without first checking that the number
     * changed.
     */
    public void setCarNumber(String province, String carNumber) {
        naviSetting.setCarNumber(province, carNumber);
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyCarNumberSetting);
        if (isOnNavigation()) {
            againPlanRoutes();
        }
    }

    @Override
    public void setBroadcastMode(int mode, @NonNull ActionFrom from) {
        // The new mode is stored through the settings, and onBroadcastModeChanged runs once that
        // completes.
        naviSetting.setBroadcastMode(mode, this::onBroadcastModeChanged);
    }

    public void setHeadUp(boolean isOpen) {
        BooleanLogger.log("setHeadUp = ", isOpen, TAG);
        naviSetting.setHeadUp2d(isOpen);
        refreshCarHeadMode();
    }

    public void setHeadUp_3D(boolean isOpen) {
        BooleanLogger.log("setHeadUp_3D = ", isOpen, TAG);
        naviSetting.setHeadUp3d(isOpen);
        refreshCarHeadMode();
    }

    public void setCarMapMode(boolean headUp3d, boolean headUp) {
        L.d(TAG, "set headUp = " + headUp + ", headUp3d = " + headUp3d);
        naviSetting.setHeadUp2d(headUp);
        naviSetting.setHeadUp3d(headUp3d);
        refreshCarHeadMode();
    }

    /**
     * Derives the car model from the two head-up flags: both set gives 3, only 2D gives 1, and
     * anything else gives 2. Example: with only 3D set, the model is 2. Pages get it after
     * settings reload.
     */
    public void refreshCarHeadMode() {
        final boolean headUp2d = naviSetting.isHeadUp();
        final boolean headUp3d = naviSetting.isHeadUp_3d();
        int carModel;
        if (headUp2d && headUp3d) {
            carModel = 3;
        } else if (headUp2d) {
            carModel = 1;
        } else {
            carModel = 2;
        }
        final int finalCarModel = carModel;
        naviSetting.loadSettings(() -> dispatchCarModel(finalCarModel));
    }

    public final void dispatchCarModel(int finalCarModel) {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateCarModel(finalCarModel));
    }

    public void setMapMode(ThemeMode mapMode) {
        naviSetting.setMapMode(mapMode);
    }

    /**
     * The map traffic setting applies only outside navigation, and setNavTrafficOpen only during
     * it; each is ignored in the other state.
     */
    public void setMapTrafficOpen(boolean open) {
        if (!isOnNavigation()) {
            naviSetting.setCurrentTrafficOpen(open);
            L.d(TAG, "setMapTrafficOpen mNaviDataCallbackContainer = " + dataCallbacks);
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyMapTrafficSetting);
        }
    }

    public void setNavTrafficOpen(boolean open) {
        if (isOnNavigation()) {
            naviSetting.setNavTrafficOpen(open);
            L.d(TAG, "setNavTrafficOpen mNaviDataCallbackContainer = " + dataCallbacks);
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyNavTrafficSetting);
        }
    }

    @Override
    public void setCurrentCarType(CarType carType) {
        naviSetting.setCurrentCarType(carType);
    }

    @Override
    public void refreshNavigationSetting() {
        naviSetting.loadSettings(this::dispatchNaviSetting);
    }

    public final void dispatchNaviSetting() {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyNaviSettingChanged);
    }

    public void setActiveType(int type) {
        IntLogger.log("setActiveType() activeType: ", type, TAG);
        naviSetting.setActiveType(type);
    }

    @NonNull
    public NavigationSetting getNavigationSetting() {
        return naviSetting;
    }

    public List<Boolean> getPathStrategyList() {
        return naviSetting.getPathStrategyList();
    }

    /**
     * Builds the remaining-route phrase from navigationInfo. It is empty when distance or time is
     * not positive. A time below 60 gives the distance-only text. Example: time 45 gives distance
     * only, and time 600 gives distance and time.
     */
    @NonNull
    public String getPreviewTTS() {
        int trainDistance = getPreviewTimeOrDistance(2);
        int trainTime = getPreviewTimeOrDistance(1);
        if (trainDistance <= 0 || trainTime <= 0) {
            return "";
        }
        String distance = MapUtil.getNaviFormatDistance(context, trainDistance);
        String time = null;
        if (trainTime < 60) {
            return String.format(context.getResources().getString(R.string.retain_distance_no_time), distance);
        }
        time = MapUtil.getPhoneNaviFormatTime(context, trainTime);
        return String.format(context.getResources().getString(R.string.retain_distance_and_time), distance, time);
    }

    /**
     * Selector 1 gives remaining time, 2 gives remaining distance, and anything else gives 0.
     */
    public int getPreviewTimeOrDistance(int type) {
        if (type == 1) {
            return navigationInfo.getRetainAllTime();
        } else if (type == 2) {
            return navigationInfo.getRetainAllDistance();
        } else {
            return 0;
        }
    }

    @Override
    public void updateCameraInfo(@Nullable AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        navigationInfo.setCameraInfos(aMapNaviCameraInfos);
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateCamera(aMapNaviCameraInfos));
    }

    /**
     * Returns null outside navigation, even if earlier service-area data is still stored.
     */
    @Nullable
    public List<ServiceAreaInfo> getServiceAreaInfo() {
        if (isOnNavigation()) {
            return navigationInfo.getServiceAreaInfo();
        }
        return null;
    }

    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] infos) {
        navigationInfo.setServiceAreaInfos(infos);
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onServiceAreaUpdate(infos));
    }

    @Override
    public void refreshLogoPosition() {
        if (isOnNavigation()) {
            L.d(TAG, "refreshLogoPosition() ->>>>>");
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) NavigationDataCallback::onUpdateLogoPosition);
        }
    }

    public void readNaviInfo() {
        if (isOnNavigation() && aMapNavi != null) {
            BooleanLogger.log("mAMapNavi.readNaviInfo() ret: ", aMapNavi.readNaviInfo(), TAG);
        }
    }

    /**
     * Resyncs every page: during navigation they get speed, full state and the bar panel;
     * otherwise they get noNavigation.
     */
    @Override
    public void refreshNavigationData() {
        if (isOnNavigation()) {
            L.d(TAG, "refreshNavigationData() ->>>>>");
            updateSpeedDisplay();
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::syncNavigationState);
            updateNavInfoPanel();
        } else {
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) NavigationDataCallback::noNavigation);
        }
    }

    public synchronized void setNavigationBarCallback(INavigationBarCallback callback) {
        this.navigationBarCallback = callback;
    }

    /**
     * Replays path, position, traffic, settings, and satellites and lanes when present, so a page
     * that attaches late matches the current state.
     */
    public final void syncNavigationState(NavigationDataCallback callback) {
        callback.onNaviInfoUpdate(navigationPathData, naviLocation, navigationInfo);
        callback.onTrafficStatusUpdate(navigationPathData, navigationInfo);
        if (satelliteCount > 0) callback.onUpdateSatellites(satelliteCount);
        callback.onUpdateNaviSetting(naviSetting);
        if (laneInfo != null) callback.onShowLaneInfo(laneInfo);
    }

    public final void handleRouteSettingChangeNotify(Runnable callback) {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyRestrictionSettings);
        if (callback == null) {
            if (isOnNavigation()) {
                againPlanRoutes();
            }
        } else {
            callback.run();
        }
    }

    // Shows the bar info only when a location exists and the current step is within 300 m
    public final void updateNavInfoPanel() {
        if (navigationBarCallback != null) {
            int stepRetainDistance = navigationInfo.getCurStepRetainDistance();
            if (navInfoVisible) {
                // Example: a step with 250 m left is shown, while 301 m or a negative value hides
                // the panel.
                if (stepRetainDistance >= 0 && stepRetainDistance <= 300) {
                    navigationBarCallback.onNavigationInfoUpdate(navigationInfo);
                } else {
                    navigationBarCallback.onNavigationInfoHide();
                }
            } else {
                navigationBarCallback.onNavigationInfoHide();
            }
        }
    }

    public boolean isHeadUp() {
        return naviSetting.isHeadUp();
    }

    public boolean isHeadUp_3D() {
        return naviSetting.isHeadUp_3d();
    }

    /**
     * Only the first live entry counts. Cleared entries before it are skipped with a log, and if
     * none is live the result is false.
     */
    public boolean isOnTop(NavigationDataCallback callback) {
        Iterator iterator = dataCallbacks.iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference) iterator.next();
            if (reference != null && reference.get() != null) {
                return callback == reference.get();
            }
            L.d(TAG, "isOnTop callback = null");
        }
        return false;
    }

    /**
     * Resumes GPS only during navigation.
     */
    public void onActivityStart() {
        if (isOnNavigation()) {
            LocationProviderProxy.get().resumeGps();
        }
    }

    @Override
    public void onEmulatorNavigationFinish() {
        NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.AUTO);
    }

    /**
     * Unlike stopFollow, this works in any mode and leaves GPS running, even when the last
     * listener is removed.
     */
    public void removeFollowListener(@NonNull IFollowLocationListener listener) {
        Iterator iterator = followListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference weakReference = (WeakReference) iterator.next();
            IFollowLocationListener listener1 = (IFollowLocationListener) weakReference.get();
            if (listener1 != null) {
                if (listener1.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
        if (followListeners.size() <= 0) {
            naviLocation = null;
            following = false;
            L.d(TAG, "removeFollowListener()");
        }
    }


    /**
     * Reloads the stored car number and, during navigation, refreshes the pages without
     * replanning.
     */
    public void onCarNumberSettingChanged() {
        naviSetting.reloadCarNumber();
        if (isOnNavigation()) {
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyCarSettingChanged);
        }
    }

    public final void notifyCarSettingChanged(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public void onUpdateLockStatus() {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateLockStatus());
    }

    public synchronized void registerDataCallback(@Nullable NavigationDataCallback callback) {
        registerDataCallback(-1, callback);
    }

    /**
     * Duplicates are found by identity among live entries. Index -1 appends, and any other value
     * inserts at position 0 rather than at that index. A null or duplicate callback is skipped,
     * and the current list is logged.
     */
    public synchronized void registerDataCallback(int index, @Nullable NavigationDataCallback callback) {
        if (callback != null) {
            boolean enabled = true;
            for (Object renderer : dataCallbacks) {
                WeakReference weakReference = (WeakReference) renderer;
                if (weakReference != null) {
                    NavigationDataCallback navigationDataCallback = (NavigationDataCallback) weakReference.get();
                    if (navigationDataCallback != null) {
                        if (navigationDataCallback == callback) {
                            enabled = false;
                            break;
                        }
                    }
                }
            }
            if (enabled) {
                if (index == -1) {
                    dataCallbacks.add(new WeakReference<>(callback));
                } else {
                    dataCallbacks.add(0, new WeakReference<>(callback));
                }
                return;
            }
        }
        L.d(TAG, "skip add callback = " + callback);
        Iterator iterator = dataCallbacks.iterator();
        while (iterator.hasNext()) {
            Object reference = iterator.next();
            WeakReference weakReference = (WeakReference) reference;
            if (weakReference != null && weakReference.get() != null) {
                L.d(TAG, "printAllItem callback = " + weakReference.get());
            } else {
                L.d(TAG, "printAllItem callback = null");
            }
        }
    }

    /**
     * Matches by equals and removes only the first matching entry.
     */
    public synchronized void unRegisterDataCallback(@Nullable NavigationDataCallback callback) {
        if (callback != null) {
            for (int i = 0; i < dataCallbacks.size(); i++) {
                Object reference = dataCallbacks.get(i);
                WeakReference weakReference = (WeakReference) reference;
                if (weakReference != null) {
                    NavigationDataCallback navigationDataCallback = (NavigationDataCallback) weakReference.get();
                    if (navigationDataCallback != null) {
                        if (navigationDataCallback.equals(callback)) {
                            dataCallbacks.remove(reference);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * contains uses equals, so an equal callback is not added twice.
     */
    public synchronized void registerNaviStartCallback(@Nullable NavigationStartCallBack callBack) {
        synchronized (naviStartCallbacks) {
            if (callBack != null && !naviStartCallbacks.contains(callBack)) {
                naviStartCallbacks.add(callBack);
            }
        }
    }

    public synchronized void unRegisterNaviStartCallback(@Nullable NavigationStartCallBack callBack) {
        if (callBack != null) {
            synchronized (naviStartCallbacks) {
                naviStartCallbacks.remove(callBack);
            }
        }
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> {
            callback.onUpdateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo1, i);
        });
    }

    @Override
    public void onUpdateAimlessModeElecCameraInfo(@Nullable AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        dispatchOnMainThread(aimlessListeners, false, (Dispatcher<IAimlessModeListener>) listener -> listener.onUpdateAimlessModeElecCameraInfo(aMapNaviTrafficFacilityInfos));
    }

    @Override
    public void updateAimlessModeStatistics(@Nullable AimLessModeStat aimLessModeStat) {
        // Marks statistics as ready only for a non-null object, which controls whether aimless
        // prompts are voiced.
        aimlessStatsReady = aimLessModeStat != null;
        dispatchOnMainThread(aimlessListeners, false, (Dispatcher<IAimlessModeListener>) listener -> listener.updateAimlessModeStatistics(aimLessModeStat));
    }

    @Override
    public void updateAimlessModeCongestionInfo(@Nullable AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        dispatchOnMainThread(aimlessListeners, false, (Dispatcher<IAimlessModeListener>) listener -> listener.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo));
    }

    @Override
    public void onUpdateTrafficFacility(@Nullable AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        dispatchOnMainThread(aimlessListeners, false, (Dispatcher<IAimlessModeListener>) listener -> listener.onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos));
    }

    /**
     * Only follow listeners receive head-up changes here.
     */
    @Override
    public void onUpdateCarUpwards(boolean isCarUpwards, boolean isCarUpwards3d) {
        dispatchOnMainThread(followListeners, false, (Dispatcher<IFollowLocationListener>) listener -> listener.onUpdateCarUpwards(isCarUpwards, isCarUpwards3d));
    }


    /**
     * Acts only during navigation when the elevated flag is non-zero, passing 2 to the engine;
     * switchParallelRoad passes 1 for the parallel flag.
     */
    public void switchElevatedRoad(@Nullable AMapNaviParallelRoadStatus status) {
        if (isOnNavigation() && aMapNavi != null) {
            if (status != null && status.getmElevatedRoadStatusFlag() != 0) {
                aMapNavi.switchParallelRoad(2);
                L.d(TAG, "mAMapNavi.switchParallelRoad(2)");
            }
        }
    }

    public void switchParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
        if (isOnNavigation() && aMapNavi != null) {
            if (status != null && status.getmParallelRoadStatusFlag() != 0) {
                aMapNavi.switchParallelRoad(1);
                L.d(TAG, "mAMapNavi.switchParallelRoad(1)");
            }
        }
    }

    @Override
    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
        if (isOnNavigation()) {
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.notifyParallelRoad(status));
        }
    }

    /**
     * Clears planning first. During navigation this is a recalculation result, so the error code
     * is not checked; the path is refreshed, voice settings are reapplied, YAW is reset and
     * againPlanListener hears success. Outside navigation a non-zero code or an empty path map
     * becomes a failure, and otherwise each path becomes a RouteData for planRoutesListener.
     */
    @Override
    public void onPlanMultipleRoutesSuccess(@NonNull AMapCalcRouteResult result) {
        planning.set(false);
        if (aMapNavi == null) {
            L.w(TAG, "onPlanMultipleRoutesSuccess() mAMapNavi is null");
            return;
        }
        int errorCode = result.getErrorCode();
        L.d(TAG, "onPlanMultipleRoutesSuccess() isOnNavigation: " + isOnNavigation());
        if (isOnNavigation()) {
            AMapNaviPath naviPath = aMapNavi.getNaviPath();
            if (naviPath == null) {
                L.w(TAG, "startNavigation() naviPath is null");
                return;
            }
            if (navigationPathData == null) {
                navigationPathData = new NavigationPathData(context);
            }
            if (KeyConfig.get().supportBroadcastTTSByNav()) {
                aMapNavi.setUseInnerVoice(true, false);
                L.d(TAG, "setUseInnerVoice");
            } else {
                aMapNavi.setUseInnerVoice(false, true);
            }

            if (KeyConfig.get().supportBroadcastTTSByNav() && naviSetting.isBroadcastMute()) {
                muteSpeak();
            }
            navigationPathData.setPath(naviPath);
            dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> notifyNaviPathInfo(callback));

            // 重新设置标志位
            if (routePlanType == RoutePlanType.YAW) {
                routePlanType = RoutePlanType.NORMAL;
            }
            if (againPlanListener != null) {
                againPlanListener.againPlanSuccess();
                againPlanListener = null;
                againPlanPending = false;
            }
            refreshLogoPosition();
        } else {
            if (errorCode != 0) {
                onRouteFailure(result);
                return;
            }
            HashMap<Integer, AMapNaviPath> paths = aMapNavi.getNaviPaths();
            L.d("terra", "onCalculateRouteSuccess: naviPaths = " + paths.toString());
            if (paths.isEmpty()) {
                // -999 matches no case in onRouteFailure, so the generic failure message is used.
                result.setErrorCode(-999);
                onRouteFailure(result);
                return;
            }
            ArrayList<RouteData> dataList = new ArrayList<>();
            // Routes come from a HashMap, so their order in the list follows the map's iteration
            // order, not route quality.
            for (Map.Entry<Integer, AMapNaviPath> entry : paths.entrySet()) {
                Integer routeId = entry.getKey();
                AMapNaviPath aMapNaviPath = entry.getValue();
                RouteData data = new RouteData();
                data.setRouteId(routeId);
                data.setAMapNaviPath(aMapNaviPath);
                data.setAllTime(context, aMapNaviPath.getAllTime());
                data.setAllDistance(context, aMapNaviPath.getAllLength());
                data.setTrafficStatuses(aMapNaviPath.getTrafficStatuses());
                data.setPoints(aMapNaviPath.getCoordList());
                data.setTrafficLightCount(aMapNaviPath.getTrafficLightCount());
                data.setTollCost(aMapNaviPath.getTollCost());
                data.setEngineType(aMapNavi.getEngineType());
                data.setStrategyText(aMapNaviPath.getLabels());
                dataList.add(data);

                // Restriction and forbidden-road details are only logged and do not change the
                // route data.
                AMapRestrictionInfo info = aMapNaviPath.getRestrictionInfo();
                if (info != null) {
                    String title = info.getRestrictionTitle();
                    int type = info.getTitleType();
                    int code = info.getCityCode();
                    String tips = info.getTips();
                    L.d(TAG, String.format("restrictionTitle:%s,titleType:%s,cityCode:%s,tips:%s", title,type,code,tips));
                }

                List<AMapNaviForbiddenInfo> forbiddenInfos = aMapNaviPath.getForbiddenInfos();
                if (forbiddenInfos != null && forbiddenInfos.size()>0)
                {
                    for (AMapNaviForbiddenInfo forbiddenInfo:forbiddenInfos) {
                        String roadName = forbiddenInfo.roadName;
                        int forbiddenType = forbiddenInfo.forbiddenType;
                        String carType = forbiddenInfo.carType;
                        String time = forbiddenInfo.forbiddenTime;
                        L.d(TAG, String.format("roadName:%s,forbiddenType:%s,forbiddenTime:%s,carType:%s", roadName,forbiddenType,time,carType));
                    }

                }
                L.d(TAG, String.format("routeId:%s,allTime:%s,allLength:%s,labels:%s", routeId,aMapNaviPath.getAllTime(),aMapNaviPath.getAllLength(),aMapNaviPath.getLabels()));
            }
            if (planRoutesListener != null) {
                planRoutesListener.planSuccess(dataList);
                planRoutesListener = null;
            }
        }
    }

    /**
     * Installs the engine's log callback once, and only when debug log writing is enabled.
     */
    public final void enableFullLinkLog() {
        if (DebugManager.get().isWriteLog() && !fullLinkLogEnabled) {
            AMapNavi.setFullLinkLogCallback((s, i) -> L.d("NAVI_DEBUG", s));
            fullLinkLogEnabled = true;
        }
    }

    public boolean isPlaning() {
        return planning.get();
    }


    /**
     * Opens a 5 s window that blocks aimless mode, closed by resetVoiceReadyState or by navigation
     * start.
     */
    public void setReadyToNaviByVoice() {
        this.readyToNaviByVoice = true;
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this::resetVoiceReadyState, 5000);
    }

    public final void resetVoiceReadyState() {
        if (readyToNaviByVoice) {
            L.e(TAG, "reset isReadyToNaviByVoice");
            readyToNaviByVoice = false;
        }
    }

    public boolean isCanStartSendBleHudInfo() {
        return canStartSendBleHudInfo;
    }

    /**
     * bleCallback is told on every call, even when the value does not change.
     */
    public void setCanStartSendBleHudInfo(boolean canStartSendBleHudInfo) {
        BooleanLogger.log("setCanStartSendBleHudInfo :  canStartSendBleHudInfo = ", canStartSendBleHudInfo, TAG);
        this.canStartSendBleHudInfo = canStartSendBleHudInfo;
        if (bleCallback!=null){
            bleCallback.onStartSendBleChange(canStartSendBleHudInfo);
        }
    }

    /**
     * Navigation and normal map browsing keep separate traffic settings.
     */
    public boolean isTrafficOpen() {
        if (isOnNavigation()) {
            return naviSetting.isNaviTrafficOpen();
        }
        return naviSetting.isCurrentTrafficOpen();
    }


    public final void notifyMapTrafficSetting(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyNavTrafficSetting(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    /**
     * Pages are notified even without an engine. A stored type of 1 becomes engine mode 2, and any
     * other type becomes 1. The engine mode is applied only during navigation, together with mute
     * or unmute of engine speech and a mute notice to the TTS callback.
     */
    public final void onBroadcastModeChanged() {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> notifyBroadcastSetting(callback));
        if (aMapNavi == null) {
            L.e(TAG, "setBroadcastMode() mAMapNavi is null");
            return;
        }
        int type = naviSetting.broadcastMode();
        int mode = type == 1 ? 2 : 1;
        if (isOnNavigation()) {
            aMapNavi.setBroadcastMode(mode);
            if (naviSetting.isBroadcastMute()) {
                if (KeyConfig.get().supportBroadcastTTSByNav()) {
                    muteSpeak();
                }
                if (navigationTtsCallback != null) {
                    navigationTtsCallback.onBroadcastMute();
                }
            } else {
                if (KeyConfig.get().supportBroadcastTTSByNav()) {
                    startSpeak();
                }
            }
        }
    }

    public final void notifyBroadcastSetting(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyCarNumberSetting(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyRestrictionSettings(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyNaviSettingChanged(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyMotoPathSettings(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void handleRouteSettingChange(Runnable callback) {
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyRouteSettingCallback);
        if (callback == null) {
            if (isOnNavigation()) {
                againPlanRoutes();
            }
        } else {
            callback.run();
        }
    }

    public final void notifyRouteSettingCallback(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    public final void notifyMotoSettings(NavigationDataCallback callback) {
        callback.onUpdateNaviSetting(naviSetting);
    }

    @Override
    public void againPlanRoutes() {
        againPlanRoutes(context);
    }

    /**
     * Code 911 is reported when there is no engine. Otherwise it marks the request pending, runs
     * prePlan, which stops app speech and announces replanning, and keeps the listener. It then
     * applies car info and recalculates. It re-arms the 30 s timeout, removing any earlier one
     * first so only one is queued.
     */
    public void againPlanRoutes(Context context) {
        IAgainPlanRouteListener listener = new IAgainPlanRouteListener() {
            @Override
            public void onAgainPlanFailure(int errorCode, String errorMsg) {
                // Error 3 speaks the GPS-specific message, and every other code speaks the general
                // one.
                if (errorCode == 3) {
                    dispatchTts(NaviDataManager.this, 1, context.getString(R.string.recommend_fast_route_gps_fail));
                    return;
                }
                dispatchTts(NaviDataManager.this, 1, context.getString(R.string.recommend_fast_route_fail));
            }

            @Override
            public void onPrePlan() {
                TTSPresenter.getPresenter(MainApplication.getInstance()).stopSpeak();
                dispatchTts(NaviDataManager.this, 3, context.getString(R.string.replanning_routes));
            }

            @Override
            public void onAgainPlanSuccess() {
            }
        };
        if (aMapNavi == null) {
            listener.onAgainPlanFailure(911, "againPlanRoutes() mAMapNavi is null");
            return;
        }
        againPlanPending = true;
        listener.prePlan();
        againPlanListener = listener;
        AMapCarInfo carInfo = naviSetting.buildCarInfo();
        L.d(TAG, "againPlanRoutes() restrictionsAMapCarInfo：" + carInfo);
        aMapNavi.setCarInfo(carInfo);
        BooleanLogger.log("mAMapNavi.reCalculateRoute() ret: ", aMapNavi.reCalculateRoute(getRouteStrategy2()), TAG);
        planning.set(true);

        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(planTimeoutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(planTimeoutRunnable, 30000);
    }


    /**
     * The first yaw report after an app-requested recalculation only consumes the pending flag;
     * any later one marks YAW.
     */
    @Override
    public void onReCalculateRouteForYaw() {
        if (againPlanPending) {
            againPlanPending = false;
        } else {
            routePlanType = RoutePlanType.YAW;
        }
    }


    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    /**
     * Needs navigation, existing path data and an engine; the path is re-read so traffic colours
     * follow the engine's current route.
     */
    @Override
    public void onTrafficStatusUpdate() {
        if (isOnNavigation() && navigationPathData != null && aMapNavi != null) {
            AMapNaviPath naviPath = aMapNavi.getNaviPath();
            if (naviPath != null) {
                navigationPathData.setPath(naviPath);
                dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> notifyTrafficStatus(callback));
                updateNavInfoPanel();
            }
        }
    }

    public final void notifyTrafficStatus(NavigationDataCallback callback) {
        callback.onTrafficStatusUpdate(navigationPathData, navigationInfo);
    }

    public final void notifyNaviPathInfo(NavigationDataCallback callback) {
        callback.onNaviInfoUpdate(navigationPathData, naviLocation, navigationInfo);
    }

    public final void notifyNaviInfoUpdate(NavigationDataCallback callback) {
        callback.onNaviInfoUpdate(navigationPathData, naviLocation, navigationInfo);
    }

    @Override
    public void onHideCross() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car()) {
            sendHideRoadPicture2Car();
        }
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) NavigationDataCallback::onHideCross);
    }

    /**
     * The car gets the picture only when connected, taking road pictures, and the bitmap exists
     * and is not recycled. Pages always get the event.
     */
    @Override
    public void onShowCross(@Nullable AMapNaviCross aMapNaviCross) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car() && aMapNaviCross != null) {
            Bitmap bitmap = aMapNaviCross.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                sendShowRoadPicture2Car(bitmap);
            }
        }
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> {
            callback.onShowCross(aMapNaviCross);
        });

    }

    /**
     * Repeats the connection and download checks, so callers such as OnCreateBitmapListener can
     * call it directly. The picture is scaled by 0.5 before it is queued.
     */
    public void sendShowRoadPicture2Car(@NonNull Bitmap bitmap) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car()) {
            L.w(TAG, "send");
            Bitmap temp = BitmapCompressUtils.scaleBitmap(bitmap, 0.5f);
            ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE picture = new ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE(context);
            picture.show(temp);
            pxcForCar.addSendCmdIfConnected(picture);
        } else {
            L.e(TAG, "sendShowRoadPicture2Car: !(pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car())");
        }
    }

    public void sendHideRoadPicture2Car() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car()) {
            L.w(TAG, "hide");
            ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE picture = new ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE(context);
            picture.hide();
            pxcForCar.addSendCmdIfConnected(picture);
        } else {
            L.e(TAG, "sendHideRoadPicture2Car: !(pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car())");
        }
    }

    @Override
    public void onShowLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    /**
     * Stores the lane info for resync. For the car, it renders a DriveWayView off screen and
     * writes it as a JPEG named laneInfo. It then decodes that file back, so the car gets the
     * JPEG-compressed image.
     */
    @Override
    public void onShowLaneInfo(AMapLaneInfo aMapLaneInfo) {
        laneInfo = aMapLaneInfo;
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onShowLaneInfo(aMapLaneInfo));
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isEnableDownloadLaneGuidancePicture()) {
            DriveWayView driveWayView = new DriveWayView(context);
            driveWayView.loadDriveWayBitmap(aMapLaneInfo);
            Bitmap bitmap = ViewConvertUtils.convertViewToBitmap(driveWayView);
            if (bitmap != null) {
                File file = BitmapCompressUtils.convertJpg(bitmap, "laneInfo");
                L.d(TAG, "onShowLaneInfo size : imageFile = " + FileUtils.readableFileSize(file.length()));
                bitmap = BitmapFactory.decodeFile(file.getPath());
                PXCBasePair basePair = PXCService.getInstance(context).getPXCForCar();
                ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE laneGuidancePicture = new ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(context);
                laneGuidancePicture.show(bitmap);
                basePair.addSendCmdIfConnected(laneGuidancePicture);
            }
        }
    }

    @Override
    public void onHideLaneInfo() {
        laneInfo = null;
        dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) NavigationDataCallback::onHideLaneInfo);
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isEnableDownloadLaneGuidancePicture()) {
            PXCBasePair basePair = PXCService.getInstance(context).getPXCForCar();
            ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE laneGuidancePicture = new ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(context);
            laneGuidancePicture.hide();
            basePair.addSendCmdIfConnected(laneGuidancePicture);
        }
    }

    /**
     * Needs a connected car with HUD download enabled. During navigation it sends status 0 with
     * the bearing cut to an int (123.7 becomes 123). Only the first camera whose type is 5 or
     * below is included, and the packet is sent only if valid. Otherwise status 1 is sent without
     * a validity check.
     */
    public void sendHudInfo2Car() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (!pxcForCar.isConnecting() || !pxcForCar.isPhoneHUDDownload2Car()) {
            return;
        }
        ECP_P2C_PHONE_HUDINFO phoneHUDInfo = new ECP_P2C_PHONE_HUDINFO(context);
        ECP_P2C_PHONE_HUDINFO.HUDINFO info = new ECP_P2C_PHONE_HUDINFO.HUDINFO();
        phoneHUDInfo.setHudinfo(info);
        if (isOnNavigation()) {
            info.setStatus(0);
            if (naviLocation != null) {
                int carDirection = (int) naviLocation.getBearing();
                info.setCarDirection(carDirection);
            }
            List<AMapNaviCameraInfo> cameraInfos = navigationInfo.getCameraInfo();
            if (cameraInfos != null && cameraInfos.size() > 0) {
                for (AMapNaviCameraInfo cameraInfo : cameraInfos) {
                    int type = cameraInfo.getCameraType();
                    if (type <= 5) {
                        int speed = cameraInfo.getCameraSpeed();
                        int distance = cameraInfo.getCameraDistance();
                        info.setCameraType(type);
                        info.setCameraSpeed(speed);
                        info.setCameraDistance(distance);
                        break;
                    }
                }
            }
            info.setCurrentRoad(navigationInfo.getCurrentRoadName());
            info.setNaviIcon(HUDManager.convertPxcSendIcon(navigationInfo.getCrossIconType()));
            info.setNextRoad(navigationInfo.getNextRoadName());
            info.setRoadRemainingDistance(navigationInfo.getCurStepRetainDistance());
            info.setRoadRemainingTime(navigationInfo.getCurStepRetainTime());
            info.setDestinationRemainingDistance(navigationInfo.getRetainAllDistance());
            info.setDestinationRemainingTime(navigationInfo.getRetainAllTime());
            info.setSignalIntensity(signalGood.get());
            if (phoneHUDInfo.isValid()) {
                pxcForCar.addSendCmdIfConnected(phoneHUDInfo);
            }
        } else {
            info.setStatus(1);
            pxcForCar.addSendCmdIfConnected(phoneHUDInfo);
        }
    }

    /**
     * Sends the current isOnNavigation value, so callers set navigating before calling.
     */
    public void sendNavigationStatus2Car() {
        PXCBasePair basePair = PXCService.getInstance(context).getPXCForCar();
        if (!basePair.isConnecting()) {
            return;
        }
        ECP_P2C_NAVI_STATUS naviStatus = new ECP_P2C_NAVI_STATUS(context);
        naviStatus.setNaviStatus(isOnNavigation());
        basePair.addSendCmdIfConnected(naviStatus);
    }

    /**
     * Changes the detection mode only while aimless mode is running.
     */
    public void setAimlessMode(int mode) {
        if (aMapNavi != null && aimless) {
            aMapNavi.startAimlessMode(mode);
            String modeStr = mode == 3 ? "CAMERA_AND_SPECIALROAD_DETECTED"
                    : (mode == 2 ? "SPECIALROAD_DETECTED" : (mode == 1 ? "CAMERA_DETECTED" : ""));
            L.d(TAG, "setAimlessMode() mode: " + modeStr);
        }
    }

    @Override
    public void onUpdatePathSituation(AMapNaviPathSituationInfo[] aMapNaviPathSituationInfos) {

    }

    /**
     * Throws without an engine. Moto routing uses calculateMotoStrategy, and its other flags are
     * only logged. Car routing passes five flags from the stored strategy to the engine's
     * strategyConvert.
     */
    public final int getRouteStrategy2() {
        if (aMapNavi == null) {
            throw new RuntimeException("getRouteStrategy() mAMapNavi null");
        }
        if (naviSetting.isMotoType()) {
            MotoPathStrategy motoPathStrategy = naviSetting.getMotoSettings().getPathStrategy();
            boolean smartRecommend = motoPathStrategy.isSmartRecommend();
            boolean avoidHighway = motoPathStrategy.isAvoidHighSpeed();
            boolean avoidCost = motoPathStrategy.isAvoidCost();
            boolean prioritiseHighway = motoPathStrategy.isPriorityHighSpeed();
            int ret = calculateMotoStrategy(motoPathStrategy);
            L.d(TAG, String.format("moto getRouteStrategy() smartRecommend:%s, avoidHighway:%s, avoidCost:%s, prioritiseHighway:%s, strategy:%s", smartRecommend, avoidHighway, avoidCost, prioritiseHighway, ret));
            return ret;
        }
        PathStrategy settingPathStrategy = naviSetting.getCarSettings().getPathStrategy();
        boolean avoidCongestion = settingPathStrategy.computeAvoidCongestion();
        boolean avoidHighway = settingPathStrategy.isAvoidHighSpeed();
        boolean avoidCost = settingPathStrategy.isAvoidCost();
        boolean prioritiseHighway = settingPathStrategy.isPriorityHighSpeed();
        boolean multipleRoute = settingPathStrategy.isMultiPath();
        int strategy = aMapNavi.strategyConvert(avoidCongestion, avoidHighway, avoidCost, prioritiseHighway, multipleRoute);
        L.d(TAG, String.format("car getRouteStrategy() settingPathStrategy:%s avoidCongestion:%s avoidHighway:%s avoidCost:%s prioritiseHighway:%s multipleRoute:%s, mAMapNavi.strategyConvert() strategy:%s", settingPathStrategy, avoidCongestion, avoidHighway, avoidCost, prioritiseHighway, multipleRoute, strategy));
        return strategy;
    }

    /**
     * Reads naviLocation when the posted callback runs, not when it was scheduled.
     */
    public final void notifySpeed(NavigationDataCallback callback) {
        callback.onUpdateSpeed(naviLocation.getSpeed());
    }

    /**
     * Does nothing outside navigation. Emulator runs show the constant speed. Real runs without a
     * position mark the panel hidden and report GPS state, and runs with a position show its
     * speed.
     */
    public final void updateSpeedDisplay() {
        if (isOnNavigation()) {
            if (emulatorNavi) {
                dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> callback.onUpdateSpeed(Constant.EMULATOR_NAVIGATION_SPEED));
            } else {
                if (naviLocation == null) {
                    navInfoVisible = false;
                    dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) this::notifyGpsState);
                } else {
                    navInfoVisible = true;
                    dispatchOnMainThread(dataCallbacks, false, (Dispatcher<NavigationDataCallback>) callback -> notifySpeed(callback));
                }
            }
        }
    }

    public final void notifyGpsState(NavigationDataCallback callback) {
        if (gpsOpen) {
            callback.onGpsOpen();
        } else {
            callback.onGpsClose();
        }
    }

}
