/*
 * Builds and sends a command 34 frame: one app code byte, then the message as a length-prefixed
 * string.
 */
package net.fennora.sytaren.ble.model;

public class PacketAppMessage extends Packet {

    public PacketAppMessage(int appCode, String message) {
        packHeader((byte) 34);
        packByte((byte) appCode);
        packString2(message);
        finalized();
    }
}
