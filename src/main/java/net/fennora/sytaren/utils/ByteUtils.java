package net.fennora.sytaren.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Number to byte conversions for the car protocol, which is little-endian (see Protocol).
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Writes value into the 4-byte buffer, little-endian, and returns that buffer.
     */
    public static byte[] getIntBytes(byte[] intBytes, int value) {
        intBytes[0] = (byte) value;
        intBytes[1] = (byte) (value >> 8);
        intBytes[2] = (byte) (value >> 16);
        intBytes[3] = (byte) (value >> 24);
        return intBytes;
    }

    /**
     * The little-endian int in the first 4 bytes; 0 when there are fewer.
     */
    public static int getInt(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return 0;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    /**
     * Writes the low 16 bits of value into the 2-byte buffer, little-endian, and returns that buffer.
     */
    public static byte[] getIntBytes_2(byte[] shortBytes, int value) {
        shortBytes[0] = (byte) value;
        shortBytes[1] = (byte) (value >> 8);
        return shortBytes;
    }

    /**
     * The 8 bytes of the IEEE 754 double, little-endian.
     */
    public static byte[] getDoubleBytes(double value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array();
    }

    /**
     * The bytes as unsigned decimal numbers joined by the separator, for logs.
     */
    public static String join(String separator, byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(data[i] & 0xff);
        }
        return builder.toString();
    }
}
