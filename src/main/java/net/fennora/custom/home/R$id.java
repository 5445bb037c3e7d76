/*
 * Holds the integer ids declared in this package's resources, so code can refer to views such as
 * tv_title or iv_icon by constant name rather than by raw number. Every constant is a static final
 * int, and the private constructor keeps the class from being instantiated.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$id {
    private R$id() {}

    public static final int cl_title = 2131363994;
    public static final int cl_view = 2131364008;
    public static final int draggable_grid = 2131364332;
    public static final int iv_constraintLayout = 2131365584;
    public static final int iv_grid_view = 2131365689;
    public static final int iv_hint_point = 2131365721;
    public static final int iv_icon = 2131365732;
    public static final int iv_new_subscript = 2131365835;
    public static final int iv_new_subscript_half = 2131365836;
    public static final int iv_pause = 2131365870;
    public static final int iv_progress = 2131365903;
    public static final int iv_subscript = 2131366010;
    public static final int iv_subscript_bottom_right = 2131366011;
    public static final int iv_top_right = 2131366038;
    public static final int tag_palace_grid = 2131369049;
    public static final int tv_title = 2131370770;
    public static final int tv_title_bg = 2131370776;
    public static final int v_click = 2131371198;
}
