package net.fennora.sytaren.common.base.mirror;

/**
 * Keyboard button of the browser title view.
 */
public interface OnTitleKeyBoardClickListener {
    void onKeyBoardClick();
}
