package net.fennora.sytaren.speech.inter;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import com.amap.api.maps.AMap;
import java.util.List;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;

public interface IVoiceController {
    String getStatFriendlyName();

    String[] getBizTypes();

    boolean mvwSuccess(String text, IProcessInterceptor interceptor);

    List<String> getMvwWords();

    void onSpeechPreview();

    void onSpeechStopNavigationClick();

    void onSpeechRePlan();

    void onSpeechTraffic(boolean open);

    void onSpeechSettingLayerCarHeadUp();

    void onSpeechSettingLayerCarNorthUp();

    void onContinueNavi();

    AMap getAMap();

    Location getCurrentLocation();

    boolean isMapLoaded();

    void onNoLogin();

    void onJoinRoom(IRoom room);

    void onSelfOnline(boolean manual);

    void onSelfOffline(boolean manual);

    void onNoInRoom();

    void onUpdateRoomMessage(ImMessage message);

    void onRoomAroundResp(IRoomAroundInfo roomAroundInfo);

    void onRoomAroundRespError();

    void onAddUserMarker(IUser user);

    void onUpdateUserMarker(IUser user);

    void onRemoveUserMarker(IUser user);

    void onUserListResp();

    void onSelfKickedNtf();

    void onSelfLocationSharingChanged(String roomId);

    void onPreSeeAll();

    String TAG();

    void onThemeChanged(Theme theme);

    void onCreate(View contentView);

    void onDestroy();

    int getLayoutId();

    void onResume();

    void onResumeAttach();

    void onPause();

    LoginRequest getmLoginRequest();

    boolean clickBtnGet(boolean clickable);

    void setVerificationCode(String verificationCode);

    String getVertifyCode();

    void clickBtnLogin();

    void clickThridLogin(SharePlatform sharePlatform);

    void setTopTitle();

    void onClickTopLeftButton();

    void onLayerResult(int requestCode, int resultCode, Bundle data);

    void pxcConnChange();
}
