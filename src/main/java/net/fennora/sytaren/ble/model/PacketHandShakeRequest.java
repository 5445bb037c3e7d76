/*
 * Reads an incoming command 48 frame whose payload is UTF-8 JSON text.
 */
package net.fennora.sytaren.ble.model;

import net.fennora.sytaren.utils.L;

public class PacketHandShakeRequest extends Packet {

    /**
     * Takes everything from index 3 up to the checksum byte.
     */
    public String getJSON() {
        L.d("PacketHandShakeRequest"," getJSON(3) = "+getJSON(3));
        return getJSON(3);
    }
}
