package net.fennora.sytaren.navi.hud;

import java.io.ByteArrayOutputStream;

/**
 * Payload of the navigation frame sent to a BLE HUD (command 0x14). Multi-byte numbers are
 * big-endian: status, turn icon, distance to the turn (4), road name length and UTF-8 bytes,
 * speed (2), remaining distance (4), remaining hours and minutes.
 */
public class HUDNaviInfoBean {
    public int naviStatus;
    public byte naviTurnCode;
    /** Metres to the next turn. */
    public int naviTurnDestDis;
    public byte naviNameLength;
    public byte[] naviName = new byte[0];
    /** km/h. */
    public int naviSpeed;
    /** Metres to the destination. */
    public int naviRemainMilea;
    public byte hour;
    public byte minute;

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(naviStatus & 0xFF);
        out.write(naviTurnCode);
        writeInt(out, naviTurnDestDis);
        out.write(naviNameLength);
        if (naviName != null) {
            out.write(naviName, 0, Math.min(naviName.length, naviNameLength & 0xFF));
        }
        out.write((naviSpeed >> 8) & 0xFF);
        out.write(naviSpeed & 0xFF);
        writeInt(out, naviRemainMilea);
        out.write(hour);
        out.write(minute);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >> 24) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /**
     * XOR of bytes[start] .. bytes[end - 1].
     */
    public static byte bccCheck(byte[] bytes, int start, int end) {
        byte bcc = 0;
        for (int i = start; i < end; i++) {
            bcc ^= bytes[i];
        }
        return bcc;
    }
}
