package net.fennora.sytaren.common.base.mirror;

/**
 * Home-page button of the browser title view.
 */
public interface OnTitleHomePageClickListener {
    void onHomePageClick();
}
