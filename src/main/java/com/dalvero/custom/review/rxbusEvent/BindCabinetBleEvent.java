/*
 * Event payload with an int type code and text fields that start as empty strings, so msg, desc
 * and errorDesc read "" unless set.
 */
package com.dalvero.custom.review.rxbusEvent;

public class BindCabinetBleEvent {
    public int type;
    public String msg = "";
    public String desc = "";
    public String errorDesc = "";

    public BindCabinetBleEvent(int type) {
        this.type = type;
    }

    public BindCabinetBleEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
