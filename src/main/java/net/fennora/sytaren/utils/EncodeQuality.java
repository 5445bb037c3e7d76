package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;

/**
 * Projection encoding quality. HIGH encodes up to the codec's maximum size; the others cap the
 * video at their fixed size (Protocol.useAreaCalculate) and scale the car dpi by height/MIDDLE.height.
 * type is the value kept in preferences.
 */
public enum EncodeQuality {
    LOW(0, 854, 480),
    MIDDLE(1, 1280, 720),
    HIGH(2, 1920, 1080);

    private final int type;
    private final int width;
    private final int height;

    EncodeQuality(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public int type() {
        return type;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * An unknown stored value gives HIGH, the default.
     */
    @NonNull
    public static EncodeQuality convert(int type) {
        for (EncodeQuality quality : values()) {
            if (quality.type == type) {
                return quality;
            }
        }
        return HIGH;
    }
}
