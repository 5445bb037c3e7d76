package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

/**
 * Motorbike customisation queries answered by MotoCustomMadeBridgeImpl.
 */
public interface MotorCustomMadeBridgeInterface {
    boolean isSupportBaiduCar();

    boolean isSupportBaiduMoto();

    boolean isSupportBaiduVehicle();
}
