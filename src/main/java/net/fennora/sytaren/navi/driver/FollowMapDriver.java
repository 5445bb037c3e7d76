/*
 * Drives the map while it follows the car, with a group voice room layered over it. The
 * constructor builds a FollowDriverView and attaches actionListener, which turns each button into
 * work on imHelper, on the follow overlay or on a driver switch through mMapView. The base-class
 * room, microphone and mute callbacks flow the other way and update driverView. addSelfToMapView
 * attaches the view, starts GPS follow updates and installs the map listeners; onRemove undoes
 * each of those steps and then nulls imHelper. Map long presses and POI taps both end in a single
 * destinationMarker, and a map touch unlocks the car camera and re-locks it ten seconds after the
 * last touch-down.
 */
package net.fennora.sytaren.navi.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.view.FollowDriverView;
import net.fennora.sytaren.navi.fragment.TextChatFragment;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * Only one tap or POI marker exists at a time: every path that places destinationMarker destroys
 * the previous one first.
 */
public class FollowMapDriver extends BaseMapDriver {

    /**
     * Created in the constructor before initActionListener runs, because that method attaches
     * actionListener to it; most callbacks below use it without a null check.
     */
    public FollowDriverView driverView;

    /**
     * Last non-null fix delivered to followLocationListener; it stays null until the first GPS fix
     * and is what getCurrentLocation returns.
     */
    public AMapNaviLocation naviLocation;

    /**
     * Set true in the constructor and cleared by the first onUpdateGMute call, so the muted-room
     * toast can appear at most once per driver instance.
     */
    public boolean firstEntry;
    /**
     * Marker for the last long-pressed point or tapped POI; null when none is shown. It is
     * destroyed before each replacement, by clearDestinationMarker and in onRemove.
     */
    public Marker destinationMarker;

    /**
     * Assigned last in the constructor and set to null in onRemove, which is why every callback
     * checks it before use.
     */
    public ImHelper imHelper;

    /**
     * The order matters: the view must exist before initActionListener attaches the listener to
     * it. queryUnreadMessages registers textChatListener only when a room is already current.
     */
    public FollowMapDriver(@NonNull NewMapView mapView) {
        super(mapView);
        createDriverView();
        initActionListener();
        markFirstEntry();
        queryUnreadMessages();
        imHelper = getImHelper();
    }

    private void markFirstEntry() {
        firstEntry = true;
    }

    /**
     * Called both by driverView buttons and by the speech entry points further down
     * (onSpeechCarModeClick, onSpeechMapZoomIn, onSpeechMapZoomOut), so voice and touch take the
     * same path.
     */
    public FollowDriverView.OnActionListener actionListener = new FollowDriverView.OnActionListener() {

        @Override
        public void onAddMemberActionClick() {
            // Opening the invite page needs a room with an id; without a helper, a room or an id
            // the click is ignored.
            IRoom iRoom = null;
            if (imHelper != null) {
                iRoom = imHelper.getCurrentRoom();
            }
            if (iRoom == null || iRoom.getId() == null) {
                return;
            }

            if (imHelper != null) {
                // The room is read from imHelper a second time here; "FollowMapDriver" is passed
                // as the source label.
                ActivityBridge.getImpl().toTalkieInviteFriendFragment(imHelper.getCurrentRoom().getId(),
                        "FollowMapDriver");
            }
        }

        // Assumes the context this driver was built with is a BaseActivity; the back press is
        // handed to that activity.
        @Override
        public void onBackClick() {
            ((BaseActivity) mContext).onBackPressed();
        }

        @Override
        public void onCarModeClick() {
            // The camera mode cycles in three steps: unlocked becomes locked, locked head-up
            // becomes north-up, and locked north-up becomes head-up. The status event is picked
            // from the state before the change, so a locked head-up map reports HEAD_UP and then
            // switches to north-up.
            FollowOverlayManager followOverLay = mMapView.getFollowOverLay();
            if (followOverLay != null) {
                if (followOverLay.isCarLock()) {
                    if (followOverLay.isHeadUp()) {
                        onStatusAction(NewMotion.GLOBAL_STATUS,
                                Motion.MAP_GENERAL_CLICK_CAR_MODE_HEAD_UP.toString());
                    } else {
                        onStatusAction(NewMotion.GLOBAL_STATUS,
                                Motion.MAP_GENERAL_CLICK_CAR_MODE_NORTH_UP.toString());
                    }
                } else {
                    onStatusAction(NewMotion.GLOBAL_STATUS,
                            Motion.MAP_GENERAL_CLICK_CAR_MODE_LOCATION.toString());
                }
                // The state is changed only after the event above has been reported, so that
                // report describes the mode being left.
                if (followOverLay.isCarLock()) {
                    if (followOverLay.isHeadUp()) {
                        followOverLay.setNorthUp();
                    } else {
                        followOverLay.setHeadUp();
                    }
                } else {
                    followOverLay.setCarLock(true);
                }
            }
            // Refreshes the button icons from the overlay's new state; updateCarMode itself does
            // nothing when there is no overlay.
            updateCarMode(FollowMapDriver.this);
        }

        @Override
        public void onDisplaySpeakingUserCard(IUser iUser) {
            // Opens the user card dialog for the member currently speaking, tagged with this
            // page's value.
            if (imHelper != null) {
                imHelper.showUserDialog(iUser, page().value);
            }
        }

        @Override
        public void onGroupClick(boolean isHand) {
            // Only clicks from the button itself are reported; the settings layer calls this with
            // false so its clicks are not counted under this event.
            if (isHand) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_CLICK_MORE_ROOM_F.toString());
            }
            if (imHelper != null) {
                // Logged-in users go to the group list and others to the login page, both through
                // imHelper.
                if (SpUtil.isOnLogin(mContext)) {
                    imHelper.onDriver2GroupListPage(page().value);
                } else {
                    imHelper.onDriver2LoginPage(page().value);
                }
            }
        }

        @Override
        public void onMapPoiViewDismiss() {
            // Clears both the room destination marker and this driver's own tap marker, but only
            // while imHelper is still set.
            if (imHelper != null) {
                imHelper.clearRoomDestinationMarker();
                clearDestinationMarker(FollowMapDriver.this);
            }
        }

        @Override
        public void onAddMapPoiLayer() {

        }

        @Override
        public void onMicrophoneClick(boolean open) {
            // Only opening the microphone needs a network connection; closing is always passed on
            // to imHelper.
            if (open) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    VoiceBridge.getImpl().ttsDirection(R.string.stander_network_avoid);
                    return;
                }
            }
            if (imHelper != null) {
                imHelper.onDriverMicrophoneClick(open, page(), true);
            }
        }

        @Override
        public void onMicrophoneLongClick(boolean open) {
            // Follows the same rule as onMicrophoneClick: a long press that opens the mic is
            // refused with a spoken hint when there is no network.
            if (open) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    VoiceBridge.getImpl().ttsDirection(R.string.stander_network_avoid);
                    return;
                }
            }
            if (imHelper != null) {
                imHelper.onDriverMicrophoneLongClick(open, page(), true);
            }
        }

        @Override
        public void onNavigationClick(boolean open) {
            if (open) {
                // The prompt is spoken and the event logged only when opening; the driver switch
                // below happens in both cases.
                VoiceBridge.getImpl().ttsDirection(R.string.please_select_address);
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_FOLLOW_CLICK_COMMON_DESTINATION_F.toString());
            }
            if (mDriverData != null) {
                // The order id is reset to -1 and the source is set to 9, the same value type()
                // returns, before mMapView swaps in driver type 1. Nothing happens without
                // mDriverData.
                mDriverData.setOrderId(-1);
                mDriverData.setFrom(9);
                mMapView.replaceDriver(1, mDriverData);
            }
        }

        @Override
        public void onPoiNavigationClick(@NonNull SearchAddress searchAddress) {
            // There are two paths. An address without a POI id routes straight to its stored navi
            // point; one with an id is looked up first and routed to the POI's exit point instead.
            // Both need a current location, and both stop quietly without one or without an end
            // point.
            final LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            if (currentLocation == null) {
                return;
            }
            NaviLatLng endPoint = searchAddress.getNaviPoint();
            if (endPoint == null) {
                return;
            }
            // The start point is captured before the asynchronous lookup, so the route starts
            // where the car was when the user tapped.
            final NaviLatLng startPoint = currentLocation.naviPoint;
            final String id = searchAddress.getPoi_id();
            // A null or empty POI id takes the direct path.
            if (id == null || id.length() == 0) {
                //自定义地址
                String name = searchAddress.getName();
                RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
                routeSelectDriverData.setStart(startPoint);
                routeSelectDriverData.setEnd(endPoint);
                routeSelectDriverData.setAddress(name);
                if (mDriverData != null) {
                    mDriverData.setRouteSelectDriverData(routeSelectDriverData);
                    mDriverData.setFrom(9);
                    mMapView.replaceDriver(5, mDriverData);
                }
            } else {
                // The "searching" dialog opens when the request is made and is dismissed first in
                // the result handler. A null result only closes the dialog; 1000 is the only code
                // treated as success, and any other code is handed to toastSearchResult.
                MirrorBaseModel.searchPoiItemById(mContext, searchAddress)
                        .doOnRequest(aLong ->
                                SytarenDialogUtil.show(mContext.getString(R.string.searching)))
                        .subscribe(rxJavaNonNull -> {
                            SytarenDialogUtil.dismiss();
                            PoiItemSearchResult poiItemSearchResult = rxJavaNonNull.get();
                            if (poiItemSearchResult != null) {
                                int errCode = poiItemSearchResult.getCode();
                                if (errCode == 1000) {
                                    PoiItem poiItem = poiItemSearchResult.getPoiItem();
                                    if (poiItem == null) {
                                        CToast.show(R.string.search_result_null);
                                    } else {
                                        // The route ends at the exit point from the converted POI,
                                        // not at the point stored in searchAddress.
                                        NaviLatLng exitPoint = SearchResultUtil.convert(poiItem).getExitNaviPoint();
                                        String name = searchAddress.getName();
                                        RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
                                        routeSelectDriverData.setStart(startPoint);
                                        routeSelectDriverData.setEnd(exitPoint);
                                        routeSelectDriverData.setAddress(name);
                                        if (mDriverData != null) {
                                            mDriverData.setRouteSelectDriverData(routeSelectDriverData);
                                            mDriverData.setFrom(9);
                                            mMapView.replaceDriver(5, mDriverData);
                                        }
                                    }
                                } else {
                                    BaseSearchModel.toastSearchResult(mContext, errCode, "");
                                }
                            }
                        });
            }
        }

        @Override
        public void onResumeMapClick(boolean isHand) {
            if (isHand) {
                // Only hand clicks are reported. Re-locking the camera here does not change the
                // button icons.
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_GENERAL_CLICK_CAR_MODE_LOCATION_F.toString());
            }
            if (mMapView.getFollowOverLay() != null) {
                mMapView.getFollowOverLay().setCarLock(true);
            }
        }

        @Override
        public void onRoomDestinationClick() {
            if (imHelper != null) {
                // If the room already has a destination, it is shown on the map. If not, members
                // with the change permission are sent to pick one on the map, and others get a
                // toast.
                RoomDestination roomEndLocation = imHelper.getRoomEndLocation();
                if (roomEndLocation != null) {
                    LocationInfo currentLocation1 = LocationProviderProxy.get().getCurrentLocation();
                    if (currentLocation1 == null) {
                        // The destination view needs the car's position as well as the
                        // destination, so the click stops here when there is no fix.
                        CToast.show(R.string.current_location_has_failure);
                        return;
                    }
                    //获取到了房间目的地
                    if (mMapView.getFollowOverLay() != null) {
                        // The camera is unlocked and this driver's tap marker is removed, so the
                        // room destination marker is the only one left on the map.
                        mMapView.getFollowOverLay().setCarLock(false);
                    }
                    clearDestinationMarker(FollowMapDriver.this);
                    imHelper.onAddRoomDestinationMarker(mMapView.getMap(), roomEndLocation.getPoint());
                    // The current point is stored on the destination object before the view is
                    // updated with it, and the settings layer is then closed.
                    roomEndLocation.setCurrentPoint(currentLocation1.point);
                    driverView.onUpdateRoomDestination(roomEndLocation);
                    driverView.dismissSettingLayer();

                } else {
                    if (imHelper.onCheckChangeRoomDestinationPermission()) {
                        if (imHelper.getCurrentRoom() != null) {
                            String id = imHelper.getCurrentRoom().getId();
                            // Passes the room id, with empty trailing arguments, to the map
                            // selection flow.
                            MapSwitchManager.get().toMapClickSelect(8, id, "", "");
                        }
                    } else {
                        CToast.show(R.string.dest_not_set);
                    }

                }
            }
        }

        @Override
        public void onSearchClick() {
            // Switches drivers the same way as onNavigationClick, but without the spoken prompt or
            // the event.
            if (mDriverData != null) {
                mDriverData.setOrderId(-1);
                mDriverData.setFrom(9);
                mMapView.replaceDriver(1, mDriverData);
            }
        }

        @Override
        public void onSeeAllClick(boolean isHand) {
            // Hand clicks are reported; calls coming from the settings layer pass false.
            if (isHand) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_MAP_CLICK_LOOK_ALL_FRIEND_F.toString());
            }
            if (imHelper != null) {
                imHelper.onSeeAllClick();
            }
        }

        @Override
        public void onRoomListClick() {

        }

        @Override
        public void onRoomGMuteClick(boolean open) {

        }

        @Override
        public void onSettingLayerAddActionClick() {
            if (imHelper != null) {
                // Adding a group needs a login; without one the user is sent to the login page.
                if (SpUtil.isOnLogin(mContext)) {
                    imHelper.onAddGroupClick(page().value);
                } else {
                    imHelper.onDriver2LoginPage(page().value);
                }
            }
        }

        @Override
        public void onSettingLayerDestinationActionClick() {
            // The settings layer reuses the same destination flow as the main button.
            onRoomDestinationClick();
        }

        @Override
        public void onSettingLayerMoreActionClick() {
            // Passes false so this settings-layer entry is not reported as a hand click.
            onGroupClick(false);
        }

        @Override
        public void onSettingLayerMuteActionClick(boolean isMute) {
            // The status event is picked from isMute before gMute applies it, together with the
            // map's current night-mode flag.
            if (isMute) {
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.IM_MAP_CLICK_ROOM_UN_MUTE.toString());
            } else {
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.IM_MAP_CLICK_ROOM_MUTE.toString());
            }
            if (imHelper != null) {
                imHelper.gMute(isMute, true, mMapView.isMapNightMode());
            }
        }

        @Override
        public void onSettingLayerOfflineActionClick() {
            if (imHelper != null) {
                imHelper.onOfflineClick();
            }
        }

        @Override
        public void onSettingLayerRoomItemClick(@NonNull IRoomSnapshot iRoomSnapshot) {
            if (imHelper != null) {
                // Joins the chosen room by its snapshot id, passing the night-mode flag along.
                imHelper.joinRoom(iRoomSnapshot.getId(), mMapView.isMapNightMode());
            }
        }

        @Override
        public void onSettingLayerRoomSettingActionClick() {
            if (imHelper != null) {
                imHelper.onGroupSettingClick(page().value);
            }
        }

        @Override
        public void onSettingLayerSeeAllActionClick() {
            // Reuses onSeeAllClick without reporting it, then lets the view update its settings
            // layer.
            onSeeAllClick(false);
            driverView.onSettingLayerSeeAllClick();
        }

        @Override
        public void onSettingLayerShareActionClick() {
            if (imHelper != null) {
                imHelper.share();
            }
        }

        @Override
        public void onTextChatActionClick(Context context) {
            // The room's unread count is cleared through the context passed in before the chat
            // fragment opens; without a room or an id nothing opens.
            IRoom iRoom = imHelper == null ? null : imHelper.getCurrentRoom();
            if (iRoom == null || iRoom.getId() == null) {
                return;
            }
            TextChatHelper.getInstance(context).clearRoomRead(iRoom.getId());
            TextChatFragment textChatFragment = new TextChatFragment();
            ActivityBridge.getImpl().addFragment(textChatFragment);
        }

        @Override
        public void onTrafficClick(boolean openTraffic) {
            if (openTraffic) {
                // The event is reported first, and then traffic is switched on the map.
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_OPEN.toString());
            } else {
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_CLOSE.toString());
            }
            mMapView.setTrafficEnabled(openTraffic);
        }

        @Override
        public void onVoiceClick() {
            // These extras configure the SpeechFragment that is added through ActivityBridge.
            Bundle bundle = new Bundle();
            bundle.putString("speechSource", "navi_simple");
            bundle.putBoolean("showSimpleUI", true);
            bundle.putInt("speechFrom", 1);
            ActivityBridge.getImpl().addFragment(new SpeechFragment(), bundle);
        }

        // Target of the delayed zoom-in posted by onZoomInClick.
        public final void zoomIn() {
            mMapView.zoomIn();
        }

        // When preMapZoom returns true, the zoom waits 100 ms on driverView's queue; otherwise it
        // runs at once. Without an overlay nothing zooms.
        @Override
        public void onZoomInClick() {
            if (mMapView.getFollowOverLay() != null) {
                if (mMapView.getFollowOverLay().preMapZoom()) {
                    driverView.postDelayed(this::zoomIn, 100);
                } else {
                    mMapView.zoomIn();
                }
            }
        }

        // Target of the delayed zoom-out posted by onZoomOutClick.
        public final void zoomOut() {
            mMapView.zoomOut();
        }

        @Override
        public void onZoomOutClick() {
            if (mMapView.getFollowOverLay() != null) {
                // Follows the same rule as onZoomInClick: preMapZoom decides between a 100 ms
                // delay and an immediate zoom-out.
                if (mMapView.getFollowOverLay().preMapZoom()) {
                    driverView.postDelayed(this::zoomOut, 100);
                } else {
                    mMapView.zoomOut();
                }
            }
        }

        @Override
        public void onAddImSettingLayer() {
            // Asks for talkback data first, then fills the settings layer with every room the
            // helper holds.
            logAddImSettingLayer(FollowMapDriver.this);
            if (imHelper != null) {
                driverView.onAddImSettingLayer(imHelper.getAllRooms());
            }
        }

    };
    /**
     * Registered with NaviDataManager in addSelfToMapView and removed in onRemove. Null fixes are
     * ignored; a fix without a coordinate is still stored but does not move the car icon.
     */
    public IFollowLocationListener followLocationListener = new IFollowLocationListener() {

        @Override
        public void onGpsLocationProvider(@Nullable AMapNaviLocation location) {
            if (location != null) {
                NaviLatLng coord = location.getCoord();
                if (coord != null) {
                    if (mMapView.getFollowOverLay() != null) {
                        // Redraws the car icon at the fix's coordinate and bearing.
                        mMapView.getFollowOverLay().drawCarOverlay(coord.getLatitude(), coord.getLongitude(), location.getBearing());
                    }
                }
                naviLocation = location;
            }
        }
    };

    @Override
    public void onPrintScalePx(float scalePx, String[] distance) {
        // Passes the map scale bar length and its distance labels through to the view.
        driverView.onPrintScalePx(scalePx, distance);
    }

    /**
     * Runs in this order: base attach, camera to the current location, view added, follow updates
     * started, then deferred work posted. The lock and north-up step after the post runs after the
     * online check, so whenever an overlay exists the car ends up locked and north-up before the
     * view is synced.
     */
    @Override
    public void addSelfToMapView(DriverData driverData) {
        super.addSelfToMapView(driverData);
        mMapView.moveCurrentLocation();
        mMapView.addView(driverView);
        // When the user is online in a room, the camera is unlocked first.
        if (imHelper != null && imHelper.isSelfOnline()) {
            FollowOverlayManager followOverLay = mMapView.getFollowOverLay();
            if (followOverLay != null) {
                followOverLay.setCarLock(false);
            }
        }
        NaviDataManager.get().startFollow(followLocationListener);
        // Posted to the view's queue, so it runs after this method returns. The map click, touch,
        // long-click, POI and marker listeners are installed here, and onRemove clears all of
        // them.
        driverView.post(() -> {
            updateCarOverlay();
            logTalkBackData("addSelfToMapView");
            if (imHelper != null) {
                imHelper.onDriverGetShareLocationUserIcon2Callback(true);
            }
            mMapView.getMap().setOnMapClickListener(mapClickListener);
            mMapView.getMap().setOnMapTouchListener(mapTouchListener);
            mMapView.getMap().setOnMapLongClickListener(mapLongClickListener);
            mMapView.getMap().setOnPOIClickListener(poiClickListener);
            mMapView.getMap().setOnMarkerClickListener(markerClickListener);
        });
        FollowOverlayManager followOverLay = mMapView.getFollowOverLay();
        if (followOverLay != null) {
            followOverLay.setCarLock(true);
            followOverLay.setNorthUp();
        }
        // The overlay is read again, and the view's car-mode button is synced with its final
        // state.
        FollowOverlayManager followOverLay1 = mMapView.getFollowOverLay();
        if (followOverLay1 != null) {
            driverView.onUpdateCarMode(followOverLay1.isCarLock(), followOverLay1.isHeadUp());
        }
    }

    /**
     * Static helper used by the action listener and MapTouchHandler to keep the button icons in
     * step with the overlay; it does nothing without an overlay.
     */
    public static void updateCarMode(FollowMapDriver driver) {
        FollowOverlayManager followOverLay = driver.mMapView.getFollowOverLay();
        if (followOverLay != null) {
            driver.driverView.onUpdateCarMode(followOverLay.isCarLock(), followOverLay.isHeadUp());
        }
    }

    private void createDriverView() {
        driverView = new FollowDriverView(mContext, false);
    }

    /**
     * Each isConsume query below is answered by driverView for the given index.
     */
    @Override
    public boolean isConsumeCenter(int index) {
        return driverView.isConsumeCenter(index);
    }

    @Override
    public boolean isConsumeLeftUp(int index) {
        return driverView.isConsumeLeftUp(index);
    }

    @Override
    public boolean isConsumeRightUp(int index) {
        return driverView.isConsumeRightUp(index);
    }

    @Override
    public boolean isConsumeLeftDown(int index) {
        return driverView.isConsumeLeftDown(index);
    }

    @Override
    public boolean isConsumeRightDown(int index) {
        return driverView.isConsumeRightDown(index);
    }

    @Override
    public boolean onBackPressed() {
        // The view decides whether the back press is consumed.
        return driverView.onProcessBack();
    }

    @Override
    public int type() {
        // The same value is written to mDriverData.setFrom before this driver hands over to
        // another.
        return 9;
    }

    /**
     * With a known location the car is drawn at once. Otherwise a one-shot LBS request is started;
     * its listener removes itself and calls refreshCarOverlay, which runs this method again.
     */
    private void updateCarOverlay() {
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation == null) {
            LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {
                @Override
                public void onLbsLocationProvider(@NonNull LocationInfo location) {
                    super.onLbsLocationProvider(location);
                    // The listener is removed before the redraw so this request triggers at most
                    // one refresh.
                    LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                    refreshCarOverlay(FollowMapDriver.this);
                }
            });
            return;
        }
        if (mMapView.getFollowOverLay() != null) {
            mMapView.getFollowOverLay().drawCarOverlay(currentLocation.latitude, currentLocation.longitude, currentLocation.angle);
        }
    }

    /**
     * Attaches actionListener to the view, then runs the base class checkPermission.
     */
    private void initActionListener() {
        driverView.setActionListener(actionListener);
        checkPermission();
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_FOLLOW;
    }

    /**
     * Static entry used by the one-shot LBS listener to redraw on this driver.
     */
    public static void refreshCarOverlay(FollowMapDriver driver) {
        driver.updateCarOverlay();
    }

    @Nullable
    @Override
    public AMapNaviLocation getCurrentLocation() {
        // This is the last GPS fix from followLocationListener, or null before the first one.
        return naviLocation;
    }

    @Override
    public void onLbsLocationSuccess(LocationInfo info) {
        // Each successful LBS fix redraws the car icon through the same path as the initial draw.
        updateCarOverlay();
    }

    @Override
    public void onCheckRoomDestinationVisibility(boolean visibility) {
        driverView.onRoomDestinationViewVisibility(visibility);
    }

    @Override
    public void onDisplayOfflineMapGuide(View view) {
        driverView.onDisplayOfflineMapGuide(view);
    }

    @Override
    public void onDisplayOfflineMapPage() {
        mMapView.getMapViewHelper().onAddOfflineMapFragment(page().value);
    }

    /**
     * The base class handles the connection first; the view is updated only when it exists.
     */
    @Override
    public void onEasyConnect(boolean open) {
        super.onEasyConnect(open);
        if (driverView != null) {
            driverView.onEasyConnect(open);
        }
    }

    @Override
    public void onDismissOfflineMapGuide() {
        driverView.onDismissOfflineMapGuide();
    }

    /**
     * Tears down in roughly the reverse order of addSelfToMapView. The pending map-tap task is
     * cancelled, the view is detached, follow updates stop, the overlay is paused, and the markers
     * and tilt are reset.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        SytarenDialogUtil.dismiss();
        // A tap task still waiting out its 120 ms delay would otherwise run against a removed
        // view.
        driverView.removeCallbacks(mapClickTask);
        driverView.onRemove();
        mMapView.removeView(driverView);
        NaviDataManager.get().stopFollow(followLocationListener);
        if (mMapView.getFollowOverLay() != null) {
            mMapView.getFollowOverLay().pauseOverLay(true);
        }
        if (imHelper != null) {
            imHelper.onDriverRemove();
        }

        if (destinationMarker != null) {
            MapUtil.onDestroyMarker(destinationMarker);
            destinationMarker = null;
        }
        // Resets the camera tilt to 0 on the shared AMap instance.
        mMapView.getMap().moveCamera(CameraUpdateFactory.changeTilt(0));

        // The AMap listeners installed in addSelfToMapView are cleared so this driver gets no
        // further map events.
        mMapView.getMap().setOnMapClickListener(null);
        mMapView.getMap().setOnMapTouchListener(null);
        mMapView.getMap().setOnMapLongClickListener(null);
        mMapView.getMap().setOnPOIClickListener(null);
        mMapView.getMap().setOnMarkerClickListener(null);
        TextChatHelper.getInstance(mContext).removeUpdateListener(textChatListener);
        driverView.setActionListener(null);
        // Drops pending unlock and relock messages, including the 10 s relock scheduled by
        // handleTouchEvent.
        touchHandler.removeCallbacksAndMessages(null);
        // Set to null last; every callback that arrives afterwards skips its IM work through the
        // null checks.
        imHelper = null;

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // After the theme is applied, the car-mode icons are synced again from the overlay.
        super.onThemeChanged(theme);
        driverView.onThemeChanged(theme);
        FollowOverlayManager followOverLay = mMapView.getFollowOverLay();
        if (followOverLay != null) {
            driverView.onUpdateCarMode(followOverLay.isCarLock(), followOverLay.isHeadUp());
        }
    }

    @Override
    public void onNoImAction() {
        // onNoImAction, onNoJoinRoom and onNoLogin all show the same not-joined state in the view.
        driverView.onNoJoinRoom();
    }

    @Override
    public void onNoJoinRoom() {
        driverView.onNoJoinRoom();
    }

    @Override
    public void onNoLogin() {
        driverView.onNoJoinRoom();
    }

    @Override
    public void onNoticeRemindShow(View view) {
        // Shows the notice view inside driverView; onNoticeRemindHide removes it.
        driverView.onNoticeRemindShow(view);
    }

    @Override
    public void onNoticeRemindHide() {
        driverView.onNoticeRemindHide();
    }

    @Override
    public void onHomeActivityPause() {
        if (imHelper != null) {
            // Pause and resume are forwarded to imHelper only while it is set.
            imHelper.onHomeActivityPause();
        }
    }

    @Override
    public void onHomeActivityResume() {
        if (imHelper != null) {
            imHelper.onHomeActivityResume();
        }
    }

    @Override
    public void onPlayImStart(String member) {
        // A member unknown to ImDispatcher is ignored, so no speaking message is shown for it.
        IUser iUser = ImDispatcher.get().getSpeakingUser(member);
        if (iUser != null) {
            onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, iUser));
        }

    }

    @Override
    public void onPlayImEnd() {
        // The finish message is sent without a user attached.
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
    }

    public void onSpeechCarModeClick() {
        // Voice command entry; it goes through the same cycle as a button press.
        actionListener.onCarModeClick();
    }

    @Override
    public void onSpeechMapZoomIn() {
        actionListener.onZoomInClick();
    }

    @Override
    public void onZoomInFinish(float zoom) {
        // Stores the zoom the map settled at in the overlay, if there is one.
        if (mMapView.getFollowOverLay() != null) {
            mMapView.getFollowOverLay().setMapZoom(zoom);
        }

    }

    @Override
    public void onSpeechMapZoomOut() {
        actionListener.onZoomOutClick();
    }

    @Override
    public void onZoomOutFinish(float zoom) {
        // Does the same for zoom-out: the final zoom is stored in the overlay.
        if (mMapView.getFollowOverLay() != null) {
            mMapView.getFollowOverLay().setMapZoom(zoom);
        }
    }

    /**
     * Holds the driver only through mWeakReferenceInstance; messages that arrive after it is gone,
     * or while it has no overlay, are dropped. Message 1 unlocks the car camera and message 2
     * locks it, and each refreshes the icons only when the lock state actually changes.
     */
    public static class MapTouchHandler extends WeakReferenceHandler<FollowMapDriver> {

        public MapTouchHandler(FollowMapDriver instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            FollowMapDriver ins = mWeakReferenceInstance.get();
            if (ins != null && ins.mMapView.getFollowOverLay() != null) {
                switch (msg.what) {
                    case 1:
                        if (ins.mMapView.getFollowOverLay().isCarLock()) {
                            ins.mMapView.getFollowOverLay().setCarLock(false);
                            updateCarMode(ins);
                        }
                        break;
                    case 2:
                        if (!ins.mMapView.getFollowOverLay().isCarLock()) {
                            ins.mMapView.getFollowOverLay().setCarLock(true);
                            updateCarMode(ins);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Every map touch goes to handleTouchEvent.
     */
    public AMap.OnMapTouchListener mapTouchListener = this::handleTouchEvent;
    /**
     * Built in a field initializer with this driver, so it exists before the constructor body
     * runs.
     */
    public Handler touchHandler = new MapTouchHandler(this);
    public AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // The tap is handled 120 ms later so a POI click that arrives in that window can
            // cancel it through removeCallbacks.
            driverView.postDelayed(mapClickTask, 120);
        }
    };

    public Runnable mapClickTask = new Runnable() {
        @Override
        public void run() {
            // A tap on the plain map closes an open POI panel, or otherwise switches the view's
            // mode.
            if (driverView.isMapPoiViewDisplay()) {
                driverView.dismissMapPoiLayer();
            } else {
                driverView.replaceMode();
            }
        }
    };

    /**
     * A long press asks for the address at the pressed point.
     */
    public AMap.OnMapLongClickListener mapLongClickListener = latLng -> onMapLatLngClick(latLng);

    public AMap.OnPOIClickListener poiClickListener  = new AMap.OnPOIClickListener() {
        @Override
        public void onPOIClick(@Nullable Poi poi) {
            // The pending plain-map tap is cancelled, so tapping a POI does not also close the
            // panel or switch the mode.
            driverView.removeCallbacks(mapClickTask);
            if (poi != null) {
                searchPoi(poi);
            } else {
                // A null POI gets the same network toast that searchPoi uses.
                CToast.show(R.string.stander_network_avoid);
            }
        }
    };

    /**
     * Looks up the users behind the tapped marker and opens a dialog for them. Returning true
     * reports the click as handled to AMap even when no users match.
     */
    public AMap.OnMarkerClickListener markerClickListener = marker1 -> {
        if (imHelper != null) {
            List<IUser> iUsers = imHelper.onMarkerClick(marker1);
            if (iUsers != null && !iUsers.isEmpty()) {
                imHelper.showUsersDialog(iUsers, page().value);
            }
        }
        return true;
    };

    /**
     * Registered only by queryUnreadMessages and removed in onRemove; it keeps the unread chat
     * badge on driverView up to date.
     */
    public TextChatSafeImpl textChatListener = new TextChatSafeImpl() {
        @Override
        public void onRefrashnums(int Nums) {
            if (driverView != null) {
                driverView.setTextChatNums(Nums);
            }
        }

        @Override
        public void onClearReadNums() {
            driverView.ClearTextChatNums();
        }

    };

    /**
     * Reverse-geocodes the point and passes the result to updateLocationMarker.
     */
    public final void queryAddressByPoint(@NonNull LatLng latLng) {
        BaseSearchModel.getAddressByPoint(mContext, latLng)
                .subscribe(this::updateLocationMarker);
    }

    @Override
    public void onCheckOwnerReqSpeakGuide() {

    }

    @Override
    public void onSelfKickedNtf() {
        logTalkBackData("onSelfKickedNtf");
    }

    /**
     * Logs the calling method's name, then asks imHelper to push talkback data to this driver's
     * callbacks.
     */
    private void logTalkBackData(String method) {
        L.e(TAG, "--------getTalkBackData---------" + method);
        if (imHelper != null) {
            imHelper.getTalkBackData2CallBack(true);
        }
    }

    @Override
    public void onJoinRoom(boolean join) {
        // Forwards the joined state to the view.
        driverView.onJoinRoom(join);
    }

    @Override
    public void onJoinRoomResp() {
        // The share-location icon refresh is posted to the view's queue so it runs after the
        // current callback returns.
        logTalkBackData("onJoinRoomResp");
        driverView.post(() -> {
            if (imHelper != null) {
                imHelper.onDriverGetShareLocationUserIcon2Callback(true);
            }
        });
    }

    /**
     * Unread counts are fetched only for a room that is current at construction; with no room,
     * textChatListener is never registered.
     */
    private void queryUnreadMessages() {
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom != null) {
            TextChatHelper helper = TextChatHelper.getInstance(mContext);
            helper.addUpdateListener(textChatListener);
            helper.queryNotRead(currentRoom.getId());
        }
    }

    /**
     * Only ACTION_DOWN matters. Each down unlocks the camera at once and pushes the relock back to
     * 10 s after the latest touch. For example, touches at 0 s and 4 s give one relock at 14 s,
     * because the second touch removes the first pending relock.
     */
    private void handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHandler.removeMessages(2);
            touchHandler.sendEmptyMessage(1);
            touchHandler.sendEmptyMessageDelayed(2, 10000);
        }
    }

    public final void onMapLatLngClick(LatLng latLng) {
        // A null point gets the network toast instead of a lookup.
        if (latLng != null) {
            queryAddressByPoint(latLng);
        } else {
            CToast.show(R.string.stander_network_avoid);
        }
    }

    /**
     * Code 0 places the marker, 404 shows the error text, and every other code is ignored. The
     * marker is placed only when a current location is known; the room marker and any old tap
     * marker are removed first.
     */
    private void updateLocationMarker(LocationInfo locationInfo) {
        switch (locationInfo.code) {
            case 0: {
                LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
                if (currentLocation == null) {
                    return;
                }
                if (imHelper != null) {
                    imHelper.clearRoomDestinationMarker();
                }
                if (destinationMarker != null) {
                    MapUtil.onDestroyMarker(destinationMarker);
                    destinationMarker = null;
                }
                // The anchor puts the icon's horizontal centre, 85% of the way down the icon, on
                // the point, and zIndex 1.6 sets its drawing order among the map's markers.
                destinationMarker = mMapView.getMap().addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.general_icon_map_click_select)).
                        anchor(0.5f, 0.85f).
                        position(locationInfo.point).
                        zIndex(1.6f).
                        visible(true));
                driverView.onUpdateLocationInfo(locationInfo);
                break;
            }
            case 404: {
                CToast.show(locationInfo.errorDescription);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void searchPoi(@NonNull Poi poi) {
        // The network is checked before the lookup, so no request starts offline.
        if (!NetUtils.isOpenNetWork(mContext)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        MirrorBaseModel.searchPoiItemById(mContext, poi).subscribe(this::onPoiSearchResult);
    }

    /**
     * Static helper used by the action listener; it is safe to call when no marker exists.
     */
    public static void clearDestinationMarker(FollowMapDriver driver) {
        if (driver.destinationMarker != null) {
            MapUtil.onDestroyMarker(driver.destinationMarker);
            driver.destinationMarker = null;
        }
    }

    /**
     * Treats 1000 as the only success code, as onPoiNavigationClick does. A null POI shows an
     * empty-result toast; a missing current location or coordinate stops without a marker, though
     * by the point check the room marker has already been cleared.
     */
    private void onPoiSearchResult(RxJavaNonNull<PoiItemSearchResult> rxJavaNonNull) {
        PoiItemSearchResult poiItemSearchResult = rxJavaNonNull.get();
        if (poiItemSearchResult != null) {
            int errCode = poiItemSearchResult.getCode();
            if (errCode == 1000) {
                PoiItem poiItem = poiItemSearchResult.getPoiItem();
                if (poiItem == null) {
                    MToast.show(R.string.search_result_null);
                } else {
                    LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
                    if (currentLocation == null) {
                        return;
                    }
                    if (imHelper != null) {
                        imHelper.clearRoomDestinationMarker();
                    }
                    LatLonPoint point = poiItem.getLatLonPoint();
                    if (point == null) {
                        return;
                    }
                    LatLng latLng = new LatLng(
                            point.getLatitude(),
                            point.getLongitude()
                    );
                    if (destinationMarker != null) {
                        MapUtil.onDestroyMarker(destinationMarker);
                        destinationMarker = null;
                    }
                    destinationMarker = mMapView.getMap().addMarker(new MarkerOptions().
                            icon(BitmapDescriptorFactory.fromResource(R.drawable.general_icon_map_click_select)).
                            anchor(0.5f, 0.85f).
                            position(latLng).
                            zIndex(1.6f).
                            visible(true));
                    // After the marker is placed, the view shows the POI's details.
                    driverView.onUpdatePoiItem(poiItem);
                }
            } else {
                BaseSearchModel.toastSearchResult(mContext, errCode, "");
            }
        }
    }

    /**
     * Static bridge so the anonymous listener can reach the private logTalkBackData.
     */
    public static void logAddImSettingLayer(FollowMapDriver followMapDriver) {
        followMapDriver.logTalkBackData("onAddImSettingLayer");
    }

    @Override
    public void onSelfOffline(boolean isSelfKick) {
        // Going offline only triggers a talkback data refresh here.
        logTalkBackData("onSelfOffline");
    }

    @Override
    public void onTrafficEnabled(boolean open) {
        // Mirrors the map's traffic state on the view's button.
        driverView.onTrafficEnabled(open);
    }

    @Override
    public void onUserInfoResp(IUser user) {
        if (imHelper != null) {
            // Opens the result dialog for the user info response, tagged with this page's value.
            imHelper.showUserResultDialog(user, page().value);
        }
    }

    @Override
    public void onSelfOnline(int reLoginStatus) {
        // The icon refresh passes true only when reLoginStatus is 1.
        logTalkBackData("onSelfOnline");
        driverView.post(() -> {
            if (imHelper != null) {
                imHelper.onDriverGetShareLocationUserIcon2Callback(reLoginStatus == 1);
            }
        });
    }

    @Override
    public void onRoomLocationSharingChange(boolean open) {
        // A change to location sharing refreshes the members' share-location icons.
        if (imHelper != null) {
            imHelper.onDriverGetShareLocationUserIcon2Callback(true);
        }
    }

    @Override
    public void onTopFragmentPop(int fragmentCount, @NonNull String topFragment) {
        // Pops that leave ImMainNewFragment on top (matched ignoring case) are ignored. Any other
        // pop refreshes the icons with false and rebuilds the settings layer's room list.
        if (!TextUtils.isEmpty(topFragment) && "ImMainNewFragment".equalsIgnoreCase(topFragment)) {
            return;
        }
        logTalkBackData("onTopFragmentPop" + topFragment);
        driverView.post(() -> {
            if (imHelper != null) {
                imHelper.onDriverGetShareLocationUserIcon2Callback(false);
                driverView.onAddImSettingLayer(imHelper.getAllRooms());
            }
        });
    }

    @Override
    public void onUpdateRoomName(String roomName) {
        driverView.onUpdateRoomName(roomName);
    }

    @Override
    public void onUserListResp() {
        // Once the user list arrives, the icons and the settings layer's room list are rebuilt on
        // the view's queue.
        driverView.post(() -> {
            if (imHelper != null) {
                imHelper.onDriverGetShareLocationUserIcon2Callback(true);
                driverView.onAddImSettingLayer(imHelper.getAllRooms());
            }
        });
    }

    @Override
    public void onUpdateRoomMember(String roomMember) {
        driverView.onUpdateRoomMember(roomMember);
    }

    @Override
    public void onUpdateMicrophoneState(int type) {
        driverView.onUpdateMicrophoneState(type);
    }

    @Override
    public void onUpdateRoomid(String roomId) {
        driverView.onUpdateRoomId(roomId);
    }

    @Override
    public void onPreSeeAll() {

    }

    @Override
    public void onUpdateGMute(boolean mute, boolean isFind) {
        // Only the first call can show the toast. If that first call reports unmuted, the flag is
        // still cleared, so a later mute shows no toast.
        if (firstEntry) {
            firstEntry = false;
            if (mute) {
                CToast.show(R.string.first_into_map_check_im_mute);
            }
        }
        driverView.onUpdateGMute(mute);
    }

    @Override
    public void onUpdateRoomMessage(@NonNull ImMessage imMessage) {
        // imHelper is passed as it is and may be null after onRemove.
        driverView.onUpdateRoomMessage(imHelper, imMessage);
    }

}
