package net.fennora.sytaren.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Whether the projection is encoded by the hardware codec (the user's choice, kept in SharedPreferences) and
 * whether the encoder uses a fixed bit rate (for the SDK's special packages).
 */
public class CodecTypeUtil {
    private static final String SP_KEY_HARD_CODED = "sp_key_hard_coded";
    private static volatile boolean specialPackage;

    private CodecTypeUtil() {
    }

    /**
     * @param isSpecialPackage this app is one the SDK treats specially: it encodes with a fixed bit rate.
     */
    public static void init(@NonNull Context context, boolean isSpecialPackage) {
        specialPackage = isSpecialPackage;
        L.d("CodecTypeUtil", "init special package = " + isSpecialPackage + ", hard coded = " + isHardCoded(context));
    }

    /** Hardware encoding unless it was switched off. */
    public static boolean isHardCoded(@NonNull Context context) {
        return SpUtil.getBoolean(context, SP_KEY_HARD_CODED, true);
    }

    public static void setHardCoded(@NonNull Context context, boolean hardCoded) {
        SpUtil.put(context, SP_KEY_HARD_CODED, hardCoded);
    }

    public static boolean useFixBitrate() {
        return specialPackage;
    }
}
