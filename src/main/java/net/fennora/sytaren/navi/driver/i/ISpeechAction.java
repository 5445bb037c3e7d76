package net.fennora.sytaren.navi.driver.i;

/**
 * Map commands spoken while a phone map page is shown.
 */
public interface ISpeechAction {

    void onSpeechMapZoomIn();

    void onSpeechMapZoomOut();

    /**
     * @param mode map orientation mode
     */
    void onSpeechSetMapMode(int mode);
}
