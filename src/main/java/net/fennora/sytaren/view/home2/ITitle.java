package net.fennora.sytaren.view.home2;

/**
 * The title bar of the phone-side home layout: its height, and whether it shows its background
 * (shown once the list scrolls under it).
 */
public interface ITitle {
    float getViewHeight();

    void onChanged(boolean show);
}
