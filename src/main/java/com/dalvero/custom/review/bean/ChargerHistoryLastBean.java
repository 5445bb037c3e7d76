/*
 * Holds one charger reading record as plain fields, with a getter and setter for each and no
 * method that derives, converts or checks a value. Apart from the long id, every reading, counter
 * and timestamp is kept as a String. Code that charts or compares these values must parse them
 * itself and must cope with null, which each String field holds until its setter runs.
 */
package com.dalvero.custom.review.bean;

/**
 * 充电器
 * 原始数据-数据
 */
public class ChargerHistoryLastBean {

    /**
     * A primitive long, so it is never null; an instance whose setId was never called returns 0,
     * which looks the same as a real id of 0.
     */
    private long id;//数据库Id  必须有
    private String chargerid;   //智能充电器充电器id
    private String chargenumber;
    private String code16;
    private String usercode;
    private String nominalvoltage;
    /**
     * nominalvoltage and chargecurrent are Strings like the live readings below, so their number
     * format and units are whatever the setter was given; nothing here normalises them.
     */
    private String chargecurrent;


    private String voltage;//电压
    private String current;//电流
    private String chargertemperature;//充电器温度
    private String batterytemperature;//电池温度
    /**
     * The max fields sit beside the current temperature fields, but nothing keeps them in step:
     * setting chargertemperature to a higher value does not touch maxchargertemperature, so a
     * caller must set both.
     */
    private String maxbatterytemperature;
    private String maxchargertemperature;

    private String heatingmos;
    private String chargephase;//充电阶段


    //本次充电容量
    private String currentchargecapacity;
    /**
     * Pairs with currentchargecapacity, but the two are independent Strings and no relation
     * between the session value and the total is enforced.
     */
    private String totalchargecapacity;


    //本次电量
    private String currentchargeenergy;
    private String totalchargeenergy;

    //本次充电时长
    private String currentchargeduration;
    /**
     * Stored next to currentchargeduration but not derived from it; each is set on its own and
     * neither updates the other.
     */
    private String remainingchargetime;

    private String batteryhealth;//电池健康度
    private String batterylevel;//电池电量

    /**
     * Kept as a String rather than a number or date type, so sorting records by it compares text
     * unless the caller parses it first.
     */
    private String createtime;//时间戳

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChargerid() {
        return chargerid;
    }

    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
    }

    public String getChargenumber() {
        return chargenumber;
    }

    public void setChargenumber(String chargenumber) {
        this.chargenumber = chargenumber;
    }

    public String getCode16() {
        return code16;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getNominalvoltage() {
        return nominalvoltage;
    }

    public void setNominalvoltage(String nominalvoltage) {
        this.nominalvoltage = nominalvoltage;
    }

    public String getChargecurrent() {
        return chargecurrent;
    }

    public void setChargecurrent(String chargecurrent) {
        this.chargecurrent = chargecurrent;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getChargertemperature() {
        return chargertemperature;
    }

    public void setChargertemperature(String chargertemperature) {
        this.chargertemperature = chargertemperature;
    }

    public String getBatterytemperature() {
        return batterytemperature;
    }

    public void setBatterytemperature(String batterytemperature) {
        this.batterytemperature = batterytemperature;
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

    public String getHeatingmos() {
        return heatingmos;
    }

    public void setHeatingmos(String heatingmos) {
        this.heatingmos = heatingmos;
    }

    public String getChargephase() {
        return chargephase;
    }

    public void setChargephase(String chargephase) {
        this.chargephase = chargephase;
    }

    public String getCurrentchargecapacity() {
        return currentchargecapacity;
    }

    public void setCurrentchargecapacity(String currentchargecapacity) {
        this.currentchargecapacity = currentchargecapacity;
    }

    public String getTotalchargecapacity() {
        return totalchargecapacity;
    }

    public void setTotalchargecapacity(String totalchargecapacity) {
        this.totalchargecapacity = totalchargecapacity;
    }

    public String getCurrentchargeenergy() {
        return currentchargeenergy;
    }

    public void setCurrentchargeenergy(String currentchargeenergy) {
        this.currentchargeenergy = currentchargeenergy;
    }

    public String getTotalchargeenergy() {
        return totalchargeenergy;
    }

    public void setTotalchargeenergy(String totalchargeenergy) {
        this.totalchargeenergy = totalchargeenergy;
    }

    public String getCurrentchargeduration() {
        return currentchargeduration;
    }

    public void setCurrentchargeduration(String currentchargeduration) {
        this.currentchargeduration = currentchargeduration;
    }

    public String getRemainingchargetime() {
        return remainingchargetime;
    }

    public void setRemainingchargetime(String remainingchargetime) {
        this.remainingchargetime = remainingchargetime;
    }

    public String getBatteryhealth() {
        return batteryhealth;
    }

    public void setBatteryhealth(String batteryhealth) {
        this.batteryhealth = batteryhealth;
    }

    public String getBatterylevel() {
        return batterylevel;
    }

    public void setBatterylevel(String batterylevel) {
        this.batterylevel = batterylevel;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    /**
     * Declared after its accessors, which Java permits; it is an ordinary instance field like the
     * rest and starts as null.
     */
    private String original;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
