package net.fennora.sytaren.theme;

/**
 * What the theme module asks of the app's configuration.
 */
public interface ConfigBridgeInterface {
    /**
     * Whether the app is the standard build (phone-side pages then use the dark theme).
     */
    boolean isStand();
}
