/*
 * Keeps one process-wide copy of the air conditioner's state and forwards each change to
 * registered IAirConditioner listeners. The state is three flags (AC, airInLoop, power) plus two
 * RangeData values, one for temperature and one for wind speed. Each setter compares its input
 * with what is stored and returns early when nothing differs, so listeners hear only real changes
 * and receive just the new value. The getters hand out the stored RangeData objects themselves, so
 * a held reference also sees later setRange updates.
 */
package net.fennora.sytaren.automobile.acms;

import androidx.annotation.Keep;

import net.fennora.sytaren.event.ListenerImp;

@Keep
public class AirConditionerManager implements IAirConditionerManager {
    /**
     * Each setter notifies all listeners through this after it has stored the new state.
     */
    private final ListenerImp<IAirConditioner> listenerImp = new ListenerImp<>();
    private final RangeData mWindSpeed = new RangeData();
    private final RangeData mTemperature = new RangeData();
    /**
     * Built once with the manager and returned unchanged by getSetting; no other code in this
     * class reads or writes it.
     */
    private final IAirConditioner mAirConditioner = new AirConditionerSetting();
    private boolean AC = false;
    private boolean airInLoop = false;
    private boolean power = false;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private AirConditionerManager() {
    }

    public static IAirConditionerManager getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void addListener(IAirConditioner l) {
        listenerImp.addListener(l);
    }

    /**
     * @return 控制空调的设置接口
     */
    @Override
    public IAirConditioner getSetting() {
        return mAirConditioner;
    }

    @Override
    public RangeData getTemperature() {
        return mTemperature;
    }


    @Override
    public float getTemperatureValue() {
        return mTemperature.getValue();
    }

    @Override
    public RangeData getWindSpeed() {
        return mWindSpeed;
    }

    @Override
    public float getWindSpeedValue() {
        return mWindSpeed.getValue();
    }

    @Override
    public boolean isAC() {
        return AC;
    }

    @Override
    public boolean isAirInLoop() {
        return airInLoop;
    }

    @Override
    public boolean isPower() {
        return power;
    }

    @Override
    public void removeListener(IAirConditioner l) {
        listenerImp.removeListener(l);
    }

    public void setAC(boolean AC) {
        if (this.AC == AC) {
            return;
        }
        this.AC = AC;
        listenerImp.notifyAll(l -> l.setAC(this.AC));
    }

    public void setAirInLoop(boolean airInLoop) {
        if (this.airInLoop == airInLoop) {
            return;
        }
        this.airInLoop = airInLoop;
        listenerImp.notifyAll(l -> l.setAirInLoop(this.airInLoop));
    }

    public void setPower(boolean power) {
        if (this.power == power) {
            return;
        }
        this.power = power;
        listenerImp.notifyAll(l -> l.setPower(this.power));
    }

    /**
     * All four parts must match to skip. If value stays 24 and only step changes from 0.5 to 1,
     * the range is still stored and listeners are called with 24.
     */
    public void setTemperature(float max, float min, float value, float step) {
        if (mTemperature.matches(max, min, value, step)) {
            return;
        }
        mTemperature.setRange(max, min, value, step);
        listenerImp.notifyAll(l -> l.setTemperature(mTemperature.getValue()));
    }

    public void setWindSpeed(float max, float min, float value, float step) {
        if (mWindSpeed.matches(max, min, value, step)) {
            return;
        }
        mWindSpeed.setRange(max, min, value, step);
        listenerImp.notifyAll(l -> l.setWindSpeed(mWindSpeed.getValue()));
    }


    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static final AirConditionerManager INSTANCE = new AirConditionerManager();

        public static AirConditionerManager get() {
            return INSTANCE;
        }
    }
}
