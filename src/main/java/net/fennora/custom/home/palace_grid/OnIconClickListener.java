package net.fennora.custom.home.palace_grid;

/**
 * Click on a grid cell's icon (or its top-right badge).
 */
public interface OnIconClickListener {
    /**
     * @return whether the cell handled the click
     */
    boolean onClick();
}
