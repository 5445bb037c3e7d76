package net.fennora.sytaren.sdk_communication.M2P;

import androidx.annotation.NonNull;

/**
 * The project type an MCU dashboard reports in its client info ("project_type"): the standard
 * projection or the instrument (NI) navigation; 0 is a dashboard that did not say.
 */
public enum MIProjectType {
    UNKNOWN(0),
    STANDARD(1),
    NI(2);

    public final int value;

    MIProjectType(int value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException for a number that is no project type
     */
    @NonNull
    public static MIProjectType convert(int value) {
        for (MIProjectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown project_type " + value);
    }
}
