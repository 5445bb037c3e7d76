package com.dalvero.custom.review.bean;

/**
 * Holds one trip summary as strings: a date, start and end times, time taken, and carbon emission
 * and mileage, each of the last two with a unit field. Tooktime has no unit field, and every
 * method is a plain getter or setter that neither converts nor checks a value.
 */
public class TripSummaryBean {

    private String carbonemission;

    private String carbonemissionunit;

    private String date;

    private String endtime;

    /**
     * Spelled milage, matching getMilage, setMilage and the unit field milageunit.
     */
    private String milage;

    private String milageunit;

    private String starttime;

    private String tooktime;

    public String getCarbonemission() {
        return carbonemission;
    }

    public String getCarbonemissionunit() {
        return carbonemissionunit;
    }

    public String getDate() {
        return date;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getMilage() {
        return milage;
    }

    public String getMilageunit() {
        return milageunit;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTooktime() {
        return tooktime;
    }

    public void setCarbonemission(String carbonemission) {
        this.carbonemission = carbonemission;
    }

    public void setCarbonemissionunit(String carbonemissionunit) {
        this.carbonemissionunit = carbonemissionunit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setMilage(String milage) {
        this.milage = milage;
    }

    public void setMilageunit(String milageunit) {
        this.milageunit = milageunit;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTooktime(String tooktime) {
        this.tooktime = tooktime;
    }
}
