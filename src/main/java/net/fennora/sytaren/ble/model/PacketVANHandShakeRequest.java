/*
 * Reads an incoming command 49 frame as raw payload bytes.
 */
package net.fennora.sytaren.ble.model;

public class PacketVANHandShakeRequest extends Packet {

    public byte[] getItems() {
        // Payload count is the length minus the 3-byte header and the checksum; length 7 gives 3
        // bytes, at indices 3 to 5.
        final int size = getLength() - 4;
        byte[] items = new byte[size];
        for (int i = 0; i < size; i++) {
            items[i] = (byte) readUnsignedByte(i + 3);
        }
        return items;
    }
}
