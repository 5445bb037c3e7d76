package net.fennora.sytaren.automobile.wheels;

import net.fennora.sytaren.event.IListener;

/**
 * The pressures of the four tires; listeners are told which tire changed and read it here.
 */
public interface ITirePressure extends IListener<TirePressureManager.ChangeListener> {
    TirePressure getFrontLeft();

    TirePressure getFrontRight();

    TirePressure getRearLeft();

    TirePressure getRearRight();
}
