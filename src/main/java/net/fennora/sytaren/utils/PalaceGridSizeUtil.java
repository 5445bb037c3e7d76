/*
 * Works out the pixel size of home grid items. With an Activity context, the width is 96% of the
 * screen width split into three columns, capped at the 110-unit design size, and the height is
 * fixed; other contexts get fixed sizes. getHomePalaceGridSize also returns minimum column and row
 * spacing, and in SDK mode lets positive values from EcUiConfig replace the defaults.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;

public class PalaceGridSizeUtil {


    /**
     * 获取桌面item size
     *
     * @return rect
     */
    @NonNull
    public static Rect getPalaceGridSize(Context context) {
        int width, height;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            int designGridSize = DimenUtil.dp2PixelSize(act, 110f);
            // With widthPixels 1080: 1080*0.96=1036.8, cast to 1036, then /3 = 345.33 cast to 345,
            // and the smaller of that and designGridSize wins.
            width = Math.min((int) ((int) (act.getResources().getDisplayMetrics().widthPixels * 0.96) * 1f / 3f), designGridSize);
            height = DimenUtil.dp2PixelSize(context, 120f);
        } else {
            // Contexts that are not an Activity skip the screen-width calculation and use fixed
            // sizes.
            width = DimenUtil.dp2PixelSize(context, 132f);
            height = DimenUtil.dp2PixelSize(context, 118f);
        }
        return new Rect(0, 0, width, height);
    }

    /**
     * 获取桌面item size及最小行列间距
     *
     * @return item size
     */
    @NonNull
    public static PalaceItemSize getHomePalaceGridSize(Context context) {
        int w;
        int h;
        // Spacing stays 0, meaning no minimum, unless the SDK config supplies a positive value.
        int sw = 0;
        int sh = 0;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            int designGridSize = DimenUtil.dp2PixelSize(act, 110f);
            w = Math.min((int) ((int) (act.getResources().getDisplayMetrics().widthPixels * 0.96) * 1f / 3f), designGridSize);
            h = DimenUtil.dp2PixelSize(context, 120f);
        } else {
            w = DimenUtil.dp2PixelSize(context, 132f);
            // Height here is 132, unlike 118 in getPalaceGridSize for the same branch.
            h = DimenUtil.dp2PixelSize(context, 132f);
            // The override applies only in the non-Activity branch; width and height are replaced
            // only as a pair when both are positive, and the config values are used as-is without
            // DimenUtil conversion.
            if (Config.isSdk()) {
                EcUiConfig ecUiConfig = KeyConfig.sdkConfig().getUiConfig();
                if (ecUiConfig != null) {
                    int tw = ecUiConfig.getPalaceItemWidth();
                    int th = ecUiConfig.getPalaceItemHeight();
                    // If either dimension is 0 or negative, both stay at 132.
                    if (tw > 0 && th > 0) {
                        w = tw;
                        h = th;
                    }
                    int fsw = ecUiConfig.getPalaceMinColSpace();
                    if (fsw > 0) sw = fsw;
                    int fsh = ecUiConfig.getPalaceMinRowSpace();
                    if (fsh > 0) sh = fsh;
                }

            }
        }
        return new PalaceItemSize(w, h, sw, sh);
    }

    /**
     * Immutable result of getHomePalaceGridSize; spacing fields are 0 when no minimum applies.
     */
    public static class PalaceItemSize {
        public final int palaceItemWidth;
        public final int palaceItemHeight;
        public final int palaceMinColSpace;
        public final int palaceMinRowSpace;

        public PalaceItemSize(int palaceItemWidth, int palaceItemHeight, int palaceMinColSpace, int palaceMinRowSpace) {
            this.palaceItemWidth = palaceItemWidth;
            this.palaceItemHeight = palaceItemHeight;
            this.palaceMinColSpace = palaceMinColSpace;
            this.palaceMinRowSpace = palaceMinRowSpace;
        }
    }


}
