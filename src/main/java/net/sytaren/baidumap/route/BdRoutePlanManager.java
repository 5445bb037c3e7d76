/*
 * Manages car route planning through the Baidu navigation SDK as a lazily created singleton, and
 * reports progress to registered listeners. onPlanRoute waits for navigation init, checks the
 * start and end nodes, and copies them into the route plan object shared through BMapBridge. The
 * public onRefreshRoutePlan then checks bike mode, network and map activation before the private
 * overload builds the node list and calls the SDK's routePlan with a fresh RoutePlanHandler. That
 * handler turns message codes into calls on the internal routePlanListener, which updates
 * mRoutePlanState, arms or cancels a 20-second timeout and fans events out to routePlanListeners.
 * Way point edits also go into the shared object and trigger a replan.
 */
package net.sytaren.baidumap.route;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteResultManager;
import com.baidu.navisdk.adapter.struct.BNMotorInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.OnRelease;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 百度路线规划管理类
 */
public class BdRoutePlanManager extends IRoutePlanManager {
    private static final String TAG = "BdRoutePlanManager";
    /**
     * SharedPreferences key that stores the preference's int value; the constructor,
     * setPreference(null) and onResetRoutePlanInfo read it back, and setPreference writes it.
     */
    private static final String SP_KEY = "navi_route_preference";

    /**
     * 超时时间 20秒
     */
    private static final int ROUTE_TIME_OUT = 20000;

    /**
     * Codes this class posts to its own RoutePlanHandler; they differ from the other codes the
     * handler's switch handles (1001, 1002, 1003, 8000).
     */
    public static final int MSG_NAVI_ROUTE_PLAN_START = 1004;
    public static final int MSG_NAVI_ROUTE_PLAN_ERROR = 1005;

    /** 当前算路偏好 */
    private BMapBridge.Preference mPreference;

    /** Route plan state kept by BMapBridge. */
    final BMapBridge.RoutePlanInfo sharedState() {
        // Start, end and way point nodes live in BMapBridge's last route plan object, not in this
        // class, so every edit made here changes that shared object in place.
        return BMapBridge.get().getLastRoutePlan();
    }

    /**
     * Moves from STARTED (refresh begins) to PLANNING (start message handled), then SUCCESS, then
     * PARSED, or to FAILED; clearRouteLayer puts it back to IDLE. It is volatile because the
     * timeout runs on a pool thread while handler callbacks run on the main looper.
     */
    volatile RoutePlanState mRoutePlanState = RoutePlanState.IDLE;

    /**
     * 最近一次算路失败的 error, 路线请求开始时清空.
     */
    volatile BMapBridge.RoutePlanError lastRoutePlanError = null;

    private final RoutePlanHelper routePlanHelper = new RoutePlanHelper();
    /**
     * Results of addWayPoint: zero means added, and each positive code names the first distance
     * check that failed, in the order start, end, existing way points.
     */
    public static final int ADD_WAY_POINT_SUCCESS          = 0;
    public static final int ADD_WAY_POINT_FAIL_UNKNOWN     = -1;
    public static final int ADD_WAY_POINT_FAIL_START       = 1;
    public static final int ADD_WAY_POINT_FAIL_END         = 2;
    public static final int ADD_WAY_POINT_FAIL_EXISTING    = 3;

    /** 途经点与起点、终点及其他途经点之间的最小距离(米) */
    private static final float WAY_POINT_MIN_DISTANCE = 200f;

    public BdRoutePlanManager() {
        // Restores the saved preference, falling back to NaviPreference.DEFAULT's value when
        // nothing is stored, so the first plan already uses the user's last choice.
        int preference = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueNaviPreferenceOf(preference);
    }

    public static BdRoutePlanManager get() {
        // The instance is created the first time Holder is touched, which happens on the first
        // get().
        return Holder.BD_ROUTE_PLAN_MANAGER;
    }

    /**
     * 监听回调，可查看算路结果
     */
    @Override
    public void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack) {
        routePlanListeners.addListener(callBack);
    }

    /**
     * 算路回调列表
     */
    final ListenerImp<BMapBridge.RoutePlanListener> routePlanListeners = new ListenerImp<>();
    /**
     * 算路事件监听用于监听回调
     */
    private final BMapBridge.RoutePlanListener routePlanListener = new BMapBridge.RoutePlanListener() {
        /**
         * 算路开始事件回调
         */
        @Override
        public void onRoutePlanStart() {
            // Runs when the handler processes MSG_NAVI_ROUTE_PLAN_START. Each refresh sends that
            // message first, so a new attempt always clears the previous error and restarts the
            // timeout.
            L.d(TAG, "onRoutePlanStart()");
            mRoutePlanState = RoutePlanState.PLANNING;
            lastRoutePlanError = null;
            startRouteTimeoutRunnable();
            routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanStart);

            // A new car route replaces any bike navigation, so the bike navi view is destroyed and
            // bike navigation is paused and then quit.
            setRouteLayerVisible(true);

            // 路线更新销毁骑行导航页面
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            // 骑行导航暂停并退出
            BikeNavigateHelper.getInstance().pause();
            BikeNavigateHelper.getInstance().quit();
        }

        /**
         * 算路成功事件回调
         */
        @Override
        public void onRoutePlanSuccess() {
            L.d(TAG, "onRoutePlanSuccess()");
            mRoutePlanState = RoutePlanState.SUCCESS;
            // Success is not a final event, so the timeout keeps running until onParseRouteSuccess
            // cancels it. Listeners hear about success 300 ms later on the main thread, so a parse
            // event handled in between can reach them first.
            CBThreadPoolExecutor.runOnMainThread(() ->
                            routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanSuccess)
                    , 300);
        }

        /**
         * 算路失败事件回调
         */
        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError routePlanError) {
            L.d(TAG, "onRoutePlanFailed() routePlanError:" + routePlanError);
            mRoutePlanState = RoutePlanState.FAILED;
            lastRoutePlanError = routePlanError;
            // The failure cancels the pending timeout, so it cannot later report a second
            // ERROR_UNKNOWN failure for the same attempt.
            cancelRouteTimeoutRunnable();
            CBThreadPoolExecutor.runOnMainThread(() ->
                            routePlanListeners.notifyAll(listener -> listener.onRoutePlanFailed(routePlanError))
                    , 300);
        }

        @Override
        public void onParseRouteSuccess() {
            L.d(TAG, "onParseRouteSuccess()");
            // PARSED is the only state isRoutePlanSuccess accepts. The timeout is cancelled here
            // and the event is passed on without the 300 ms delay used for success and failure.
            mRoutePlanState = RoutePlanState.PARSED;
            cancelRouteTimeoutRunnable();
            routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onParseRouteSuccess);
        }
    };

    /**
     * 移除算路回调监听
     */
    @Override
    public void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener callBack) {
        routePlanListeners.removeListener(callBack);
    }

    /**
     * Notified only when setPreference gets a non-null value that differs from the current one.
     * Reloading the stored value with null does not notify.
     */
    private final ListenerImp<BMapBridge.RoutePreferenceChangeListener> preferenceChangeListeners = new ListenerImp<>();
    @Override
    public void addPreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener callBack) {
        this.preferenceChangeListeners.addListener(callBack);
    }

    @Override
    public void removePreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener callBack) {
        this.preferenceChangeListeners.removeListener(callBack);
    }

    /**
     * A single slot rather than a list: each setRouteClickedListener call replaces the previous
     * callback, and null removes it.
     */
    private BMapBridge.RouteClickedListener routeClickedListeners;

    private final IBNRouteResultManager.IRouteClickedListener mRouteClickedListener = index -> {
        // Reads the field once into a local, so a concurrent setRouteClickedListener(null) between
        // the null check and the call cannot cause a NullPointerException.
        BMapBridge.RouteClickedListener listener = routeClickedListeners;
        if (listener != null) {
            listener.routeClicked(index);
        }
    };

    /**
     * 设置路线点击监听回调
     */
    @Override
    public void setRouteClickedListener(@Nullable BMapBridge.RouteClickedListener callBack) {
        this.routeClickedListeners = callBack;
    }

    public BMapBridge.Preference getPreference() {
        return mPreference;
    }

    /**
     * 设置偏好
     *
     * @param preference 输入null，则获取缓存线路偏好
     */
    @Override
    public void setPreference(BMapBridge.Preference preference) {
        L.d(TAG, "setPreference:" + preference);
        // Null reloads the persisted value and skips both the write and the notification. Any
        // other value is compared with the current one by identity; only a change is persisted and
        // announced.
        if (preference == null) {
            int pref = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
            mPreference = BMapBridge.get().valueNaviPreferenceOf(pref);
        } else if (mPreference != preference) {
            mPreference = preference;
            SpUtil.put(MainApplication.getInstance(), SP_KEY, mPreference.getValue());
            preferenceChangeListeners.notifyAll(BMapBridge.RoutePreferenceChangeListener::onRoutePreferenceChange);
        } else {
            L.d(TAG, "preference is same");
        }
    }

    private Rect mMarginRect = new Rect();

    @Override
    public void setRoutePlanMargin(int left, int top, int right, int bottom) {
        mMarginRect.left = left;
        mMarginRect.top = top;
        mMarginRect.right = right;
        mMarginRect.bottom = bottom;

        // The margins go to the SDK's route result settings right away, so they apply to routes
        // shown from now on.
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRouteMargin(
                mMarginRect.left,
                mMarginRect.top,
                mMarginRect.right,
                mMarginRect.bottom
        );
    }

    @NonNull
    private final Runnable routeTimeoutRunnable = () -> {
        L.e(TAG, "route Timeout Runnable START");

        // Runs on a pool thread. It reads mRoutePlanHandler when it fires, so the timeout goes to
        // the current handler as message 1003 and is handled on the main looper as a failure with
        // ERROR_UNKNOWN. With no handler it does nothing.
        if (this.mRoutePlanHandler != null) {
            Message msg = Message.obtain();
            // 超时按算路失败处理
            msg.what = 1003;
            this.mRoutePlanHandler.sendMessage(msg);
        }
    };

    final void startRouteTimeoutRunnable() {
        L.d(TAG, "startRouteTimeoutRunnable");

        // Any pending timeout is removed before a new one is scheduled, so a restart resets the 20
        // 000 ms window instead of leaving two timeouts pending.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(routeTimeoutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(routeTimeoutRunnable, ROUTE_TIME_OUT);
    }

    final void cancelRouteTimeoutRunnable() {
        L.d(TAG, "cancelRouteTimeoutRunnable");
        // Removes the scheduled timeout; if none is pending, nothing changes.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(routeTimeoutRunnable);
    }

    public static class Holder {
        /**
         * Initialization-on-demand holder: the JVM creates the instance once, when this class is
         * first loaded, so no locking is needed.
         */
        static final BdRoutePlanManager BD_ROUTE_PLAN_MANAGER = new BdRoutePlanManager();

        private Holder() {
        }
    }

    /**
     * 路径规划Handler,可用于页面释放
     */
    private RoutePlanHandler mRoutePlanHandler;

    /**
     * Each refresh makes a new handler, and the old one is released first. Messages queued on an
     * old handler are dropped, so a superseded request cannot change the state of the current
     * plan.
     */
    public static class RoutePlanHandler extends Handler implements OnRelease {

        public RoutePlanHandler(@NonNull Looper looper, BMapBridge.RoutePlanListener listener) {
            super(looper);
            this.routePlanListener = listener;
        }

        /**
         * 用于回调结果
         */
        private BMapBridge.RoutePlanListener routePlanListener;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            L.d(TAG, "msg.what = " + msg.what);
            // Codes 1002, 1003 and 8000 come through the handler passed to routePlan, as well as
            // 1003 from the timeout. The codes 1004 and 1005 come from planRouteSendMessage. Code
            // 1001 is ignored on purpose, and any unlisted code is only logged.
            switch (msg.what) {
                case 1001:
                    break;
                case MSG_NAVI_ROUTE_PLAN_START:
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanStart();
                    }
                    break;
                case MSG_NAVI_ROUTE_PLAN_ERROR:
                    // An error message whose obj is not a RoutePlanError (including null) is
                    // dropped without calling the listener.
                    Object planError = msg.obj;
                    if (routePlanListener != null && planError instanceof BMapBridge.RoutePlanError) {
                        routePlanListener.onRoutePlanFailed((BMapBridge.RoutePlanError) planError);
                    }
                    break;
                // 算路成功
                case 1002:
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanSuccess();
                    }
                    break;
                // 算路失败或超时
                case 1003:
                    // Both a real SDK failure and the local timeout arrive as 1003, and both are
                    // reported as ERROR_UNKNOWN, so listeners cannot tell them apart.
                    if (routePlanListener != null) {
                        routePlanListener.onRoutePlanFailed(BMapBridge.RoutePlanError.ERROR_UNKNOWN);
                    }
                    break;
                // 路线解析成功
                case 8000:
                    if (routePlanListener != null) {
                        routePlanListener.onParseRouteSuccess();
                    }

                    break;
                default:
                    L.d(TAG, "default what : " + msg.what);
                    break;
            }
        }

        @Override
        public void release() {
            // Clears every queued message and drops the listener, so a message the SDK posts here
            // later finds a null listener and is ignored.
            removeCallbacksAndMessages(null);
            routePlanListener = null;
        }
    }

    /**
     * 发送启动导航时传输指令
     *
     * @param what 路线启动导航指令
     * @param obj  传输对象，可为NULL
     */
    final void planRouteSendMessage(int what, Object obj) {
        L.d(TAG, "planRouteSendMessage what=" + what);
        // Messages go to the main looper in the order they are sent. So a START followed by an
        // ERROR reaches listeners as start and then failure. With no handler yet, the message is
        // logged and lost.
        if (mRoutePlanHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            mRoutePlanHandler.sendMessage(message);
        } else {
            L.e(TAG, "planRouteSendMessage routePlanHandler is NULL");
        }
    }

    /**
     * 开始算路
     */
    @Override
    public void onPlanRoute(@NonNull Context context, @NonNull BMapBridge.RoutePlanInfo routePlanInfo) {
        L.d(TAG, "onPlanRoute start routePlanInfo = " + routePlanInfo);

        // The call does not block. While navigation is not initialised, it asks for the hidden map
        // view and retries itself every 500 ms on the main thread until init succeeds.
        if (!BdMapManager.get().isNaviInit()) {
            L.e(TAG, "增加堵塞 等待主实例地图打开");
            BMapEngineBridge.getImpl().showGoneBaiduMapView();
            CBThreadPoolExecutor.runOnMainThread(() -> BdRoutePlanManager.this.onPlanRoute(context, routePlanInfo), 500);
            return;
        }

        // The nodes that RoutePlanHelper hands to onSucceed are the ones stored, not the request's
        // nodes. Clones are stored, so later changes to the request do not change the shared
        // state.
        routePlanHelper.isCheckRoutePlanNode(routePlanInfo.startNode, routePlanInfo.endNode, new RoutePlanHelper.ResultListener() {
            @Override
            public void onSucceed(BMapBridge.RoutePlanNode sNode, BMapBridge.RoutePlanNode eNode) {
                L.d(TAG, "onPlanRoute onSucceed sNode=" + sNode + " , eNode=" + eNode);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(context);
                try {
                    // The shared object is updated in place: its start and end nodes and type are
                    // replaced.
                    BMapBridge.RoutePlanInfo info = sharedState();
                    info.startNode = sNode.clone();
                    info.endNode = eNode.clone();
                    info.routePlanType = routePlanInfo.routePlanType;
                    // When the request has no way points, the ones already in shared state are
                    // kept and included in the new plan.
                    if (routePlanInfo.hasWayPoints()) {
                        info.setWayPoints(routePlanInfo.getWayPoints());
                    }
                    // The request's preference may be null; setPreference then restores the saved
                    // one instead of clearing it.
                    setPreference(routePlanInfo.preference);
                    onRefreshRoutePlan(context);

                } catch (Exception e) {
                    // Any exception while copying or starting the refresh goes to the same failure
                    // path as a failed node check.
                    onFailed(e.toString());
                }
            }

            @Override
            public void onFailed(String message) {
                L.e(TAG, "onPlanRoute onFailed: " + message);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(context);
                // After 300 ms an ERROR_UNKNOWN failure is posted. It goes through
                // planRouteSendMessage, so listeners get it only if mRoutePlanHandler has been
                // created.
                CBThreadPoolExecutor.runOnMainThread(() -> planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, BMapBridge.RoutePlanError.ERROR_UNKNOWN), 300);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 按第一条历史地址重新规划路径,导航中则继续导航
     */
    @Override
    public void planRouteContinue(Context context, boolean isAuto) {
        L.d(TAG, "planRouteContinue isAuto=" + isAuto);
        // While navigating, no new plan is made; the TTS prompt "继续导航" is played instead.
        if (BMapBridge.get().isNavigation()) {
            EngineBaiduBridge.getImpl().onPlayTTSText("继续导航", 1, "");
            return;
        }

        List<StoragePoiInfo> storagePoiInfoList = StoragePoiManager.get().getHistoryPois(context);
        if (storagePoiInfoList == null || storagePoiInfoList.isEmpty()) {
            return;
        }

        // The plan type is written to shared state before the history is read, so it is set even
        // if the first entry turns out to be null and the method returns.
        if (isAuto) {
            sharedState().routePlanType = BMapBridge.RoutePlanType.AUTO;
        } else {
            sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
        }

        // Only the entry at index 0 of the history list is used as the destination.
        StoragePoiInfo storagePoiInfo = storagePoiInfoList.get(0);
        if (storagePoiInfo == null) {
            L.e(TAG, "planRouteContinue() storagePoiInfo is null");
            return;
        }

        L.d(TAG, "planRouteContinue() to:" + storagePoiInfo);
        BMapBridge.RoutePlanNode endNode = new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(), storagePoiInfo.getName(), storagePoiInfo.getAddress(), storagePoiInfo.getUid());

        // The start node is passed as null, so the start actually used is the one
        // RoutePlanHelper's check supplies to onSucceed.
        onPlanRoute(context, new BMapBridge.RoutePlanInfo(null, endNode));
    }

    /**
     * 执行算法重新规划路径
     */
    @Override
    public void onRefreshRoutePlan(@NonNull Context context) {

        // In bike mode no car route is planned; the route layer is cleared instead, which also
        // resets the state to IDLE.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            L.e(TAG, "onRefreshRoutePlan() vehicleType is BIKE");
            clearRouteLayer();
            return;
        }

        // While isRefreshPlaning() reports true, the call is dropped, not queued, so a change made
        // during planning only takes effect on a later refresh.
        if (isRefreshPlaning()) {
            Log.d(TAG, "onRefreshRoutePlan is TRUE");
            return;
        }

        // STARTED is set before the handler is replaced, and it is what marks a refresh as under
        // way.
        mRoutePlanState = RoutePlanState.STARTED;

        // The old request is released and removed from the SDK before a new handler is made, so
        // its late results cannot reach routePlanListener.
        if (mRoutePlanHandler != null) {
            L.d(TAG, "planRoute() removeRequestByHandler");
            mRoutePlanHandler.release();
            BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(mRoutePlanHandler);
        }

        mRoutePlanHandler = new RoutePlanHandler(Looper.getMainLooper(), routePlanListener);
        // START goes before any check, so even a refresh rejected for no network or a missing
        // start node shows listeners a start followed by a failure.
        planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_START, null);

        // FAILED is set right away, but the queued START message will later set PLANNING before
        // the error message sets FAILED again, so the final state is FAILED.
        if (!NetUtils.isOpenNetWork(context)) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
            mRoutePlanState = RoutePlanState.FAILED;
            return;
        }

        // Only a missing start node is checked here; a missing end node is caught later by the
        // private overload after map activation.
        if (sharedState().startNode == null) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            mRoutePlanState = RoutePlanState.FAILED;
            return;
        }

        L.d(TAG, "onRefreshRoutePlan getBMapActive");
        // First checks whether the Baidu map is active. If not, it tries activeBMap. If that also
        // fails, it falls back to car mode only for naviMode 3 or 7, and otherwise reports the
        // activation error.
        EngineBaiduBridge.getImpl().getBMapActive(new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onSuccess() {
                L.d(TAG, "getBMapActive onSuccess");
                onRefreshRoutePlan();
            }

            @Override
            public void onError(BMapBridge.RoutePlanError routePlanError) {
                L.d(TAG, "getBMapActive onError routePlanError=" + routePlanError);

                EngineBaiduBridge.getImpl().activeBMap(new EngineBaiduBridge.OnActiveBaiduCallBack() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "activeBMap onSuccess");
                        onRefreshRoutePlan();
                    }

                    @Override
                    public void onError(BMapBridge.RoutePlanError routePlanError) {
                        L.d(TAG, "activeBMap onError error=" + routePlanError);

                        // For the two modes listed, the vehicle type is forced to CAR and planning
                        // goes on, even though activation failed.
                        if (EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 3 || EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7) {
                            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
                            onRefreshRoutePlan();
                        } else {
                            mRoutePlanState = RoutePlanState.FAILED;
                            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, routePlanError);
                        }
                    }
                });
            }
        });
    }

    private void onRefreshRoutePlan() {
        // Works from the shared state as it is when activation completes, so way point edits made
        // during activation are included.
        BMapBridge.RoutePlanInfo routePlanInfo = sharedState();
        L.d(TAG, "onRefreshRoutePlan state = " + routePlanInfo);
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        BMapBridge.RoutePlanNode startNode = routePlanInfo.startNode;
        BMapBridge.RoutePlanNode endNode = routePlanInfo.endNode;

        BNRoutePlanNode sNode = null;
        if (startNode != null) {
            sNode = new BNRoutePlanNode.Builder()
                    .id(startNode.uid)
                    .latitude(startNode.latitude)
                    .longitude(startNode.longitude)
                    .name(startNode.name)
                    .description(startNode.description)
                    .build();
        }

        // A null end node ends the attempt with ERROR_UNKNOWN and FAILED before any SDK call.
        if (endNode == null) {
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_ERROR, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            mRoutePlanState = RoutePlanState.FAILED;
            L.e(TAG, "onRefreshRoutePlan endNode is null, abort");
            return;
        }

        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .id(endNode.uid)
                .latitude(endNode.latitude)
                .longitude(endNode.longitude)
                .name(endNode.name)
                .description(endNode.description)
                .build();

        L.d(TAG, "planRoute startNode = " + sNode);
        L.d(TAG, "planRoute endNode = " + eNode);
        // Nodes go to the SDK in the order start, way points in list order, end. For example, two
        // way points give four nodes.
        nodes.add(sNode);

        // Null way point fields get defaults. A way point at index 2 with no name becomes "途经点3",
        // because the number is the 1-based position.
        if (routePlanInfo.hasWayPoints()) {
            for (int i = 0; i < routePlanInfo.wayPoints.size(); i++) {
                final BMapBridge.RoutePlanNode wp = routePlanInfo.wayPoints.get(i);
                BNRoutePlanNode wpNode = new BNRoutePlanNode.Builder()
                        .id(wp.uid != null ? wp.uid : "")
                        .latitude(wp.latitude)
                        .longitude(wp.longitude)
                        .name(wp.name != null ? wp.name : ("途经点" + (i + 1)))
                        .description(wp.description != null ? wp.description : "")
                        .build();
                nodes.add(wpNode);
                L.d(TAG, "planRoute wayPoint[" + i + "]=" + wpNode);
            }
        }

        nodes.add(eNode);
        // A running cruise is stopped before a route request is sent.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }

        // The SDK vehicle type comes from the settings manager's vehicle type, converted by
        // toBDVehicleType, and travels in the extInfo bundle.
        Bundle extInfo = new Bundle();
        int vehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        L.e(TAG, "planRoute vehicle=" + vehicle);
        extInfo.putInt("calc_route_vehicle_type", vehicle);

        // Via-point preference routing is turned on only when way points exist; the other switches
        // are set the same way on every plan.
        BaiduNaviManagerFactory.getRoutePlanManager().setViaPreferRoutePlanEnable(routePlanInfo.hasWayPoints());
        BaiduNaviManagerFactory.getCommonSettingManager().setMultiRouteEnable(true);
        BaiduNaviManagerFactory.getRoutePlanManager().setAvoidBlockedRoad(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAvoidanceNotificationVisible(true);
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setAvoidanceReminderVisible(true);
        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener(mRouteClickedListener);
        BaiduNaviManagerFactory.getRouteResultManager().setOnThroughNodeClickListener(new IBNRouteResultManager.IThroughNodeClickedListener() {
            @Override
            public void onThroughNodeClicked(int index, BNRoutePlanNode node) {
                L.d(TAG, "onThroughNodeClicked index=" + index + ", name=" +
                        (node != null ? node.getName() : "null"));
                // The clicked index is checked against the current shared list, because way points
                // may have been removed since this plan was drawn.
                if (index >= 0 && index < sharedState().wayPoints.size()) {
                    final BMapBridge.RoutePlanNode wp = sharedState().wayPoints.get(index);
                    routePlanListeners.notifyAll(listener -> listener.onWayPointClicked(index, wp));
                }
            }
        });

        // Plate and motor data must be pushed before routePlan so that restriction rules apply to
        // this request.
        limitSwitchConfig();

        int naviType = getBdRoutePreference();
        // mRoutePlanHandler gets the SDK's result messages for this request; the boolean only says
        // whether the request was accepted.
        boolean bool = BaiduNaviManagerFactory.getRoutePlanManager().routePlan(nodes, naviType, extInfo, mRoutePlanHandler);

        // The destination is saved to history, with id 0, only when the SDK accepted the request.
        // Whether the route later succeeds makes no difference.
        if (bool) {
            BNRoutePlanNode finalENode = eNode;
            CBThreadPoolExecutor.runOnMainThread(() -> {
                StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance()
                        , new StoragePoiInfo(0, finalENode.getLatitude(), finalENode.getLongitude(), finalENode.getName(), finalENode.getDescription(), finalENode.getId()));
            });
        }
        L.d(TAG, "planRoute() routePlan bool=" + bool + ", nodes=" + nodes.size() + ", wayPoints=" + routePlanInfo.wayPoints.size());
    }

    private void limitSwitchConfig() {

        //限行
        boolean isLimitSwitch = BdMapSettingManager.getInstance().isLimitSwitch();
        // With restriction on, a motorcycle gets motor info and any other vehicle gets plate and
        // power type. If no CarInfo exists for the type, nothing is pushed and the earlier SDK
        // values stay.
        if (isLimitSwitch) {
            int vehicleType = BdMapSettingManager.getInstance().getVehicleType();
            CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(vehicleType);
            if (carInfo != null) {
                L.d(TAG, "setCarNum:" + carInfo.carNum + " ," + carInfo.carPowerType + "  vehicleType:" + vehicleType);
                if (vehicleType == BMapBridge.Vehicle.MOTOR.getValue()) {
                    BaiduNaviManagerFactory.getCommonSettingManager().setMotorInfo(getBNMotorInfo(carInfo));
                } else {
                    BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(carInfo.carNum, carInfo.carPowerType);
                }
            }

        } else {
            // With restriction off, both the plate and the motor info are cleared, using empty
            // values from getBNMotorInfo(null).
            BaiduNaviManagerFactory.getCommonSettingManager().setCarNum("");
            BaiduNaviManagerFactory.getCommonSettingManager().setMotorInfo(getBNMotorInfo(null));
        }
    }

    /**
     * 获取整形偏好值
     */
    public int getBdRoutePreference() {
        return mPreference.getValue();
    }

    private BNMotorInfo getBNMotorInfo(CarInfo carInfo) {
        // With null input, the plate is empty, the motor type is -1 and the displacement is "0".
        // Plate type is always 2.
        return new BNMotorInfo.Builder()
                .plate(carInfo == null ? "" : carInfo.carNum)
                .plateType(2)
                .motorType(carInfo == null ? -1 : carInfo.carPowerType)
                // 排量 ml
                .displacement(String.valueOf(carInfo == null ? 0 : carInfo.getMotorcycleCC()))

                .build();
    }

    /* ==================== 途经点 ==================== */

    public int addWayPoint(BMapBridge.RoutePlanNode wayPoint) {
        // Null is rejected at once. Otherwise the point is checked against the start, then the
        // end, then each existing way point, and the first check that fails decides the code. Only
        // a point that passes all of them is appended, which starts a replan.
        if (wayPoint == null) return ADD_WAY_POINT_FAIL_UNKNOWN;

        BMapBridge.RoutePlanInfo info = sharedState();
        LatLng newLatLng = new LatLng(wayPoint.latitude, wayPoint.longitude);

        // A null start or end node always passes its check, so way points can be added before
        // those nodes exist.
        if (!isWayPointDistanceValid(newLatLng, info.startNode, "startNode")) {
            return ADD_WAY_POINT_FAIL_START;
        }
        if (!isWayPointDistanceValid(newLatLng, info.endNode, "endNode")) {
            return ADD_WAY_POINT_FAIL_END;
        }
        // The loop stops at the first existing way point closer than 200 m.
        for (BMapBridge.RoutePlanNode wp : info.wayPoints) {
            if (!isWayPointDistanceValid(newLatLng, new LatLng(wp.latitude, wp.longitude), "waypoint " + wp)) {
                return ADD_WAY_POINT_FAIL_EXISTING;
            }
        }

        // The point is appended to the end, so it becomes the last via node, just before the
        // destination.
        info.wayPoints.add(wayPoint);
        L.d(TAG, "addWayPoint: " + wayPoint + ", total=" + info.wayPoints.size());
        onWayPointsChanged();
        return ADD_WAY_POINT_SUCCESS;
    }

    /** @return false 表示两点距离在 0 到 WAY_POINT_MIN_DISTANCE 之间; anchor 为 null 时为 true. */
    private boolean isWayPointDistanceValid(LatLng candidate, BMapBridge.RoutePlanNode anchor, String tag) {
        // A missing anchor counts as valid.
        if (anchor == null) return true;
        return isWayPointDistanceValid(candidate, new LatLng(anchor.latitude, anchor.longitude), tag);
    }

    private boolean isWayPointDistanceValid(LatLng candidate, LatLng anchor, String tag) {
        double distance = DistanceUtil.getDistance(anchor, candidate);
        // Only 0 ≤ d < 200 is rejected. For example, 150 m fails, while exactly 200 m and any
        // negative value returned by getDistance pass.
        if (distance >= 0 && distance < WAY_POINT_MIN_DISTANCE) {
            L.w(TAG, "addWayPoint rejected: distance=" + distance + "m to " + tag);
            return false;
        }
        return true;
    }

    public void removeWayPoint(int index) {
        List<BMapBridge.RoutePlanNode> wayPoints = sharedState().wayPoints;
        // An index outside 0..size-1 is ignored, and then no replan happens.
        if (index >= 0 && index < wayPoints.size()) {
            wayPoints.remove(index);
            L.d(TAG, "removeWayPoint index=" + index + ", remaining=" + wayPoints.size());
            onWayPointsChanged();
        }
    }

    public void clearWayPoints() {
        // Unlike add and remove, clearing does not start a replan; the change shows up on the next
        // refresh.
        sharedState().wayPoints.clear();
        L.d(TAG, "clearWayPoints");
    }

    public List<BMapBridge.RoutePlanNode> getWayPoints() {
        // Returns a shallow copy, so callers cannot change the shared list, but the node objects
        // themselves are shared.
        return new ArrayList<>(sharedState().wayPoints);
    }

    private void onWayPointsChanged() {
        L.d(TAG, "onWayPointsChanged wayPoints=" + sharedState().wayPoints.size());
        // Uses the application context, because a way point edit has no caller context. It goes
        // through the full refresh, so the bike, in-progress, network and activation checks all
        // apply.
        onRefreshRoutePlan(MainApplication.getInstance());
    }

    @Override
    public void onResetRoutePlanInfo() {
        // Only the preference is restored from storage; the nodes in shared state stay as they
        // are.
        int preference = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueNaviPreferenceOf(preference);
    }

    @Override
    public void clearRouteLayer() {
        L.d(TAG, "clearRouteLayer");
        // The request is released and removed from the SDK so that no result arrives after
        // clearing.
        if (mRoutePlanHandler != null) {
            L.d(TAG, "planRoute() removeRequestByHandler");
            mRoutePlanHandler.release();
            BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(mRoutePlanHandler);
        }
        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener(null);
        BaiduNaviManagerFactory.getRouteResultManager().setOnThroughNodeClickListener(null);
        // Both the SDK route layer and every overlay on the map view are cleared.
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mapView != null) {
            mapView.getMap().clear();
        }
        cancelRouteTimeoutRunnable();
        // The timeout is cancelled first, so the IDLE state cannot be overwritten by a late
        // failure.
        mRoutePlanState = RoutePlanState.IDLE;
        setRouteLayerVisible(true);
    }

    @Override
    public RoutePlanState getRoutePlanState() {
        return mRoutePlanState;
    }

    @Override
    public boolean isRoutePlanSuccess() {
        // True only after the route has been parsed; SUCCESS alone returns false.
        return mRoutePlanState == RoutePlanState.PARSED;
    }

    @Nullable
    public BMapBridge.RoutePlanError getLastRoutePlanError() {
        return lastRoutePlanError;
    }

    public void callBackWhenVoiceDestroy() {
        // Resets only the plan type in shared state; the nodes are kept.
        sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
    }

    /**
     * 选中路线并全览
     */
    @Override
    public void onRoutePlanSelect(int pos) {
        // Selects the route at pos, then zooms out to show the whole route.
        BaiduNaviManagerFactory.getRouteResultManager().selectRoute(pos);
        BaiduNaviManagerFactory.getRouteResultManager().fullView();
    }
}
