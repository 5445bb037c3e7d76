/*
 * Callbacks that report room entry success, microphone state, mute state and volume.
 */
package net.sytaren.baidumap.inter;

public interface TrtcInfoCallback {
    void isEnterRoom(boolean isSuccess);

    void isOpenMic(boolean isOpen);

    void isMute(boolean isMute);

    void setVolume(int volume);
}
