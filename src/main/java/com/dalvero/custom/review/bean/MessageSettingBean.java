package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 消息设置列表的一行：分组标题行的 value 为 -10，设置项行的 value 为开关值或选项值
 */
public class MessageSettingBean {
    private String key; //分组名或消息类型
    private int value; //开关值，分组标题为 -10
    private List<MessageSettingInfoBean> info; //说明

    public MessageSettingBean(String key, int value) {
        this.key = key;
        this.value = value;
    }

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
