package net.fennora.sytaren.common.base;

/**
 * Takes the back key first; true when it used it.
 */
public interface OnBackPressedListener {
    boolean onBackPressed();
}
