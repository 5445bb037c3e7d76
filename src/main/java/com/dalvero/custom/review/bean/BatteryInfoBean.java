/*
 * Carries one battery reading: temperature, charge count, charge percentage and charging state as
 * strings, plus a sampling time and an overdue flag.
 */
package com.dalvero.custom.review.bean;

public class BatteryInfoBean {
    private String batterytemperature;
    /**
     * Values that look numeric, such as chargedtimes and electricquantitypct, are strings, so
     * callers must parse them and handle null or non-numeric text themselves.
     */
    private String chargedtimes;
    private String electricquantitypct;
    private String incharging;
    /**
     * This is a primitive boolean, so a reading that never set the flag reports false through
     * isOverdue.
     */
    private boolean overdue;

    private String samplingtime;

    public String getBatterytemperature() {
        return batterytemperature;
    }

    public String getChargedtimes() {
        return chargedtimes;
    }

    public String getElectricquantitypct() {
        return electricquantitypct;
    }

    public String getIncharging() {
        return incharging;
    }

    public String getSamplingtime() {
        return samplingtime;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setBatterytemperature(String batterytemperature) {
        this.batterytemperature = batterytemperature;
    }

    public void setChargedtimes(String chargedtimes) {
        this.chargedtimes = chargedtimes;
    }

    public void setElectricquantitypct(String electricquantitypct) {
        this.electricquantitypct = electricquantitypct;
    }

    public void setIncharging(String incharging) {
        this.incharging = incharging;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public void setSamplingtime(String samplingtime) {
        this.samplingtime = samplingtime;
    }
}
