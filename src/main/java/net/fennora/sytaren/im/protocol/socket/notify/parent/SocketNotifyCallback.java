package net.fennora.sytaren.im.protocol.socket.notify.parent;

/**
 * Receiver of what the IM server tells this client alone: silenced, kicked, speaking stopped,
 * disconnected or to reconnect.
 */
public interface SocketNotifyCallback {
    void onCancelSilenceNtf(int code, String userId, String roomId);

    void onDisconnectNtf(String reasonOrReserved);

    void onKickUserNtf(String userId, String roomId);

    void onReconnectNtf();

    void onSilenceNtf(int code, String userId, String roomId);

    void onStopSpeakNtf(int code, String userId, String roomId);

    void onUserMessageNtf(int preCloseInc, String spid, int roomType);
}
