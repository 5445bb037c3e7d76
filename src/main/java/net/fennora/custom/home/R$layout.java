/*
 * Holds integer resource ids for this package's four layout files, used when inflating them by
 * name.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$layout {
    private R$layout() {}

    public static final int grid_image_view = 2131559304;
    public static final int layout_palace_grid = 2131559663;
    public static final int palace_grid_item = 2131560476;
    public static final int palace_grid_item_custom = 2131560477;
}
