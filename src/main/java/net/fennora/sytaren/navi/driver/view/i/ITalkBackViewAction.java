package net.fennora.sytaren.navi.driver.view.i;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * Talkie room events shown by a phone map page (ImHelper forwards them to the current driver).
 */
public interface ITalkBackViewAction {

    void onStartLoading();

    void onStopLoading();

    void onJoinRoomResp();

    void onJoinRoom(boolean allow);

    void onNoLogin();

    void onNoImAction();

    void onUpdateGMute(boolean mute, boolean groupMute);

    void onCheckRoomDestinationVisibility(boolean isInNavi);

    void onRoomLocationSharingChange(boolean isLocationSharing);

    void onCheckOwnerReqSpeakGuide();

    void onGroupSettingSetDestinationClick(RoomDestination destination);

    void onChangeRoomDestinationSuccess();

    void onChangeRoomDestinationFailure(int code);

    void onSelfOffline(boolean unParty);

    void onSelfOnline(int unParty);

    void onSelfKickedNtf();

    void onUserInfoResp(IUser user);

    void onUpdateRoomid(String roomId);

    void onUpdateRoomMember(String members);

    void onUserListResp();

    void onUpdateRoomName(String name);

    void onUpdateMicrophoneState(int state);

    void onUpdateRoomMessage(ImMessage msg);
}
