package com.dalvero.custom.review.bluetooth.bleQueue;

//队列操作中的指令类型
public enum BleQueueOrderTypeEnum {

    /**
     * Picks the queue an order joins: READ goes to readOrder, CONTROL to controlOrder.
     */
    READ,//读操作
    CONTROL,//控制操作

}
