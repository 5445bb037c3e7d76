package net.fennora.sytaren.speech.txz.tmp;

/**
 * The user picked an item of the list the voice dialog shows (0-based).
 */
public interface ITmpUIBridgeManager {
    void selectItem(int index);
}
