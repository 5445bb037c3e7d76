package com.dalvero.custom.review.bean;

/**
 * 消息设置项的说明文字
 */
public class MessageSettingInfoBean {
    private String value; //说明

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
