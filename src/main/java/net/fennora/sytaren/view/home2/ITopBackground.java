package net.fennora.sytaren.view.home2;

/**
 * The background picture at the top of the phone-side home layout: its height, and its alpha,
 * which follows the scrolling of the list.
 */
public interface ITopBackground {
    float getViewHeight();

    void onAlphaChange(float alpha);
}
