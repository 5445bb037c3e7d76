package net.fennora.sytaren.view.model;

import androidx.annotation.NonNull;

/**
 * A paid function of the device, by the function code the server knows it by (the codes come from
 * the device function list, EcGetDeviceFunctionModel.function_code). The value also keys the
 * local "activated" flag of the function.
 * The tree does not spell out the server's codes; each constant's value is its own name.
 */
public enum EcChargeFunctionEnum {
    /** The Mideto map (navigation) function of the split screen. */
    MIDETO_MAP("MIDETO_MAP");

    @NonNull
    public final String value;

    EcChargeFunctionEnum(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
