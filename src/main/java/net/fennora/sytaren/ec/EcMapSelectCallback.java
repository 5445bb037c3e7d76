package net.fennora.sytaren.ec;

/**
 * Told the map engine the user selected.
 */
public interface EcMapSelectCallback {
    void onMapSelect(int mapEngine);
}
