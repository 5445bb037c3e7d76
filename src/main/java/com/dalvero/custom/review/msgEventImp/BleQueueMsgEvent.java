/*
 * Bus event of a given type that carries one BleQueueOrderBean. The bean can be read from the
 * public field or through the getter.
 */
package com.dalvero.custom.review.msgEventImp;

import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderBean;
import com.dalvero.custom.review.rxBus.MsgEvent;

public class BleQueueMsgEvent extends MsgEvent {

    public BleQueueOrderBean bleQueueOrderBean;

    public BleQueueMsgEvent(int type, BleQueueOrderBean bleQueueOrderBean) {
        super(type);
        this.bleQueueOrderBean = bleQueueOrderBean;
    }

    public BleQueueOrderBean getBleQueueOrderBean() {
        return bleQueueOrderBean;
    }
}
