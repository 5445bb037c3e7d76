package net.fennora.sytaren.common.base;

/**
 * Which side of the car screen the split-screen mirror takes; the value is what is stored.
 */
public enum SplitMirrorPosition {
    START(0),
    END(1);

    private final int value;

    SplitMirrorPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The position stored as this value; END for an unknown one. */
    public static SplitMirrorPosition convert(int value) {
        for (SplitMirrorPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        return END;
    }
}
