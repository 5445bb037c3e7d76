/*
 * Mutable holder for an order id, an origin tag, an address and start and end coordinates, kept in
 * public fields that the getters and setters read and write directly; nothing is checked, so any
 * value may be null or zero.
 */
package net.fennora.sytaren.navi.presenter.bean;

import com.amap.api.navi.model.NaviLatLng;

/**
 * Data for navigating again
 */
public class AgainNavigationData {
    public int orderId;
    public String classFrom;
    public String address;
    public NaviLatLng start;
    public NaviLatLng end;

    public String getAddress() {
        return address;
    }

    public String getClassFrom() {
        return classFrom;
    }

    public NaviLatLng getEnd() {
        return end;
    }

    /**
     * The getter and setter named order_id read and write the orderId field.
     */
    public int getOrder_id() {
        return orderId;
    }

    public NaviLatLng getStart() {
        return start;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClassFrom(String classFrom) {
        this.classFrom = classFrom;
    }

    public void setEnd(NaviLatLng end) {
        this.end = end;
    }

    public void setOrder_id(int orderId) {
        this.orderId = orderId;
    }

    public void setStart(NaviLatLng start) {
        this.start = start;
    }
}
