/*
 * Groups one page of charge history: summary Strings for a date, a hasnext flag and a list of
 * ChargerChargeHistoryBean entries, with plain accessors and no logic.
 */
package com.dalvero.custom.review.bean;

import java.util.List;

public class ChargerHistoryListBean {

    private String date;
    private String chargecount;
    private String chargesum;
    private String integral;
    /**
     * Primitive boolean, so it reads false until set, which cannot be told apart from an explicit
     * false.
     */
    private boolean hasnext;
    /**
     * Null when never set; getList returns the held reference itself, so changes made through it
     * change this bean's list.
     */
    private List<ChargerChargeHistoryBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChargecount() {
        return chargecount;
    }

    public void setChargecount(String chargecount) {
        this.chargecount = chargecount;
    }

    public String getChargesum() {
        return chargesum;
    }

    public void setChargesum(String chargesum) {
        this.chargesum = chargesum;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public boolean isHasnext() {
        return hasnext;
    }

    public void setHasnext(boolean hasnext) {
        this.hasnext = hasnext;
    }

    public List<ChargerChargeHistoryBean> getList() {
        return list;
    }

    public void setList(List<ChargerChargeHistoryBean> list) {
        this.list = list;
    }
}
