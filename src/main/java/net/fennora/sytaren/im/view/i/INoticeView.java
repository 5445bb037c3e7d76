package net.fennora.sytaren.im.view.i;

import android.view.View;
import com.amap.api.navi.model.AMapNaviLocation;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

public interface INoticeView {
    void onStartLoading();

    void onStopLoading();

    int getCurrentDriverType();

    void onJoinRoomResp();

    void onJoinRoom(boolean allow);

    void onSpeechMapZoomIn();

    void onSpeechMapZoomOut();

    void onUpdateGMute(boolean mute, boolean groupMute);

    void onZoomInFinish(float zoomLevel);

    void onSpeechSetMapMode(int mode);

    AMapNaviLocation getCurrentLocation();

    void onDisplayOfflineMapPage();

    void onDisplayOfflineMapGuide(View view);

    void onDismissOfflineMapGuide();

    void onDisplayWayPointPage(View view);

    void onDismissWayPointGuide();

    void onNoLogin();

    void onCheckRoomDestinationVisibility(boolean isInNavi);

    void onRoomLocationSharingChange(boolean isLocationSharing);

    void onCheckOwnerReqSpeakGuide();

    void onGroupSettingSetDestinationClick(RoomDestination destination);

    void onChangeRoomDestinationSuccess();

    void onChangeRoomDestinationFailure(int code);

    void onSelfOffline(boolean unParty);

    void onSelfOnline(int unParty);

    void onSelfKickedNtf();

    void onUserInfoResp(IUser iUser);

    void onUpdateRoomid(String roomId);

    void onUpdateRoomMember(String members);

    void onUserListResp();

    void onUpdateRoomName(String name);

    void onUpdateMicrophoneState(int state);

    void onUpdateRoomMessage(ImMessage msg);

    void onNoticeRemindShow(View container);

    void onNoticeRemindHide();

    void onNoImAction();

    void onPreSeeAll();
}
