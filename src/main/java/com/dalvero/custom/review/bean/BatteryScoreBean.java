/*
 * Plain holder of five int consistency values, a total plus mileage, electric, temperature and
 * itemVoltage values, each with a getter and setter; it does not implement Serializable.
 */
package com.dalvero.custom.review.bean;

public class BatteryScoreBean {

    /**
     * All five are ints defaulting to 0, so an unset score reads the same as a real zero, and no
     * setter limits the range.
     */
    private int totalConsistency;
    private int mileageConsistency;
    private int electricConsistency;
    private int temperatureConsistency;
    private int itemVoltageConsistency;

    public int getTotalConsistency() {
        return totalConsistency;
    }

    public void setTotalConsistency(int totalConsistency) {
        this.totalConsistency = totalConsistency;
    }

    public int getMileageConsistency() {
        return mileageConsistency;
    }

    public void setMileageConsistency(int mileageConsistency) {
        this.mileageConsistency = mileageConsistency;
    }

    public int getElectricConsistency() {
        return electricConsistency;
    }

    public void setElectricConsistency(int electricConsistency) {
        this.electricConsistency = electricConsistency;
    }

    public int getTemperatureConsistency() {
        return temperatureConsistency;
    }

    public void setTemperatureConsistency(int temperatureConsistency) {
        this.temperatureConsistency = temperatureConsistency;
    }

    public int getItemVoltageConsistency() {
        return itemVoltageConsistency;
    }

    public void setItemVoltageConsistency(int itemVoltageConsistency) {
        this.itemVoltageConsistency = itemVoltageConsistency;
    }
}
