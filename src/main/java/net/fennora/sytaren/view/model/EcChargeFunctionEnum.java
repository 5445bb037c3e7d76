package net.fennora.sytaren.view.model;

import androidx.annotation.NonNull;

/**
 * A paid function of the device, by the function code the server knows it by (the codes come from
 * the device function list, EcGetDeviceFunctionModel.function_code).
 */
public final class EcChargeFunctionEnum {
    @NonNull
    public final String value;

    public EcChargeFunctionEnum(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
