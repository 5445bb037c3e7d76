package net.fennora.sytaren.automobile.acms;

/**
 * The air conditioner's settable states. The manager's listeners are told each new state; the
 * manager's setting takes the states the user asks for.
 */
public interface IAirConditioner {
    void setAC(boolean AC);

    void setAirInLoop(boolean airInLoop);

    void setPower(boolean power);

    void setTemperature(float temperature);

    void setWindSpeed(float windSpeed);
}
