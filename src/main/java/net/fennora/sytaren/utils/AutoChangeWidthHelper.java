/*
 * Sets the width of a group of views from the shared static parentWidth, but only in landscape.
 * The width is 256dp for a parent up to 600dp, 280dp from 1000dp, and a linear blend in between.
 * initDisplay stores the views and applies widths at once; setWiderMode re-applies them only when
 * the flag actually changes.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动调整宽度规则，宽度随父布局宽度的变化而改变。
 */
public class AutoChangeWidthHelper {
    public boolean isWiderMode = false;
    /**
     * Static, so every helper shares one value; until it is set above zero, updateDisplay changes
     * nothing.
     */
    public static int parentWidth;
    public View[] childViews;
    public float dp600, dp1000, dp256, dp280;
    public boolean isLand;

    public AutoChangeWidthHelper(Context context) {
        dp600 = DimenUtil.dp2Pixel(context, 600);
        dp1000 = DimenUtil.dp2Pixel(context, 1000);
        dp256 = DimenUtil.dp2Pixel(context, 256);
        dp280 = DimenUtil.dp2Pixel(context, 280);
    }

    public void initDisplay(boolean isLand, View... views) {
        childViews = views;
        this.isLand = isLand;
        updateDisplays();
    }

    public void setWiderMode(boolean widerMode) {
        L.d("AutoChangeWidthHelper","setWiderMode = " + widerMode);
        if (isWiderMode != widerMode) {
            isWiderMode = widerMode;
            updateDisplays();
        }
    }

    public final void updateDisplays() {
        if (childViews != null) {
            for (View view : childViews) {
                if (view != null) {
                    updateDisplay(view);
                }
            }
        }
    }

    public void updateDisplay(View view) {
        if (parentWidth > 0 && isLand) {
            ViewGroup.LayoutParams clParams = view.getLayoutParams();
            float clPlanWidth;
            if (parentWidth <= dp600) {
                clPlanWidth = dp256;
            } else if (parentWidth >= dp1000) {
                clPlanWidth = dp280;
            } else {
                // Linear interpolation: an 800dp parent lies halfway between 600dp and 1000dp,
                // giving 256 + 0.5 * 24 = 268dp.
                clPlanWidth = dp256 + (parentWidth - dp600) / (dp1000 - dp600) * (dp280 - dp256);
            }
            if (clParams.width != clPlanWidth) {
                clParams.width = (int) clPlanWidth;
                L.d("AutoChangeWidthHelper","clPlanWidth = " + clPlanWidth);
                view.setLayoutParams(clParams);
            }
        }
    }
}
