package net.fennora.sytaren.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the phone screen, set once by the home Activity (ScreenParams.init).
 */
public class ScreenParams {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
    /**
     * Longer side of the whole display including system bars.
     */
    private static int FULL_SCREEN_MAX;

    private ScreenParams() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
        FULL_SCREEN_MAX = Math.max(bounds.width(), bounds.height());
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        STATUS_BAR_HEIGHT = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getMin() {
        return Math.min(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static int getMax() {
        return Math.max(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static int getFullScreenMax() {
        return Math.max(FULL_SCREEN_MAX, getMax());
    }
}
