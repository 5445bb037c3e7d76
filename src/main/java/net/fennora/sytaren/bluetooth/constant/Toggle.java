package net.fennora.sytaren.bluetooth.constant;

import androidx.annotation.NonNull;

/**
 * An on/off switch as stored and as the TPMS device reports it.
 */
public enum Toggle {
    CLOSE(0),
    OPEN(1);

    public final int value;

    Toggle(int value) {
        this.value = value;
    }

    /**
     * Any value other than OPEN's is CLOSE.
     */
    @NonNull
    public static Toggle getToggle(int value) {
        return value == OPEN.value ? OPEN : CLOSE;
    }
}
