package net.fennora.sytaren.common.inter;

/**
 * Marks the helper that makes phone calls go through the car's Bluetooth hands-free (BlueToothPhoneTools).
 */
public interface BlueToothPhoneAction {
}
