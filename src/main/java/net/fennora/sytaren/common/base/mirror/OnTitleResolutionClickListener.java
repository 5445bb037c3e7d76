package net.fennora.sytaren.common.base.mirror;

/**
 * Resolution button of the browser title view.
 */
public interface OnTitleResolutionClickListener {
    void onResolutionClick();
}
