/*
 * Bus event that carries an overdue-service flag and an int location type. carLocationType has no
 * getter, so readers use the public field.
 */
package com.dalvero.custom.review.msgEventImp;

import com.dalvero.custom.review.rxBus.MsgEvent;

/**
 * 是否到达保养时间
 */
public class CarServiceOverdueEvent extends MsgEvent {
    /**
     * 车子是否过期
     */
    public boolean isCarServiceOverdue;
    /**
     * 判断车子是在车库内，还是在户外
     */
    public int carLocationType;

    public CarServiceOverdueEvent(int type, boolean isCarServiceOverdue, int carLocationType) {
        super(type);
        this.isCarServiceOverdue = isCarServiceOverdue;
        this.carLocationType = carLocationType;
    }

    public boolean isCarServiceOverdue() {
        return isCarServiceOverdue;
    }
}
