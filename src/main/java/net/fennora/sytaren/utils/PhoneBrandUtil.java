package net.fennora.sytaren.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The phone's brand (lower case, e.g. "honor", "xiaomi") and the project (package) this build belongs to.
 */
public class PhoneBrandUtil {

    private PhoneBrandUtil() {
    }

    @NonNull
    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        return brand == null ? "" : brand.toLowerCase(Locale.ROOT);
    }

    /** The project name the server config is kept under: the app's package name. */
    @NonNull
    public static String getProject(@NonNull Context context) {
        return context.getPackageName();
    }
}
