package net.fennora.sytaren.common.base.mirror;

/**
 * Back button of the car-side layer title views.
 */
public interface OnTitleBackClickListener {
    void onBackClick();
}
