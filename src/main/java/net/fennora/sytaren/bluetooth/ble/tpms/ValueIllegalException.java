package net.fennora.sytaren.bluetooth.ble.tpms;

/**
 * A TPMS frame that fails the checks (header, length or XOR check byte).
 */
class ValueIllegalException extends Exception {
    ValueIllegalException(String message) {
        super(message);
    }
}
