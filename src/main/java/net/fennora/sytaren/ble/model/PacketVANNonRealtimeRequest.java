/*
 * Decodes an incoming command 51 frame made of type-value pairs into a map from type byte to
 * value. A fixed table gives each known type a value width of 1, 2 or 4 bytes. Multi-byte values
 * follow the shared byte order, and a repeated type keeps its last value.
 */
package net.fennora.sytaren.ble.model;

import java.util.HashMap;

public class PacketVANNonRealtimeRequest extends Packet {

    /**
     * The local position shadows the inherited field, so the packet's own write position is left
     * alone.
     */
    public HashMap<Byte, Integer> getInfo() {
        HashMap<Byte, Integer> map = new HashMap<>();
        // len is the checksum index, so the loop stops before the checksum and newline.
        int len = getLength() - 1;
        int position = 3;
        while (position < len) {
            int pos = position + 1;
            byte type = (byte) readUnsignedByte(position);
            switch (type) {
                // two-byte values
                case 1:
                case 2:
                case 3:
                case 4:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 28:
                case 30:
                case 32:
                    // E.g. bytes 01 00 64 store type 1 as 100 under big-endian order, and the
                    // cursor moves past three bytes.
                    int value01 = readShort(pos);
                    map.put(type, value01);
                    position += 3;
                    break;
                // four-byte values
                case 5:
                case 10:
                case 11:
                case 14:
                    int intValue = readInt(pos);
                    map.put(type, intValue);
                    position += 5;
                    break;
                // one-byte values
                case 6:
                case 7:
                case 8:
                case 9:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 31:
                    int value = readUnsignedByte(pos);
                    map.put(type, value);
                    position += 2;
                    break;
                default:
                    // An unknown type skips only its own byte, and parsing resumes at the next
                    // byte.
                    position = pos;
            }
        }
        return map;
    }
}
