package net.fennora.sytaren.automobile.carwind;

/**
 * Told each new state (CarWindowsManager.Type) of a window, the sunroof or the trunk.
 */
public interface ICarWindListener {
    void onTopType(@CarWindowsManager.Type int type);

    void onLeftType(@CarWindowsManager.Type int type);

    void onRightType(@CarWindowsManager.Type int type);

    void onCarTrunkType(@CarWindowsManager.Type int type);
}
