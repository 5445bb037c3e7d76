package net.fennora.sytaren.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Right-to-left layout checks.
 */
public class RtlUtils {

    private RtlUtils() {
    }

    /** The view lays out right to left (or, without a view, the context's configuration does). */
    public static boolean isRTL(@NonNull Context context, @Nullable View view) {
        if (view != null) {
            return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
