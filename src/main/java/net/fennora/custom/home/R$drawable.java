/*
 * Holds integer resource ids for this package's drawable resources, one static constant per
 * drawable, in a class that has only a private constructor.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$drawable {
    private R$drawable() {}

    public static final int ic_close = 2131234076;
    public static final int shape_card_bg = 2131237984;
    public static final int theme_ivi_home_img_icmask_pause = 2131238825;
    public static final int theme_ivi_third_ic_delete = 2131239273;
    public static final int theme_ivi_third_ic_install = 2131239275;
}
