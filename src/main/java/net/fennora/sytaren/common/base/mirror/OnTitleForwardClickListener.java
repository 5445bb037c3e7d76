package net.fennora.sytaren.common.base.mirror;

/**
 * Forward button of the browser title view.
 */
public interface OnTitleForwardClickListener {
    void onForwardClick();
}
