/*
 * Static helpers that read window and display facts. They report whether an activity's window
 * carries the fullscreen flag, the default display's size, the status and navigation bar heights
 * and the cutout height via CutoutHeightUtil, and they convert dp to pixels.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class ScreenUtils {
    public static final String TAG = "ScreenUtils";

    /**
     * 是否全屏
     *
     * @param activity 被检查的activity
     * @return 是否全屏
     */
    public static boolean isFullScreen(@NonNull Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Masks the flag bit, so other window flags set at the same time do not affect the result.
        return (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }


    /**
     * 获得屏幕的宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(@NonNull Context ctx) {
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // When no window manager is returned, dm keeps its zeroed fields and the method returns 0.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获得屏幕的高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(@NonNull Context ctx) {
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


    /**
     * 通过反射的方式获取状态栏高度，失败时返回-1
     */
    public static int getStatusHeight(@NonNull Context context) {
        try {
            // Reads the status bar dimension's resource id from the platform's internal R class by
            // reflection. Any failure, such as the class or field being absent, falls through to
            // -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        // realSize includes system decorations and size does not, so equal sizes mean there is no
        // navigation bar and the method returns 0.
        display.getRealSize(realSize);
        L.d(TAG, "size:" + size + ", realSize:" + realSize);
        //有些手机在获取realSize时，无导航栏时realSize与size会相等
        if (realSize.x == size.x && realSize.y == size.y) {
            return 0;
        }

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(
                "navigation_bar_height_landscape",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        // getIdentifier returns 0 when the dimension is not found, which leaves height at 0.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        L.v(TAG, "Navi height:" + height);
        return height;
    }

    public static int getCutoutHeight(Context context) {
        return CutoutHeightUtil.getCutoutHeight(context);
    }


    public static int dp2px(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 3 dp at density
        // 1.5 gives 4.5, returned as 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

}
