package net.fennora.sytaren.bridge;



/**
 * Talkie (group chat) actions started by voice.
 */
public interface TalkieBridgeInterface {
    boolean isSpeechAction();

    void setSpeechAction(boolean speechAction);

    void onSpeechEnterRoom(String chatCode, boolean isPrivateRoom, int source);

    void onSpeechJoinRoom(String chatCode, int source);
}
