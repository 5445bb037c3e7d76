/*
 * Carries a charger's link state as a bind flag, a MAC string, an id and an int battery value,
 * each with a plain getter and setter.
 */
package com.dalvero.custom.review.bean;

/**
 * 充电器
 */
public class ChargerdataBean {

    private boolean chargerbind;//充电器是否绑定 true绑定 false未绑定
    private String chargermac16; //充电器mac地址
    private String chargerid;//智能充电器id
    /**
     * An int, so it reads 0 when unset, while the String fields read null.
     */
    private int battery;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isChargerbind() {
        return chargerbind;
    }

    public void setChargerbind(boolean chargerbind) {
        this.chargerbind = chargerbind;
    }

    public String getChargerid() {
        return chargerid;
    }

    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
    }

    public String getChargermac16() {
        return chargermac16;
    }

    public void setChargermac16(String chargermac16) {
        this.chargermac16 = chargermac16;
    }
}
