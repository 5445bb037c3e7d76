/*
 * Runs the room list's actions and turns IM dispatcher callbacks into calls on an
 * ImMainMirrorView. The view calls loadPageData, onOnlineRoom and onDeleteClick, and these start
 * requests on ImDispatcher. Results come back later through imCallback, which the constructor
 * registers and onViewDestroy removes. Joins started from the list pass from value 3, and when
 * that join succeeds in onSelfOnline, the navigation layer opens. The shared currentRoom field is
 * refreshed from the dispatcher before each list update, and sortIRoomSnapshot moves the joined
 * room to the top of any list the view shows.
 */
package net.fennora.sytaren.im.mirror.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.mirror.mirrorview.RoomListLayer;
import net.fennora.sytaren.im.view.i.ImMainMirrorView;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class ImMirrorRoomListPresenter {
    public ImMainMirrorView mainView;
    public Context context;
    /**
     * Last room read from the dispatcher in a callback; it is cleared on a successful
     * self-offline.
     */
    public IRoom currentRoom;


    /**
     * Chooses the next layer: the SDK direct-start talkie flag wins first, then any navigation
     * already running, then a plain map layer. The map layer is opened with Type 5 in both map
     * branches. Closes the progress dialog that a join showed.
     */
    public final void openNavigationLayer() {
        if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 5);
            bundle.putString("DIRECT_START", "ec_sdk_talk");
            LayerManager.get().add(new AMapLayer(), bundle);
        } else if (NaviDataManager.isOnNavigation()) {
            LayerManager.get().add(new NaviLayer());
        } else {
            Bundle bundle = BundleInt.createBundle("Type", 5);
            LayerManager.get().add(new AMapLayer(), bundle);
        }
        mainView.onDismissProgressDialog();
    }

    public ImMirrorRoomListPresenter(Context context, ImMainMirrorView mainView) {
        this.context = context;
        this.mainView = mainView;
        // Registration happens in the constructor, so every instance must later have onViewDestroy
        // called, or the callback stays registered.
        registerCallback();
    }

    public final void registerCallback() {
        ImDispatcher.get().registeImCallback(imCallback);
    }

    public void loadPageData() {
        // In SDK mode a missing network or an empty user id shows the failure state. Otherwise a
        // user who is not logged in gets no feedback at all, and only a missing network shows
        // failure.
        if (Config.isSdk()) {
            if (!NetUtils.isOpenNetWork(context) || TextUtils.isEmpty(Accounts.getUserId(MainApplication.getInstance()))) {
                mainView.onLoadRoomsFailure();
                return;
            }
        } else {
            if (!PersonalInfoChangeManager.get().isLogin()) {
                return;
            }
            if (!NetUtils.isOpenNetWork(context)) {
                mainView.onLoadRoomsFailure();
                return;
            }
        }
        mainView.onStartLoadRooms();
        // Switches on the dispatcher's periodic list refresh; results come back through
        // onRoomListInfo.
        ImDispatcher.get().timerRefreshRoomList(true);
    }

    public void onDeleteClick(@NonNull String roomId) {
        // The dialog stays up until onLeaveRoom dismisses it.
        mainView.onShowProgressDialog();
        ImDispatcher.get().leaveRoom(roomId);
    }

    public void onOnlineRoom(String roomId, boolean isMine, boolean isPublic, boolean isVip) {
        // Logs an analytics event only for public rooms, and which event depends on isVip; private
        // rooms log nothing.
        if (isVip) {
            if (isPublic) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_LIST_VIP_ENTER_F.toString());
            }
        } else {
            if (isPublic) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_ROOM_LIST_JOIN_ROOM_F.toString());
            }
        }
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        // Tapping the room already joined skips rejoining: it goes straight to navigation and
        // stores the id as current_room_id.
        if (currentRoom != null && currentRoom.getId().equals(roomId)) {
            openNavigationLayer();
            SpUtil.put(context, "current_room_id", roomId);
            return;
        }
        mainView.onShowProgressDialog();
        // The from value 3 is what makes onSelfOnline open navigation, or show an error toast, for
        // this request.
        ImDispatcher.get().online(roomId, 3);
    }

    public void onViewDestroy() {
        ImDispatcher.get().timerRefreshRoomList(false);
        ImDispatcher.get().unRegisteImCallback(imCallback);
    }

    /**
     * Moves the joined room's snapshot to index 0 and changes the given list in place. Example:
     * rooms [A, B, C] with B joined become [B, A, C]. The scan runs from the end and stops at the
     * first match, so if an id appears twice, the later copy moves. Nothing changes when no room
     * is joined, the list is null, or no id matches.
     */
    public void sortIRoomSnapshot(List<IRoomSnapshot> rooms) {
        IRoom joinedRoom = ImDispatcher.get().getCurrentRoom();
        if (joinedRoom != null && rooms != null) {
            IRoomSnapshot joinedSnapshot = null;
            for (int i = rooms.size() - 1; i >= 0; i--) {
                IRoomSnapshot snapshot = rooms.get(i);
                if (snapshot != null && snapshot.getId() != null && snapshot.getId().equals(joinedRoom.getId())) {
                    joinedSnapshot = rooms.remove(i);
                    break;
                }
            }
            if (joinedSnapshot != null) {
                rooms.add(0, joinedSnapshot);
            }
        }
    }

    public SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onRoomListInfo(@NonNull IResult result, @Nullable List<IRoomSnapshot> rooms) {
            if (result.isOk()) {
                // An empty or null list shows the empty state and also stops the timer, so
                // refreshing does not continue with no rooms. A failed result leaves the timer
                // running.
                if (rooms != null && !rooms.isEmpty()) {
                    currentRoom = ImDispatcher.get().getCurrentRoom();
                    final String currentRoomId = currentRoom != null ? currentRoom.getId() : "";
                    mainView.onLoadRoomsSuccess(rooms, currentRoomId);
                } else {
                    mainView.onLoadRoomsNull();
                    ImDispatcher.get().timerRefreshRoomList(false);
                }
            } else {
                mainView.onLoadRoomsFailure();
            }
        }

        @Override
        public void onChangeRoomNameResp(IResult result, String roomId, String title) {
            // Rename and create both redraw from the dispatcher's cached rooms instead of making a
            // new request; an empty cache is ignored.
            List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();
            if (rooms == null || rooms.isEmpty()) {
                return;
            }
            currentRoom = ImDispatcher.get().getCurrentRoom();
            final String currentRoomId = currentRoom != null ? currentRoom.getId() : "";
            mainView.onLoadRoomsSuccess(rooms, currentRoomId);
        }

        @Override
        public void onCreateRoom(IResult result, IRoom room) {
            super.onCreateRoom(result, room);
            List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();
            if (rooms == null || rooms.isEmpty()) {
                return;
            }
            currentRoom = ImDispatcher.get().getCurrentRoom();
            final String currentRoomId = currentRoom != null ? currentRoom.getId() : "";
            mainView.onLoadRoomsSuccess(rooms, currentRoomId);
        }

        @Override
        public void onSelfOnline(@NonNull IResult result, @Nullable IRoom room, int from) {
            // The dialog is dismissed before the top-layer check, so it closes even when another
            // layer is on top.
            mainView.onDismissProgressDialog();
            // Join results are applied only while the room list is the top layer.
            if (!(LayerManager.get().getTop() instanceof RoomListLayer)) {
                return;
            }
            if (result.isOk()) {
                if (from == 3) {
                    openNavigationLayer();
                    return;
                }
                // A join not started from the list redraws the list with the joined room's id as
                // current.
                if (room != null) {
                    mainView.onUpdateOnlineState(room);
                    mainView.onLoadRoomsSuccess(ImDispatcher.get().getAllRooms(), room.getId());
                }
            } else {
                if (from == 3) {
                    MToast.show(String.valueOf(result));
                }
            }
        }

        @Override
        public void onSelfOffline(@NonNull IResult result, boolean isEnergy) {
            mainView.onDismissProgressDialog();
            if (result.isOk()) {
                // Clearing the room makes onUpdateOnlineState put the view into offline mode.
                currentRoom = null;
                mainView.onUpdateOnlineState(currentRoom);
                if (isEnergy) {
                    MToast.show(R.string.im_offline_room_success);
                }
                // Uses the same login and network conditions as loadPageData before asking for a
                // fresh list.
                boolean canRefreshRoomList = Config.isSdk() ? (!TextUtils.isEmpty(Accounts.getUserId(MainApplication.getInstance())) && NetUtils.isOpenNetWork(context)) : (PersonalInfoChangeManager.get().isLogin() && NetUtils.isOpenNetWork(context));
                if (canRefreshRoomList) {
                    ImDispatcher.get().roomList();
                }
            } else {
                MToast.show(String.valueOf(result));
            }
        }

        @Override
        public void onMemberJoined(IUser user, int code, int memberCount, IRoom room) {
            // Member changes reach the view only for private-type rooms; the same check repeats in
            // all four member callbacks.
            if (room != null && room.isPrivateType() && null != mainView) {
                mainView.onRoomMemberChanged(room);
            }
        }

        @Override
        public void onMemberLeft(IUser user, int code, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && null != mainView) {
                mainView.onRoomMemberChanged(room);
            }
        }

        @Override
        public void onMemberOffline(IUser user, int code, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && null != mainView) {
                mainView.onRoomMemberChanged(room);
            }
        }

        @Override
        public void onMemberOnline(IUser user, int code, int memberCount, IRoom room) {
            if (room != null && room.isPrivateType() && null != mainView) {
                mainView.onRoomMemberChanged(room);
            }
        }

        @Override
        public void onLeaveRoom(@NonNull IResult result, String extra, String leaveId) {
            mainView.onDismissProgressDialog();
            // Error code -8 is handled like success, so the view still gets the left room's id.
            if ((result.isOk() || result.errCode == -8)) {
                mainView.onLeaveRoomResp(leaveId);
            } else {
                MToast.show(String.valueOf(result));
            }
        }

        @Override
        public void onSelfKickedNtf() {
            // After being kicked, the list is redrawn from the cache with the dispatcher's current
            // room id, or an empty id if there is no current room.
            currentRoom = ImDispatcher.get().getCurrentRoom();
            final String currentRoomId = currentRoom != null ? currentRoom.getId() : "";
            mainView.onLoadRoomsSuccess(ImDispatcher.get().getAllRooms(), currentRoomId);
        }
    };
}
