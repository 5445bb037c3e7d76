/*
 * Holds trip totals (carbon emission, day count, mileage and time taken), each as a string value
 * paired with its own unit string. Every method is a plain getter or setter, and nothing converts
 * or checks the values. A value and its unit must therefore be read together to make sense of
 * either.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class TripInfoStatisticsBean implements Serializable {
    /**
     * Each of the four totals has a separate value field and unit field, for example totalmilage
     * with totalmilageunit. Setting one without the other leaves the pair out of step.
     */
    private String totalcarbonemission;

    private String totalcarbonemissionunit;

    private String totalday;

    private String totaldayunit;

    private String totalmilage;

    private String totalmilageunit;

    private String totaltooktime;

    private String totaltooktimeunit;

    public String getTotalcarbonemission() {
        return totalcarbonemission;
    }

    public String getTotalcarbonemissionunit() {
        return totalcarbonemissionunit;
    }

    public String getTotalday() {
        return totalday;
    }

    public String getTotaldayunit() {
        return totaldayunit;
    }

    public String getTotalmilage() {
        return totalmilage;
    }

    public String getTotalmilageunit() {
        return totalmilageunit;
    }

    public String getTotaltooktime() {
        return totaltooktime;
    }

    public String getTotaltooktimeunit() {
        return totaltooktimeunit;
    }

    public void setTotalcarbonemission(String totalcarbonemission) {
        this.totalcarbonemission = totalcarbonemission;
    }

    public void setTotalcarbonemissionunit(String totalcarbonemissionunit) {
        this.totalcarbonemissionunit = totalcarbonemissionunit;
    }

    public void setTotalday(String totalday) {
        this.totalday = totalday;
    }

    public void setTotaldayunit(String totaldayunit) {
        this.totaldayunit = totaldayunit;
    }

    public void setTotalmilage(String totalmilage) {
        this.totalmilage = totalmilage;
    }

    public void setTotalmilageunit(String totalmilageunit) {
        this.totalmilageunit = totalmilageunit;
    }

    public void setTotaltooktime(String totaltooktime) {
        this.totaltooktime = totaltooktime;
    }

    public void setTotaltooktimeunit(String totaltooktimeunit) {
        this.totaltooktimeunit = totaltooktimeunit;
    }
}
