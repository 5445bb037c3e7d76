package net.fennora.sytaren.common.base.mirror;

/**
 * Collect (favourite) button of the browser title view.
 */
public interface OnTitleCollectClickListener {
    void onCollectClick();
}
