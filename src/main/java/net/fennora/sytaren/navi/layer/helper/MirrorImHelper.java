/*
 * Connects the talkie group dispatcher to the current map driver and to the markers of other users
 * on the map. One SafeImCallback is registered with ImDispatcher when the helper is built and
 * unregistered in onDestroy. Each event it receives is either forwarded to the MirrorBaseDriver
 * last set through setCurrentDriver, or turned into add, remove or update calls on the
 * UserMarkerHelper. The public methods work the other way, turning clicks into dispatcher requests
 * such as mute toggles, speak requests and user info lookups. A user info answer comes back
 * through the callback and opens a dialog whose action can start a route to that user. The driver
 * field is shared by both paths and may be null, so most paths check it first.
 */
package net.fennora.sytaren.navi.layer.helper;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.MirrorTalkActionManager;
import net.fennora.sytaren.navi.layer.MirrorTalkieMultiUserDialog;
import net.fennora.sytaren.navi.layer.MirrorTalkieUserDialog;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MirrorImHelper {

    /**
     * Null until setCurrentDriver runs. While it is null, every driver forwarding in the callback
     * is skipped.
     */
    public MirrorBaseDriver driver;
    /**
     * Each handler reads the driver again through getDriver at call time, so events reach
     * whichever driver was set most recently, not the one present at registration.
     */
    public final SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onLeaveRoom(@NonNull IResult result, @NonNull String roomId, String operatorId) {
            if (result.isOk()) {
                // The driver is notified only when the room id equals the operator id. It then
                // gets onSelfOffline(true) followed by onLeaveRoom, and each call has its own null
                // check.
                if (roomId.equals(operatorId)) {
                    if (getDriver() != null) {
                        getDriver().onSelfOffline(true);
                    }
                    if (getDriver() != null) {
                        getDriver().onLeaveRoom();
                    }
                }
            }
        }

        @Override
        public void onRoomNameChanged(IResult result, @NonNull IRoom room,
                                      String roomName, IUser operation) {
            // Exceptions thrown by the driver while renaming are caught and printed here, so they
            // do not propagate back into the dispatcher.
            try {
                if (getDriver() != null) {
                    getDriver().onUpdateRoomName(roomName, room.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberOnline(@Nullable IUser user, int mute, int count, IRoom room) {
            // Coming online, joining and starting location share all go to addUserMarkerFor. That
            // method drops the event unless a driver draws markers and the current room is sharing
            // location.
            addUserMarkerFor(user);
        }

        @Override
        public void onMemberOffline(IUser user, int mute, int count, IRoom room) {
            // Going offline, leaving and stopping location share all take the same guarded path to
            // remove that user's marker.
            removeUserMarkerFor(user);
        }

        @Override
        public void onMemberJoined(@Nullable IUser user, int status, int count, IRoom room) {
            addUserMarkerFor(user);
        }

        @Override
        public void onMemberLeft(IUser user, int status, int count, IRoom room) {
            removeUserMarkerFor(user);
        }

        @Override
        public void onMemberOpenLocationShare(IUser user) {
            addUserMarkerFor(user);
        }

        @Override
        public void onMemberCloseLocationShare(IUser user) {
            removeUserMarkerFor(user);
        }

        @Override
        public void onLocation(@Nullable IUser user, String roomId, double lat, double lng) {
            // The lat, lng and roomId arguments are not used; the marker update is driven only by
            // the user object.
            updateUserMarkerFor(user);
        }

        @Override
        public void onRoomAroundResp(@NonNull IResult result, IRoomAroundInfo roomAroundInfo) {
            L.d("MirrorImHelper", "onRoomAroundResp() ---->>> ");
            if (getDriver() != null) {
                // When the driver draws no markers, the response clears the markers whatever its
                // result. With no driver set, the response is ignored entirely.
                if (getDriver().needDrawUserMarker()) {
                    if (result.isOk()) {
                        getUserMarkerHelper().onRoomAroundResp(roomAroundInfo);
                    } else {
                        getUserMarkerHelper().onRoomAroundRespError();
                    }
                } else {
                    getUserMarkerHelper().remove();
                }

            }
        }

        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String roomId) {
            if (result.isOk()) {
                // Markers are rebuilt for the room the dispatcher holds now, not looked up by the
                // roomId argument. This covers this helper and every helper held by
                // MirrorTalkActionManager.
                resetUserMarker(ImDispatcher.get().getCurrentRoom());
                if (getDriver() != null) {
                    getDriver().onUpdateLocationShareState(true);
                }
            }
        }

        @Override
        public void onSelfCloseLocationShare(@NonNull IResult result, String roomId) {
            if (result.isOk()) {
                // Only this helper's markers are removed here. The helpers held by
                // MirrorTalkActionManager are not touched on this path.
                removeUserMaker();
                if (getDriver() != null) {
                    getDriver().onUpdateLocationShareState(false);
                }
            }
        }

        @Override
        public void onSelfOffline(IResult result, boolean needKickOffline) {
            if (getDriver() != null) {
                getDriver().onSelfOffline(needKickOffline);
            }
            // Unlike most handlers, this clears the markers even when no driver is set.
            getUserMarkerHelper().remove();
        }

        @Override
        public void onSelfKickedNtf() {
            if (getDriver() != null) {
                getDriver().onSelfKickedNtf();
            }
        }

        @Override
        public void onGMuteResp(@NonNull IResult result) {
            // The driver's mute state changes only on a successful response. A failed mute or
            // unmute leaves it as it was.
            if (result.isOk()) {
                if (getDriver() != null) {
                    getDriver().onUpdateGMute(true);
                }
            }
        }

        @Override
        public void onGUnmuteResp(@NonNull IResult result) {
            if (result.isOk()) {
                if (getDriver() != null) {
                    getDriver().onUpdateGMute(false);
                }
            }
        }

        @Override
        public void onRoomDestinationChanged(IResult result, IRoom room, String pName, String loc,
                                             @Nullable String district, @Nullable IUser operation) {
            if (getDriver() != null) {
                getDriver().onUpdateRoomDestination(room);
            }
        }

        @Override
        public void onRoomUserListResp(IResult result, List<IUser> users, Pagination pagination) {
            // The base handler runs before the driver is told that the user list has arrived.
            super.onRoomUserListResp(result, users, pagination);
            if (result.isOk()) {
                if (getDriver() != null) {
                    getDriver().onUserListResp();
                }
            }
        }

        @Override
        public void onUserInfoResp(@NonNull IResult result, @NonNull IUser user) {
            super.onUserInfoResp(result, user);
            // The loading indicator shown by userInfo is dismissed on success and on failure. On
            // failure, the error message goes to a toast that uses the driver's context, or the
            // top layer's context when there is no driver.
            MirrorLoadingUtils.dismiss();
            if (result.isOk()) {
                handleUserInfo(user);
            } else {
                MToast.show(getDriver() != null ? getDriver().getContext()
                        : LayerManager.get().getTop().getContext(), result.errMsg);
            }
        }

        @Override
        public void onSelfOnline(IResult result, IRoom room, int onlineStatus) {
            super.onSelfOnline(result, room, onlineStatus);
            if (getDriver() != null) {
                // The driver receives true only when onlineStatus is 1; any other value is passed
                // as false.
                getDriver().onSelfOnline(onlineStatus == 1);
            }
        }

        @Override
        public void onChangeRoomDestinationFinish(@NonNull IResult result) {
            if (getDriver() != null) {
                // The success flag is forwarded in both cases, so the driver handles failure as
                // well as success.
                getDriver().onChangeRoomDestinationResp(result.isOk());
            }
        }

    };
    /**
     * Receives the same driver in setCurrentDriver and is destroyed in onDestroy.
     */
    public UserMarkerHelper userMarker = new UserMarkerHelper();
    /**
     * With no arguments, the Handler binds to the Looper of the thread that builds this helper.
     * onDestroy removes anything queued on it and then drops it.
     */
    public Handler handler  = new Handler();

    /**
     * The map view argument is not stored. Building the helper only registers the callback, and
     * onDestroy is the only place it is unregistered.
     */
    public MirrorImHelper(MirrorMapView mapView) {
        ImDispatcher.get().registeImCallback(callback);
    }

    /**
     * Asks the dispatcher to take the current room offline, but only when a driver is set and a
     * room exists. Any outcome reaches the driver through the callback, not through a return
     * value.
     */
    public void exitCurrentTalkieGroup() {
        if (driver != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null) {
                ImDispatcher.get().offline(currentRoom.getId());
            }
        }
    }

    /**
     * Sends an unmute only when the store reports mute as on, so repeated calls do not send it
     * again. It needs a driver, a logged-in context and a store.
     */
    public void unGMute() {
        if (driver != null && SpUtil.isOnLogin(driver.getContext())) {
            IStore store = ImDispatcher.get().getStore();
            if (store != null) {
                boolean isGMute = store.isGMute();
                if (isGMute) {
                    ImDispatcher.get().gUnmute();
                }
            }
        }
    }

    /**
     * Mirror of unGMute: it sends a mute only when the store reports mute as off.
     */
    public void gMute() {
        if (driver != null && SpUtil.isOnLogin(driver.getContext())) {
            IStore store = ImDispatcher.get().getStore();
            if (store != null) {
                boolean isGMute = store.isGMute();
                if (!isGMute) {
                    ImDispatcher.get().gMute();
                }
            }
        }
    }

    @Nullable
    public RoomDestination getRoomEndLocation() {
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom != null) {
            String loc = currentRoom.getDestLocation();
            String name = currentRoom.getDestName();
            String district = currentRoom.getDestDistrict();
            if (!TextUtils.isEmpty(loc) && !TextUtils.isEmpty(name)) {
                LatLng point = UserFootMarkUtil.getLatLngPoint(loc);
                if (point != null) {
                    RoomDestination destination = new RoomDestination();
                    destination.setName(name);
                    destination.setDistrict(district);
                    destination.setPoint(point);
                    return destination;
                }
            }
        }
        return null;
    }

    /**
     * Unregistering comes before the markers are destroyed, so the dispatcher stops routing new
     * events to a marker helper that is being torn down.
     */
    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(callback);
        userMarker.onDestroy();

        // The null check lets onDestroy run more than once without failing on the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Picks mute or unmute from the stored state. The driver's indicator changes only when
     * onGMuteResp or onGUnmuteResp later reports success.
     */
    public void onGMuteClick() {
        if (driver != null && SpUtil.isOnLogin(driver.getContext())) {
            IStore store = ImDispatcher.get().getStore();
            if (store != null) {
                boolean isGMute = store.isGMute();
                if (isGMute) {
                    ImDispatcher.get().gUnmute();
                } else {
                    ImDispatcher.get().gMute();
                }
            }
        }
    }

    @Nullable
    public List<IUser> onMarkerClick(Marker marker) {
        // Hands the click to the marker helper. The result may be null, as the annotation allows.
        return userMarker.onMarkerClick(marker);
    }

    public void onMicrophoneClick() {
        if (driver != null && SpUtil.isOnLogin(driver.getContext())) {
            if (ImDispatcher.get().getCurrentRoom() != null) {
                ImDispatcher.get().reqSpeak(2);
            }
        }
    }

    public void onSeeAllClick() {
        if (driver != null && SpUtil.isOnLogin(driver.getContext())) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null && currentRoom.isLocationSharing()) {
                // This helper is called with false, and each helper from MirrorTalkActionManager
                // is called with true. Nothing happens unless a driver is set, the user is logged
                // in and the current room is sharing location.
                userMarker.onSeeAllClick(false);
                List<UserMarkerHelper> userMarkerHelperList =
                        MirrorTalkActionManager.getInstance().getMirrorTalkieActionList();
                if (userMarkerHelperList.size() > 0) {
                    for (UserMarkerHelper userMarkerHelper: userMarkerHelperList) {
                        L.d("MirrorImHelper", "userMarkerHelper:" + userMarkerHelper);
                        userMarkerHelper.onSeeAllClick(true);
                    }
                }
            }
        }
    }

    public void removeUserMaker() {
        userMarker.remove();
    }

    public synchronized void resetTalkie() {
        // Returns early when talkie is disabled in both configs or when no driver is set.
        boolean enable = KeyConfig.get().supportTalkie() || KeyConfig.sdkConfig().isDirectStartTalkie();
        if (driver == null || !enable) {
            return;
        }
        // Brings the driver back in step with the dispatcher. Without a login or without a room,
        // the driver gets onNoJoinRoom. With a room, it gets onJoinRoom, the stored mute flag, and
        // a speaking message if the voice player names a user the dispatcher can resolve.
        if (SpUtil.isOnLogin(driver.getContext())) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom == null) {
                driver.onNoJoinRoom();
            } else {
                driver.onJoinRoom(currentRoom);
                IStore store = ImDispatcher.get().getStore();
                if (store != null) {
                    driver.onUpdateGMute(store.isGMute());
                }
                String speakingUserId = IMVoicePlayer.getInstance(driver.getContext()).getSpeakingUserId();
                IUser speakingUser = ImDispatcher.get().getSpeakingUser(speakingUserId);
                if (speakingUser != null) {
                    ImMessage imMessage = new ImMessage(ImMessage.Type.MEMBER_SPEAKING, speakingUser);
                    driver.onUpdateRoomMessage(imMessage);
                }
            }
        } else {
            driver.onNoJoinRoom();
        }
    }

    /**
     * Rebuilds this helper's markers first, then each manager helper's markers, passing true to
     * all of them.
     */
    public void resetUserMarker(IRoom currentRoom) {
        userMarker.resetUserMarker(currentRoom, true);
        List<UserMarkerHelper> userMarkerHelperList =
                MirrorTalkActionManager.getInstance().getMirrorTalkieActionList();
        if(userMarkerHelperList.size() > 0) {
            for (UserMarkerHelper userMarkerHelper : userMarkerHelperList) {
                userMarkerHelper.resetUserMarker(currentRoom, true);
            }
        }
    }

    /**
     * Synchronized together with resetTalkie and the marker guards, so a guard never sees the
     * driver change in the middle of its checks.
     */
    public synchronized void setCurrentDriver(@NonNull MirrorBaseDriver driver) {
        this.driver = driver;
        userMarker.setCurrentDriver(driver);
    }

    /**
     * Shared guard, also used by the remove and add variants: a driver that draws markers, a
     * non-null user, and a current room that is sharing location.
     */
    private void updateUserMarkerFor(IUser user) {
        synchronized (this) {
            if (driver == null || user == null) {
                return;
            }
            if (!driver.needDrawUserMarker()) {
                return;
            }
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null || !room.isLocationSharing()) {
                return;
            }
            userMarker.onUpdateUser(user);
        }
    }

    private void removeUserMarkerFor(IUser user) {
        synchronized (this) {
            if (driver == null || user == null) {
                return;
            }
            if (!driver.needDrawUserMarker()) {
                return;
            }
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null || !room.isLocationSharing()) {
                return;
            }
            userMarker.onRemoveUser(user);
        }
    }

    private void addUserMarkerFor(IUser user) {
        synchronized (this) {
            if (driver == null || user == null) {
                return;
            }
            if (!driver.needDrawUserMarker()) {
                return;
            }
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null || !room.isLocationSharing()) {
                return;
            }
            userMarker.onAddUser(user);
        }
    }

    private MirrorBaseDriver getDriver() {
        return driver;
    }

    private UserMarkerHelper getUserMarkerHelper() {
        return userMarker;
    }

    private void handleUserInfo(IUser user) {
        showUserDialog(user);
    }

    /**
     * Shows a loading indicator on the top layer and requests the user's info in the current room.
     * onUserInfoResp later dismisses the indicator and, on success, opens the user dialog. A null
     * user or no current room does nothing.
     */
    public void userInfo(@Nullable IUser user) {
        if (user != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null) {
                MirrorLoadingUtils.show(LayerManager.get().getTop().getContext());
                ImDispatcher.get().userInfo(user.getId(), currentRoom.getId());
            }
        }
    }

    public final void showUserDialog(IUser user) {
        if (driver == null) {
            return;
        }
        // The factory may return null, and then no dialog is shown. The dialog's action sends its
        // target point to navigateToUser.
        MirrorTalkieUserDialog dialog = DialogFactory.createDialog(MirrorTalkieUserDialog.class);
        if (dialog != null) {
            dialog.setUser(user);
            dialog.setActionListener((to) -> {
                navigateToUser(to);
            });
            dialog.show();
        }
    }

    /**
     * Choosing a non-null user here starts userInfo, which opens the single-user dialog through
     * the callback.
     */
    public void showMultiUserDialog(List<IUser> users) {
        MirrorTalkieMultiUserDialog dialog = DialogFactory.createDialog(MirrorTalkieMultiUserDialog.class);
        if (dialog != null) {
            dialog.setUsers(users);
            dialog.setOnActionListener(new MirrorTalkieMultiUserDialog.OnActionListener() {
                @Override
                public void onItemClick(@Nullable IUser user) {
                    if (user != null) {
                        userInfo(user);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Rejects the request with a toast when the target is null, or when it is within 200 of the
     * current position as measured by MapUtil. For example, a user 150 away gets the nearby toast
     * and no route is added. With no current location nothing happens; otherwise a route driver is
     * added from here to the target.
     */
    public final void navigateToUser(NaviLatLng to) {
        if (to == null) {
            MToast.show(driver.getContext(), "无法导航");
            return;
        }
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation != null) {
            float distance = MapUtil.calculateTowPointDistance(to.getLatitude(), to.getLongitude(),
                    currentLocation.latitude, currentLocation.longitude);
            if (distance <= 200F) {
                MToast.show(driver.getContext(), "对方在附近");
                return;
            }
            Runnable runnable = () -> addRouteDriver(currentLocation, to);
            if (driver != null) {
                runnable.run();
            }
        }
    }

    /**
     * A new MirrorRouteDriver is added to the driver's manager with the start and end points under
     * ROUTE_START and ROUTE_END. Before that, the start address is set on the location provider as
     * the end point name.
     */
    public final void addRouteDriver(LocationInfo start, NaviLatLng end) {
        Bundle args = new Bundle();
        args.putParcelable("ROUTE_START", start.naviPoint);
        args.putParcelable("ROUTE_END", end);
        if (driver != null && driver.getDriverManager() != null) {
            LocationProviderProxy.get().setEndPointName(start.address);
            driver.getDriverManager().add(new MirrorRouteDriver(),args);
        }
    }
}
