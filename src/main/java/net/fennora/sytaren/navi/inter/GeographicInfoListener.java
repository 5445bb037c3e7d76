package net.fennora.sytaren.navi.inter;

/**
 * Heading of the phone from its compass.
 */
public interface GeographicInfoListener {

    /**
     * @param bearing degrees clockwise from north
     */
    void onCompassChange(float bearing);
}
