/*
 * Builds and sends a command 49 frame carrying the given bytes unchanged.
 */
package net.fennora.sytaren.ble.model;

public class PacketVANHandShakeResponse extends Packet {

    public PacketVANHandShakeResponse(byte[] infos) {
        packHeader((byte) 49);
        packBytes(infos);
        finalized();
    }
}
