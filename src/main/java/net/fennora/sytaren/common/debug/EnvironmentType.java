/*
 * Lists the three server environments, each with a fixed integer code and a description. convert
 * turns a stored code back into a constant: 1 and 2 map to their own entries, and every other
 * number falls back to ONLINE.
 */
package net.fennora.sytaren.common.debug;

import androidx.annotation.NonNull;

public enum EnvironmentType {

    ONLINE(0, ""),
    PRE_ONLINE(1, ""),
    SANDBOX(2, "");

    private final int value;
    private final String description;

    EnvironmentType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int value() {
        return value;
    }

    public String description() {
        return description;
    }

    /**
     * Any unmatched value, including 0, negatives or 5, yields ONLINE, so the result is never
     * null.
     */
    public static @NonNull EnvironmentType convert(int value) {
        if (PRE_ONLINE.value == value) {
            return PRE_ONLINE;
        }
        if (SANDBOX.value == value) {
            return SANDBOX;
        }
        return ONLINE;
    }
}
