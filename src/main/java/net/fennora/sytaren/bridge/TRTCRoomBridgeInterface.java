package net.fennora.sytaren.bridge;



/**
 * The group talkie voice room (Tencent TRTC): join/leave, the mic, speaking state and volume ducking.
 */
public interface TRTCRoomBridgeInterface {
    void joinTRTCRoom(String roomId, String userId);

    void leaveTRTCRoom();

    boolean isInTRTCRoom();

    void onExitGroup();

    boolean preStartMic();

    void onStartMic();

    void onStopMic();

    boolean isStartMic();

    void onSpeaking();

    void onStopSpeaking();

    void onTalkieEvent();

    void setVolumeDown();

    void setVolumeRecovery();
}
