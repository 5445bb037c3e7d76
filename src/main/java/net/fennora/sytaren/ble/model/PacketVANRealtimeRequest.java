/*
 * Decodes an incoming command 50 frame of type-value pairs into a map from type byte to value,
 * using the same type-to-width table as PacketVANNonRealtimeRequest. Values are read in the shared
 * byte order, and a later duplicate type overwrites an earlier one.
 */
package net.fennora.sytaren.ble.model;

import java.util.HashMap;

public class PacketVANRealtimeRequest extends Packet {

    public HashMap<Byte, Integer> getInfo() {
        HashMap<Byte, Integer> map = new HashMap<>();
        int size = getLength() - 1;
        int pos = 3;
        // pos is the cursor on the type byte and position is the start of its value; size is the
        // checksum index, so the loop ends before the checksum.
        while (pos < size) {
            int position = pos + 1;
            // The cast back to byte makes types above 127 negative, so they match no case and are
            // skipped.
            byte type = (byte) readUnsignedByte(pos);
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
                    map.put(type, readShort(position));
                    pos += 3;
                    break;
                // four-byte values
                case 5:
                case 10:
                case 11:
                case 14:
                    // readInt returns a signed int, so a value with its top bit set comes out
                    // negative.
                    map.put(type, readInt(position));
                    pos += 5;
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
                    map.put(type, readUnsignedByte(position));
                    pos += 2;
                    break;
                default:
                    // Unknown types advance by one byte, skipping just the type.
                    pos = position;
            }
        }
        return map;
    }
}
