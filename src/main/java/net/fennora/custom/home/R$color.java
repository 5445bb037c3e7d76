/*
 * Holds integer resource ids for this package's color resources, one constant per color. The class
 * cannot be instantiated.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$color {
    private R$color() {}

    public static final int black_50 = 2131099949;
    public static final int ripple_disable = 2131102169;
    public static final int ripple_pause = 2131102172;
    public static final int ripple_pressed = 2131102173;
    public static final int white_50 = 2131102406;
}
