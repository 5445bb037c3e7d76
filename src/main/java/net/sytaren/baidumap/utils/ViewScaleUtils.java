/*
 * Resizes views by a scale factor. autoSizeScale enlarges a view's layout size and shrinks its
 * drawing by the same factor, and scaleViewGroup multiplies the layout size of every descendant.
 * Both read current widths and heights, so they only give real sizes after the views have been
 * laid out.
 */
package net.sytaren.baidumap.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

/**
 * 界面缩放工具，各个组件按照缩放比例缩放
 */
public class ViewScaleUtils {

    private static final String TAG = "ViewScaleUtils";

    /**
     * Holds the last scale passed for the fl_navi_container view, and becomes null if that call
     * passed null.
     */
    public static Float mirrorCustomScale = 1F;

    /**
     * 按照组件的大小，自动缩放组件
     * @param view 需要缩放的组件
     * @param customScale 缩放比例，为 null 时使用 1.25
     */
    public static void autoSizeScale(View view, @Nullable Float customScale) {
        L.d(TAG, "autoSizeScale view=" + view + " , customScale=" + customScale);
        if(view.getId() == R.id.fl_navi_container) {
            mirrorCustomScale = customScale;
            L.d(TAG, "autoSizeScale mirrorCustomScale=" + mirrorCustomScale);
        }
        float scale = customScale != null ? customScale : 1.25f;

        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        // Example: a width of 400 px at scale 1.25 becomes 500 px plus 4dp. The view then draws at
        // 1 / 1.25 = 0.8, so it looks about its old size while laying out its content in a larger
        // area.
        layoutParams1 .width = (int) (view.getWidth() * scale) + DisplayUtil.dp2Px(view.getContext(), 4.0F);
        layoutParams1 .height = (int) (view.getHeight() * scale) + DisplayUtil.dp2Px(view.getContext(), 4.0F);
        view.setLayoutParams(layoutParams1);

        view.setScaleX(1 / scale);
        view.setScaleY(1 / scale);

        view.requestLayout();
    }

    /**
     * 递归按比例缩放组件内各子组件的布局尺寸
     */
    public static void scaleViewGroup(ViewGroup root, float scale) {
        root.getWidth();
        root.getHeight();

        // Example: a 200×100 child at scale 1.5 becomes 300×150. Sizes are read before the
        // recursion, so each child is scaled once, and its own children are handled by the
        // recursive call.
        for (int i = 0; i < root.getChildCount(); i++) {
            View childView = root.getChildAt(i);

            int childWidth = childView.getWidth();
            int childHeight = childView.getHeight();

            int scaledWidth = (int) (childWidth * scale);
            int scaledHeight = (int) (childHeight * scale);

            // Recursively scale ViewGroup children
            if (childView instanceof ViewGroup) {
                scaleViewGroup((ViewGroup) childView, scale);
            }

            // Apply scale to the layout dimensions
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            params.width = scaledWidth;
            params.height = scaledHeight;
            childView.setLayoutParams(params);
        }
    }

}
