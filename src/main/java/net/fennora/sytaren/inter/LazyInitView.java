package net.fennora.sytaren.inter;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * A tab page that inflates its layout at once but initialises its content on first display.
 */
public interface LazyInitView {
    @LayoutRes
    int getLayoutId();

    /**
     * Runs once, on the first display.
     */
    void lazyInitView();

    /**
     * Runs on every display.
     */
    void onViewVisible();

    @StringRes
    int getTitle();
}
