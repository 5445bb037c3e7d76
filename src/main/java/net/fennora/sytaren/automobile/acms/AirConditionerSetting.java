package net.fennora.sytaren.automobile.acms;

/**
 * The setting of the air conditioner: a requested state becomes the manager's state (and so reaches
 * its listeners). Temperature and wind speed keep their range and step and are held within the
 * range.
 */
public class AirConditionerSetting implements IAirConditioner {

    private static AirConditionerManager manager() {
        return AirConditionerManager.InstanceHolder.get();
    }

    @Override
    public void setAC(boolean AC) {
        manager().setAC(AC);
    }

    @Override
    public void setAirInLoop(boolean airInLoop) {
        manager().setAirInLoop(airInLoop);
    }

    @Override
    public void setPower(boolean power) {
        manager().setPower(power);
    }

    @Override
    public void setTemperature(float temperature) {
        RangeData range = manager().getTemperature();
        manager().setTemperature(range.getMax(), range.getMin(), clamp(temperature, range), range.getStep());
    }

    @Override
    public void setWindSpeed(float windSpeed) {
        RangeData range = manager().getWindSpeed();
        manager().setWindSpeed(range.getMax(), range.getMin(), clamp(windSpeed, range), range.getStep());
    }

    private static float clamp(float value, RangeData range) {
        return Math.max(range.getMin(), Math.min(range.getMax(), value));
    }
}
