package net.fennora.sytaren.utils;

import android.content.Context;

/**
 * dp to px with the given context's display density, rounded to the nearest pixel.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The same for a whole number of dp (so Kotlin callers can pass an Int). */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
