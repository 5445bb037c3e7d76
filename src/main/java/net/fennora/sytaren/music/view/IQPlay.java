package net.fennora.sytaren.music.view;

/**
 * QQ Music (QPlay) connection state, registered with QQMusicListener.setQplay.
 */
public interface IQPlay {
    void onConnected();

    void onDisconnected();

    void onDiscovered();
}
