/*
 * Converts between byte arrays and text. It produces upper-case hex with two digits per byte,
 * parses hex back into bytes, and builds comma-separated decimal or hex listings.
 */
package net.fennora.sytaren.bluetooth.utils;

import androidx.annotation.NonNull;

public class TPMSUtil {
    public static String bytesToHexString(@NonNull byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        String hv;
        for (final byte aSrc : src) {
            // Masking with 0xff keeps negative bytes positive, so (byte) 0xFF gives "ff" rather
            // than "ffffffff". Single digits get a leading 0, so {0x0A, 0xFF} becomes "0AFF".
            hv = Integer.toHexString(aSrc & 0xff);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }
    @NonNull
    public static  String byteToHexString(byte src){
        StringBuilder stringBuilder = new StringBuilder();
        String hv = Integer.toHexString(src & 0xff);
        if (hv.length() < 2) {
            stringBuilder.append("").append(0);
        }
        stringBuilder.append(hv.toUpperCase());
        return stringBuilder.toString();
    }
    @NonNull
    public static byte[] hexStringToBytes(@NonNull String hexString) {
        // Reads two characters per byte, ignoring case, so "0aFF" gives {10, -1}. A trailing odd
        // character is ignored.
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public static int toByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
    }
    public static String getBytesString(@NonNull byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aSrc : src) {
            stringBuilder.append(",").append(aSrc);
        }
        // Drops the leading comma, so {1, -2} gives "1,-2". Math.min makes an empty array return
        // "".
        return stringBuilder.substring(Math.min(1, stringBuilder.length()),stringBuilder.length());
    }

    public static String getBytesHexString(@NonNull byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aSrc : src) {
            stringBuilder.append(",").append(byteToHexString(aSrc));
        }
        return stringBuilder.substring(Math.min(1, stringBuilder.length()),stringBuilder.length());
    }
}
