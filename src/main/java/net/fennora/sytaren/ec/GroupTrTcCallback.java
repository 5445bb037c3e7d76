package net.fennora.sytaren.ec;

import android.os.Bundle;

/**
 * Events of the group talkie voice room (TRTC) passed on to the host app.
 */
public interface GroupTrTcCallback {
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    void onUserAudioAvailable(String userId, boolean available);

    void onAudioRouteChanged(int newRoute, int reason);
}
