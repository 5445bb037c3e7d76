/*
 * Holds a battery status: level, timestamp, temperature, capacity, a charge status code and the
 * remaining charge time.
 */
package com.dalvero.custom.review.bean;

public class SoeBatteryInfoPortBean {
    private String battery;//电池电量
    private String batteryTimestamp;//时间戳
    private String batterytemperature;//电池温度
    private String capacity;//电池容量
    /**
     * This is a primitive int, so a missing status reads 0; this class does not define what the
     * codes mean.
     */
    private int chargeStatus;
    /**
     * This is a boxed Long and can be null. Unboxing an unset getRemainingchargetime() into a long
     * throws NullPointerException.
     */
    private Long remainingchargetime;

    public String getBattery() {
        return battery;
    }

    public String getBatteryTimestamp() {
        return batteryTimestamp;
    }

    public String getBatterytemperature() {
        return batterytemperature;
    }

    public String getCapacity() {
        return capacity;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public Long getRemainingchargetime() {
        return remainingchargetime;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setBatteryTimestamp(String batteryTimestamp) {
        this.batteryTimestamp = batteryTimestamp;
    }

    public void setBatterytemperature(String batterytemperature) {
        this.batterytemperature = batterytemperature;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setRemainingchargetime(Long remainingchargetime) {
        this.remainingchargetime = remainingchargetime;
    }
}
