/*
 * Connects instant-messaging room events from `ImDispatcher` to the navigation screen through
 * `INavigationUI`, and starts user-detail requests. The constructor registers `imCallback`, and
 * `onDestroy` unregisters it and drops the activity. The calls must keep this order, because
 * callbacks use `activity` for strings. `imCallback` turns results and member events into UI
 * calls: mute state, member count, map markers, name and online messages. `resetTalkie` rebuilds
 * the same UI state from the dispatcher's current room and store, and `detailUserInfo` sends a
 * request whose answer comes back through `onUserInfoResp`.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.dialog.TalkieMultiUserDialog;
import net.fennora.sytaren.navi.fragment.NavigationMapFragment;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class NavigationMapPresenter {
    /**
     * Null after `onDestroy`. `resetTalkie` and `detailUserInfo` then do nothing.
     */
    public Activity activity;
    public INavigationUI ui;

    public NavigationMapPresenter(Activity activity, @NonNull INavigationUI ui) {
        this.activity = activity;
        this.ui = ui;
        // Instance field initializers run before the constructor body, so `imCallback` is already
        // built here even though it is declared below.
        ImDispatcher.get().registeImCallback(imCallback);
    }

    public SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onGMuteResp(@NonNull IResult result) {
            // The dialog is dismissed before the result is checked, so a failed request closes it
            // too.
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                ui.onUpdateGMute(true, true);
            }
        }

        @Override
        public void onGUnmuteResp(@NonNull IResult result) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                ui.onUpdateGMute(false, true);
                if (activity != null) {
                    IStore store = ImDispatcher.get().getStore();
                    // A null store counts as a closed microphone. Only a state of exactly 0
                    // re-posts the speaker.
                    boolean isOpenMic = store != null && store.getMicrophoneState() == 0;
                    if (isOpenMic) {
                        IUser user = store.getSpeakingUser();
                        if (user != null) {
                            // Here the message text uses the alias name with an id fallback. The
                            // notice view shows the display name instead.
                            String userName = !TextUtils.isEmpty(user.getAliasName()) ? user.getAliasName() : user.getId();
                            ui.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user, String.format(activity.getString(R.string.on_user_start_speak), userName)));
                        }
                    }
                }
            }
        }

        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String id) {
            // Opening and closing own location sharing make the same UI call with the id, and only
            // on success.
            if (result.isOk()) {
                ui.onSelfLocationShareChanged(id);
            }
        }

        @Override
        public void onSelfCloseLocationShare(@NonNull IResult result, String id) {
            if (result.isOk()) {
                ui.onSelfLocationShareChanged(id);
            }
        }

        @Override
        public void onLocation(@Nullable IUser user, String userId, double lon, double lat) {
            // Only the user is forwarded. The coordinates are not passed to the marker update.
            if (user != null) {
                ui.onUpdateRoomUserMarker(user);
            }
        }

        @Override
        public void onMemberOnline(@Nullable IUser user, int total, int linenumber, IRoom room) {
            // The member count is refreshed even when `user` is null. A null room skips the
            // refresh.
            updateRoomMemberCount(NavigationMapPresenter.this, room);
            if (user != null) {
                String userName = !TextUtils.isEmpty(user.getAliasName()) ? user.getAliasName() : user.getId();
                ui.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_ONLINE, user, String.format(activity.getString(R.string.member_online), userName)));
                ui.onAddRoomUserMarker(user);
            }
        }

        @Override
        public void onMemberOffline(IUser user, int total, int linenumber, IRoom room) {
            updateRoomMemberCount(NavigationMapPresenter.this, room);
            // Unlike the online path, the user is passed on without a null check.
            ui.onRemoveRoomUserMarker(user);
        }

        @Override
        public void onMemberJoined(@Nullable IUser user, int total, int linenumber, IRoom room) {
            // Joining is reported exactly like coming online, with a `MEMBER_ONLINE` message and
            // an added marker.
            updateRoomMemberCount(NavigationMapPresenter.this, room);
            if (user != null) {
                String userName = !TextUtils.isEmpty(user.getAliasName()) ? user.getAliasName() : user.getId();
                ui.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_ONLINE, user, String.format(activity.getString(R.string.member_online), userName)));
                ui.onAddRoomUserMarker(user);
            }
        }

        @Override
        public void onMemberLeft(IUser user, int total, int linenumber, IRoom room) {
            updateRoomMemberCount(NavigationMapPresenter.this, room);
            ui.onRemoveRoomUserMarker(user);
        }

        @Override
        public void onMemberOpenLocationShare(IUser user) {
            ui.onAddRoomUserMarker(user);
        }

        @Override
        public void onMemberCloseLocationShare(IUser user) {
            ui.onRemoveRoomUserMarker(user);
        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String name, IUser operator) {
            ui.onUpdateRoomName(name);
        }

        @Override
        public void onUserInfoResp(@NonNull IResult result, IUser user) {
            // The response is forwarded only while the map fragment is on top, so user info
            // requested from another screen does not reach this UI.
            if (result.isOk() && ActivityBridge.getImpl().getTopFragment() instanceof NavigationMapFragment) {
                ui.onUserInfoResp(user);
            }
        }

        @Override
        public void onSelfOnline(IResult result, IRoom room, int cost) {
            ui.onSelfOnline(cost);
        }

        @Override
        public void onSelfOffline(IResult result, boolean isSelf) {
            ui.onSelfOffline(isSelf);
        }

        @Override
        public void onSelfKickedNtf() {
            ui.onSelfKickedNtf();
        }

        @Override
        public void onRoomUserListResp(IResult result, List<IUser> users, Pagination pagination) {
            // The superclass handling runs first. The UI is told only that the list arrived, not
            // given the list itself.
            super.onRoomUserListResp(result, users, pagination);
            if (result.isOk()) {
                ui.onUserListResp();
            }
        }

        @Override
        public void onRoomAroundResp(@NonNull IResult result, IRoomAroundInfo info) {
            if (result.isOk()) {
                ui.onRoomAroundResp(info);
            } else {
                ui.onRoomAroundRespError();
            }
        }

        @Override
        public void onLeaveRoom(@NonNull IResult result, @NonNull String leaverId, String selfId) {
            // Only the local user leaving counts as going offline. Other members leaving are
            // ignored here.
            if (result.isOk() && leaverId.equals(selfId)) {
                ui.onSelfOffline(true);
            }
        }
    };


    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(imCallback);
        activity = null;
    }

    /**
     * Rebuilds the UI from the current state. Without login it calls `onNoLogin`; with no room or
     * a music room it calls `onNoInRoom`; otherwise it fills in the room name (id if the name is
     * empty), member count, id and mute state.
     */
    public void resetTalkie() {
        if (activity == null) {
            return;
        }
        if (SpUtil.isOnLogin(activity)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null && !room.isMusic()) {
                ui.onJoinRoom();
                ui.onUpdateRoomName(TextUtils.isEmpty(room.getName()) ? room.getId() : room.getName());
                ui.onUpdateRoomMember(room.getFormatMemberSize());
                ui.onUpdateRoomId(room.getId());
                IStore store = ImDispatcher.get().getStore();
                if (store != null) {
                    // `false` as the second argument marks this as a state restore. The mute
                    // responses pass `true`.
                    ui.onUpdateGMute(store.isGMute(), false);
                    IUser user = store.getSpeakingUser();
                    // A speaker who is the local user is not shown. A remote speaker is sent as a
                    // `MEMBER_SPEAKING` message without text.
                    if (user != null && !user.isSelf()) {
                        L.e("IUser", "user:" + user.toString());
                        ui.onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user));
                        return;
                    }
                }
            } else {
                ui.onNoInRoom();
            }
        } else {
            ui.onNoLogin();
        }
    }

    /**
     * Shared by the member callbacks. A null room leaves the count unchanged.
     */
    public static void updateRoomMemberCount(NavigationMapPresenter presenter, IRoom room) {
        if (room != null) {
            presenter.ui.onUpdateRoomMember(room.getFormatMemberSize());
        }
    }

    public void showTalkieUserDialog(IUser user) {
        // Opens no dialog here. It wraps the user in an `EventCenter` with code 1001 and posts it
        // on the default `EventBus`.
        EventCenter<IUser> eventCenter = new EventCenter<>(1001, user);
        EventBus.getDefault().post(eventCenter);
    }

    public void showMultiUserDialog(@NonNull List<IUser> users) {
        // A single user goes straight to the detail request. An empty list takes the dialog branch
        // because its size is not 1.
        if (users.size() == 1) {
            detailUserInfo(users.get(0));
        } else {
            TalkieMultiUserDialog dialog = VirtualDialogFactory.createMapDialog(TalkieMultiUserDialog.class);
            // If the factory returns null, no dialog is shown and nothing else happens.
            if (dialog != null) {
                dialog.setUsers(users);
                dialog.setOnActionListener(new TalkieMultiUserDialog.OnActionListener() {
                    @Override
                    public void onItemClick(IUser user) {
                        detailUserInfo(user);
                    }
                });
                dialog.show();
            }
        }
    }

    public void detailUserInfo(@Nullable IUser user) {
        // Does nothing once destroyed or when `isNetworkConnectToast` returns false.
        if (activity != null && GeneralUtil.isNetworkConnectToast(activity)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room == null || user == null) {
                CToast.show(R.string.im_not_in_the_room);
                return;
            }
            // The answer arrives asynchronously in `onUserInfoResp`.
            ImDispatcher.get().userInfo(user.getId(), room.getId());
        }
    }
}
