/*
 * Plain holder of two boolean flags, overdue and show, both false until set, plus a validity
 * string kept as text.
 */
package com.dalvero.custom.review.bean;

public class BikeValidityBean {

    private boolean overdue;
    private boolean show;
    /**
     * validity is not parsed or checked against overdue here.
     */
    private String validity;

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
