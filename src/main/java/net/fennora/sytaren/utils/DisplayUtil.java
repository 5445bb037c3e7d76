package net.fennora.sytaren.utils;

import android.content.Context;

/**
 * dp/px conversions with the given context's display density, rounded to the nearest pixel.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpTopx(Context context, float dp) {
        return dp2Px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
