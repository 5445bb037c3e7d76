package net.fennora.sytaren.hud.protocol.utils;

import android.util.Base64;

/**
 * Base64 for BLE payloads: the data of a command is encoded before it is sent and decoded when it
 * arrives. No line breaks, so an encoded payload is one run of characters.
 */
public class BleBase64Encoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
