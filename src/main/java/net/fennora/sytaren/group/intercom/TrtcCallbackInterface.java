package net.fennora.sytaren.group.intercom;

public interface TrtcCallbackInterface {
    void setVolume(int volume);

    void isMute(boolean isMute);

    void isOpenMic(boolean isOpenMic);

    void isEnterRoom(boolean isEnterRoom);
}
