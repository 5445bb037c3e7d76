/*
 * Base class for the map screen's drivers. Each subclass stands for one screen state, reports a
 * Page and an int type from the DRIVER_ constants, and switches to another driver through
 * replaceDriver on the NewMapView. A driver's life runs from the constructor to addSelfToMapView,
 * which takes the shared DriverData, and then to onRemove. The base pair sends page start and end
 * analytics events for every page except HOME_MAIN. The map, speech and IM helpers are fetched
 * from the NewMapView on each call rather than held here. The interface callbacks have empty or
 * default bodies, so a subclass overrides only the events it handles.
 */
package net.fennora.sytaren.navi.driver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.driver.i.ISpeechAction;
import net.fennora.sytaren.navi.driver.view.i.IOfflineMapGuideAction;
import net.fennora.sytaren.navi.driver.view.i.ITalkBackViewAction;
import net.fennora.sytaren.navi.driver.view.i.IWayPointGuideAction;
import net.fennora.sytaren.navi.helper.IMarkerAction;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.helper.MapViewHelper;
import net.fennora.sytaren.navi.helper.SpeechHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.view.i.INoticeView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.PermissionCheck;

public abstract class BaseMapDriver implements ITalkBackViewAction, ISpeechAction, INoticeView, IOfflineMapGuideAction, IWayPointGuideAction, IMarkerAction, OnImPlayingListener, OnThemeChangedListener {
    protected static String TAG;
    /**
     * Threshold used by FavoriteDriver: a route is not planned when the start and end points are
     * this close or closer, measured in the units MapUtil.calculateTowPointDistance returns.
     */
    public static final int MIN_ROUTE_PLAN_DISTANCE = 200;

    /**
     * Driver type codes. type() returns one of them, and they are passed to replaceDriver and
     * DriverData.setFrom. The value 7 is not among them.
     */
    public static final int DRIVER_HOME = 0;
    public static final int DRIVER_COMMON_DESTINATION = 1;
    public static final int DRIVER_CLICK_SELECT = 2;
    public static final int DRIVER_DESTINATION_SEARCH = 3;
    public static final int DRIVER_SEARCH_RESULT = 4;
    public static final int DRIVER_ROUTE_SELECT = 5;
    public static final int DRIVER_NAVIGATION = 6;
    public static final int DRIVER_FAVORITE = 8;
    public static final int DRIVER_FOLLOW = 9;
    public static final int DRIVER_NAVIGATION_END = 10;
    public static final int DRIVER_NEARBY = 11;
    public static final int DRIVER_TALK_BACK = 12;
    public static final int DRIVER_TEXT_CHAT = 13;
    public static final int IMLIST_TO_MAP = 14;
    /**
     * Owning map view. Every helper getter and replaceDriver go through it, so it must be set from
     * construction onward.
     */
    @NonNull
    protected NewMapView mMapView;
    /**
     * Stays null until addSelfToMapView stores it, so subclasses check it before building the next
     * driver's data.
     */
    @Nullable
    protected DriverData mDriverData;
    protected Context mContext;

    public MapViewHelper getHelper() {
        return mMapView.getMapViewHelper();
    }

    @Nullable
    public DriverData getDriverData() {
        return mDriverData;
    }

    public SpeechHelper getSpeechHelper() {
        return mMapView.getSpeechHelper();
    }

    public final ImHelper getImHelper() {
        return mMapView.getImHelper();
    }

    public BaseMapDriver(@NonNull NewMapView mapView) {
        this.mMapView = mapView;
        mContext = mapView.getContext();
        // Takes the simple name of the concrete subclass being constructed, such as
        // FavoriteDriver, for log lines like onNoJoinRoom.
        TAG = getClass().getSimpleName();
    }

    /**
     * Overrides must call super first, so that the page-start event is sent and mDriverData is set
     * before the subclass uses it.
     */
    @CallSuper
    public void addSelfToMapView(DriverData data) {
        if (page() != Page.HOME_MAIN) {
            MobclickAgent.onPageStart(page().toString());
        }
        this.mDriverData = data;
    }

    /**
     * Forwards to the hosting Activity's onBackPressed. If the context is not an Activity, nothing
     * happens.
     */
    public final void goBack() {
        if (mContext != null && (mContext instanceof Activity)) {
            Activity activity = (Activity) mContext;
            activity.onBackPressed();
        }
    }

    /**
     * 根据需要检测权限
     */
    public void checkPermission() {
        // Starts a permission request with code 6 only when fine location is not yet granted.
        // Otherwise the call does nothing.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionCheck.startCheckPermission(6);
        }
    }

    /**
     * The default returns false. Subclasses override it to handle the back key themselves.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onLeftMenuHomeClick() {

    }

    /**
     * The five isConsume hooks all return false by default for any id. A subclass returns true for
     * the corner or center ids it handles.
     */
    public boolean isConsumeRightUp(int id) {

        return false;
    }
    public boolean isConsumeLeftUp(int id) {

        return false;
    }
    public boolean isConsumeRightDown(int id) {
        return false;
    }
    public boolean isConsumeLeftDown(int id) {
        return false;
    }
    public boolean isConsumeCenter(int id) {
        return false;
    }

    /**
     * Mirrors addSelfToMapView with the same HOME_MAIN exclusion, so each page-start event has a
     * matching page-end event. Overrides must call super.
     */
    @CallSuper
    public void onRemove() {
        if (page() != Page.HOME_MAIN) {
            MobclickAgent.onPageEnd(page().toString());
        }
    }

    /**
     * Shows the shared loading dialog. onStopLoading dismisses it.
     */
    @Override
    public void onStartLoading() {
        SytarenDialogUtil.show();
    }

    public void onStatusAction(@NonNull NewMotion motion, String remark) {
        MobclickAgent.onAction(motion, remark);
    }

    @Override
    public void onStopLoading() {
        SytarenDialogUtil.dismiss();
    }

    @NonNull
    public abstract Page page();

    public abstract int type();

    public void onAddSpeechFragment() {

    }

    /**
     * Answers the interface query with this driver's own type() code.
     */
    @Override
    public int getCurrentDriverType() {
        return type();
    }

    public void onLbsLocationSuccess(LocationInfo locationInfo) {

    }

    public void onNaviSettingChanged(PathStrategy strategy, boolean offline, boolean reRoute) {
    }

    @Override
    public void onJoinRoomResp() {

    }

    @Override
    public void onJoinRoom(boolean allow) {

    }

    @Override
    public void onSpeechMapZoomIn() {

    }

    @Override
    public void onSpeechMapZoomOut() {
    }

    @Override
    public void onUpdateGMute(boolean mute, boolean groupMute) {

    }

    @Override
    public void onZoomInFinish(float zoomLevel) {

    }


    @Override
    public void onSpeechSetMapMode(int mode) {
    }

    public void onZoomOutFinish(float zoomLevel) {

    }

    public void onOrientationChange(boolean isLandScape) {

    }

    public void onEasyConnect(boolean connected) {

    }

    public void onTrafficEnabled(boolean enabled) {

    }

    public void onDriverReplaceResume() {

    }

    /**
     * Lets a driver hand off to another driver type with the data it builds, as FavoriteDriver
     * does for route selection.
     */
    public void replaceDriver(int type, @NonNull DriverData data) {
        mMapView.replaceDriver(type, data);
    }

    @Deprecated
    public void onPrintScalePx(float scale, String[] fgs) {

    }

    /**
     * Returns null by default. Drivers that track a navigation location override it.
     */
    @Nullable
    @Override
    public AMapNaviLocation getCurrentLocation() {
        return null;
    }

    @Override
    public void onDisplayOfflineMapPage() {
    }

    @Override
    public void onDisplayOfflineMapGuide(View view) {

    }

    @Override
    public void onDismissOfflineMapGuide() {

    }

    @Override
    public void onDisplayWayPointPage(View view) {

    }

    @Override
    public void onDismissWayPointGuide() {

    }

    /**
     * The user is logged in but in no talkie room.
     */
    public void onNoJoinRoom() {
        // Of these event hooks, it is the only default that does anything, and what it does is
        // log.
        L.d(TAG, "onNoJoinRoom()");
    }

    public void onLogin() {

    }

    @Override
    public void onNoLogin() {

    }

    @Override
    public void onCheckRoomDestinationVisibility(boolean isInNavi) {

    }

    @Override
    public void onRoomLocationSharingChange(boolean isLocationSharing) {

    }

    @Override
    public void onCheckOwnerReqSpeakGuide() {

    }

    @Override
    public void onGroupSettingSetDestinationClick(RoomDestination destination) {

    }

    @Override
    public void onChangeRoomDestinationSuccess() {

    }

    @Override
    public void onChangeRoomDestinationFailure(int code) {

    }

    @Override
    public void onSelfOffline(boolean unParty) {

    }

    @Override
    public void onSelfOnline(int unParty) {

    }

    @Override
    public void onSelfKickedNtf() {

    }

    @Override
    public void onUserInfoResp(IUser iUser) {

    }

    @Override
    public void onUpdateRoomid(String roomId) {

    }

    @Override
    public void onUpdateRoomMember(String members) {

    }

    @Override
    public void onUserListResp() {

    }

    @Override
    public void onUpdateRoomName(String name) {

    }

    @Override
    public void onUpdateMicrophoneState(int state) {

    }

    @Override
    public void onUpdateRoomMessage(ImMessage msg) {

    }

    @Override
    public void onNoticeRemindShow(View container) {

    }

    @Override
    public void onNoticeRemindHide() {

    }

    public void onFragmentBackPressed(boolean remove) {
    }

    @Override
    public void onPlayImStart(String text) {

    }

    @Override
    public void onPlayImEnd() {

    }

    @Override
    public void onPlayImPause() {

    }

    public void onPxcConnectChanged() {

    }

    @Override
    public void onNoImAction() {

    }

    public void onTopFragmentPop(int existFragmentSize, String topTag) {

    }

    public void onHomeActivityResume() {
    }

    public void onHomeActivityPause() {
    }

    @Override
    public void onPreSeeAll() {
    }

    /**
     * Empty here. Subclasses still call super before updating their own views.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }
}
