/*
 * Keeps the latest pressure value and warning flag for four tires and notifies ChangeListener
 * instances when one of them changes. Each update method writes only when the value or the flag
 * differs from what is stored, then fires the matching no-argument callback. Because the callbacks
 * carry no data, listeners must read the new values back through the getters. getInstance returns
 * one shared instance, but the constructor is public, so any separately built manager keeps its
 * own tires and listeners.
 */
package net.fennora.sytaren.automobile.wheels;

import net.fennora.sytaren.event.ListenerImp;
import net.fennora.sytaren.event.Publisher;

public class TirePressureManager implements ITirePressure {

    /**
     * This field has a raw type, so each notifyAll call casts its method reference to
     * Publisher<ChangeListener> to fix the listener type.
     */
    public final ListenerImp listenerImp = new ListenerImp<>();

    /**
     * Each tire starts at value 0 with no warning, so a first update of (0, false) notifies
     * nobody.
     */
    public final TirePressure frontLeft = new TirePressure();
    public final TirePressure frontRight = new TirePressure();
    public final TirePressure rearLeft = new TirePressure();
    public final TirePressure rearRight = new TirePressure();

    public TirePressureManager() {
    }

    public static ITirePressure getInstance() {
        return InstanceHolder.TIRE_PRESSURE_MANAGER;
    }

    @Override
    public void addListener(ChangeListener listener) {
        listenerImp.addListener(listener);
    }

    /**
     * Example: the tire holds (230, false) and the call passes (230, true). The flag differs, so
     * both fields are rewritten and onFrontLeftChange fires once.
     */
    public final void updateFrontLeft(int value, boolean warning) {
        if (frontLeft.getValue() != value || frontLeft.isWarning() != warning) {
            frontLeft.setValue(value);
            frontLeft.setWarning(warning);
            listenerImp.notifyAll((Publisher<ChangeListener>) ChangeListener::onFrontLeftChange);
        }
    }

    public final void updateFrontRight(int value, boolean warning) {
        if (frontRight.getValue() != value || frontRight.isWarning() != warning) {
            frontRight.setValue(value);
            frontRight.setWarning(warning);
            listenerImp.notifyAll((Publisher<ChangeListener>) ChangeListener::onFrontRightChange);
        }
    }

    public final void updateRearLeft(int value, boolean warning) {
        if (rearLeft.getValue() != value || rearLeft.isWarning() != warning) {
            rearLeft.setValue(value);
            rearLeft.setWarning(warning);
            listenerImp.notifyAll((Publisher<ChangeListener>) ChangeListener::onRearLeftChange);
        }
    }

    public final void updateRearRight(int value, boolean warning) {
        if (rearRight.getValue() != value || rearRight.isWarning() != warning) {
            rearRight.setValue(value);
            rearRight.setWarning(warning);
            listenerImp.notifyAll((Publisher<ChangeListener>) ChangeListener::onRearRightChange);
        }
    }

    @Override
    public TirePressure getFrontLeft() {
        return frontLeft;
    }

    @Override
    public TirePressure getFrontRight() {
        return frontRight;
    }

    @Override
    public TirePressure getRearLeft() {
        return rearLeft;
    }

    @Override
    public TirePressure getRearRight() {
        return rearRight;
    }


    @Override
    public void removeListener(ChangeListener listener) {
        listenerImp.removeListener(listener);
    }

    public interface ChangeListener {
        void onFrontLeftChange();

        void onFrontRightChange();

        void onRearLeftChange();

        void onRearRightChange();
    }

    /**
     * Built on first access to this holder.
     */
    public static class InstanceHolder {
        public static final TirePressureManager TIRE_PRESSURE_MANAGER = new TirePressureManager();
    }
}
