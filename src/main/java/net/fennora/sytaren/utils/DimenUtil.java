/*
 * Converts dp values and dimension resources to pixels using the context's display metrics,
 * returning 0 instead of failing when the context is null. It also tests whether a screen point
 * lies inside a view's on-screen rectangle.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DimenRes;

/**
 * 尺寸工具类
 */
public class DimenUtil {

    /**
     * 使用dp@dimens.xml的值转换为px值单位:像素(px)
     */
    public static float dp2Pixel(Context context, float dp) {
        if (context == null) {
            L.e("DimenUtil", "dp2Pixel() context null");
            return 0.0F;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 使用dp@dimens.xml的值转换为px值单位:像素(px)
     *
     * @return 整形像素值
     */
    public static int dp2PixelSize(Context context, float dp) {
        // Rounds half away from zero. For example, at density 2.625, 1.5 dp is 3.9375 px, which
        // becomes 4, while -1.5 dp becomes -4.
        float px = dp2Pixel(context, dp);
        return (px >= 0) ? (int) (px + 0.5F) : (int) (px - 0.5F);
    }

    /**
     * 使用dp@dimens.xml的值转换为px值单位:偏移量（像素：px）
     *
     * @return 整形偏移量
     */
    public static int dp2PixelSizeOffset(Context context, float dp) {
        // Truncates toward zero instead of rounding, so 3.9375 px becomes 3.
        return (int) dp2Pixel(context, dp);
    }


    /**
     * 获取像素(px)值
     *
     * @return 浮点型像素值
     */
    public static float getDimension(Context context, @DimenRes int resId) {
        if (context == null) {
            L.e("DimenUtil", "getDimension() context null");
            return 0.0F;
        }
        return context.getResources().getDimension(resId);
    }


    /**
     * 获取像素(px)值
     *
     * @return 整形像素值
     */
    public static int getDimensionPixelSize(Context context, @DimenRes int resId) {
        if (context == null) {
            L.e("DimenUtil", "getDimensionPixelSize() context null");
            return 0;
        }
        return context.getResources().getDimensionPixelSize(resId);
    }


    /**
     * 获取像素(px)值
     *
     * @return 整形偏移量
     */
    public static int getDimensionPixelOffset(Context context, @DimenRes int resId) {
        if (context == null) {
            L.e("DimenUtil", "getDimensionPixelOffset() context null");
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(resId);
    }


    /**
     * 判断坐标是否落在某个view矩形区域内
     *
     * @param v 指定view
     * @param x 触点x坐标
     * @param y 触点y坐标
     * @return true -- 落在矩形区域内
     */
    public static boolean isTouchPointInView(View v, int x, int y) {
        // x and y must be screen coordinates, as with MotionEvent raw values. The bounds use the
        // measured size and include both edges: with left 100 and width 50, x = 150 counts as
        // inside. A null view throws.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }
}
