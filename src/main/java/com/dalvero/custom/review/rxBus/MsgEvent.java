package com.dalvero.custom.review.rxBus;

/**
 * RxBus 事件：type 区分事件种类，msg 为结果（如 "成功"/"失败"/回复内容），
 * desc 为通讯数据说明（发送与接收的数据包），errorDesc 为失败原因。
 */
public class MsgEvent {
    private int type;
    private String msg;
    private String desc;
    private String errorDesc;

    public MsgEvent(int type) {
        this.type = type;
    }

    public MsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public MsgEvent(int type, String msg, String desc) {
        this.type = type;
        this.msg = msg;
        this.desc = desc;
    }

    public MsgEvent(int type, String msg, String desc, String errorDesc) {
        this.type = type;
        this.msg = msg;
        this.desc = desc;
        this.errorDesc = errorDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
