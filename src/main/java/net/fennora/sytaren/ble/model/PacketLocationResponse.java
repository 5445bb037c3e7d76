/*
 * Builds and sends a command 3 frame with longitude, then latitude, each as the raw IEEE 754 bits
 * of the double in the shared byte order, for 16 payload bytes.
 */
package net.fennora.sytaren.ble.model;

import net.fennora.sytaren.ble.wrapper.LocationInfoWrapper;

public class PacketLocationResponse extends Packet {

    public PacketLocationResponse(LocationInfoWrapper info) {
        packHeader((byte) 3);
        packLong2(Double.doubleToRawLongBits(info.getLongitude()));
        packLong2(Double.doubleToRawLongBits(info.getLatitude()));
        finalized();
    }
}
