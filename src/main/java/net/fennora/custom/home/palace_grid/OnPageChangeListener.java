package net.fennora.custom.home.palace_grid;

/**
 * Page changes of a grid pager: scrolling between pages, the scroll state (0 idle, 1 dragging,
 * 2 settling) and the page that became current.
 */
public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
