/*
 * Connects the room layer behind ImDispatcher to the map screen. User actions on the map become
 * dispatcher requests, and dispatcher callbacks become updates on the current BaseMapDriver and on
 * three helpers that handle member markers, notices and friend dialogs. The constructor registers
 * imCallback and builds the helpers before any driver exists, so setCurrentDriver must follow to
 * hand the driver to each helper; onDestroy unregisters the callback and drops the helpers. The
 * current room is read from ImDispatcher on each use; only locationSharing is copied from it, and
 * that copy gates member markers. A refresh loop re-requests room info every
 * getRefreshUserSizeRate() milliseconds by posting refreshRunnable on UI_HANDLER; resume starts it
 * and each refresh response may post it again.
 */
package net.fennora.sytaren.navi.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.dialog.TalkieShareDialog;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements HandlerHelper, which supplies the UI_HANDLER used unqualified below for every posted
 * task and for the refresh loop.
 */
public class ImHelper implements HandlerHelper, Serializable {
    /**
     * Nullable by annotation, and each use is guarded; when it is null, toasts and helper creation
     * are skipped.
     */
    @Nullable
    private NewMapView mapView;
    /**
     * Taken from the map view's context; the cast in the constructor throws ClassCastException
     * unless that context is a BaseActivity.
     */
    private BaseActivity activity;
    /**
     * Current map driver, set only through setCurrentDriver and null until then; most callbacks
     * check it, so events that arrive before that call are dropped.
     */
    private BaseMapDriver driver;
    /**
     * True between onHomeActivityPause and onHomeActivityResume; refreshRunnable sends nothing
     * while it is set, which ends the refresh loop until resume posts it again.
     */
    private boolean paused;
    /**
     * Copy of the current room's location-sharing flag, refreshed in getTalkBackData2CallBack and
     * updateLocationSharing; addUserMarker and onLocation only place or move markers while it is
     * true.
     */
    private boolean locationSharing;
    @Nullable
    private PlanCMarkerHelper planCMarkerHelper;
    @Nullable
    private NoticeHelper noticeHelper;
    @Nullable
    private FriendHelper friendHelper;
    /**
     * The single room-destination marker; onAddRoomDestinationMarker removes the previous one
     * before adding, so at most one exists.
     */
    @Nullable
    private Marker destinationMarker;

    /**
     * Field initializers run before this body, so imCallback and refreshRunnable already exist
     * when the callback is registered. The helpers are built here while driver is still null, so
     * the caller must follow with setCurrentDriver.
     */
    public ImHelper(@NonNull NewMapView mapView) {
        this.mapView = mapView;
        this.activity = (BaseActivity) mapView.getContext();
        ImDispatcher.get().registeImCallback(imCallback);
        initHelpers();
    }

    /**
     * Builds the helpers only when a map view exists; they receive the driver field as it is now,
     * which is null when this runs from the constructor.
     */
    private void initHelpers() {
        if (mapView != null) {
            planCMarkerHelper = new PlanCMarkerHelper(mapView, mapView.getMap(), driver);
            noticeHelper = new NoticeHelper(mapView, driver);
            friendHelper = new FriendHelper(mapView);
        }
    }

    /**
     * Online here means the dispatcher has a current room, exactly as in the overload below.
     */
    public boolean isSelfOnline(boolean isMainThread) {
        return ImDispatcher.get().getCurrentRoom() != null;
    }

    public boolean isSelfOnline() {
        return ImDispatcher.get().getCurrentRoom() != null;
    }

    /**
     * Differs from being online: true when the user belongs to at least one room even with no
     * current room, which onDriverMicrophoneClick uses to choose its spoken prompt.
     */
    public boolean isJoinGroup() {
        List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();
        return rooms != null && !rooms.isEmpty();
    }

    /**
     * Rejoining the current room only shows a warning toast; otherwise a progress dialog is shown
     * and the join is requested, and onSelfOnline dismisses the dialog when the dispatcher
     * answers.
     */
    public void joinRoom(String roomId, boolean fromVoice) {
        if (activity != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null && currentRoom.getId().equals(roomId)) {
                if (mapView != null) {
                    CToast.show(R.string.im_add_room_warning);
                }
            } else {
                SytarenDialogUtil.mapShow();
                ImDispatcher.get().joinRoom(roomId, 1);
            }
        }
    }

    public void onAddGroupClick(String openType) {
        ActivityBridge.getImpl().toTalkieJoinRoomFragment(openType);
    }

    /**
     * Unregisters first so no dispatcher callback reaches the helpers being dropped. Passing null
     * to removeCallbacksAndMessages clears every pending post on UI_HANDLER, including
     * refreshRunnable and any queued dialog tasks.
     */
    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(imCallback);
        if (planCMarkerHelper != null) {
            planCMarkerHelper.onDestroy();
            planCMarkerHelper = null;
        }
        noticeHelper = null;
        friendHelper = null;
        UI_HANDLER.removeCallbacksAndMessages(null);
    }

    /**
     * Avoids stacking a second group-list screen by checking only the bottom back-stack entry,
     * index 0. With a stack of ImMainCppFragment, A, B, popBackStackImmediate with flag 0 pops A
     * and B and keeps the named entry; a failure there, such as IllegalStateException after state
     * is saved, is only logged.
     */
    public void onDriver2GroupListPage(String openFlag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        L.p("ImHelper", "count:" + count);
        if (count >= 1) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(0);
            String tag = backStackEntry.getName();
            L.p("ImHelper", "bottom:" + tag);
            if (tag != null && "ImMainCppFragment".equals(tag)) {
                try {
                    fragmentManager.popBackStackImmediate(tag, 0);
                } catch (Exception e) {
                    L.e("ImHelper", e);
                }
                return;
            }
        }
        // Reached when the back stack is empty or its bottom entry has another name.
        ActivityBridge.getImpl().toTalkieMainFragment(openFlag);
    }

    public void onDriver2LoginPage(String openFlag) {
        ActivityBridge.getImpl().toLoginFragment(openFlag);
    }

    /**
     * The helper is asked for every sharing user only when the driver type is 9 and isSeeAll is
     * set; in every other case the second argument is false.
     */
    public void onDriverGetShareLocationUserIcon2Callback(boolean isSeeAll) {
        BooleanLogger.log("onDriverGetShareLocationUserIcon2Callback() isSeeAll:", isSeeAll, "ImHelper");
        if (planCMarkerHelper != null && mapView != null) {
            planCMarkerHelper.initOnlineUser(getCurrentRoom(),
                    mapView.getCurrentDriverType() == 9 && isSeeAll);
        }
    }

    @Nullable
    public IRoom getCurrentRoom() {
        return ImDispatcher.get().getCurrentRoom();
    }

    /**
     * The flag is read as the current state: true sends gUnmute, false sends gMute. The answer
     * returns through onGMuteResp or onGUnmuteResp, which dismiss the progress dialog shown here
     * when isOnline is set.
     */
    public void gMute(boolean gMute, boolean isOnline, boolean needToast) {
        if (activity != null) {
            if (gMute) {
                ImDispatcher.get().gUnmute();
            } else {
                ImDispatcher.get().gMute();
            }
            if (isOnline) {
                SytarenDialogUtil.mapShow();
            }
        } else {
            if (mapView != null) {
                CToast.show(R.string.gmute_failure);
            }
        }
    }

    @Nullable
    public List<IRoomSnapshot> getAllRooms() {
        return ImDispatcher.get().getAllRooms();
    }

    /**
     * Needs a current room; the dispatcher's answer arrives in onSelfOffline.
     */
    public void onOfflineClick() {
        if (activity != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom == null) {
                if (mapView != null) {
                    CToast.show("当前不在群内");
                }
            } else {
                ImDispatcher.get().offline(currentRoom.getId());
            }
        }
    }

    /**
     * Three checks run in order, each with its own toast: logged in, in a room, and the room
     * sharing location. The marker helper is called only when all three pass.
     */
    public void onSeeAllClick() {
        if (SpUtil.isOnLogin(activity)) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom == null) {
                if (mapView != null) {
                    CToast.show(R.string.please_join_group);
                }
            } else {
                if (currentRoom.isLocationSharing()) {
                    if (planCMarkerHelper != null) {
                        planCMarkerHelper.onSeeAllClick();
                    }
                } else {
                    if (mapView != null) {
                        CToast.show(R.string.open_location_share_can_look_friend);
                    }
                }
            }
        } else {
            if (mapView != null) {
                CToast.show(R.string.please_pre_login);
            }
        }
    }

    /**
     * Posted to UI_HANDLER; friendHelper is checked when the task runs, not when it is posted.
     */
    public void showUserDialog(IUser friend, String roomId) {
        UI_HANDLER.post(() -> {
            if (friendHelper != null) {
                friendHelper.inviteUser(friend);
            }
        });
    }

    /**
     * Setting paused means a refreshRunnable already queued skips its request, and the refresh
     * loop stops there.
     */
    public void onHomeActivityPause() {
        if (planCMarkerHelper != null) {
            planCMarkerHelper.onHomeActivityPause();
        }
        paused = true;
    }

    /**
     * Restarts the refresh loop. A refresh is scheduled when a room and a driver exist, and either
     * no fragment covers the map and the driver type is 9, or the driver type is 13. A rate of 0
     * schedules nothing; with 5000 the first refresh runs 5000 ms after resume.
     */
    public void onHomeActivityResume() {
        if (planCMarkerHelper != null) {
            planCMarkerHelper.onHomeActivityResume();
        }
        paused = false;
        if (activity != null) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && driver != null) {
                if ((ActivityBridge.getImpl().getTopFragment() == null && driver.type() == 9)
                        || driver.type() == 13) {
                    long rate = room.getRefreshUserSizeRate();
                    if (rate != 0) {
                        UI_HANDLER.postDelayed(refreshRunnable, rate);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no current room.
     */
    public void onGroupSettingClick(String openType) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            ActivityBridge.getImpl().toTalkieSettingFragment(room.getId(), openType);
        }
    }

    /**
     * Clears everything the driver showed: the destination marker, member markers and any pending
     * refresh.
     */
    public void onDriverRemove() {
        clearRoomDestinationMarker();
        if (planCMarkerHelper != null) {
            planCMarkerHelper.onDriverRemove();
        }
        UI_HANDLER.removeCallbacks(refreshRunnable);
    }

    @NonNull
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!paused && getActivity(ImHelper.this) != null) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null) {
                    ImDispatcher.get().refreshRoomInfo(room.getId());
                }
            }
        }
    };

    @Nullable
    public RoomDestination getRoomEndLocation() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            String points = room.getDestLocation();
            String poiName = room.getDestName();
            String poiDistrict = room.getDestDistrict();
            if (!TextUtils.isEmpty(points) && !TextUtils.isEmpty(poiName)) {
                LatLng latLngPoint = UserFootMarkUtil.getLatLngPoint(points);
                if (latLngPoint != null) {
                    RoomDestination destination = new RoomDestination();
                    destination.setName(poiName);
                    destination.setDistrict(poiDistrict);
                    destination.setPoint(latLngPoint);
                    return destination;
                }
            }
        }
        return null;
    }

    /**
     * An empty roomId targets the current room, and nothing is sent when there is none. The
     * district is the plain concatenation of province, city and district, so parts A, B and C give
     * ABC.
     */
    public void setRoomEndLocation(@Nullable LocationInfo searchAddress, String roomId) {
        if (searchAddress != null) {
            String points = UserFootMarkUtil.getGeoHashPoint(searchAddress.point);
            String poiName = searchAddress.address;
            String poiDistrict = searchAddress.province + searchAddress.city + searchAddress.district;
            if (!TextUtils.isEmpty(points) && !TextUtils.isEmpty(poiName)) {
                if (TextUtils.isEmpty(roomId)) {
                    IRoom room = ImDispatcher.get().getCurrentRoom();
                    if (room != null) {
                        ImDispatcher.get().changeDestination(room.getId(), points, poiName, poiDistrict);
                    }
                } else {
                    ImDispatcher.get().changeDestination(roomId, points, poiName, poiDistrict);
                }
            }
        }
    }

    /**
     * Same flow as the LocationInfo overload, but a SearchAddress without a point is ignored and
     * its district is used as stored.
     */
    public void setRoomEndLocation(@Nullable SearchAddress searchAddress, String roomId) {
        if (searchAddress != null) {
            LatLonPoint latLonPoint = searchAddress.getPoint();
            if (latLonPoint != null) {
                String points = UserFootMarkUtil.getGeoHashPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                String poiName = searchAddress.getName();
                String poiDistrict = searchAddress.getDistrict();
                if (!TextUtils.isEmpty(points) && !TextUtils.isEmpty(poiName)) {
                    if (TextUtils.isEmpty(roomId)) {
                        IRoom room = ImDispatcher.get().getCurrentRoom();
                        if (room != null) {
                            ImDispatcher.get().changeDestination(room.getId(), points, poiName, poiDistrict);
                        }
                    } else {
                        ImDispatcher.get().changeDestination(roomId, points, poiName, poiDistrict);
                    }
                }
            }
        }
    }

    /**
     * A second call does nothing, since the field is nulled once the marker is destroyed.
     */
    public void clearRoomDestinationMarker() {
        if (destinationMarker != null) {
            MapUtil.onDestroyMarker(destinationMarker);
            destinationMarker = null;
        }
    }

    @Nullable
    private SafeImCallback imCallback = new SafeImCallback() {

        @Override
        public void onNetworkState(int state) {
            // Network state changes are not reflected on the map.
        }

        // Both open and close go through updateLocationSharing, which re-reads the room and acts
        // only when roomId is the current room.
        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String roomId) {
            if (result.isOk()) {
                updateLocationSharing(ImHelper.this, roomId);
            }
        }

        @Override
        public void onSelfCloseLocationShare(@NonNull IResult result, String roomId) {
            if (result.isOk()) {
                updateLocationSharing(ImHelper.this, roomId);
            }
        }

        @Override
        public void onLocation(@Nullable IUser user, String roomId, double longitude, double latitude) {
            // Moves a member's marker only when the driver type is 9 and location sharing is on,
            // holding the ImHelper.class monitor while it checks and moves.
            if (isPlanCMode(ImHelper.this)) {
                synchronized (ImHelper.class) {
                    if (isLocationSharing(ImHelper.this) && user != null && planCMarkerHelper != null) {
                        planCMarkerHelper.onUserUpdateLocation(user);
                    }
                }
            }
        }

        @Override
        public void onCanInviteRoomListResp(@NonNull IResult result, String userId, @Nullable List<IRoomSnapshot> arr) {
            // Ignored unless the map driver is on top. A null or empty list only shows a toast; a
            // non-empty list opens the group picker for userId.
            if (getMapView(ImHelper.this).isDriverOnTop()) {
                if (result.isOk()) {
                    if (arr == null || arr.isEmpty()) {
                        CToast.show(R.string.no_has_select_group);
                    } else {
                        if (friendHelper != null) {
                            ActivityBridge.getImpl().toTalkieSelectGroupFragment(userId, arr);
                        }
                    }
                } else {
                    L.p("ImHelper", "onCanInviteRoomListResp result:" + result);
                }
            }
        }

        @Override
        public void onSelfOnline(IResult result, IRoom room, int total) {
            // Closes the progress dialog opened by joinRoom or gMute, then passes the online count
            // to the driver.
            SytarenDialogUtil.dismiss();
            if (driver != null) {
                driver.onSelfOnline(total);
            }
        }

        @Override
        public void onSelfOffline(IResult result, boolean notifySelf) {
            if (driver != null) {
                driver.onSelfOffline(notifySelf);
            }
            // Member markers are removed only when notifySelf is set; the driver is told in both
            // cases.
            if (notifySelf && planCMarkerHelper != null) {
                planCMarkerHelper.onDriverRemove();
            }
        }

        @Override
        public void onPreStopSpeak() {
            updateMicrophoneHint(ImHelper.this);
        }

        @Override
        public void onLeaveRoom(@NonNull IResult result, @NonNull String userId, String roomId) {
            // A matching successful result is handled like a notified self-offline: the driver
            // goes offline and member markers are removed.
            if (result.isOk() && userId.equals(roomId)) {
                if (driver != null) {
                    driver.onSelfOffline(true);
                }
                if (planCMarkerHelper != null) {
                    planCMarkerHelper.onDriverRemove();
                }
            }
        }

        @Override
        public void onMemberOnline(@Nullable IUser user, int memberTotal, int onlineTotal, IRoom room) {
            updateRoomMember(ImHelper.this, room);
            if (driver != null && user != null) {
                // Shows the alias, or the user id when the alias is empty: an empty alias with id
                // u42 puts u42 into the member_online text. The marker is added only under the
                // conditions in addUserMarker.
                String nickName = TextUtils.isEmpty(user.getAliasName()) ? user.getId() : user.getAliasName();
                driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_ONLINE
                        , user, String.format(activity.getString(R.string.member_online), nickName)));
            }
            addUserMarker(ImHelper.this, user);
        }

        // Handled like onMemberOnline, with the same MEMBER_ONLINE message type and text.
        @Override
        public void onMemberJoined(@Nullable IUser user, int memberTotal, int onlineTotal, IRoom room) {
            updateRoomMember(ImHelper.this, room);
            if (driver != null && user != null) {
                String nickName = TextUtils.isEmpty(user.getAliasName()) ? user.getId() : user.getAliasName();
                driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_ONLINE
                        , user, String.format(activity.getString(R.string.member_online), nickName)));
            }
            addUserMarker(ImHelper.this, user);
        }

        @Override
        public void onMemberOffline(IUser user, int memberTotal, int onlineTotal, IRoom room) {
            updateRoomMember(ImHelper.this, room);
            // A hint that the user is alone is posted when one or fewer members remain online;
            // with 2 online there is no hint.
            if (onlineTotal <= 1) {
                if (driver != null) {
                    driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.HINT_MESSAGE
                            , null, activity.getString(R.string.only_one_online)));
                }
            }
            removeUserMarker(ImHelper.this, user);
        }

        // Unlike onMemberOffline, this posts no hint.
        @Override
        public void onMemberLeft(IUser user, int memberTotal, int onlineTotal, IRoom room) {
            updateRoomMember(ImHelper.this, room);
            removeUserMarker(ImHelper.this, user);
        }

        @Override
        public void onGMuteResp(@NonNull IResult result) {
            // The dialog from gMute is dismissed whatever the result; the driver learns the new
            // state only on success.
            SytarenDialogUtil.dismiss();
            if (result.isOk() && driver != null) {
                driver.onUpdateGMute(true, true);
                driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.HINT_MESSAGE
                        , null, activity.getString(R.string.mute)));
            }
        }

        @Override
        public void onGUnmuteResp(@NonNull IResult result) {
            SytarenDialogUtil.dismiss();
            if (result.isOk() && driver != null) {
                driver.onUpdateGMute(false, true);
                if (activity != null) {
                    driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.HINT_MESSAGE
                            , null, activity.getString(R.string.no_body_speak_you_can_speak)));

                    // After unmuting, tells the user when they are the only member, which is a
                    // total member count of 1 or less.
                    IRoom room = ImDispatcher.get().getCurrentRoom();
                    if (room != null) {
                        if (room.getTotalMember() <= 1) {
                            driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.HINT_MESSAGE
                                    , null, activity.getString(R.string.only_one_online)));
                        }
                    }

                    // Restores the microphone state on the driver; for state 0 with a speaking
                    // user, it also posts who is speaking, using the alias or else the id.
                    IStore store = ImDispatcher.get().getStore();
                    if (store != null) {
                        int microphoneState = store.getMicrophoneState();
                        driver.onUpdateMicrophoneState(microphoneState);
                        if (microphoneState == 0) {
                            IUser user = store.getSpeakingUser();
                            if (user != null) {
                                String userName = TextUtils.isEmpty(user.getAliasName()) ? user.getId() : user.getAliasName();
                                driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user
                                        , String.format(activity.getString(R.string.on_user_start_speak), userName)));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onUserInfoResp(@NonNull IResult result, IUser user) {
            if (result.isOk()) {
                // Passed on only while AMapFragment is the top fragment.
                if (driver != null && ActivityBridge.getImpl().getTopFragment() instanceof AMapFragment) {
                    driver.onUserInfoResp(user);
                }
            }
        }

        @Override
        public void onRoomInfo(@NonNull IResult result, @Nullable IRoom roomInfo, boolean privateRoom) {
            if (result.isOk()) {
                if (activity != null) {
                    IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                    if (currentRoom == null || roomInfo == null) {
                        return;
                    }

                    // Name, member size and id are updated only when the info is for the current
                    // room; info for another room is dropped.
                    if (currentRoom.getId().equals(roomInfo.getId())) {
                        if (driver != null) {
                            driver.onUpdateRoomName(roomInfo.getName());
                            driver.onUpdateRoomMember(roomInfo.getFormatMemberSize());
                            driver.onUpdateRoomid(roomInfo.getId());
                        }
                    }
                }
            }
        }

        // Open adds the marker and close removes it; addUserMarker still requires locationSharing
        // to be true.
        @Override
        public void onMemberOpenLocationShare(IUser user) {
            addUserMarker(ImHelper.this, user);
        }

        @Override
        public void onMemberCloseLocationShare(IUser user) {
            removeUserMarker(ImHelper.this, user);
        }

        // On a kick, the driver is told and member markers are removed.
        @Override
        public void onSelfKickedNtf() {
            if (driver != null) {
                driver.onSelfKickedNtf();
            }
            if (planCMarkerHelper != null) {
                planCMarkerHelper.onDriverRemove();
            }
        }

        @Override
        public void onRoomUserListResp(IResult result, List<IUser> users, Pagination pagination) {
            // The base handler runs first; the driver is told only on success.
            super.onRoomUserListResp(result, users, pagination);
            if (result.isOk()) {
                if (driver != null) {
                    driver.onUserListResp();
                }
            }
        }

        @Override
        public void onRefreshRoomInfoResp(@NonNull IResult result, @Nullable IRoom roomInfo) {
            // The second half of the refresh loop, which acts only for a public current room.
            // Driver labels are updated only on success for the same room, but rescheduling does
            // not depend on success.
            if (activity != null) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null && room.isPublicType()) {
                    if (result.isOk()) {
                        if (roomInfo != null && room.getId().equals(roomInfo.getId())) {
                            if (driver != null) {
                                driver.onUpdateRoomName(roomInfo.getName());
                                driver.onUpdateRoomMember(roomInfo.getFormatMemberSize());
                                driver.onUpdateRoomid(roomInfo.getId());
                            }
                        }
                    }

                    // Posts refreshRunnable again when no fragment covers the map and the driver
                    // type is 0 or 9; otherwise the loop ends here until something posts it again.
                    if (ActivityBridge.getImpl().getTopFragment() == null && driver != null
                            && (driver.type() == 0 || driver.type() == 9)) {
                        long rate = room.getRefreshUserSizeRate();
                        if (rate != 0) {
                            UI_HANDLER.postDelayed(refreshRunnable, rate);
                        }
                    }
                }
            }
        }

        @Override
        public void onRoomAroundResp(@NonNull IResult result, IRoomAroundInfo info) {
            // Around-info is used only when the driver type is 9; with any other driver type the
            // helper's markers are cleared.
            if (planCMarkerHelper != null) {
                if (isPlanCMode(ImHelper.this)) {
                    if (result.isOk()) {
                        planCMarkerHelper.onRoomAroundResp(info);
                    } else {
                        planCMarkerHelper.onRoomAroundRespError();
                    }
                } else {
                    planCMarkerHelper.clear();
                }
            }
        }

        @Override
        public void onRoomDestinationChanged(IResult result, IRoom room, String roomId, String destName, String destDistrict, @Nullable IUser user) {
            // Posts a chat message naming who changed the destination and the new name; nothing is
            // posted when the user is null.
            if (driver != null && user != null) {
                String nickName = TextUtils.isEmpty(user.getAliasName()) ? user.getId() : user.getAliasName();
                driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.ROOM_DESTINATION_CHANGE
                        , user, String.format(activity.getString(R.string.body_change_room_destination), nickName, destName)));
            }
        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String newName, IUser user) {
            if (driver != null) {
                driver.onUpdateRoomName(newName);
            }
        }

        @Override
        public void onPublishNoticeBcst(String roomId, String title, int version, long timeout) {
            // Notices without a room id are ignored.
            if (!TextUtils.isEmpty(roomId)) {
                if (noticeHelper != null) {
                    noticeHelper.setNotice(roomId, title, timeout);
                }
            }
        }
    };

    /**
     * Pushes the whole room state to the driver in one pass after cancelling any pending refresh.
     * Outcomes in order: not logged in gives onNoLogin; no room gives onNoJoinRoom; a room while
     * not online gives onNoJoinRoom unless the room is private; otherwise the room is shown. It
     * locks the instance, as setCurrentDriver, addUserMarker and removeUserMarker do.
     */
    public synchronized void getTalkBackData2CallBack(boolean isOnline) {
        UI_HANDLER.removeCallbacks(refreshRunnable);
        if (activity == null || driver == null) {
            return;
        }
        if (SpUtil.isOnLogin(activity)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (noticeHelper != null) {
                noticeHelper.updateNotice(room);
            }
            if (room != null) {
                if (!isOnline && !room.isPrivateType()) {
                    driver.onNoJoinRoom();
                } else {
                    driver.onJoinRoom(room.isPrivateRoom());
                    String roomName = room.getName();
                    String roomId = room.getId();
                    // An empty room name falls back to the room id.
                    driver.onUpdateRoomName(TextUtils.isEmpty(roomName) ? roomId : roomName);
                    driver.onUpdateRoomMember(room.getFormatMemberSize());
                    driver.onUpdateRoomid(room.getId());

                    // Shows the member whom the voice player reports as speaking, if there is one.
                    IUser user = ImDispatcher.get().getSpeakingUser(IMVoicePlayer.getInstance(activity).getSpeakingUserId());
                    if (user != null) {
                        driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user));
                    }

                    // Caches the sharing state so that later member events can place markers.
                    locationSharing = room.isLocationSharing();
                    IStore store = ImDispatcher.get().getStore();
                    if (store != null) {
                        driver.onUpdateGMute(store.isGMute(), false);
                    }
                }
            } else {
                driver.onNoJoinRoom();
            }
        } else {
            driver.onNoLogin();
        }
    }

    /**
     * Runs before the current speaker stops: it refreshes the microphone state and posts a hint
     * that the user can speak.
     */
    public static void updateMicrophoneHint(ImHelper talkBackHelper) {
        if (talkBackHelper.activity != null) {
            IStore store = ImDispatcher.get().getStore();
            if (store != null) {
                int state = store.getMicrophoneState();
                if (talkBackHelper.driver != null) {
                    talkBackHelper.driver.onUpdateMicrophoneState(state);
                    talkBackHelper.driver.onUpdateRoomMessage(new ImMessage(ImMessage.Type.HINT_MESSAGE
                            , null , talkBackHelper.activity.getString(R.string.no_body_speak_you_can_speak)));
                }
            }
        }
    }

    /**
     * A null driver or room leaves the shown member count unchanged.
     */
    public static void updateRoomMember(ImHelper talkBackHelper, IRoom room) {
        BaseMapDriver driver = talkBackHelper.driver;
        if (driver != null) {
            if (room != null) {
                driver.onUpdateRoomMember(room.getFormatMemberSize());
            }
        }
    }

    /**
     * Acts only when the driver type is 9, the room is the current one and a marker helper exists.
     * It recaches locationSharing first, then updates the markers and then the driver; with other
     * driver types the cached flag keeps its last value.
     */
    public static void updateLocationSharing(ImHelper talkBackHelper, String roomId) {
        BaseMapDriver driver = talkBackHelper.driver;
        if (driver != null && driver.type() == 9) {
            if (talkBackHelper.activity != null) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null) {
                    if (room.getId().equals(roomId)) {
                        if (talkBackHelper.planCMarkerHelper != null) {
                            talkBackHelper.locationSharing = room.isLocationSharing();
                            talkBackHelper.planCMarkerHelper.onRoomLocationSharingChange(room);
                            if (talkBackHelper.driver != null) {
                                talkBackHelper.driver.onRoomLocationSharingChange(talkBackHelper.locationSharing);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs an activity and a current room and shows a toast when either is missing. The dialog
     * factory may return null, in which case nothing is shown.
     */
    public void share() {
        if (null == activity) {
            if (null != mapView) {
                CToast.show("分享失败");
            }
            return;
        }

        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (null == room) {
            if (null != mapView) {
                CToast.show("不在房间内");
            }
            return;
        }

        TalkieShareDialog shareDialog = VirtualDialogFactory.createMapDialog(TalkieShareDialog.class);
        if (shareDialog != null) {
            shareDialog.setRoomId(room.getId());
            shareDialog.hideFennoraShare();
            shareDialog.show();
        }
    }

    /**
     * The driver reaches the helpers only here, since they were built with null. The marker helper
     * gets it twice: as mAction, and through its inner mHelper when that exists.
     */
    public synchronized void setCurrentDriver(BaseMapDriver driver) {
        this.driver = driver;
        if (planCMarkerHelper != null) {
            planCMarkerHelper.mAction = driver;
            if (planCMarkerHelper.mHelper != null) {
                planCMarkerHelper.mHelper.setCurrentDriver(driver);
            }
        }
        if (noticeHelper != null) {
            noticeHelper.setCurrentDriver(driver);
        }
        if (friendHelper != null) {
            friendHelper.setCurrentDriver(driver);
        }
    }

    /**
     * Static accessors that give other code read access to this state, taking the instance
     * explicitly.
     */
    public static boolean isPaused(ImHelper talkBackHelper) {
        return talkBackHelper.paused;
    }

    public static BaseActivity getActivity(ImHelper talkBackHelper) {
        return talkBackHelper.activity;
    }

    public static NewMapView getMapView(ImHelper talkBackHelper) {
        return talkBackHelper.mapView;
    }

    public static FriendHelper getFriendHelper(ImHelper talkBackHelper) {
        return talkBackHelper.friendHelper;
    }

    public static NoticeHelper getNoticeHelper(ImHelper talkBackHelper) {
        return talkBackHelper.noticeHelper;
    }

    public static BaseMapDriver getDriver(ImHelper talkBackHelper) {
        return talkBackHelper.driver;
    }

    public static boolean isLocationSharing(ImHelper talkBackHelper) {
        return talkBackHelper.locationSharing;
    }

    /**
     * Returns the marker helper typed as UserMarkerHelper.
     */
    public static UserMarkerHelper getUserMarkerHelper(ImHelper talkBackHelper) {
        return talkBackHelper.planCMarkerHelper;
    }

    /**
     * The same type-9 test also appears inline in addUserMarker, removeUserMarker and
     * updateLocationSharing.
     */
    public static boolean isPlanCMode(ImHelper talkBackHelper) {
        return talkBackHelper.driver != null && talkBackHelper.driver.type() == 9;
    }

    /**
     * False when there is no current room or the room has no permission object.
     */
    public boolean onCheckChangeRoomDestinationPermission() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            Permission p = room.getPermission();
            if (p != null) {
                return p.allowEditRoomDestination();
            }
        }
        return false;
    }

    /**
     * Lets other code post or cancel this same runnable, since Handler.removeCallbacks matches by
     * instance.
     */
    public static Runnable getRefreshRunnable(ImHelper talkBackHelper) {
        return talkBackHelper.refreshRunnable;
    }

    public void showUserResultDialog(IUser user, String userId) {
        UI_HANDLER.post(() -> postUserResult(user, userId));
    }

    /**
     * Posts an EventBus event with code 1001 carrying the user, but only while friendHelper still
     * exists.
     */
    private void postUserResult(IUser user, String userId) {
        if (friendHelper != null) {
            EventBus.getDefault().post(new EventCenter<>(1001, user));
        }
    }

    public void showUsersDialog(@NonNull List<IUser> userList, String userId) {
        // Runs on UI_HANDLER, and friendHelper is checked only when the task runs.
        UI_HANDLER.post(() -> {
            if (friendHelper != null) {
                friendHelper.showUserPicker(userList, userId);
            }
        });
    }

    @Nullable
    public List<IUser> onMarkerClick(Marker marker) {
        // Returns null once the marker helper is gone; otherwise returns whatever the helper
        // returns for the marker.
        if (planCMarkerHelper != null) {
            return planCMarkerHelper.onMarkerClick(marker);
        }
        return null;
    }

    /**
     * The camera moves on the passed map, but the marker is added to mapView's map, and only when
     * mapView exists. Anchor 0.2, 0.95 puts the position 20 percent across and 95 percent down the
     * icon; z-index 0.8 sets its draw order against other markers.
     */
    public void onAddRoomDestinationMarker(@NonNull AMap aMap, LatLng latLng) {
        clearRoomDestinationMarker();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        if (mapView != null) {
            AMap map = mapView.getMap();
            destinationMarker =
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.general_map_marker_room_destination))
                            .anchor(0.2f, 0.95f)
                            .position(latLng)
                            .zIndex(0.8f)
                            .visible(true));
        }
    }

    public static void addUserMarker(ImHelper talkBackHelper, IUser user) {
        // Locks the instance so marker changes do not interleave with setCurrentDriver or
        // getTalkBackData2CallBack. A marker is added only when the driver type is 9 and
        // locationSharing is on.
        synchronized (talkBackHelper) {
            if (talkBackHelper.driver != null && talkBackHelper.driver.type() == 9) {
                if ((talkBackHelper.locationSharing && user != null)) {
                    if (talkBackHelper.planCMarkerHelper != null) {
                        talkBackHelper.planCMarkerHelper.onAddUser(user);
                    }
                }
            }
        }
    }

    public static void removeUserMarker(ImHelper talkBackHelper, IUser user) {
        synchronized (talkBackHelper) {
            // Removal does not check locationSharing, so a marker is still removed after sharing
            // has been turned off.
            if (talkBackHelper.driver != null && talkBackHelper.driver.type() == 9) {
                if (user != null) {
                    if (talkBackHelper.planCMarkerHelper != null) {
                        talkBackHelper.planCMarkerHelper.onRemoveUser(user);
                    }
                }
            }
        }
    }

    public void onDriverMicrophoneClick(boolean fromVoice, @NonNull Page page, boolean isPreEnter) {
        String openType = page.value;
        // Voice and touch differ: voice speaks prompts and records actions, while touch opens
        // pages. Logged in and online, the talk request re-checks network, login and online state
        // just before sending, with 1 for voice and 0 for touch. Logged in but not online, the
        // spoken prompt depends on isJoinGroup and the group list opens either way. Not logged in,
        // voice only speaks a prompt and touch opens the login page.
        if (SpUtil.isOnLogin(activity)) {
            if (isSelfOnline(isPreEnter)) {
                if (fromVoice) {
                    MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_IN_ROOM_F.toString());
                }
                if (GeneralUtil.isNetworkConnectToast(activity)
                        && SpUtil.isOnLogin(activity) && isSelfOnline()) {
                    ImDispatcher.get().reqSpeak(fromVoice ? 1 : 0);
                }
            } else {
                if (isJoinGroup()) {
                    if (fromVoice) {
                        VoiceBridge.getImpl().ttsDirection(R.string.please_select_group);
                    }
                } else {
                    if (fromVoice) {
                        VoiceBridge.getImpl().ttsDirection(R.string.please_join_group);
                    }
                }
                if (fromVoice) {
                    MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_LOGIN_NO_GROUP_F.toString());
                }
                onDriver2GroupListPage(openType);
            }
        } else {
            if (fromVoice) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_pre_login);
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_NO_LOGIN_F.toString());
            } else {
                onDriver2LoginPage(openType);
            }
        }
    }

    /**
     * With the allowAdvancedSpeak permission, a long press sends the owner-speak request; without
     * it, it falls back to a normal click. When not logged in, not online, or without a room,
     * nothing happens.
     */
    public void onDriverMicrophoneLongClick(boolean fromVoice, @NonNull Page page, boolean isPreEnter) {
        if (SpUtil.isOnLogin(activity)) {
            if (isSelfOnline(isPreEnter)) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null) {
                    Permission permission = room.getPermission();
                    if (permission != null && permission.allowAdvancedSpeak()) {
                        ImDispatcher.get().reqOwnerSpeak(fromVoice ? 1 : 0);
                        return;
                    }
                    onDriverMicrophoneClick(fromVoice, page, isPreEnter);
                }
            }
        }
    }
}
