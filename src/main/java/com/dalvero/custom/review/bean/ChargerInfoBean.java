package com.dalvero.custom.review.bean;

/**
 * 智能充电器信息（按充电器 id 查询）
 */
public class ChargerInfoBean {
    private String chargerid;//充电器id
    private String btmac;//充电器蓝牙mac
    private String btmac10;//充电器蓝牙mac（十进制）
    private String btmac16;//充电器蓝牙mac（十六进制）
    private String chargerimg;//充电器图片
    private String model;//型号
    private String specification;//规格

    public String getChargerid() {
        return chargerid;
    }

    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
    }

    public String getBtmac() {
        return btmac;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }

    public String getBtmac10() {
        return btmac10;
    }

    public void setBtmac10(String btmac10) {
        this.btmac10 = btmac10;
    }

    public String getBtmac16() {
        return btmac16;
    }

    public void setBtmac16(String btmac16) {
        this.btmac16 = btmac16;
    }

    public String getChargerimg() {
        return chargerimg;
    }

    public void setChargerimg(String chargerimg) {
        this.chargerimg = chargerimg;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
