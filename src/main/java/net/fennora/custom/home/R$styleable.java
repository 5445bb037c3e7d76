/*
 * Lists the attribute ids read by CornerRadiusImageView. CornerRadiusImageView_radius is the index
 * of radius within that array.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$styleable {
    private R$styleable() {}

    public static final int[] CornerRadiusImageView = { 0x7f040709 };
    public static final int CornerRadiusImageView_radius = 0;
}
