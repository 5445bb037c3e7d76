package net.fennora.sytaren.automobile.carwind;

/**
 * The setting of the windows, sunroof and trunk: a requested state (CarWindowsManager.Type) becomes
 * the manager's state, which tells its listeners.
 */
public class CarWindSetting {

    public void setLeftType(@CarWindowsManager.Type int type) {
        CarWindowsManager.getInstance().setLeftType(type);
    }

    public void setRightType(@CarWindowsManager.Type int type) {
        CarWindowsManager.getInstance().setRightType(type);
    }

    public void setTopType(@CarWindowsManager.Type int type) {
        CarWindowsManager.getInstance().setTopType(type);
    }

    public void setCarTrunkType(@CarWindowsManager.Type int type) {
        CarWindowsManager.getInstance().setCarTrunkType(type);
    }
}
