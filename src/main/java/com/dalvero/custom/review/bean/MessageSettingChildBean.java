package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 一项消息设置：key 为消息类型，value 为开关值
 */
public class MessageSettingChildBean {
    private String key; //消息类型
    private int value; //开关值
    private List<MessageSettingInfoBean> info; //说明

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<MessageSettingInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<MessageSettingInfoBean> info) {
        this.info = info;
    }
}
