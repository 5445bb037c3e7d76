package net.fennora.sytaren.ble.model;

import net.fennora.sytaren.utils.L;

/**
 * The dashboard's answer to a build-net request (command 80): JSON with the status and the phone
 * AP frequency, after the three header bytes.
 */
public class PacketBuildNetRequest extends Packet {

    public String getJSON() {
        String json = getJSON(3);
        L.d("PacketBuildNetRequest", " getJSON(3) = " + json);
        return json;
    }
}
