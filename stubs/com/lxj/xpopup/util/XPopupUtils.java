// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: screen size helpers.
package com.lxj.xpopup.util;

import android.content.Context;
import android.util.TypedValue;

public class XPopupUtils {

    /** Width of the app's window area in pixels. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the app's window area in pixels. */
    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
