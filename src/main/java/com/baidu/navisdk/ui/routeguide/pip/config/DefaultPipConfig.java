/*
 * Implements every PipConfig getter by forwarding to a static helper in PipConfigDefaults, so the
 * returned values are fixed device-scaled measurements. The helper names do not match the getters,
 * so the value each getter returns is set by the body of the helper it calls.
 */
package com.baidu.navisdk.ui.routeguide.pip.config;

import android.graphics.Rect;

import kotlin.Pair;

/**
 * Default implementation of PipConfig.
 */
public final class DefaultPipConfig implements PipConfig {

    /**
     * Returns 0 when carMode is 2 and dpToPx(-10) for any other mode.
     */
    @Override
    public int getVerticalOffset(int carMode) {
        return PipConfig.PipConfigDefaults.getVerticalOffset(this, carMode);
    }

    @Override
    public int getCloseButtonSize() {
        return PipConfig.PipConfigDefaults.getDpiScale3(this);
    }

    @Override
    public int getPaddingBottom() {
        return PipConfig.PipConfigDefaults.getSideMargin(this);
    }

    /**
     * The insets Rect has left, top and right at 0 and only bottom set, to dpToPx(-7).
     */
    @Override
    public Rect getInsets() {
        return PipConfig.PipConfigDefaults.getMinHeight(this);
    }

    @Override
    public int getSideMargin() {
        return PipConfig.PipConfigDefaults.getPaddingBottom(this);
    }

    @Override
    public int getIndicatorSize() {
        return PipConfig.PipConfigDefaults.getRadius(this);
    }

    /**
     * Width and height are the same dpToPx(32) value, so the size is square.
     */
    @Override
    public Pair<Integer, Integer> getSize() {
        return PipConfig.PipConfigDefaults.getIndicatorSize(this);
    }

    @Override
    public int getRadius() {
        return PipConfig.PipConfigDefaults.getDividerHeight(this);
    }

    /**
     * This is a float scale rather than pixels: the map controller's dpi scale times 0.8, so 2.0
     * gives 1.6.
     */
    @Override
    public float getDpiScale2() {
        return PipConfig.PipConfigDefaults.getSize(this);
    }

    @Override
    public int getDividerHeight() {
        return PipConfig.PipConfigDefaults.getCloseButtonSize(this);
    }

    @Override
    public int getMinHeight() {
        return PipConfig.PipConfigDefaults.getMarginTop(this);
    }

    @Override
    public int getMarginTop() {
        // Resolves to dpToPx(12), the same value that getCloseButtonSize and getSideMargin's
        // helpers also produce.
        return PipConfig.PipConfigDefaults.getInsets(this);
    }
}
