package net.fennora.sytaren.ec.twinspace;

import androidx.annotation.NonNull;

/**
 * State of an app install or removal in the twin space, from the VM's status number.
 */
public enum TwinSpaceInstallStatus {
    UNKNOWN(-1),
    START(0),
    SUCCESS(1),
    FAIL(2);

    private final int value;

    TwinSpaceInstallStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * A number the VM does not define reads as UNKNOWN.
     */
    @NonNull
    public static TwinSpaceInstallStatus convert(int value) {
        for (TwinSpaceInstallStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
