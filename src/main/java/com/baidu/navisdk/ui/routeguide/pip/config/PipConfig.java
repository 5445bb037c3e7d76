/*
 * Declares the measurements a PipConfig must supply: a size pair, a scale factor, insets and
 * several pixel dimensions. The nested PipConfigDefaults class holds static helpers that compute
 * fixed values, mostly by converting dp constants with CarModeUtil.dpToPx and once from
 * BNMapController's dpi scale. Each helper takes a PipConfig argument but never reads it. As a
 * result, any implementation that forwards to them gets the same values whatever its own state.
 */
package com.baidu.navisdk.ui.routeguide.pip.config;

import android.graphics.Rect;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.pronavi.util.CarModeUtil;

import kotlin.Pair;

public interface PipConfig {
    Pair<Integer, Integer> getSize();

    float getDpiScale2();

    Rect getInsets();

    int getDividerHeight();

    int getMarginTop();

    int getSideMargin();

    /**
     * Implementations forwarding to the default treat n as a car mode.
     */
    int getVerticalOffset(int n);

    int getMinHeight();

    int getPaddingBottom();

    int getIndicatorSize();

    int getRadius();

    int getCloseButtonSize();

    /**
     * Helpers call into CarModeUtil and BNMapController singletons on every call, so each result
     * reflects the conversion those singletons perform at that moment.
     */
    final class PipConfigDefaults {
        public static int getMarginTop(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(45);
        }

        public static int getCloseButtonSize(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(12);
        }

        public static int getPaddingBottom(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(16);
        }

        public static int getInsets(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(12);
        }

        public static int getSideMargin(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(12);
        }

        /**
         * One converted value is used for both components of the pair.
         */
        public static Pair<Integer, Integer> getIndicatorSize(PipConfig config) {
            int dpiScale3 = CarModeUtil.INSTANCE.dpToPx(32);
            return new Pair<>(dpiScale3, dpiScale3);
        }

        /**
         * Unlike the other helpers this returns a scale factor, not pixels, so 3.0 from the map
         * controller gives 2.4.
         */
        public static float getSize(PipConfig config) {
            return BNMapController.getInstance().getDpiScale() * 0.8f;
        }

        public static int getRadius(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(14);
        }


        public static int getDpiScale3(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(14);
        }



        public static int getDividerHeight(PipConfig config) {
            return CarModeUtil.INSTANCE.dpToPx(3);
        }



        /**
         * A new Rect is built on each call, so callers can modify the returned object without
         * affecting later results.
         */
        public static Rect getMinHeight(PipConfig config) {
            Rect rect = new Rect(0, 0, 0, CarModeUtil.INSTANCE.dpToPx(-7));
            return rect;
        }

        // Mode 2 has no vertical offset
        public static int getVerticalOffset(PipConfig config, int carMode) {
            if (carMode == 2) {
                return 0;
            }
            // Every mode other than 2 gets the same negative offset, which moves content upward by
            // 10 dp in pixels.
            return CarModeUtil.INSTANCE.dpToPx(-10);
        }
    }
}
