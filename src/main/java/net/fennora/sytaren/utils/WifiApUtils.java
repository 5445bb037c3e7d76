package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

/**
 * Names and passwords for the Wi-Fi Direct group the phone opens for the car. A P2P group's name must start
 * with "DIRECT-" and two letters; the passphrase needs at least 8 characters.
 */
public class WifiApUtils {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String CHARS = LETTERS + "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private WifiApUtils() {
    }

    @NonNull
    public static String generateNetworkName() {
        return "DIRECT-" + random(LETTERS, 2) + "-" + random(CHARS, 6);
    }

    @NonNull
    public static String generatePassphrase() {
        return random(CHARS, 12);
    }

    @NonNull
    private static String random(@NonNull String alphabet, int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
