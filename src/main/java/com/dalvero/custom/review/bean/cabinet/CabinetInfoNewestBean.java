/*
 * Plain holder for a cabinet status snapshot: an int state, temperature and battery percentage as
 * doubles, duration and charge residual time as longs, and a boolean battery status. Each field
 * has only a getter and a setter, with no range checks or unit conversion, so ranges and units
 * come from whoever fills it. Unset fields read as 0, 0.0 or false.
 */
package com.dalvero.custom.review.bean.cabinet;

public class CabinetInfoNewestBean {

    private int state;
    private double temperature;
    private double batteryPercentage;
    private long duration;
    private long chargeResidualTime;
    private boolean batteryStatus;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(double batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getChargeResidualTime() {
        return chargeResidualTime;
    }

    public void setChargeResidualTime(long chargeResidualTime) {
        this.chargeResidualTime = chargeResidualTime;
    }

    public boolean isBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(boolean batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
}
