/*
 * Drives an AMap navigation view whose context is wrapped in MapContextWrapper. It applies the
 * navigation view options, switches lock, zoom and tilt as the screen turns off or the user
 * returns, and follows map theme changes. It also draws markers for other room members through
 * UserMarkerHelper. create() must run before getAMap() returns a map. joinRoom() registers the IM
 * callback and the marker helper, and destroy() undoes both. IM events travel from _SafeImCallback
 * into the outer IMirrorTalkieAction methods, which forward them to the helper when it exists.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.reflect.AMapReflectUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.bridge.NaviDataBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.MapContextWrapper;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.fragment.navi.AMapNaviViewAdapter;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.helper.IMirrorTalkieAction;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.AMapAdapterUtils;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class MirrorNaviMap extends AMapNaviView implements OnThemeChangedListener, INaviLayer, IMirrorTalkieAction, ScreenBrightnessUtils.OnScreenStateUpdateListener {
    /**
     * Set through setActionListener and cleared in destroy. NaviViewAdapter reads it through the
     * static getActionListener to report onSurfaceCreated once the navi view has loaded.
     */
    public OnActionListener actionListener;
    /**
     * While true, onInterceptTouchEvent claims ACTION_DOWN, so child views get no gesture during
     * the animation.
     */
    public boolean showingAnimation = false;
    @Nullable
    public UserMarkerHelper userMarkerHelper;
    /**
     * Registered with ImDispatcher at most once, inside joinRoom. destroy unregisters it and sets
     * it back to null, so a later joinRoom can register a new one.
     */
    public SafeImCallback imCallback;
    public final AtomicBoolean surfaceCreated = new AtomicBoolean(false);

    public void setShowingAnimation(boolean showingAnimation) {
        this.showingAnimation = showingAnimation;
    }

    public interface OnActionListener {
        /**
         *地图SurfaceCreated的时候回调
         */
        void onSurfaceCreated();

    }

    public void setActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public MirrorNaviMap(Context context) {
        this(context, null);
    }

    public MirrorNaviMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The superclass receives a MapContextWrapper rather than the raw context. The screen-state
     * listener is added only when the context is not an Activity and the connected car reports a
     * Ni product. destroy removes the listener in every case.
     */
    public MirrorNaviMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new MapContextWrapper(context), attrs, defStyleAttr);
        if (!(context instanceof Activity) && PXCService.getInstance(context).getPXCForCar().isNiProduct()) {
            ScreenBrightnessUtils.addScreenListener(this);
            L.d("MirrorNaviMap", "addScreenListener");
        }
    }

    public AMap aMap;

    public void setOrientation(boolean portrait) {
    }

    public void setMapViewPadding(Rect rect) {
    }

    public void setCustomizedLockCenter(double logic_lat, double logic_lon) {
    }

    // -----------------------------------生命周期实现--------------------------------------------------

    public void _onPause() {
        super.onPause();
        L.d("MirrorNaviMap", "_onPause()");
    }

    /**
     * When navigation is already running, resetNaviMode reapplies head-up or north-up mode and the
     * lock and zoom preset for the current screen state.
     */
    public void _onResume() {
        super.onResume();
        L.d("MirrorNaviMap", "_onResume()");
        if (NaviDataBridge.getImpl().isNaviStart()) {
            resetNaviMode();
        }
    }

    /**
     * Must be called before anything uses getAMap(), because aMap stays null until this method
     * runs. The camera pans to the last known provider location without changing zoom. If there is
     * no location yet, the default camera is kept.
     */
    public void create(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMapReflectUtil.enableLinkLog();
        L.d("MirrorNaviMap", Thread.currentThread() + " onCreate(@" + hashCode() + ")");
        aMap = super.getMap();
        final LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(locationInfo.latitude, locationInfo.longitude)));
        }
        // NaviViewAdapter is what later fires OnActionListener.onSurfaceCreated.
        setAMapNaviViewListener(new NaviViewAdapter());
        Log.i("MirrorNaviMap", "create");
        Log.i("MirrorNaviMap", "create finished, ready for navi");
    }

    /**
     * The IM callback is unregistered and the listener cleared first, so IM events and the load
     * callback stop reaching this view before the map and the markers are torn down.
     */
    public void destroy() {
        if (imCallback != null) {
            ImDispatcher.get().unRegisteImCallback(imCallback);
            imCallback = null;
        }
        setActionListener(null);
        // The measured cost covers only super.onDestroy(), in milliseconds.
        final long start = System.currentTimeMillis();
        super.onDestroy();
        L.d("MirrorNaviMap", String.format("%s --> destroy(@%s) surfaceCreated:%s cost:%s", Thread.currentThread(), hashCode(), surfaceCreated.get(), (System.currentTimeMillis() - start)));

        // aMap is null when create() never ran, so the renderer reset and clear are skipped in
        // that case.
        if (aMap != null) {
            aMap.setCustomRenderer(null);
            aMap.clear();
        }
        // The helper is detached from MirrorTalkActionManager and from this driver before
        // onDestroy, then nulled. A later joinRoom therefore builds a new helper.
        if (userMarkerHelper != null) {
            MirrorTalkActionManager.getInstance().removeMirrorTalkieAction(userMarkerHelper);
            userMarkerHelper.setCurrentDriver(null);
            userMarkerHelper.onDestroy();
            userMarkerHelper = null;
        }
        ScreenBrightnessUtils.removeScreenListener(this);
    }

    // -----------------------------------活动实现--------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning true for it sends the rest of that gesture to
        // this view's own onTouchEvent instead of its children.
        if (showingAnimation && ev.getAction() == MotionEvent.ACTION_DOWN) {
            L.d("MirrorNaviMap", "onInterceptTouchEvent showingAnimation");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        L.d("MirrorNaviMap", String.format("onLayout() " +
                "changed:%s, left:%s, top:%s, right:%s, bottom:%s", changed, left, top, right, bottom));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        L.d("MirrorNaviMap",
                String.format("onSizeChanged() w:%s, h:%s, oldw:%s, oldh:%s", w, h, oldw, oldh));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d("MirrorNaviMap", Thread.currentThread() + " onDetachedFromWindow(@" + hashCode() + ")");
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        IntLogger.log("onWindowVisibilityChanged() visibility:", visibility, "MirrorNaviMap");
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Reads the current options, changes only the map style, and writes them back. A night
        // theme maps to NIGHT and anything else to DAY.
        AMapNaviViewOptions options = getViewOptions();
        options.setMapStyle(theme.isMapNight() ? MapStyle.NIGHT : MapStyle.DAY, null);
        setViewOptions(options);
        updateLogoPosition();
    }

    private void updateLogoPosition() {
        // Runs on the main thread through CBThreadPoolExecutor. The bottom margin is set only in
        // safe-area portrait; in other orientations the margin keeps its previous value.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            getAMap().getUiSettings().setLogoPosition(2);
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                getAMap().getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.mirror_logo_port_content_height));
            }
        });
    }

    @Override
    public void whenScreenOff() {
        final AMapNaviViewOptions options = getViewOptions();
        options.setAutoLockCar(false);
        options.setZoom(16);
        if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d()) {
            options.setTilt(60);
        }
        setViewOptions(options);
        L.d("MirrorNaviMap", "whenScreenOff");
    }

    @Nullable
    @Override
    public View getMapView() {
        return this;
    }

    @Override
    public AMap getAMap() {
        return aMap;
    }

    /**
     * Reports true regardless of the real load state.
     */
    @Override
    public boolean isMapLoaded() {
        return true;
    }

    @Nullable
    @Override
    public Location getCurrentLocation() {
        AMapNaviLocation naviLocation = NaviDataManager.get().getCurrentLocation();
        if (naviLocation == null) {
            return null;
        }
        NaviLatLng naviLatLng = naviLocation.getCoord();
        if (naviLatLng == null) {
            return null;
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(naviLatLng.getLatitude());
        location.setLongitude(naviLatLng.getLongitude());
        location.setSpeed(naviLocation.getSpeed());
        location.setBearing(naviLocation.getBearing());
        return location;
    }

    @Override
    public void whenScreenUserPresent() {
        final AMapNaviViewOptions options = getViewOptions();
        options.setAutoLockCar(true);
        options.setZoom(18);
        if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d()) {
            options.setTilt(60);
        }
        options.setLockMapDelayed(7000);
        setViewOptions(options);
        L.d("MirrorNaviMap", "whenScreenUserPresent");
    }

    public class NaviViewAdapter extends AMapNaviViewAdapter {
        @Override
        public void onNaviViewLoaded() {
            super.onNaviViewLoaded();
            if (getActionListener(MirrorNaviMap.this) != null) {
                getActionListener(MirrorNaviMap.this).onSurfaceCreated();
            }

        }
    }

    public static OnActionListener getActionListener(MirrorNaviMap mirrorNaviMap) {
        return mirrorNaviMap.actionListener;
    }

    /**
     * Returns without doing anything unless the car link is connecting, the context is not an
     * Activity, and joinCallbackSet is true. Repeated calls are safe: the callback and the helper
     * are each created only once, and later calls just reset the markers for the current room.
     */
    public void joinRoom(boolean joinCallbackSet) {
        boolean isConnecting = PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
        boolean isActivity = getContext() instanceof Activity;
        if (!isConnecting || isActivity || !joinCallbackSet) {
            return;// 没连接 或者 在Activity里面的地图
        }
        if (imCallback == null) {
            imCallback = new _SafeImCallback();
            ImDispatcher.get().registeImCallback(imCallback);
        }
        if (userMarkerHelper == null) {
            userMarkerHelper = new UserMarkerHelper();
            userMarkerHelper.setCurrentDriver(this);
            MirrorTalkActionManager.getInstance().addMirrorTalkieAction(userMarkerHelper, "MapLoad_MirrorNaviMap");
        }
        final IRoom room = ImDispatcher.get().getCurrentRoom();
        if (userMarkerHelper != null && room != null) {
            userMarkerHelper.resetUserMarker(room, false);
            // Markers are rebuilt for the room with resetUserMarker(room, false), then
            // onMapMarkRefush(true) requests a refresh.
            userMarkerHelper.onMapMarkRefush(true);
        }
    }

    // --------------------IM----------------------------

    @Override
    public void onUserListResp() {
    }

    @Override
    public void onRoomAroundResp(IRoomAroundInfo roomAroundInfo) {
        if (userMarkerHelper != null) userMarkerHelper.onRoomAroundResp(roomAroundInfo);
    }

    @Override
    public void onRoomAroundRespError() {
        if (userMarkerHelper != null) userMarkerHelper.onRoomAroundRespError();
    }

    /**
     * The black flag is not used here. Markers are rebuilt for the current room whenever the
     * helper exists.
     */
    @Override
    public void onSelfOnline(boolean black) {
        if (userMarkerHelper != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && userMarkerHelper != null) {
                userMarkerHelper.resetUserMarker(room, false);
            }
        }
    }

    @Override
    public void onSelfOffline(boolean black) {
        // Markers are cleared only when the flag is true. _SafeImCallback passes its kicked
        // argument into this flag.
        if (userMarkerHelper != null && black) userMarkerHelper.remove();
    }

    @Override
    public void onSelfLocationSharingChanged(final String roomId) {
        if (userMarkerHelper != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && room.getId().equals(roomId)) {
                userMarkerHelper.onLocationSharingChanged(room, false);
            }
        }

    }

    @Override
    public void onSelfKickedNtf() {
        if (userMarkerHelper != null) userMarkerHelper.remove();
    }

    @Override
    public void onNoLogin() {
        // 不处理
    }

    @Override
    public void onAddUserMarker(@Nullable final IUser user) {
        // Add, remove and update share the same guards. The event is dropped when the user is
        // null, there is no current room, or that room is not sharing locations.
        if (userMarkerHelper != null && user != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && room.isLocationSharing()) {
                userMarkerHelper.onAddUser(user);
            }
        }
    }

    @Override
    public void onRemoveUserMarker(@Nullable final IUser user) {
        if (userMarkerHelper != null && user != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && room.isLocationSharing()) {
                userMarkerHelper.onRemoveUser(user);
            }
        }

    }

    @Override
    public void onUpdateUserMarker(@Nullable final IUser user) {
        if (userMarkerHelper != null && user != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && room.isLocationSharing()) {
                userMarkerHelper.onUpdateUser(user);
            }
        }
    }

    @Override
    public void onNoInRoom() {
        // 不处理
    }

    @Override
    public void onJoinRoom(@NonNull IRoom room) {
        // 不处理
    }

    @Override
    public void onUpdateRoomMessage(ImMessage message) {
        // do nothing;
    }

    @Override
    public void onPreSeeAll() {
        // do nothing;
    }

    /**
     * Turns ImDispatcher callbacks into calls on the outer view's IMirrorTalkieAction methods. All
     * marker work therefore passes through the null checks there.
     */
    public class _SafeImCallback extends SafeImCallback {

        {
            new Handler();
        }

        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String roomId) {
            // Opening and closing a share both go to one handler, which reads the room's current
            // sharing state instead of the event's direction.
            if (result.isOk()) {
                onSelfLocationSharingChanged(roomId);
            }

        }

        @Override
        public void onSelfCloseLocationShare(@NonNull IResult result, String roomId) {
            if (result.isOk()) {
                onSelfLocationSharingChanged(roomId);
            }
        }

        @Override
        public void onRoomAroundResp(@NonNull IResult result, IRoomAroundInfo roomAroundInfo) {
            // The superclass runs first. On success nothing more happens; on failure the outer
            // error handler lets the helper react.
            super.onRoomAroundResp(result, roomAroundInfo);
            if (result.isOk()) {
                return;
            }
            MirrorNaviMap.this.onRoomAroundRespError();
        }

        @Override
        public void onLeaveRoom(@NonNull IResult result, @NonNull String roomId, String clientId) {
            if (result.isOk() && roomId.equals(clientId)) {
                //nothing
            }
        }

        @Override
        public void onMemberCloseLocationShare(IUser user) {
            onRemoveUserMarker(user);
        }

        @Override
        public void onMemberOpenLocationShare(IUser user) {
            // This checks the current room, and onAddUserMarker checks it again together with the
            // sharing flag.
            if (ImDispatcher.get().getCurrentRoom() != null)
                onAddUserMarker(user);
        }

        @Override
        public void onLocation(@Nullable IUser user, String roomId, double latitude, double longitude) {
            onUpdateUserMarker(user);
        }

        @Override
        public void onSelfKickedNtf() {
            super.onSelfKickedNtf();
            MirrorNaviMap.this.onSelfKickedNtf();
        }

        @Override
        public void onSelfOffline(IResult result, boolean kicked) {
            MirrorNaviMap.this.onSelfOffline(kicked);
        }

        @Override
        public void onSelfOnline(IResult result, IRoom ntfRoom, int blackList) {
            if (result.isOk()) {
                // Posted to the view's message queue, so the marker reset runs on the UI thread
                // after this callback returns.
                MirrorNaviMap.this.post(() -> refreshUserMarker(MirrorNaviMap.this));
            }
        }

        @Override
        public void onMemberLeft(IUser user, int type, int mode, IRoom room) {
            onRemoveUserMarker(user);
        }

        @Override
        public void onMemberJoined(@Nullable IUser user, int roomType, int errCode, IRoom room) {
            onAddUserMarker(user);
        }

        @Override
        public void onMemberOffline(IUser user, int type, int mode, IRoom room) {
            onRemoveUserMarker(user);
        }

        @Override
        public void onMemberOnline(@Nullable IUser user, int type, int mode, IRoom room) {
            onAddUserMarker(user);
        }
    }

    /**
     * Static form of the room marker reset. It does nothing without a helper or a current room.
     */
    public static void refreshUserMarker(MirrorNaviMap mirrorNaviMap) {
        if (mirrorNaviMap.userMarkerHelper != null) {
            final IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && mirrorNaviMap.userMarkerHelper != null) {
                mirrorNaviMap.userMarkerHelper.resetUserMarker(room, false);
            }
        }
    }

    @Nullable
    public UserMarkerHelper getUserMarkerHelper() {
        return userMarkerHelper;
    }

    /**
     * Takes the night flag from ThemeManager's map theme. The boolean overload instead reuses the
     * view's current options object.
     */
    public void initViewOptions(AMapNaviViewOptions viewOptions) {
        initViewOptions(viewOptions, ThemeManager.get().getMapTheme().isMapNight());
    }

    public void initViewOptions(boolean isNight) {
        initViewOptions(getViewOptions(), isNight);
    }

    /**
     * Full configuration of the navigation view, applied once by setViewOptions at the end.
     * Drawing is first paused through AMapAdapterUtils. CF packages also turn on the traffic light
     * view.
     */
    public void initViewOptions(AMapNaviViewOptions viewOptions, boolean isNight) {
        AMapAdapterUtils.setMapPausedDraw(this, true);
        if (Config.isCFPackage()) {
            AMapAdapterUtils.setShowTrafficLightView(this, true);
            NaviDataManager.get().initTrafficLightView();
        }
        //设置导航界面UI是否显示
        viewOptions.setLayoutVisible(false);

        viewOptions.setTrafficBarEnabled(false);

        //设置是否自动调整缩放级别
        viewOptions.setAutoChangeZoom(false);
        viewOptions.setModeCrossDisplayShow(false);
        //动态路口大图
        viewOptions.setRealCrossDisplayShow(false);

        viewOptions.setAfterRouteAutoGray(true);//设置走过的路线是否自动置灰

        //设置7s后，是否锁定自车，回到导航状态。
        //Ni产品屏幕锁屏时不锁定自车
        if (ScreenBrightnessUtils.isScreenIsLocked() && PXCService.getInstance(getContext()).getPXCForCar().isNiProduct()) {
            viewOptions.setAutoLockCar(false);
        } else {
            viewOptions.setAutoLockCar(true);
            viewOptions.setLockMapDelayed(7000);
        }
        viewOptions.setDrawBackUpOverlay(false);
        //设置自车牵引线的颜色
        viewOptions.setLeaderLineEnabled(Color.RED);
        //设置地图模式样式。
        viewOptions.setMapStyle(isNight ? MapStyle.NIGHT : MapStyle.DAY, null);
        // CF packages load the waypoint image from application resources and keep the default
        // start point. Other builds draw a transparent start point through MapUtil and load the
        // waypoint from this view's resources.
        if (Config.isCFPackage()){
            viewOptions.setWayPointBitmap(BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.theme_ivi_map_img_after));
        }else {
            //手动绘制起点bitmap
            viewOptions.setStartPointBitmap(MapUtil.createTransparentStartPointBitmap(getContext()));
            viewOptions.setWayPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_ivi_map_img_after));
        }
        viewOptions.setFourCornersBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_direction));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_ivi_map_img_end));
        // 切换当前地图模式 车头朝上 正北朝上
        AMapAdapterUtils.setNaviMode(viewOptions, !NaviDataManager.get().isHeadUp() ? 1 : 0);
        setNaviMode(!NaviDataManager.get().isHeadUp() ? 1 : 0);
        // In 3D head-up the tilt is 60 and zoom stays fixed. Otherwise the tilt is 35 and auto
        // zoom is turned on, which overrides the earlier setAutoChangeZoom(false).
        if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d()) {
            viewOptions.setTilt(60);
            viewOptions.setAutoChangeZoom(false);
        } else {
            viewOptions.setTilt(35);
            viewOptions.setAutoChangeZoom(true);
        }

        // 路线拥堵自定义
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        // 未知路况
        Bitmap unknownTraffic = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_custtexture);
        routeOverlayOptions.setUnknownTraffic(unknownTraffic);
        // 畅通
        Bitmap smoothTraffic = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_custtexture_green);
        routeOverlayOptions.setSmoothTraffic(smoothTraffic);
        // 缓慢
        Bitmap slowTraffic = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_custtexture_slow);
        routeOverlayOptions.setSlowTraffic(slowTraffic);
        // 拥堵
        Bitmap jamTraffic = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_custtexture_bad);
        routeOverlayOptions.setJamTraffic(jamTraffic);
        // 严重拥堵
        Bitmap veryJamTraffic = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_custtexture_grayred);
        routeOverlayOptions.setVeryJamTraffic(veryJamTraffic);
        // 已经走过线路
        Bitmap unPassTrafficTexture = BitmapFactory.decodeResource(this.getResources(), R.drawable.ec_amap_navi_lbs_pass_custtexture);
        routeOverlayOptions.setPassRoute(unPassTrafficTexture);
        // 设置路线样式
        viewOptions.setRouteOverlayOptions(routeOverlayOptions);
        L.d("MirrorNaviMap", "isEleBike:" + NaviDataManager.setting().isEleBike());
        // For an electric bike, sensor-driven orientation is turned off.
        if (NaviDataManager.setting().isEleBike()) {
            viewOptions.setSensorEnable(false);
        }

        setViewOptions(viewOptions);
    }

    /**
     * A lighter subset of initViewOptions covering only UI visibility, traffic bar, navi mode,
     * tilt and zoom. Styles, bitmaps and lock settings are left as they are. It returns early if
     * the view has no options yet.
     */
    public void initSimpleOptions() {
        AMapNaviViewOptions options = getViewOptions();
        if (options == null) {
            return;
        }
        options.setLayoutVisible(false);
        options.setTrafficBarEnabled(false);
        setNaviMode(!NaviDataManager.get().isHeadUp() ? 1 : 0);
        if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d()) {
            options.setTilt(60);
            options.setAutoChangeZoom(false);
        } else {
            options.setTilt(35);
            options.setAutoChangeZoom(true);
        }
        setViewOptions(options);
    }

    /**
     * Reapplies head-up or north-up mode, then picks the screen-off preset when the screen is off
     * or locked, and the user-present preset otherwise.
     */
    public void resetNaviMode() {
        setNaviMode(!NaviDataManager.get().isHeadUp() ? 1 : 0);
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            whenScreenOff();
        } else {
            whenScreenUserPresent();
        }
    }
}
