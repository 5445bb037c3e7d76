/*
 * Holds integer resource ids for two dimension resources. GridImageView reads r_4.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$dimen {
    private R$dimen() {}

    public static final int r_3 = 2131168535;
    public static final int r_4 = 2131168536;
}
