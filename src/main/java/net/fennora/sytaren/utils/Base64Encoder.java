package net.fennora.sytaren.utils;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) of the HTTP headers and bodies the SDK sends, and back.
 * {@link #aesEncode} records which server environment the URL getters last handed out; the payload encoding
 * itself is the Base64 here.
 */
public class Base64Encoder {
    public static volatile boolean aesEncode;

    private Base64Encoder() {
    }

    @NonNull
    public static String encode(@Nullable String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded text; "" for null, empty or invalid input. */
    @NonNull
    public static String decode(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
