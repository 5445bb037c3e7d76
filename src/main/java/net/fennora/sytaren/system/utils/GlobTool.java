package net.fennora.sytaren.system.utils;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Formatting helpers of the system pages.
 */
public final class GlobTool {
    private GlobTool() {
    }

    /**
     * A size in bytes as megabytes with two decimals, e.g. 5242880 gives "5.00".
     */
    @NonNull
    public static String saveTwoDigitsAfterDecimalPoint(long sizeInBytes) {
        return String.format(Locale.ROOT, "%.2f", sizeInBytes / 1024d / 1024d);
    }
}
