package net.fennora.sytaren.automobile.wheels;

/**
 * Puts a tire's reported pressure (in 0.1 units) and warning into the shared TirePressureManager,
 * which tells its listeners when either changed.
 */
public final class TirePressureUpdate {
    private TirePressureUpdate() {
    }

    private static TirePressureManager manager() {
        return TirePressureManager.InstanceHolder.TIRE_PRESSURE_MANAGER;
    }

    public static void setUpdateFrontLeft(int value, boolean warning) {
        manager().updateFrontLeft(value, warning);
    }

    public static void setUpdateFrontRight(int value, boolean warning) {
        manager().updateFrontRight(value, warning);
    }

    public static void setUpdateRearLeft(int value, boolean warning) {
        manager().updateRearLeft(value, warning);
    }

    public static void setUpdateRearRight(int value, boolean warning) {
        manager().updateRearRight(value, warning);
    }
}
