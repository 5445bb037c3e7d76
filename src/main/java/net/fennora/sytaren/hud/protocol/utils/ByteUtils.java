package net.fennora.sytaren.hud.protocol.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Byte helpers of the BLE HUD protocol, which is little-endian (see CommandReceiveParser). Adds to
 * the common ByteUtils (join, int/double bytes) the fixed-width string fields and hex dumps.
 */
public class ByteUtils extends net.fennora.sytaren.utils.ByteUtils {

    /**
     * Reads up to four bytes as a little-endian unsigned value (the first byte is the lowest).
     */
    public static int getInt(@Nullable byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Four little-endian bytes of value.
     */
    @NonNull
    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * The UTF-8 bytes of text in a field of exactly length bytes: cut at length or padded with 0.
     * Null is an empty field.
     */
    @NonNull
    public static byte[] string2Bytes(@Nullable String text, int length) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(bytes, length);
    }

    @NonNull
    public static String toHexString(byte b) {
        return String.format(Locale.ROOT, "%02X", b & 0xFF);
    }

    @NonNull
    public static String toHexString(int value) {
        return String.format(Locale.ROOT, "%08X", value);
    }

    @NonNull
    public static String toHexString(@Nullable byte[] bytes) {
        return bytesToHexString(bytes);
    }

    @NonNull
    public static String bytesToHexString(@Nullable byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(toHexString(b));
        }
        return builder.toString();
    }
}
