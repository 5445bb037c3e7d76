package net.fennora.sytaren.group.intercom;

import android.os.Bundle;

public interface GroupTrTcCallbackInterface {
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    void onUserAudioAvailable(String userId, boolean available);

    void onAudioRouteChanged(int newRoute, int reason);
}
