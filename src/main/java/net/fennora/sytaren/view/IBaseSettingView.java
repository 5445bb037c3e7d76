package net.fennora.sytaren.view;

/**
 * A settings page view hosted by the settings fragments, which forward their life cycle and the
 * connection changes to it.
 */
public interface IBaseSettingView {
    void onCreate();

    void onDestroy();

    /**
     * @param canBeRepeatedly whether the page is shown again (resumed) rather than created
     */
    void onRepeatedly(boolean canBeRepeatedly);

    void onEasyConnected(boolean isConnected);

    void onPXCConnectStateChange();

    void onWifiDirectChange(boolean isChanged);
}
