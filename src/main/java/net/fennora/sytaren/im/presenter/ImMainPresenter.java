/*
 * Runs the IM room-list screen. It shows room snapshots from ImDispatcher's store, keeps them
 * fresh with the dispatcher's refresh timer, and handles joining, leaving, kicks and going
 * offline, deciding when to return to the map. The constructor registers callback, and every
 * dispatcher request made here is answered there. Those answers update currentRoom and push the
 * room list to the view. loadingRooms marks the first delivery of a list; it is passed to
 * onLoadRoomsSuccess and cleared afterwards. onViewDestroy stops the timer, unregisters the
 * callback and re-arms that flag.
 */
package net.fennora.sytaren.im.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.fragment.SelectGroupFragment;
import net.fennora.sytaren.im.model.ImBaseModel;
import net.fennora.sytaren.im.model.ImMainModel;
import net.fennora.sytaren.im.view.i.ImMainView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class ImMainPresenter {
    public BaseActivity activity;
    public ImMainView view;
    public ImMainModel model;

    /**
     * True until a room list has been delivered to the view. It is reset in loadPageData and
     * onViewDestroy, so the next delivery is again flagged as the first.
     */
    public boolean loadingRooms;

    /**
     * A cached copy of ImDispatcher.getCurrentRoom(), used to tell whether a join request targets
     * the room the user is already in.
     */
    public IRoom currentRoom;

    /**
     * The analytics event fires only for multi rooms, with a different action for VIP and non-VIP
     * rooms. Joining the room that is already current skips the server, returns to the map and
     * stores the id under "current_room_id". Otherwise online is sent with mode 1, which
     * onSelfOnline treats as "go back to the map on success".
     */
    public void onOnlineRoom(@NonNull IRoomSnapshot snapshot, boolean isMulti, boolean isVip) {
        if (!isVip) {
            if (isMulti) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_ROOM_LIST_JOIN_ROOM_F.toString());
            }
        } else if (isMulti) {
            MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_LIST_VIP_ENTER_F.toString());
        }

        if (this.currentRoom != null && this.currentRoom.getId().equals(snapshot.getId())) {
            backToMap();
            SpUtil.put(activity, "current_room_id", snapshot.getId());
            return;
        }
        view.onShowProgressDialog(ImMainView.ProgressType.ONLINE);
        ImDispatcher.get().online(snapshot.getId(), 1);
    }

    public SafeImCallback callback = new SafeImCallback() {
        public void onCanInviteRoomListResp(@NonNull IResult iResult, String userId, @Nullable List<IRoomSnapshot> rooms) {
            if (iResult.isOk()) {
                // The response is acted on only while the top fragment's class simple name is
                // "ImMainNewFragment"; otherwise it is dropped.
                if (ActivityBridge.getImpl().getTopFragment() != null && "ImMainNewFragment".equals(ActivityBridge.getImpl().getTopFragment().getClass().getSimpleName())) {
                    if (rooms != null && !rooms.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        bundle.putParcelableArrayList("rooms", (ArrayList) rooms);
                        ActivityBridge.getImpl().addFragment(new SelectGroupFragment(), bundle);
                        return;
                    }
                    prepareRoomAction();
                    ImBaseModel.toastHintText(R.string.no_has_select_group);
                }
                return;
            }
            L.p("ImMainPresenter", "onCanInviteRoomListResp result:" + iResult);
        }

        // iResult and roomName are not read. The whole list is rebuilt from the dispatcher's
        // store, and roomId is reused to hold the current room's id, or "" if there is none.
        public void onChangeRoomNameResp(IResult iResult, String roomId, String roomName) {
            List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();

            if (rooms != null && !rooms.isEmpty()) {
                currentRoom = ImDispatcher.get().getCurrentRoom();

                roomId = "";
                if (currentRoom != null) {
                    roomId = currentRoom.getId();
                }

                view.onLoadRoomsSuccess(rooms, roomId, loadingRooms);
                loadingRooms = false;
            }
        }

        public void onLeaveRoom(@NonNull IResult result, String userId, String roomId) {
            view.onDismissProgressDialog();
            // A failure with errCode -8 is handled like success, so the view still removes the
            // room.
            if (!result.isOk() && result.errCode != -8) {
                prepareRoomAction();
                ImBaseModel.toastResult(result);
                return;
            }
            view.onLeaveRoomResp(roomId);
        }

        // All four member events refresh the view only for private rooms, and only while a view is
        // attached.
        public void onMemberJoined(IUser user, int onlineCount, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && view != null) {
                view.onRoomMemberChanged(room);
            }
        }

        public void onMemberLeft(IUser user, int onlineCount, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && view != null) {
                view.onRoomMemberChanged(room);
            }
        }

        public void onMemberOffline(IUser user, int onlineCount, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && view != null) {
                view.onRoomMemberChanged(room);
            }
        }

        public void onMemberOnline(IUser user, int onlineCount, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && view != null) {
                view.onRoomMemberChanged(room);
            }
        }

        // A result that is not ok is ignored. An ok but empty list shows the empty state and stops
        // the refresh timer.
        public void onRoomListInfo(@NonNull IResult result, @Nullable List<IRoomSnapshot> list) {
            if (result.isOk()) {
                if (list != null && !list.isEmpty()) {
                    currentRoom = ImDispatcher.get().getCurrentRoom();
                    String currentId = "";

                    if (currentRoom != null) {
                        currentId = currentRoom.getId();
                    }

                    view.onLoadRoomsSuccess(list, currentId, loadingRooms);
                    loadingRooms = false;
                    return;
                }
                view.onLoadRoomsNull();
                ImDispatcher.get().timerRefreshRoomList(false);
            }
        }

        public void onSelfKickedNtf() {
            currentRoom = ImDispatcher.get().getCurrentRoom();
            String currentId = "";

            if (currentRoom != null) {
                currentId = currentRoom.getId();
            }

            // Passes false as the first-load flag without clearing loadingRooms. It also passes
            // getAllRooms() unchecked, even when that is null or empty.
            view.onLoadRoomsSuccess(ImDispatcher.get().getAllRooms(), currentId, false);
        }

        public void onSelfOffline(@NonNull IResult result, boolean showToast) {
            view.onDismissProgressDialog();
            if (result.isOk()) {
                // After a successful offline there is no current room, so the view's online state
                // is cleared with null.
                currentRoom = null;
                view.onUpdateOnlineState(null);
                if (showToast) {
                    prepareRoomAction();
                    ImBaseModel.toastHintText(R.string.im_offline_room_success);
                }
                return;
            }
            prepareRoomAction();
            ImBaseModel.toastResult(result);
        }

        public void onSelfOnline(@NonNull IResult result, @Nullable IRoom room, int model) {
            view.onDismissProgressDialog();
            // The dialog is closed first. The result is then handled only if the top fragment's
            // tag is "ImMainNewFragment", whereas onCanInviteRoomListResp checks the class name
            // instead.
            if (ActivityBridge.getImpl().getTopFragment() == null || !"ImMainNewFragment".equals(ActivityBridge.getImpl().getTopFragment().getTag())) {
                return;
            }

            if (result.isOk()) {
                // Mode 1 is what both onOnlineRoom overloads send. In that mode success returns to
                // the map and failure shows a toast. In other modes success refreshes the online
                // state and list, while failure, or success with a null room, does nothing.
                if (model == 1) {
                    backToMap();
                    return;
                }

                if (room != null) {
                    view.onUpdateOnlineState(room);
                    view.onLoadRoomsSuccess(ImDispatcher.get().getAllRooms(), room.getId(), loadingRooms);
                    loadingRooms = false;
                    return;
                }
            } else if (model == 1) {
                prepareRoomAction();
                ImBaseModel.toastResult(result);
                return;
            }
        }
    };

    public ImMainPresenter(BaseActivity activity, ImMainView view) {
        this.activity = activity;
        this.view = view;
        this.model = new ImMainModel();
        // Set before registration, so the first list delivered through the callback is flagged as
        // the first load.
        loadingRooms = true;
        registerCallback();
    }

    private void prepareRoomAction() {
    }

    /**
     * Does nothing at all, not even a failure, when the dispatcher has no store. Cached rooms are
     * shown at once, or a loading state if there are none. The refresh timer starts either way,
     * and its results arrive in onRoomListInfo.
     */
    public void loadPageData() {
        if (NetUtils.isOpenNetWork(activity)) {
            currentRoom = ImDispatcher.get().getCurrentRoom();
            if(ImDispatcher.get().getStore() != null) {
                List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();

                loadingRooms = true;
                if ((rooms != null) && (!rooms.isEmpty())) {
                    String currentRoomId = "";

                    if (this.currentRoom != null) {
                        currentRoomId = this.currentRoom.getId();
                    }

                    view.onLoadRoomsSuccess(rooms, currentRoomId, this.loadingRooms);
                    loadingRooms = false;
                } else {
                    view.onStartLoadRooms();
                }
                ImDispatcher.get().timerRefreshRoomList(true);
            }
            return;
        }
        view.onLoadRoomsFailure();
    }

    /**
     * Same as the snapshot overload, but with no analytics event and no stored room id.
     */
    public void onOnlineRoom(String roomId) {
        if ((this.currentRoom != null) && (this.currentRoom.getId().equals(roomId))) {
            backToMap();
            return;
        }
        view.onShowProgressDialog(ImMainView.ProgressType.ONLINE);
        ImDispatcher.get().online(roomId, 1);
    }

    /**
     * The dialog is closed and the outcome handled in onLeaveRoom.
     */
    public void onDeleteClick(@NonNull IRoomSnapshot snapshot) {
        view.onShowProgressDialog(ImMainView.ProgressType.LEAVE);
        ImDispatcher.get().leaveRoom(snapshot.getId());
    }

    public void onViewDestroy() {
        ImDispatcher.get().timerRefreshRoomList(false);
        ImDispatcher.get().unRegisteImCallback(this.callback);
        this.loadingRooms = true;
    }

    /**
     * If the bottom back-stack entry is named "AMapFragment", popBackStackImmediate with flag 0
     * pops everything above it and keeps the map. For example, [AMapFragment, ImMain, X] becomes
     * [AMapFragment]. If the pop throws, the error is logged and there is no fallback. If the
     * stack is empty or has a different bottom entry, MapSwitchManager.toMap() is called instead.
     */
    public final void backToMap() {
        FragmentManager manager = activity.getSupportFragmentManager();

        int i = manager.getBackStackEntryCount();
        L.p("ImMainPresenter", "count:" + i);
        if (i >= 1) {
            String bottomName = manager.getBackStackEntryAt(0).getName();

            L.p("ImMainPresenter", "bottom:" + bottomName);
            if (bottomName != null && "AMapFragment".equals(bottomName)) {
                try {
                    manager.popBackStackImmediate(bottomName, 0);
                    return;
                } catch (Exception e) {
                    L.e("ImMainPresenter", e);
                    return;
                }
            }
        }
        MapSwitchManager.get().toMap();
    }

    public final void registerCallback() {
        // Registers the same instance that onViewDestroy later unregisters.
        ImDispatcher.get().registeImCallback(callback);
    }

    public void setFrom(String from) {
    }

}
