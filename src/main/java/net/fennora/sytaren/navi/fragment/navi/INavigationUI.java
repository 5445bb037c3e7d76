package net.fennora.sytaren.navi.fragment.navi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * The phone navigation page as NavigationMapPresenter sees it: the talkie room shown during
 * navigation.
 */
public interface INavigationUI {

    void onNoLogin();

    void onNoInRoom();

    void onJoinRoom();

    void onUpdateRoomId(String roomId);

    void onUpdateRoomName(String name);

    void onUpdateRoomMember(String members);

    void onUpdateGMute(boolean isGMute, boolean showToast);

    void onUpdateRoomMessage(@NonNull ImMessage message);

    void onUserListResp();

    void onUserInfoResp(IUser user);

    void onAddRoomUserMarker(@Nullable IUser user);

    void onRemoveRoomUserMarker(@Nullable IUser user);

    void onUpdateRoomUserMarker(@Nullable IUser user);

    void onRoomAroundResp(IRoomAroundInfo info);

    void onRoomAroundRespError();

    void onSelfOnline(int onlineStatus);

    void onSelfOffline(boolean offline);

    void onSelfKickedNtf();

    void onSelfLocationShareChanged(String roomId);

    void onJoinRoomResp();

    void onUpdateMicrophoneState(int state);

    void onRoomLocationSharingChange(boolean isLocationShare);

    /**
     * A page above the navigation page was closed.
     */
    void onTopFragmentPop(int result, String data);
}
