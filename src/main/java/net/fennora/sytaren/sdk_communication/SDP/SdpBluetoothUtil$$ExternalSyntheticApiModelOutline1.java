/*
 * Declares an empty abstract class with no fields or methods.
 */
package net.fennora.sytaren.sdk_communication.SDP;

public abstract class SdpBluetoothUtil$$ExternalSyntheticApiModelOutline1 {
}
