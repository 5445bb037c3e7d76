/*
 * Holds two boolean flags, hasBike and hasCabinet, each false until its setter runs, with no other
 * state or logic.
 */
package com.dalvero.custom.review.bean;

public class DeviceBean {

    private boolean hasBike;
    private boolean hasCabinet;

    public boolean isHasBike() {
        return hasBike;
    }

    public void setHasBike(boolean hasBike) {
        this.hasBike = hasBike;
    }

    public boolean isHasCabinet() {
        return hasCabinet;
    }

    public void setHasCabinet(boolean hasCabinet) {
        this.hasCabinet = hasCabinet;
    }
}
