package com.dalvero.custom.review.bluetooth.bleQueue;

public enum BleQueueOrderStatusEnum {

    /**
     * SUCCESS does not remove an order from the queue; only END and TIMEOUT free the head.
     */
    NOT_STARTED,//未开始
    PROGRESS,//进行中
    SUCCESS,//成功
    TIMEOUT,//超时
    END//结束

}
