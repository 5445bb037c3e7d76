package net.fennora.sytaren.bluetooth.constant;

import androidx.annotation.NonNull;

/**
 * Tyre pressure unit; the value is the byte the TPMS device uses.
 */
public enum Unit {
    BAR((byte) 0, "Bar"),
    KPA((byte) 1, "kPa");

    public final byte value;
    public final String text;

    Unit(byte value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * Unknown values are taken as BAR.
     */
    @NonNull
    public static Unit getUnit(int value) {
        return value == KPA.value ? KPA : BAR;
    }
}
