package net.fennora.sytaren.hud.protocol.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Byte helpers of the BLE HUD protocol, which is little-endian (see CommandReceiveParser): ints,
 * fixed-width string fields, hex dumps and joined byte lists for the log.
 */
public class ByteUtils {

    private ByteUtils() {
    }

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

    /**
     * The bytes as unsigned numbers separated by separator, e.g. "1,2,255".
     */
    @NonNull
    public static String join(@NonNull String separator, @Nullable byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(data[i] & 0xFF);
        }
        return builder.toString();
    }
}
