/*
 * Builds and sends a command 4 frame with one index byte.
 */
package net.fennora.sytaren.ble.model;

public class PacketThemeResponse extends Packet {

    public PacketThemeResponse(int index) {
        packHeader((byte) 4);
        packByte((byte) index);
        finalized();
    }
}
