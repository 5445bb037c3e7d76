/*
 * Plain holder that pairs a day string with three float rise values, suffixed F, C and J, each
 * with a getter and setter.
 */
package com.dalvero.custom.review.bean;

public class BatteryTemperatureChangeBean {

    /**
     * day is stored as text and never parsed here; the floats read 0.0 until set.
     */
    private String day;
    private float temperatureRiseF;
    private float temperatureRiseC;
    private float temperatureRiseJ;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getTemperatureRiseF() {
        return temperatureRiseF;
    }

    public void setTemperatureRiseF(float temperatureRiseF) {
        this.temperatureRiseF = temperatureRiseF;
    }

    public float getTemperatureRiseC() {
        return temperatureRiseC;
    }

    public void setTemperatureRiseC(float temperatureRiseC) {
        this.temperatureRiseC = temperatureRiseC;
    }

    public float getTemperatureRiseJ() {
        return temperatureRiseJ;
    }

    public void setTemperatureRiseJ(float temperatureRiseJ) {
        this.temperatureRiseJ = temperatureRiseJ;
    }
}
