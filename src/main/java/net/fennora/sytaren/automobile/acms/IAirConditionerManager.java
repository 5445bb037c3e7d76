package net.fennora.sytaren.automobile.acms;

/**
 * The car's air conditioner as the projection screens see it: its current states, the listeners
 * told of each change, and the setting the controls ask for changes through.
 */
public interface IAirConditionerManager {
    void addListener(IAirConditioner l);

    void removeListener(IAirConditioner l);

    IAirConditioner getSetting();

    RangeData getTemperature();

    float getTemperatureValue();

    RangeData getWindSpeed();

    float getWindSpeedValue();

    boolean isAC();

    boolean isAirInLoop();

    boolean isPower();
}
