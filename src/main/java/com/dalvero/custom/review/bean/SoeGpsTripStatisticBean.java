/*
 * Holds one trip statistics record as pairs of a String value and a String unit, covering time
 * taken, mileage, electricity consumption and average speed, plus a date. No method parses a value
 * or converts between units. A display that joins a value with its unit must take both from the
 * same bean.
 */
package com.dalvero.custom.review.bean;

public class SoeGpsTripStatisticBean {


    /**
     * The value and its unit are separate fields; changing tooktimeunit does not rescale tooktime,
     * so both must be set together.
     */
    private String tooktime;         //"87426",   //用时
    private String milage;           //"10.04",   //里程
    private String date;             //"2020-03-26"   //统计时间
    private String tooktimeunit;     //分钟
    private String milageunit;       //千米
    private String electricityconsumption;//125
    private String electricityconsumptionunit;//瓦特时      //电量消耗


    /**
     * avgspeed is stored, not computed from milage and tooktime, so it can disagree with them if
     * only one side is updated.
     */
    private String avgspeed;  //平均速度
    private String avgspeedunit; //km/h

    public String getTooktime() {
        return tooktime;
    }

    public void setTooktime(String tooktime) {
        this.tooktime = tooktime;
    }

    public String getMilage() {
        return milage;
    }

    public void setMilage(String milage) {
        this.milage = milage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTooktimeunit() {
        return tooktimeunit;
    }

    public void setTooktimeunit(String tooktimeunit) {
        this.tooktimeunit = tooktimeunit;
    }

    public String getMilageunit() {
        return milageunit;
    }

    public void setMilageunit(String milageunit) {
        this.milageunit = milageunit;
    }

    public String getElectricityconsumption() {
        return electricityconsumption;
    }

    public void setElectricityconsumption(String electricityconsumption) {
        this.electricityconsumption = electricityconsumption;
    }

    public String getElectricityconsumptionunit() {
        return electricityconsumptionunit;
    }

    public void setElectricityconsumptionunit(String electricityconsumptionunit) {
        this.electricityconsumptionunit = electricityconsumptionunit;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public String getAvgspeedunit() {
        return avgspeedunit;
    }

    public void setAvgspeedunit(String avgspeedunit) {
        this.avgspeedunit = avgspeedunit;
    }
}
