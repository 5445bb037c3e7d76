/*
 * Holds one trip record for the trip list. BikeTripInfoAdapter reads its start and end times,
 * addresses, mileage, duration, carbon emission and average speed to fill a row. Unlike the
 * cycling child bean, it carries a trip id, the SIM card ICCID and a separate start time. It is a
 * plain Serializable object rather than a tree node.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class BikeTripInfoBean implements Serializable {
    //行程ID
    private String id;

    //SIM卡ICCID
    private String iccid;

    //行程创建时间
    private String createtime;

    //行程平均速度
    private String avgspeed;

    //行程碳排放量
    private String carbonemission;

    //行程结束地址
    private String endaddress;

    //行程结束时间
    private String endtime;

    //行程里程
    private int mileage;

    //行程耗时
    private String runtimes;

    //行程开始地址
    private String startaddress;

    //行程开始时间
    private String starttime;

    public String getAvgspeed() {
        return avgspeed;
    }

    public String getCarbonemission() {
        return carbonemission;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndaddress() {
        return endaddress;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIccid() {
        return iccid;
    }

    public String getId() {
        return id;
    }

    /**
     * Kept as an int; the adapter converts it with DistanceFormatter instead of showing it
     * directly.
     */
    public int getMileage() {
        return mileage;
    }

    public String getRuntimes() {
        return runtimes;
    }

    public String getStartaddress() {
        return startaddress;
    }

    /**
     * The adapter shows only the part after the first space of this value, so a non-empty start
     * time must contain a space.
     */
    public String getStarttime() {
        return starttime;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setCarbonemission(String carbonemission) {
        this.carbonemission = carbonemission;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndaddress(String endaddress) {
        this.endaddress = endaddress;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRuntimes(String runtimes) {
        this.runtimes = runtimes;
    }

    public void setStartaddress(String startaddress) {
        this.startaddress = startaddress;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

}
