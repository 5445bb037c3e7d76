package net.fennora.sytaren.common.httpapi.model;

/**
 * Customer information of the customisation.
 */
public class CustomInfo {
    /**
     * Screen density for the head unit, as text, e.g. "240".
     */
    private String android_dpi;

    public String getAndroid_dpi() {
        return android_dpi;
    }
}
