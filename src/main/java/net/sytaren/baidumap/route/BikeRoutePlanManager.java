/*
 * Plans and draws electric bike routes on the navigation SDK's map view and reports progress to
 * registered listeners. A request enters through onPlanRoute or planRouteContinue, which validate
 * the nodes and copy them into the bridge's shared last-plan object. onRefreshRoutePlan then
 * checks network and activation, reinitialises the bike engine and asks it to plan. SDK callbacks
 * update a volatile state field, add start and end markers and draw the chosen route. Each outcome
 * is posted as a message to a main-looper handler that passes it on to listeners, while the route
 * preference is persisted under SP_KEY.
 */
package net.sytaren.baidumap.route;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.model.MultiRouteDisplayOption;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeType;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class BikeRoutePlanManager extends IRoutePlanManager {
    private static final String TAG = "BikeRoutePlanManager";

    /**
     * Message codes for planRouteSendMessage; RoutePlanHandler turns each into one
     * RoutePlanListener callback.
     */
    public static final int MSG_NAVI_ROUTE_PLAN_START = 2004;
    public static final int MSG_NAVI_ROUTE_PLAN_SUCCESS = 2005;
    public static final int MSG_NAVI_ROUTE_PLAN_FAILED = 2006;
    public static final int MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS = 2007;

    /**
     * Storage key for the bike preference value; read in the constructor, setPreference(null) and
     * onResetRoutePlanInfo, and written only by setPreference.
     */
    public static final String SP_KEY = "bike_route_preference";
    private BMapBridge.Preference mPreference;
    /**
     * Context of the latest onRefreshRoutePlan call, reused for engine init, toasts and the
     * multi-navi view.
     */
    private Context mContext;

    /**
     * Volatile because SDK callbacks and callers on other threads write and read it.
     */
    private volatile RoutePlanState mRoutePlanState = RoutePlanState.IDLE;
    private final MultiRouteDisplayOption mMultiRouteDisplayOption = new MultiRouteDisplayOption();
    private final RoutePlanHelper routePlanHelper = new RoutePlanHelper();

    private final ListenerImp<BMapBridge.RoutePlanListener> routePlanListeners = new ListenerImp<>();
    private final ListenerImp<BMapBridge.RoutePreferenceChangeListener> preferenceChangeListeners = new ListenerImp<>();

    /**
     * Bound to the main looper, so listeners are always notified on the main thread in the order
     * messages were sent.
     */
    private final RoutePlanHandler mRoutePlanHandler = new RoutePlanHandler(Looper.getMainLooper());

    private BMapBridge.RouteClickedListener routeClickedListener;

    /**
     * Index of the route currently drawn, or -1 when none is; onRoutePlanSelect uses it to ignore
     * repeated selection of the same route.
     */
    private int mPendingRouteIndex = -1;

    /**
     * Route polylines carry their index in extra info under "routeIndex"; a polyline without it
     * selects route 0. The field is copied to a local before the null check so a concurrent
     * setRouteClickedListener(null) cannot clear it between check and call. Returning false leaves
     * the click unconsumed.
     */
    private final BaiduMap.OnPolylineClickListener onPolylineClickListener = polyline -> {
        final int routeIndex = polyline.getExtraInfo().getInt("routeIndex", 0);
        onRoutePlanSelect(routeIndex);

        BMapBridge.RouteClickedListener routeClickedListener = this.routeClickedListener;
        if (routeClickedListener != null) routeClickedListener.routeClicked(routeIndex);
        return false;
    };

    /**
     * Returns the bridge's last-plan object itself, so writes to its fields change it for every
     * other reader of getLastRoutePlan.
     */
    final BMapBridge.RoutePlanInfo sharedState() {
        return BMapBridge.get().getLastRoutePlan();
    }

    /**
     * Marker icons are loaded once per instance; their bitmap heights also pad the camera fit in
     * onRoutePlanSelect.
     */
    private BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_start);
    private BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end);
    private Rect mMarginRect = new Rect();
    private List<Polyline> mPolylines;
    private Marker mStartMarker = null;
    private Marker mEndMarker = null;

    /**
     * Coordinates of the current plan's ends, set when the engine is ready and cleared by
     * clearRouteLayer.
     */
    private LatLng mStartPt = null;
    private LatLng mEndPt = null;

    /**
     * Route colours come from resources, and the preference is restored from storage with
     * NaviPreference.DEFAULT as fallback when nothing was saved.
     */
    public BikeRoutePlanManager() {

        Resources resources = MainApplication.getInstance().getResources();
        mMultiRouteDisplayOption.setFocusColor(resources.getColor(R.color.bike_focused_color));
        mMultiRouteDisplayOption.setNoFocusColor(resources.getColor(R.color.bike_unfocused_color));
        final int setInt = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueBikePreferenceOf(setInt);
    }

    /**
     * The holder idiom creates the single instance lazily and thread-safely on the first get()
     * call.
     */
    public static class Holder {
        static final BikeRoutePlanManager BD_ROUTE_PLAN_MANAGER = new BikeRoutePlanManager();

        private Holder() {}
    }

    public static BikeRoutePlanManager get() {
        return Holder.BD_ROUTE_PLAN_MANAGER;
    }

    public BMapBridge.Preference getPreference() {
        return mPreference;
    }

    @Override
    public void addRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener) {
        routePlanListeners.addListener(listener);
    }

    @Override
    public void removeRoutePlanCallBack(@NonNull BMapBridge.RoutePlanListener listener) {
        routePlanListeners.removeListener(listener);
    }

    @Override
    public void addPreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener) {
        preferenceChangeListeners.addListener(listener);
    }

    @Override
    public void removePreferenceChangeListener(BMapBridge.RoutePreferenceChangeListener listener) {
        preferenceChangeListeners.removeListener(listener);
    }

    @Override
    public void setRouteClickedListener(@Nullable BMapBridge.RouteClickedListener routeClickedListener) {
        this.routeClickedListener = routeClickedListener;
    }

    /**
     * A null preference reloads the stored one without notifying anyone. An equal preference does
     * nothing. Only a real change is persisted and broadcast to preference listeners.
     */
    @Override
    public void setPreference(BMapBridge.Preference preference) {
        L.d(TAG, "setPreference:" + preference);
        if (preference == null) {
            int setInt = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
            mPreference = BMapBridge.get().valueBikePreferenceOf(setInt);
            return;
        }

        if (mPreference != preference) {
            mPreference = preference;
            SpUtil.put(MainApplication.getInstance(), SP_KEY, mPreference.getValue());
            preferenceChangeListeners.notifyAll(BMapBridge.RoutePreferenceChangeListener::onRoutePreferenceChange);
        }
    }

    /**
     * The margins are only stored here; they take effect at the next onRoutePlanSelect, both for
     * drawing and as camera padding.
     */
    @Override
    public void setRoutePlanMargin(int left, int top, int right, int bottom) {
        L.d(TAG, "setRouteMargin: " + left + " " + top + " " + right + " " + bottom);
        mMarginRect.left = left;
        mMarginRect.top = top;
        mMarginRect.right = right;
        mMarginRect.bottom = bottom;
    }

    @Override
    public void onPlanRoute(@NonNull final Context context, @NonNull final BMapBridge.RoutePlanInfo routePlanInfo) {
        L.ps(TAG, "onPlanRoute start routePlanInfo = " + routePlanInfo);

        final int naviMode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
        // bit 4 of the navi mode marks electric bike support
        if (naviMode == 0 || (naviMode & 4) == 0) {
            L.e(TAG, "onRefreshRoutePlan: bike nav not supported, naviMode=" + naviMode);
            DialogUtils dialogUtils = DialogUtils.INSTANCE;
            dialogUtils.showToast(mContext, "当前不支持电动车");
            dialogUtils.dismissLoadingDialogByApp(MainApplication.getInstance());
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            return;
        }

        // The result listener may run asynchronously; only onSucceed continues to planning.
        routePlanHelper.isCheckRoutePlanNode(routePlanInfo.startNode, routePlanInfo.endNode, new RoutePlanHelper.ResultListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BMapBridge.RoutePlanNode startNode, BMapBridge.RoutePlanNode endNode) {
                L.d(TAG, "onPlanRoute onSucceed sNode=" + startNode + " , eNode=" + endNode);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
                // Nodes are cloned so later edits to the caller's objects do not change the shared
                // plan. Any exception from copying or starting the plan is routed to this
                // listener's own onFailed.
                try {
                    BMapBridge.RoutePlanInfo state = sharedState();
                    state.startNode = startNode.clone();
                    state.endNode = endNode.clone();
                    state.routePlanType = routePlanInfo.routePlanType;
                    setPreference(routePlanInfo.preference);
                    onRefreshRoutePlan(context);
                } catch (Exception e) {
                    onFailed(e.toString());
                }
            }

            @Override
            public void onFailed(String msg) {
                L.e(TAG, "onPlanRoute onFailed: " + msg);
                DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
                // The failure message is posted after 300 ms on the main thread rather than at
                // once.
                CBThreadPoolExecutor.runOnMainThread(() -> planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN), 300L);
            }
        });
    }

    @Override
    public void planRouteContinue(Context context, boolean isAuto) {
        L.d(TAG, "planRouteContinue isAuto=" + isAuto);
        if (BMapBridge.get().isNavigation()) {
            EngineBaiduBridge.getImpl().onPlayTTSText("继续导航", 1, "");
            return;
        }
        final List<StoragePoiInfo> oldPois = StoragePoiManager.get().getHistoryPois(context);
        if (oldPois != null && !oldPois.isEmpty()) {
            // isAuto picks the plan type that later code reads from the shared state, AUTO for
            // automatic and DEFAULT otherwise.
            if (isAuto) {
                sharedState().routePlanType = BMapBridge.RoutePlanType.AUTO;
            } else {
                sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
            }

            StoragePoiInfo storagePoiInfo = oldPois.get(0);
            if (storagePoiInfo == null) {
                L.e(TAG, "planRouteContinue() storagePoiInfo is null");
                return;
            }
            L.d(TAG, "planRouteContinue() to:" + storagePoiInfo);

            onPlanRoute(context, new BMapBridge.RoutePlanInfo(null, new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(),
                    storagePoiInfo.getLongitude(),
                    storagePoiInfo.getName(),
                    storagePoiInfo.getAddress(),
                    storagePoiInfo.getUid())));
        }
    }

    @Override
    public void onRefreshRoutePlan(@NonNull final Context context) {
        if (isRefreshPlaning()) {
            Log.d(TAG, "onPlanRoute isRefreshPlaning is TRUE, skip");
            return;
        }
        mRoutePlanState = RoutePlanState.STARTED;
        mContext = context;
        planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_START, null);

        // To Check Network
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_NO_NETWORK);
            return;
        }

        if (sharedState().endNode == null) {
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            return;
        }

        // If activation is already in place planning starts at once; otherwise one activation
        // attempt is made before planning or failing.
        EngineBaiduBridge.getImpl().getBMapActive(new EngineBaiduBridge.OnActiveBaiduCallBack() {
            @Override
            public void onSuccess() {
                // 已经激活，发起路由规划
                onRefreshRoutePlan();
            }

            @Override
            public void onError(final BMapBridge.RoutePlanError routePlanError) {
                L.d(TAG, "onRefreshRoutePlan getBMapActive routePlanError: " + routePlanError);
                // 激活
                EngineBaiduBridge.getImpl().activeBMap(new EngineBaiduBridge.OnActiveBaiduCallBack() {
                    @Override
                    public void onSuccess() {
                        // 激活成功，发起路由规划
                        onRefreshRoutePlan();
                    }

                    @Override
                    public void onError(final BMapBridge.RoutePlanError routePlanError) {
                        L.d(TAG, "onRefreshRoutePlan activeBMap error: " + routePlanError);
                        // For navi mode 5 or 7 an activation failure does not fail the plan; the
                        // vehicle is switched to CAR and the bridge re-plans with the same
                        // context.
                        if (EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 5
                                || EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 7) {
                            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
                            BMapBridge.get().onRefreshRoutePlan(context);
                        } else {
                            mRoutePlanState = RoutePlanState.FAILED;
                            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, routePlanError);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs once activation succeeds. Without bike authorisation it shows a toast, sets FAILED and
     * returns before the engine is touched.
     */
    private void onRefreshRoutePlan() {
        final BMapBridge.RoutePlanInfo state = sharedState();
        L.d(TAG, "onRefreshRoutePlan state = " + state);

        if (!BMapAuthManager.get().isAuthBikeInit()) {
            DialogUtils.INSTANCE.showToast(mContext,"电动车初始化失败");
            mRoutePlanState = RoutePlanState.FAILED;
            return;
        }

        // An engine left over from an earlier plan is released first, so each plan starts from a
        // fresh initialisation.
        if (BikeNavigateHelper.getInstance().isInitEngine()) {
            BikeNavigateHelper.getInstance().unInitNaviEngine();
        }

        BikeNavigateHelper.getInstance().initNaviEngine(mContext, new IBEngineInitListener() {

            @Override
            public void engineInitSuccess() {
                //引擎初始化成功的回调
                clearRouteLayer();

                mStartPt = new LatLng(state.startNode.latitude, state.startNode.longitude);
                BikeRouteNodeInfo startNodeInfo = new BikeRouteNodeInfo();
                startNodeInfo.setLocation(mStartPt);
                startNodeInfo.setType(BikeRouteNodeType.KEYWORD);
                // TextUtils.isEmpty treats null as empty, so a node without a description falls
                // back to its name.
                startNodeInfo.setKeyword(TextUtils.isEmpty(state.startNode.description) ? state.startNode.name : state.startNode.description);

                mEndPt = new LatLng(state.endNode.latitude, state.endNode.longitude);
                BikeRouteNodeInfo endNodeInfo = new BikeRouteNodeInfo();
                endNodeInfo.setLocation(mEndPt);
                endNodeInfo.setType(BikeRouteNodeType.KEYWORD);
                endNodeInfo.setKeyword(TextUtils.isEmpty(state.endNode.description) ? state.endNode.name : state.endNode.description);

                BikeNaviLaunchParam bikeNaviLaunchParam = new BikeNaviLaunchParam()
                        .extraNaviMode(0)
                        .startNodeInfo(startNodeInfo)
                        .endNodeInfo(endNodeInfo)
                  .vehicle(1);
                BikeNavigateHelper.getInstance().routePlanWithRouteNode(bikeNaviLaunchParam, ibRoutePlanListener);
            }

            @Override
            public void engineInitFail() {
                BikeNavigateHelper.getInstance().unInitNaviEngine();
                mRoutePlanState = RoutePlanState.FAILED;
                planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
            }
        });
    }

    /**
     * Receives the engine's planning callbacks and reflects them in mRoutePlanState and in handler
     * messages.
     */
    private final IBRoutePlanListener ibRoutePlanListener = new IBRoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            mRoutePlanState = RoutePlanState.PLANNING;
            // Resetting the drawn index lets onRoutePlanSelect(0) draw route 0 again even if route
            // 0 was shown before.
            mPendingRouteIndex = -1;
            BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        }

        @Override
        public void onRoutePlanSuccess() {
            L.d(TAG, "BikeNavi onRoutePlanSuccess");

            // The multi-navi view is destroyed and recreated so it belongs to the new plan and the
            // current context.
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            MirrorBikeViewProvider.get().createMultiNaviView(mContext).setNaviType(1);

            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS, null);

            MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();

            // Without a map view no markers are added and no route is drawn, but both success
            // messages are still sent.
            if (mapView != null) {
                BaiduMap map = mapView.getMap();
                map.setOnPolylineClickListener(onPolylineClickListener);

                MarkerOptions startPtOpt = new MarkerOptions().position(mStartPt).icon(bdStart).zIndex(9).draggable(true);
                startPtOpt.perspective(false);
                mStartMarker = (Marker)(map.addOverlay(startPtOpt));
                mStartMarker.setDraggable(true);
                MarkerOptions overlayOptions = new MarkerOptions().position(mEndPt).icon(bdEnd).zIndex(5);
                overlayOptions.perspective(false);
                mEndMarker = (Marker)(map.addOverlay(overlayOptions));
                mEndMarker.setDraggable(true);
                // State must be SUCCESS before onRoutePlanSelect, whose guard skips drawing in any
                // other state.
                mRoutePlanState = RoutePlanState.SUCCESS;
                onRoutePlanSelect(0);

                BMapBridge.RoutePlanNode endNode = sharedState().endNode;
                // The destination is saved to history, which planRouteContinue later reads back.
                StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance(), new StoragePoiInfo(0, endNode.latitude, endNode.longitude, endNode.name, endNode.description, endNode.uid));
            }
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS, null);
            // Set again so the state is SUCCESS even on the path where no map view was found.
            mRoutePlanState = RoutePlanState.SUCCESS;
        }

        @Override
        public void onRoutePlanFail(BikeRoutePlanError error) {
            L.d(TAG, "BikeNavi error = " + error.toString());
            mRoutePlanState = RoutePlanState.FAILED;
            planRouteSendMessage(MSG_NAVI_ROUTE_PLAN_FAILED, BMapBridge.RoutePlanError.ERROR_UNKNOWN);
        }
    };

    @Override
    public void onResetRoutePlanInfo() {
        final int setInt = SpUtil.getInt(MainApplication.getInstance(), SP_KEY, BMapBridge.NaviPreference.DEFAULT.value);
        mPreference = BMapBridge.get().valueBikePreferenceOf(setInt);
    }

    @Override
    public void clearRouteLayer() {
        L.d(TAG, "clearRouteLayer");
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mPolylines != null && mapView != null){
            final BaiduMap map = mapView.getMap();
            //抹除路线
            map.clear();
            for (Overlay overlay : mPolylines) {
                overlay.remove();
            }
            mPolylines = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mStartPt != null) {
            mStartPt = null;
        }
        if (mEndPt != null) {
            mEndPt = null;
        }

        mRoutePlanState = RoutePlanState.IDLE;
        mPendingRouteIndex = -1;
    }

    @Override
    public RoutePlanState getRoutePlanState() {
        return mRoutePlanState;
    }

    @Override
    public boolean isRoutePlanSuccess() {
        return mRoutePlanState == RoutePlanState.SUCCESS;
    }

    /**
     * Reverts the plan type to DEFAULT, undoing an AUTO set by planRouteContinue.
     */
    public void callBackWhenVoiceDestroy() {
        sharedState().routePlanType = BMapBridge.RoutePlanType.DEFAULT;
    }

    @Override
    public void onRoutePlanSelect(final int index) {
        // 预防多次点击相同路线
        if (mPendingRouteIndex == index || !isRoutePlanSuccess()) {
            L.d(TAG, "onRoutePlanSelect skip duplicate index=" + index + " , mRoutePlanState=" + mRoutePlanState);
            return;
        }

        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mapView != null) {
            // The SDK draws the chosen route inside mMarginRect and returns its polylines, which
            // clearRouteLayer later removes.
            mPolylines = BikeNavigateHelper.getInstance().displayRoutePlanResult(mapView, index, mMarginRect, mMultiRouteDisplayOption);
            L.d(TAG, "onRoutePlanSelect index = " + index + " ,mMarginRect = " + mMarginRect + " , mPolylines:" + mPolylines);

            if (mPolylines != null) {
                // The index is recorded only when drawing returned polylines, so a failed draw can
                // be retried with the same index.
                mPendingRouteIndex = index;
                final BaiduMap map = mapView.getMap();

                // The bounds cover every polyline point plus both end points, so the markers stay
                // in view even if a route stops short of them.
                LatLngBounds.Builder builderBuilder = new LatLngBounds.Builder();
                for (Polyline polyline : mPolylines) {
                    if (polyline.getPoints() != null) {
                        for (LatLng latLng : polyline.getPoints()) {
                            builderBuilder.include(latLng);
                        }
                    }
                }

                if (mStartPt != null) {
                    builderBuilder.include(mStartPt);
                }

                if (mEndPt != null) {
                    builderBuilder.include(mEndPt);
                }

                LatLngBounds latLngBounds = builderBuilder.build();
                // The top padding grows by the taller marker icon so the icons have room at the
                // top edge. For example, top margin 40, start icon 60 px and end icon 72 px give
                // an offset of 72 and a top padding of 112.
                int topOffset = 0;
                if (bdStart != null && bdStart.getBitmap() != null) {
                    topOffset = bdStart.getBitmap().getHeight();
                }

                if (bdEnd != null && bdEnd.getBitmap() != null) {
                    topOffset = Math.max(topOffset, bdEnd.getBitmap().getHeight());
                }
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngBounds, mMarginRect.left, mMarginRect.top + topOffset, mMarginRect.right, mMarginRect.bottom));
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Delivers plan events to listeners on the looper it was built with, the main looper here.
     */
    public class RoutePlanHandler extends Handler {

        public RoutePlanHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            L.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_NAVI_ROUTE_PLAN_START:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanStart);
                    break;
                case MSG_NAVI_ROUTE_PLAN_SUCCESS:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onRoutePlanSuccess);
                    break;
                // Listeners hear of a failure only when obj is a RoutePlanError; a null or other
                // obj notifies nobody.
                case MSG_NAVI_ROUTE_PLAN_FAILED: {
                    final Object planError = msg.obj;
                    if (planError instanceof BMapBridge.RoutePlanError) {
                        routePlanListeners.notifyAll(listener -> listener.onRoutePlanFailed((BMapBridge.RoutePlanError) planError));
                    }
                }
                    break;
                case MSG_NAVI_ROUTE_PLAN_PARSE_SUCCESS:
                    routePlanListeners.notifyAll(BMapBridge.RoutePlanListener::onParseRouteSuccess);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Safe to call from any thread because the message is queued to the main-looper handler. obj
     * carries the error for failure messages and is null otherwise.
     */
    final void planRouteSendMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        mRoutePlanHandler.sendMessage(message);
    }

}
