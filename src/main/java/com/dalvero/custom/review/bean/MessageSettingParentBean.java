package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 消息设置分组：key 为分组名，value 为组内各项
 */
public class MessageSettingParentBean {
    private String key; //分组名
    private List<MessageSettingChildBean> value; //设置项

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<MessageSettingChildBean> getValue() {
        return value;
    }

    public void setValue(List<MessageSettingChildBean> value) {
        this.value = value;
    }
}
