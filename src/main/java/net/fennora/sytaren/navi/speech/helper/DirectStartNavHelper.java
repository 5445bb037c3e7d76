/*
 * Starts navigation to a destination chosen by voice, from the device's current location. One
 * entry point only plans routes and hands their ids and strategy texts to a path-plan listener.
 * The other entry point plans through DirectPlanRouteListener, optionally plays an instruction
 * prompt first, then starts the first route once the voice presenter is destroyed. When a
 * navigation is already running, both entry points stop it and plan from inside a one-shot
 * completion callback. A shared protocol dialog and a shared VoiceNavigationDataCallback carry
 * state between planning, the protocol step and the start-of-navigation announcement.
 */
package net.fennora.sytaren.navi.speech.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.NavigationStatusBridge;
import net.fennora.sytaren.bridge.PsnBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.driver.model.RouteSelectDriverModel;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.CFMOTOAMapLicenseUtil;
import net.fennora.sytaren.navi.utils.PSNChecker;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlan;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlanResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpPathPlanListener;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音导航帮助类
 */
public class DirectStartNavHelper {

    /**
     * Starting value for DirectPlanRouteListener.retryCount, so no delayed prompt retry happens
     * until onPlanSuccess sets a real count.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 导航开始后播报目的地及限行提示
     */
    private static final VoiceNavigationDataCallback voiceNavigationDataCallback = new VoiceNavigationDataCallback();

    /**
     * Returns the one static instance, so each voice-started navigation reuses and overwrites the
     * same end point and forbidden-tip flag.
     */
    public static DirectStartNavHelper.VoiceNavigationDataCallback getVoiceNavigationDataCallback() {
        return voiceNavigationDataCallback;
    }

    /**
     * Holds the protocol dialog currently created by startRouteNavigation; it is set when the
     * dialog is built and cleared back to null in its dismiss listener, so isShowingProtocol can
     * query it from anywhere.
     */
    private static MirrorNaviProtocolDialog currentProtocolDialog;

    public static MirrorNaviProtocolDialog getProtocolDialog() {
        return currentProtocolDialog;
    }

    /**
     * Receives planning progress for the PlanStateListener overload: PLANNING from onPrePlan,
     * SUCCESS once routes are handled, ERROR with the failure message, or ERROR_NO_LOCATION when
     * no current location exists.
     */
    public interface PlanStateListener {

        int STATE_PLANNING = 0;
        int STATE_SUCCESS = 1;
        int STATE_ERROR = -1;
        int STATE_ERROR_NO_LOCATION = -2;

        @IntDef({STATE_PLANNING, STATE_SUCCESS, STATE_ERROR, STATE_ERROR_NO_LOCATION})
        @Retention(RetentionPolicy.SOURCE)
        @interface PlanState{

        }

        /**
         * msg is only non-null for STATE_ERROR, where it carries the planner's failure message.
         */
        void onStateCallBack(@PlanState int state, String msg);
    }

    /**
     * Plans routes and reports them as choices, without starting navigation. With no current
     * location it reports error -1 and stops, and the location is read once here, so later
     * replanning still starts from this captured point.
     */
    public static void directStartNavBySpeechItem(Context context, @NonNull NaviSpeechItem item, ITmpPathPlanListener listener) {
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            if (listener != null) {
                listener.onError(-1, "未获取到当前位置");
            }
            return;
        }
        String poiId = item.getPoiId();
        NaviLatLng startNaviPoint = locationInfo.naviPoint;
        // A running navigation is stopped first, and planning waits for its completion event so
        // the new plan does not overlap the old session.
        if (NaviDataManager.isOnNavigation()) {
            NavigationDataCallback callback = new NavigationDataCallback() {
                @Override
                public void onNavigationComplete(NavigationCompleteData data) {
                    super.onNavigationComplete(data);
                    // Unregisters itself on the first completion, so the stop triggers exactly one
                    // replan.
                    NaviDataManager.get().unRegisterDataCallback(this);
                    CBThreadPoolExecutor.runOnMainThread(() -> NavigationStatusBridge.getImpl().onStopAmapNavi(true));
                    planRoutesForPathPlan(context, poiId, startNaviPoint, item, listener);
                }
            };
            NaviDataManager.get().registerDataCallback(callback);
            // The completion callback above is registered before this stop call, so it is in place
            // when the stop reports completion.
            NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.AUTO, new AgainNavigationData());
            return;
        }
        planRoutesForPathPlan(context, poiId, startNaviPoint, item, listener);
    }

    /**
     * Plans with the POI id. On success it stores the end address and builds a result with one
     * JSON entry per route. An empty list goes to onNoChoice, and any planner failure is reported
     * as error -1.
     */
    private static void planRoutesForPathPlan(Context context, String poiId, NaviLatLng startNaviPoint, NaviSpeechItem item, ITmpPathPlanListener listener) {
        NaviLatLng end = new NaviLatLng(item.getLat(), item.getLng());
        NaviDataManager.get().planRoutes(context, startNaviPoint, end, poiId, null, new IPlanRoutesListener() {
            @Override
            public void onPlanFailure(int code, String msg) {
                listener.onError(-1, "规划失败");
            }

            @Override
            public void onPlanSuccess(List<RouteData> routeDatas) {
                // Routes only count as a choice when at least one exists; otherwise the end
                // address is left unchanged.
                if (routeDatas.size() > 0) {
                    SearchAddress address = new SearchAddress();
                    address.setPoi_id(poiId);
                    address.setPoint_latitude(String.valueOf(end.getLatitude()));
                    address.setPoint_longitude(String.valueOf(end.getLongitude()));
                    address.setName(item.getTitle());
                    address.setDistrict(item.getLocation());
                    address.setAd_code(item.getAdCode());
                    NaviDataManager.get().setEndAddress(address);
                    ITmpDataPathPlanResult result = new ITmpDataPathPlanResult();
                    for (RouteData routeData : routeDatas) {
                        // A JSON error drops only that route from the result; the remaining routes
                        // are still offered.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("routeId", routeData.getRouteId());
                            object.put("strategyText", routeData.getStrategyText());
                            result.addPathPlan(new ITmpDataPathPlan(object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    L.e("DirectStartNavHelper", "iPathPlanListener.onChoice(result)  routeDatas == " + routeDatas.size());
                    listener.onChoice(result);
                } else {
                    listener.onNoChoice();
                }
            }
        });
    }

    /**
     * Plans routes and then starts navigation itself through DirectPlanRouteListener. The listener
     * may be null, and every callback below checks for that.
     */
    public static void directStartNavBySpeechItem(Context context, @NonNull NaviSpeechItem item, @Nullable PlanStateListener listener) {
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            if (listener != null) {
                listener.onStateCallBack(PlanStateListener.STATE_ERROR_NO_LOCATION, null);
            }
            return;
        }

        // In SDK builds the navigation mode from KeyConfig is copied into the settings before
        // planning, but only when the two differ.
        int naviModeOfConfig = KeyConfig.get().supportNaviMode();
        if(Config.isSdk()){
            if(naviModeOfConfig != NaviDataManager.setting().getSupportNaviMode()) {
                NaviDataManager.get().setSupportNaviMode(naviModeOfConfig);
            }
        }

        NaviLatLng startNaviPoint = locationInfo.naviPoint;
        // All planning runs inside this runnable, so nothing is planned unless PSNChecker runs it.
        PSNChecker.checkCarMotoPSN(PsnBridge.getImpl().getCallback(), new Runnable() {
            @Override
            public void run() {
                // Same stop-then-replan order as the other overload, but each branch plans with a
                // new DirectPlanRouteListener and no POI id.
                if (NaviDataManager.isOnNavigation()) {
                    NavigationDataCallback callback = new NavigationDataCallback() {
                        @Override
                        public void onNavigationComplete(NavigationCompleteData data) {
                            super.onNavigationComplete(data);
                            NaviDataManager.get().unRegisterDataCallback(this);
                            CBThreadPoolExecutor.runOnMainThread(() -> NavigationStatusBridge.getImpl().onStopAmapNavi(true));
                            MirrorNaviProtocolDialog currentProtocolDialog = DirectStartNavHelper.currentProtocolDialog;
                            NaviLatLng end = new NaviLatLng(item.getLat(), item.getLng());
                            NaviDataManager.get().planRoutes(context, startNaviPoint, end, null, new DirectPlanRouteListener(context, startNaviPoint, item, listener));
                        }
                    };
                    NaviDataManager.get().registerDataCallback(callback);
                    NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.AUTO, new AgainNavigationData());
                } else {
                    MirrorNaviProtocolDialog currentProtocolDialog = DirectStartNavHelper.currentProtocolDialog;
                    NaviLatLng end = new NaviLatLng(item.getLat(), item.getLng());
                    NaviDataManager.get().planRoutes(context, startNaviPoint, end, null, new DirectPlanRouteListener(context, startNaviPoint, item, listener));
                }
            }
        });
    }

    /**
     * Handles one voice-started plan end to end. It reports state, retries failed motorcycle plans
     * with another car type, may play an instruction prompt through its handler, and finally
     * starts navigation on the first route.
     */
    public static class DirectPlanRouteListener extends IPlanRoutesListener {

        /**
         * Maximum number of times the handler re-posts the prompt message while it waits for a
         * usable foreground activity.
         */
        private final int DEFAULT_RETRY_COUNT = 5;

        private final Context context;
        private final NaviLatLng startNaviPoint;

        private final PlanStateListener stateListener;

        private final NaviSpeechItem speechItem;

        /**
         * Decremented by the handler on each re-post; the value is only meaningful after
         * onPlanSuccess has set it.
         */
        private int retryCount = DEFAULT_VALUE;

        public DirectPlanRouteListener(Context context, NaviLatLng startNaviPoint, NaviSpeechItem speechItem, PlanStateListener stateListener) {
            this.context = context;
            this.startNaviPoint = startNaviPoint;
            this.stateListener = stateListener;
            this.speechItem = speechItem;
        }

        /**
         * Fires before planning, so callers see STATE_PLANNING before any success or failure.
         */
        @Override
        public void onPrePlan(boolean isMulti) {
            if (stateListener != null) {
                stateListener.onStateCallBack(PlanStateListener.STATE_PLANNING, null);
            }
        }

        @Override
        public void onPlanSuccess(List<RouteData> originRouteDatas) {
            L.d("DirectStartNavHelper", "onPlanSuccess() carType=" + NaviDataManager.setting().getCurrentCarType());
            // Routes pass through executeMultipleRoutes with the configured strategy list, and
            // everything below works on that result, not on the raw planner output.
            List<RouteData> routeDatas = RouteSelectDriverModel.executeMultipleRoutes(originRouteDatas,
                    NaviDataManager.get().getPathStrategyList());
            // The prompt path needs three things: the stored flag (default true when never saved),
            // an active car connection, and permission to show UI.
            boolean isShowProtocol = SpUtil.getBoolean(context, "SHOW_NAVI_PROTOCOL", true);
            boolean hasConnection = PXCService.getInstance(context).getPXCForCar().isConnecting();
            boolean hasRestrictedRoute = hasRestrictedRoute(routeDatas);
            Activity lastActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            // False only in an SDK build whose last remaining activity is not a BaseActivity. For
            // example, Config.isSdk() true with a plain Activity on top gives !(true && true) =
            // false, so the prompt is skipped.
            boolean canShowProtocolDialog = !(Config.isSdk() && !(lastActivity instanceof BaseActivity));
            if (isShowProtocol && hasConnection && canShowProtocolDialog) {
                //拉到前台执行TTS播报
                Context context = MainApplication.getInstance();
                CBThreadPoolExecutor.runOnMainThread(() -> CheckFrontAppUtils.moveToFront(context));
                // Message what 1 carries the route list to the handler one second later, giving
                // the app time to come to the front first.
                Message message = handler.obtainMessage(1, routeDatas);
                handler.sendMessageDelayed(message, 1000);
                // With 5 re-posts the handler checks up to six times, about one second apart,
                // before it gives up without playing the prompt.
                retryCount = DEFAULT_RETRY_COUNT;
            } else {
                // Navigation is deferred until the voice presenter is destroyed. If the presenter
                // is not alive or no routes exist, nothing is started here, yet success is still
                // reported below.
                if (routeDatas.size() > 0 && VoicePresenter.getPresenter().isAlive()) {
                    VoicePresenter.getPresenter().addOnDestroy(() -> navigateFirstRoute(routeDatas, hasRestrictedRoute));
                }
                if (stateListener != null) {
                    stateListener.onStateCallBack(PlanStateListener.STATE_SUCCESS, null);
                }
            }
        }

        /**
         * Always uses index 0, so callers must pass a non-empty list.
         */
        public final void navigateFirstRoute(List<RouteData> routeDatas, boolean hasRestrictedRoute) {
            navigateRoute(context, routeDatas.get(0), speechItem, hasRestrictedRoute);
        }

        //检测是否有禁行道路
        private boolean checkRestrictedRoutes(List<RouteData> routeDatas) {
            return hasRestrictedRoute(routeDatas);
        }

        @Override
        public void onPlanFailure(int code, String msg) {
            L.d("DirectStartNavHelper", "onPlanFailure() code: " + code + " message: " + msg);
            // The car-type fallback is only attempted when the active type is set and selecting a
            // navigation type is supported; any other failure goes straight to STATE_ERROR.
            if (NaviDataManager.setting().isActiveType() && NaviDataManager.setting().supportSelectNaviType()) {
                // Only these three codes lead to a retry; every other code is reported to the
                // listener.
                if (code == -8
                        || code == -9
                        || code == -6) {
                    //如果是摩托许可错误，则切换车型，重新进行路线规划
                    CarType retryCarType = CarType.GASOLINE_CAR;
                    if (NaviDataManager.setting().supportCarMode()) {
                        retryCarType = CarType.GASOLINE_CAR;
                    } else if (NaviDataManager.setting().supportBicycleMode()) {
                        retryCarType = CarType.BICYCLE;
                    }
                    L.d("DirectStartNavHelper", "onPlanFailure() moto license failed, fallback to " + retryCarType);
                    // The new car type is stored in NaviDataManager before replanning, so it stays
                    // in effect for later plans as well.
                    NaviDataManager.get().setCurrentCarType(retryCarType);
                    NaviLatLng naviPoint = new NaviLatLng(speechItem.getLat(), speechItem.getLng());
                    // Replans with this same listener, so the retry's success or failure comes
                    // back through onPlanSuccess or onPlanFailure again.
                    NaviDataManager.get().planRoutes(context, startNaviPoint, naviPoint, null, this);
                    return;
                }
            }
            if (stateListener != null) {
                stateListener.onStateCallBack(PlanStateListener.STATE_ERROR, msg);
            }
        }

        /**
         * Bound to the main looper, so the activity checks, the prompt and the re-posts all run on
         * the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper()) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
                    boolean from = activityStackManager.isAppStarted();
                    Activity activity = activityStackManager.getTopActivity();
                    List<RouteData> routeDatas = (List<RouteData>) msg.obj;
                    // Waits until the app has started and the top activity is a BaseActivity,
                    // which the prompt needs to read its string. Otherwise it re-posts the same
                    // route list after one second while retryCount is above zero.
                    if (!from || !(activity instanceof BaseActivity)) {
                        if (retryCount > 0) {
                            sendMessageDelayed(obtainMessage(1, msg.obj), 1000);
                            retryCount--;
                        }
                    } else {
                        // Plays the instruction prompt, then schedules navigation when playback
                        // reaches any status other than Start.
                        TTSPlayEntry ttsPlayEntry = new TTSPlayEntry() {

                            @NonNull
                            @Override
                            public TTS_SPEAK_LEVEL playLevel() {
                                return TTS_SPEAK_LEVEL.SELF;
                            }

                            @Override
                            public String ttsContentHead() {
                                return activity.getString(R.string.please_read_instruction_first);
                            }

                            @Override
                            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                                // Any status after Start, whether the prompt finished or was cut
                                // off, schedules navigation on the first route and reports
                                // success.
                                if (status != TTSPresenter.TTSPlayStatus.Start) {
                                    if (routeDatas.size() > 0 && VoicePresenter.getPresenter().isAlive()) {
                                        // The forbidden check is redone here because the value
                                        // from onPlanSuccess is not carried in the message.
                                        boolean hasRestrictedRoute = checkRestrictedRoutes(routeDatas);
                                        VoicePresenter.getPresenter().addOnDestroy(() -> navigateRoute(context, routeDatas.get(0), speechItem, hasRestrictedRoute));
                                    }
                                    if (stateListener != null) {
                                        stateListener.onStateCallBack(PlanStateListener.STATE_SUCCESS, null);
                                    }
                                }
                                return super.OnPlayStatusChange(status);
                            }
                        };
                        // The entry is added to the TTS presenter and its head text is also passed
                        // to onlyReadAction, so the status callbacks above can drive navigation.
                        TTSPresenter.getPresenter(context).addEntry(ttsPlayEntry);
                        VoiceStateProxy.get().onlyReadAction(ttsPlayEntry.ttsContentHead());
                    }
                }
            }
        };

        /**
         * Builds the destination from the speech item and posts the start to the main thread,
         * because startRouteNavigation may create and show a dialog.
         */
        public final void navigateRoute(Context context, RouteData routeData, NaviSpeechItem speechItem, boolean hasRestrictedRoute) {
            NaviLatLng naviPoint = new NaviLatLng(speechItem.getLat(), speechItem.getLng());
            CBThreadPoolExecutor.runOnMainThread(() -> startRouteNavigation(routeData, naviPoint, context, speechItem, hasRestrictedRoute));
        }

        /**
         * Asks NaviDataManager to start the route, passing a callback for the two steps it may
         * request: getting ready to start and showing the protocol.
         */
        public final void startRouteNavigation(RouteData routeData, NaviLatLng naviPoint, Context context, NaviSpeechItem speechItem, boolean hasRestrictedRoute) {
            NaviDataManager.get().startNavigation(routeData.getRouteId(), naviPoint, new NaviDataManager.NaviProtocolCallback() {

                // Records whether the user accepted the protocol, so the dismiss listener can tell
                // an accept from a cancel.
                boolean isSureProtocol = false;

                // Loads the destination and forbidden flag into the shared announcement callback
                // and registers it, so the announcement plays once navigation actually starts.
                @Override
                public void readyStartNavigation() {
                    L.d("DirectStartNavHelper", "readyStartNavigation");
                    DirectStartNavHelper.getVoiceNavigationDataCallback().setEndPoint(speechItem);
                    DirectStartNavHelper.getVoiceNavigationDataCallback().setShowForbiddenTips(hasRestrictedRoute);
                    NaviDataManager.get().registerDataCallback(DirectStartNavHelper.getVoiceNavigationDataCallback());
                }

                @Override
                public void showNaviProtocol() {
                    // The dialog is shown only through runOnEasyConnect, deferred to that app
                    // state.
                    OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> showProtocolDialog(context, routeData, naviPoint));
                }

                private void showProtocolDialog(Context context, RouteData routeData, NaviLatLng naviPoint) {
                    // Ni products dismiss dialogs through the context overload; other products use
                    // the no-argument version.
                    if (PXCService.getInstance(context).getPXCForCar().isNiProduct()) {
                        DialogFactory.dismissAll(context);
                    } else {
                        DialogFactory.dismissAll();
                    }
                    // The new dialog is stored in the shared static field, so getProtocolDialog
                    // and isShowingProtocol refer to it.
                    DirectStartNavHelper.setProtocolDialog(DialogFactory.createDialog(context, MirrorNaviProtocolDialog.class));
                    if (DirectStartNavHelper.getProtocolDialog() != null) {
                        DirectStartNavHelper.getProtocolDialog().setActionListener(new MirrorNaviProtocolDialog.OnActionListener() {
                            @Override
                            public void onRefuse() {
                                VoiceStateProxy.get().exitSpeechMultiPage(true);
                            }

                            @Override
                            public void onSure() {
                                isSureProtocol = true;
                                // Accepting starts navigation on the same route id and marks the
                                // protocol as accepted, which the dismiss listener checks.
                                startNavigation(routeData.getRouteId(), naviPoint, true);
                            }
                        });
                        DirectStartNavHelper.getProtocolDialog().setOnDismissListener(reason -> {
                            // A dismiss without acceptance on a DA product sends the connection to
                            // the background, but only when no layer is on top.
                            if (!isSureProtocol) {
                                PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                                //未同意协议且没有其他图层时，切到后台
                                if (LayerManager.get().getTop() == null
                                        && pxcForCar.isDAProduct()) {
                                    pxcForCar.switchEc2Background("directStartNavBySpeechItem cancel");
                                }
                            }
                            // Any dismiss reason other than 1 also exits the multi-page speech
                            // flow.
                            if (reason != 1) {
                                VoiceStateProxy.get().exitSpeechMultiPage(true);
                            }
                            // Clears the shared reference on every dismiss, so isShowingProtocol
                            // turns false.
                            setProtocolDialog(null);
                        });
                        DirectStartNavHelper.getProtocolDialog().show();
                    } else {
                        // When no dialog could be created, navigation starts right away as if the
                        // protocol had been accepted.
                        startNavigation(routeData.getRouteId(), naviPoint, true);
                    }
                }
            }, true);
        }

        //检测是否有禁行道路
        public static boolean hasRestrictedRoute(List<RouteData> routeDatas) {
            // Only recommended routes are examined. It returns true as soon as one has any
            // forbidden-road info or a restriction title type of 3, 4, 5, 6 or 8, and false for an
            // empty list.
            for (RouteData routeData : routeDatas) {
                if (routeData.isRecommend()) {
                    AMapNaviPath path = routeData.getAMapNaviPath();
                    if (path != null) {
                        List<AMapNaviForbiddenInfo> forbiddenInfo = path.getForbiddenInfos();
                        if (forbiddenInfo != null && forbiddenInfo.size() > 0) {
                            return true;
                        }
                        AMapRestrictionInfo restrictionInfo = path.getRestrictionInfo();
                        if (restrictionInfo != null) {
                            int restrictedType = restrictionInfo.getTitleType();
                            if (restrictedType == 3
                                    || restrictedType == 4
                                    || restrictedType == 5
                                    || restrictedType == 6
                                    || restrictedType == 8) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * True only while a dialog is stored and still showing; after its dismiss listener runs, the
     * field is null.
     */
    public static boolean isShowingProtocol() {
        return currentProtocolDialog != null && currentProtocolDialog.isShowing();
    }

    public static void setProtocolDialog(MirrorNaviProtocolDialog dialog) {
        currentProtocolDialog = dialog;
    }

    /**
     * Single shared callback that announces the destination and any restriction warning when
     * navigation starts. Its fields must be set before it is registered.
     */
    public static final class VoiceNavigationDataCallback extends NavigationDataCallback {

        private NaviSpeechItem endPoint;
        private boolean showForbiddenTips = false;

        /**
         * The private constructor keeps the static field as its only instance.
         */
        private VoiceNavigationDataCallback() {
        }

        @Override
        public void onNavigationStart(@Nullable NavigationPathData data) {
            super.onNavigationStart(data);
            Context applicationContext = MainApplication.getInstance();
            // Unregisters itself on the first start event, so each registration announces once.
            NaviDataManager.get().unRegisterDataCallback(getVoiceNavigationDataCallback());
            //切到手机端时再播报TTS
            OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> speakNavigationTips(applicationContext));
        }

        /**
         * Shows the navigation layer, then builds the spoken tip. For a Ni product with title X
         * and forbidden roads, it speaks "去X,沿途有限行无法避开". A non-Ni product without forbidden roads
         * builds an empty string, so nothing is spoken.
         */
        private void speakNavigationTips(Context context) {
            //进入导航界面
            showNaviLayer();
            String title = "";
            if (endPoint != null) {
                title = endPoint.getTitle();
                // For these two fixed titles, the item's location text is spoken in place of the
                // title.
                if ("家".equals(title) || "公司".equals(title)) {
                    title = endPoint.getLocation();
                }
            }
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            StringBuilder builder = new StringBuilder();
            if (pxcForCar.isNiProduct()) {
                builder.append(String.format("去%s", title));
            }
            if (showForbiddenTips) {
                builder.append(",沿途有限行无法避开");
            }
            String tips = builder.toString();
            if (!TextUtils.isEmpty(tips)) {
                TTSPresenter.getPresenter(context).addEntry(new TTSPlayEntry() {
                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        // Queued at a level the TTS presenter does not let navigation speech
                        // interrupt.
                        return TTS_SPEAK_LEVEL.REAL_TIME_CANNOT_BREAK_BY_NAVI;
                    }

                    @Nullable
                    @Override
                    public String ttsContentHead() {
                        return tips;
                    }
                });
            }
        }

        public void setEndPoint(NaviSpeechItem endPoint) {
            this.endPoint = endPoint;
        }

        public void setShowForbiddenTips(boolean showForbiddenTips) {
            this.showForbiddenTips = showForbiddenTips;
        }

        /**
         * Skipped entirely when direct-start talkie is configured. A NaviLayer already on top is
         * refreshed; otherwise all layers are replaced by a new NaviLayer on the main thread.
         */
        private static void showNaviLayer() {
            Layer top = LayerManager.get().getTop();
            L.d("DirectStartNavHelper", "onNavigationStart() top: " + top);
            if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
                L.e("DirectStartNavHelper", "skip jump navi when isDirectStartTalkie");
                return;
            }
            if (top instanceof NaviLayer) {
                ((NaviLayer) top).refreshNavi();
            } else {
                Context applicationContext = MainApplication.getInstance();
                PXCForCar pxcForCar = PXCService.getInstance(applicationContext).getPXCForCar();
                //互联时延迟显示导航图层
                long delayTime = 0;
                // The delay is used only for a connected Ni product: 400 ms when isCFAMap() is
                // true, 200 ms otherwise, and 0 in every other case.
                if (pxcForCar.isConnecting() && pxcForCar.isNiProduct()) {
                    delayTime = CFMOTOAMapLicenseUtil.isCFAMap() ? 400 : 200;
                }
                NaviLayer naviLayer = new NaviLayer();
                CBThreadPoolExecutor.runOnMainThread(() -> LayerManager.get().replaceAll(naviLayer), delayTime);
            }
        }
    }

}
