/*
 * Gathers the data for one user bike in a single object. It holds the bike record, its image, the
 * function list, the current instruction and its status, GPS and OTA markers, a popup, keyless
 * parameters and charger data. Each part is a plain field with a getter and setter; nothing here
 * builds or checks them, so any object field may be null until set.
 */
package com.dalvero.custom.review.bean;

import com.dalvero.custom.newversion.domain.data.bike.BikeFunction;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.review.bean.dudu.DuDuBean;

import java.util.List;

public class UserBikeDetailBean {

    private boolean batterystatus;
    /**
     * Declared as Integer rather than int, so unlike the int fields it can be null; unboxing it
     * into an int without a null check throws NullPointerException.
     */
    private Integer electricquantitypct;//云电池   电池电量
    private UserBikeData userbike;
    private BikeImageBean bikeimage;//依赖参数

    private List<BikeFunction> models;//指令列表显示

    /**
     * The explicit 0 equals Java's default, so an unset bean reads as no push.
     */
    private int otapush = 0;//ota推送状态 大于0 需要推送

    private BikeFunction instruction;

    private InstructionStatusBean instructionStatus;

    /**
     * Set separately from withoutgpsid; nothing clears withoutgpsid when gpssignal goes back to 0.
     */
    private int gpssignal;  //整车 GPS缺失 //0 默认  1 蓝牙 2 云电池
    private String withoutgpsid;//缺失gpsid

    /**
     * All three cases share one int, so a caller must test for a negative value before showing it
     * as a count: -1 is not a count of one.
     */
    private int ota;//ota升级 0  不显示  >0 显示数字  如果是负数 直接升级
    private PopupBean popup;//弹窗

    private DuDuBean dudu;//无钥匙参数

    private ChargerdataBean chargerdata;//智能充电器


    /**
     * 获取列表
     */
    public List<BikeFunction> getModels() {
        return models;
    }

    public void setModels(List<BikeFunction> models) {
        this.models = models;
    }

    public BikeImageBean getBikeimage() {
        return bikeimage;
    }

    public void setBikeimage(BikeImageBean bikeimage) {
        this.bikeimage = bikeimage;
    }

    public BikeFunction getInstruction() {
        return instruction;
    }

    public void setInstruction(BikeFunction instruction) {
        this.instruction = instruction;
    }

    public UserBikeData getUserbike() {
        return userbike;
    }

    public void setUserbike(UserBikeData userbike) {
        this.userbike = userbike;
    }

    public InstructionStatusBean getInstructionStatus() {
        return instructionStatus;
    }

    public void setInstructionStatus(InstructionStatusBean instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public Integer getElectricquantitypct() {
        return electricquantitypct;
    }

    public void setElectricquantitypct(Integer electricquantitypct) {
        this.electricquantitypct = electricquantitypct;
    }


    public boolean isBatterystatus() {
        return batterystatus;
    }

    public void setBatterystatus(boolean batterystatus) {
        this.batterystatus = batterystatus;
    }

    public int getGpssignal() {
        return gpssignal;
    }

    public void setGpssignal(int gpssignal) {
        this.gpssignal = gpssignal;
    }

    public String getWithoutgpsid() {
        return withoutgpsid;
    }

    public void setWithoutgpsid(String withoutgpsid) {
        this.withoutgpsid = withoutgpsid;
    }

    public int getOta() {
        return ota;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    public PopupBean getPopup() {
        return popup;
    }

    public void setPopup(PopupBean popup) {
        this.popup = popup;
    }


    public DuDuBean getDudu() {
        return dudu;
    }

    public void setDudu(DuDuBean dudu) {
        this.dudu = dudu;
    }

    public ChargerdataBean getChargerdata() {
        return chargerdata;
    }

    public void setChargerdata(ChargerdataBean chargerdata) {
        this.chargerdata = chargerdata;
    }

    public int getOtapush() {
        return otapush;
    }

    public void setOtapush(int otapush) {
        this.otapush = otapush;
    }
}
