/*
 * Holds one hourly entry: an int hour, a float variance and a String battery temperature, with
 * plain accessors.
 */
package com.dalvero.custom.review.bean;

public class TemperatureVarianceBean {

    /**
     * hour and temperatureVariance read 0 when unset, while batteryTemperature reads null.
     */
    private int hour;
    private float temperatureVariance;
    private String batteryTemperature;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public float getTemperatureVariance() {
        return temperatureVariance;
    }

    public void setTemperatureVariance(float temperatureVariance) {
        this.temperatureVariance = temperatureVariance;
    }

    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }
}
