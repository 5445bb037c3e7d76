/*
 * Serializable holder of a health summary: two counts with matching pct doubles, a
 * dischargeDeepPct, report and advice text, and an updateTime string, each with a getter and
 * setter; because it is Serializable, it can be carried in a Bundle or Intent extra.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class ChargerHealthReportBean implements Serializable {

    /**
     * Counts are ints that read 0 until set, so a missing count and a zero look alike.
     */
    private int uploadCount;
    /**
     * Percentages are doubles with no range check, so whether they hold 0 to 1 or 0 to 100 is not
     * fixed here.
     */
    private double uploadCountPct;
    private int chargeCount;
    private double chargeCountPct;
    private double dischargeDeepPct;
    private String healthReport;
    private String healthReportAdvice;
    /**
     * updateTime is plain text and is never parsed into a date here.
     */
    private String updateTime;


    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public double getUploadCountPct() {
        return uploadCountPct;
    }

    public void setUploadCountPct(double uploadCountPct) {
        this.uploadCountPct = uploadCountPct;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public double getChargeCountPct() {
        return chargeCountPct;
    }

    public void setChargeCountPct(double chargeCountPct) {
        this.chargeCountPct = chargeCountPct;
    }

    public double getDischargeDeepPct() {
        return dischargeDeepPct;
    }

    public void setDischargeDeepPct(double dischargeDeepPct) {
        this.dischargeDeepPct = dischargeDeepPct;
    }

    public String getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(String healthReport) {
        this.healthReport = healthReport;
    }

    public String getHealthReportAdvice() {
        return healthReportAdvice;
    }

    public void setHealthReportAdvice(String healthReportAdvice) {
        this.healthReportAdvice = healthReportAdvice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
