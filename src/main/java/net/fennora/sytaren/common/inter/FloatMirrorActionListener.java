package net.fennora.sytaren.common.inter;

/**
 * Actions the floating mirror window asks of the Bluetooth pairing flow.
 */
public interface FloatMirrorActionListener {
    /** The user chose to skip the Bluetooth pairing from the float window. */
    void onJumpBluetooth();
}
