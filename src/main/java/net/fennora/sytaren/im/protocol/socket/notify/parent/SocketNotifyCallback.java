package net.fennora.sytaren.im.protocol.socket.notify.parent;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Receiver of what the IM server tells this client alone: silenced, kicked, speaking stopped,
 * disconnected or to reconnect.
 */
public interface SocketNotifyCallback {
    /**
     * Reloads the room list; an invitation into a room asks for it.
     */
    void _roomList(String sequence, IReadyImActionCallback callback);

    /**
     * The global mute setting changed; the notification is handled like the setting's HTTP answer.
     */
    void onHttpUserSettingGMuteResp(IResult result, boolean GMute);

    void onCancelSilenceNtf(int code, String userId, String roomId);

    void onDisconnectNtf(String reasonOrReserved);

    void onKickUserNtf(String userId, String roomId);

    void onReconnectNtf();

    void onSilenceNtf(int code, String userId, String roomId);

    void onStopSpeakNtf(int code, String userId, String roomId);

    void onUserMessageNtf(int preCloseInc, String spid, int roomType);
}
