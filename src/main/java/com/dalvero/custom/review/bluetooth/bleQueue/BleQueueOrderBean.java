/*
 * Holds one queued Bluetooth command: the function to run, the queue type it was added under and
 * its current status. Every new order starts as NOT_STARTED. BleQueueManager moves it to PROGRESS
 * when its command is sent and removes it on END or TIMEOUT. The fields are public, so they can
 * also change without the setter.
 */
package com.dalvero.custom.review.bluetooth.bleQueue;

import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;

/**
 * 队列中相关指令的封装
 */
public class BleQueueOrderBean {

    //任务执行的功能
    public BluetoothFunctionEnum functionEnum;

    //任务的状态
    public BleQueueOrderStatusEnum orderStatusEnum = BleQueueOrderStatusEnum.NOT_STARTED;

    //任务的类型
    public BleQueueOrderTypeEnum orderType;

    public BleQueueOrderBean(BluetoothFunctionEnum functionEnum, BleQueueOrderTypeEnum orderType) {
        this.functionEnum = functionEnum;
        this.orderType = orderType;
    }

    public BluetoothFunctionEnum getFunctionEnum() {
        return functionEnum;
    }

    public BleQueueOrderStatusEnum getOrderStatusEnum() {
        return orderStatusEnum;
    }

    public void setOrderStatusEnum(BleQueueOrderStatusEnum orderStatusEnum) {
        this.orderStatusEnum = orderStatusEnum;
    }
}
