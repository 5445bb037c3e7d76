package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 消息列表的一页
 */
public class NotificationPageBean {
    private boolean hasnext; //是否还有下一页
    private List<NotificationBean> list; //消息

    public boolean isHasnext() {
        return hasnext;
    }

    public void setHasnext(boolean hasnext) {
        this.hasnext = hasnext;
    }

    public List<NotificationBean> getList() {
        return list;
    }

    public void setList(List<NotificationBean> list) {
        this.list = list;
    }
}
