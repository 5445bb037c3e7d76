package net.fennora.custom.home.palace_grid;

/**
 * Lifecycle of a grid cell: created once its view is in the grid pager, destroyed when the pager
 * drops its view.
 */
public interface PalaceGridLifecycle {
    void onCreate();

    void onDestroy();
}
