package net.fennora.sytaren.hud.protocol.utils;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) of the HUD licence server's headers and body.
 */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    @NonNull
    public static String encode(@Nullable String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
