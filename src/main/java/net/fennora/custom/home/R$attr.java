/*
 * Holds the integer resource id of the radius attribute for this package.
 */
package net.fennora.custom.home;

/** @noinspection all*/
public final class R$attr {
    private R$attr() {}

    public static final int radius = 2130970377;
}
