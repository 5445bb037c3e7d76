package net.fennora.sytaren.navi.layer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * Talkie events that NaviLayerPresenter forwards to the navigation layer and its map.
 */
public interface INaviLayer {

    void onNoLogin();

    void onNoInRoom();

    void onJoinRoom(@NonNull IRoom room);

    void onUserListResp();

    void onUpdateRoomMessage(ImMessage message);

    void onRoomAroundResp(IRoomAroundInfo roomAroundInfo);

    void onRoomAroundRespError();

    void onSelfOnline(boolean online);

    void onSelfOffline(boolean offline);

    void onSelfKickedNtf();

    void onSelfLocationSharingChanged(String roomId);

    void onAddUserMarker(@Nullable IUser user);

    void onRemoveUserMarker(@Nullable IUser user);

    void onUpdateUserMarker(@Nullable IUser user);
}
