/*
 * Returns a fixed string by decoding the static constant byte array as UTF-8 each time getString
 * is called.
 */
package net.fennora.sytaren.common.utils;

import java.nio.charset.StandardCharsets;

public class PositionStringUtils {
    private static byte[] data = new byte[]{48, 69, 58, 52, 65, 58, 54, 55, 58, 65, 54, 58, 52, 66, 58, 49, 51, 58, 65, 55, 58, 68, 57, 58, 48, 57, 58, 56, 55, 58, 54, 65, 58, 69, 57, 58, 67, 52, 58, 48, 70, 58, 68, 50, 58, 52, 68, 58, 70, 67, 58, 57, 50, 58, 54, 68, 58, 54, 52};
    public PositionStringUtils() {
    }

    public static String getString() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
