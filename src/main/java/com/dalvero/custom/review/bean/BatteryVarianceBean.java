/*
 * Plain holder of one reading: an int hour, a float itemVoltageVariance, and itemVoltage and day
 * kept as text.
 */
package com.dalvero.custom.review.bean;

public class BatteryVarianceBean {

    private int hour;
    private float itemVoltageVariance;
    /**
     * itemVoltage is a String while the variance is a float, so numeric use needs parsing by the
     * caller.
     */
    private String itemVoltage;
    private String day;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public float getItemVoltageVariance() {
        return itemVoltageVariance;
    }

    public void setItemVoltageVariance(float itemVoltageVariance) {
        this.itemVoltageVariance = itemVoltageVariance;
    }

    public String getItemVoltage() {
        return itemVoltage;
    }

    public void setItemVoltage(String itemVoltage) {
        this.itemVoltage = itemVoltage;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
