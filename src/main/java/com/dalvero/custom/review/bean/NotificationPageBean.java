package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 消息列表的一页
 */
public class NotificationPageBean {
    private List<NotificationBean> list; //消息

    public List<NotificationBean> getList() {
        return list;
    }

    public void setList(List<NotificationBean> list) {
        this.list = list;
    }
}
