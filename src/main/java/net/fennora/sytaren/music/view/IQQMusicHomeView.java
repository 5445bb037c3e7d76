package net.fennora.sytaren.music.view;

/**
 * View side of the QQ Music home page (QQMusicHomeModel).
 */
public interface IQQMusicHomeView {
    void onConnectFailed();

    void onConnected();

    void onDisconnected();

    void onDiscovered();

    void onItemClick(int position);
}
