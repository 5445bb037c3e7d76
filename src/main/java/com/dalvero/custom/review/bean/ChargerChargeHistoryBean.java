/*
 * Plain holder of one charge record: a long id and seven values, minelectric through score, all
 * kept as strings, each with a getter and setter.
 */
package com.dalvero.custom.review.bean;

public class ChargerChargeHistoryBean {

    /**
     * id reads 0 until set; because it is a long, it can hold values beyond int range.
     */
    private long id;
    /**
     * The electric, capacity, temperature, duration and score values are Strings, so sorting or
     * comparing them numerically needs parsing first; text comparison would order "10" before "9".
     */
    private String minelectric;
    private String maxelectric;
    private String capacity;
    private String maxbatterytemperature;
    private String maxchargertemperature;
    /**
     * chargeduration carries no unit or format rule here and is stored exactly as passed.
     */
    private String chargeduration;
    private String score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMinelectric() {
        return minelectric;
    }

    public void setMinelectric(String minelectric) {
        this.minelectric = minelectric;
    }

    public String getMaxelectric() {
        return maxelectric;
    }

    public void setMaxelectric(String maxelectric) {
        this.maxelectric = maxelectric;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getMaxbatterytemperature() {
        return maxbatterytemperature;
    }

    public void setMaxbatterytemperature(String maxbatterytemperature) {
        this.maxbatterytemperature = maxbatterytemperature;
    }

    public String getMaxchargertemperature() {
        return maxchargertemperature;
    }

    public void setMaxchargertemperature(String maxchargertemperature) {
        this.maxchargertemperature = maxchargertemperature;
    }

    public String getChargeduration() {
        return chargeduration;
    }

    public void setChargeduration(String chargeduration) {
        this.chargeduration = chargeduration;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
