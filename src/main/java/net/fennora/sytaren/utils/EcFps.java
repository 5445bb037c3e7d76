package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;

/**
 * Projection frame-rate level chosen on the debug page; type is the value kept in preferences.
 */
public enum EcFps {
    LOW(0),
    MIDDLE(1),
    HIGH(2);

    private final int type;

    EcFps(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    /**
     * An unknown stored value gives MIDDLE, the default.
     */
    @NonNull
    public static EcFps convert(int type) {
        for (EcFps fps : values()) {
            if (fps.type == type) {
                return fps;
            }
        }
        return MIDDLE;
    }
}
