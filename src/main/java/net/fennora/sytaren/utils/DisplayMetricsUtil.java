/*
 * Caches the display's full physical size with x as the long side and y as the short side, so the
 * result is independent of the current rotation.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DisplayMetricsUtil {
    /**
     * A shared, mutable instance; a caller that changes its fields changes the cached size for
     * everyone.
     */
    public static final Point mDisplayRealSize = new Point();

    public static Point getPhoneDisplaySize(@NonNull Context context) {
        // Computed only while both sides are non-positive. The larger of the getRealSize and
        // getRealMetrics results is kept, so 1080x2400 in either orientation is stored as x =
        // 2400, y = 1080.
        if (mDisplayRealSize.x <= 0 && mDisplayRealSize.y <= 0) {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    Point screenSize = new Point();
                    display.getRealSize(screenSize);
                    int width = screenSize.x;
                    int height = screenSize.y;
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getRealMetrics(dm);
                    int widthPixels = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                    if (widthPixels > width || heightPixels > height) {
                        width = widthPixels;
                        height = heightPixels;
                    }
                    mDisplayRealSize.x = Math.max(width, height);
                    mDisplayRealSize.y = Math.min(width, height);
                }
            }
        }

        return mDisplayRealSize;
    }
}
