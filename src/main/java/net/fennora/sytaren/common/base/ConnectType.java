package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

/**
 * The kind of car connection last used (KEY_RECORD_CONNECT_TYPE): the standard screen, the
 * navigation instrument (NI), the TWICC dashboard and the DA product.
 */
public enum ConnectType {
    STANDARD(0),
    NI(1),
    TWICC(2),
    DA(3);

    private final int value;

    ConnectType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown stored value is taken as STANDARD.
     */
    @NonNull
    public static ConnectType convertType(int value) {
        for (ConnectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STANDARD;
    }
}
