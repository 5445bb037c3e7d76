/*
 * Builds and sends a command 1 frame with the time as an 8-byte long.
 */
package net.fennora.sytaren.ble.model;

public class PacketSyncTimeResponse extends Packet {

    public PacketSyncTimeResponse(long time) {
        packHeader((byte) 1);
        packLong2(time);
        finalized();
    }
}
