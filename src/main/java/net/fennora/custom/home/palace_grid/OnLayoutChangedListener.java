package net.fennora.custom.home.palace_grid;

/**
 * The grid pager was laid out again: its page count and current page, e.g. for the page indicator.
 */
public interface OnLayoutChangedListener {
    void onLayoutChanged(int pageCount, int currentItem);
}
