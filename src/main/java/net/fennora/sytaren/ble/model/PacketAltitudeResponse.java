/*
 * Builds and sends at once a command 7 frame carrying altitude as a 4-byte int.
 */
package net.fennora.sytaren.ble.model;

public class PacketAltitudeResponse extends Packet {

    public PacketAltitudeResponse(int altitude) {
        packHeader((byte) 7);
        packInt2(altitude);
        finalized();
    }
}
