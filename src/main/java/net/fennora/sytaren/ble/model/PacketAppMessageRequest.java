/*
 * Reads an incoming command 34 frame whose first payload field is a 16-bit mask of app codes.
 */
package net.fennora.sytaren.ble.model;

import java.util.ArrayList;
import java.util.List;

public class PacketAppMessageRequest extends Packet {

    /**
     * Returns the index of each set bit, lowest first; e.g. 0x0005 gives [0, 2]. The mask is read
     * in the shared byte order.
     */
    public int[] getAppCodes() {
        int value = readShort(3);
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            if ((value & 0x1) == 1) {
                indexList.add(i);
            }
            value >>= 1;
        }
        int[] indexes = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            indexes[i] = indexList.get(i);
        }
        return indexes;
    }
}
