package net.fennora.sytaren.navi.inter;

/**
 * Voice commands every navigation view answers, whatever page of it is shown.
 */
public interface OnSpeechGlobeAction {

    /** Show the whole route. */
    void onSpeechPreview();

    /** Leave the route preview and continue navigating. */
    void onContinueNavi();

    /** Plan the route again. */
    void onSpeechRePlan();

    /** Turn the map so the car heads up. */
    void onSpeechSettingLayerCarHeadUp();

    /** Turn the map north up. */
    void onSpeechSettingLayerCarNorthUp();

    /** Stop the navigation. */
    void onSpeechStopNavigationClick();

    /** Turn the traffic layer on or off. */
    void onSpeechTraffic(boolean open);
}
