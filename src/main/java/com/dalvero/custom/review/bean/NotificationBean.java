package com.dalvero.custom.review.bean;

/**
 * 一条消息
 */
public class NotificationBean {
    private int id;
    private String title; //标题
    private String createtime; //时间 yyyy-MM-dd HH:mm:ss
    private String notifyforward; //点击后的跳转

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNotifyforward() {
        return notifyforward;
    }

    public void setNotifyforward(String notifyforward) {
        this.notifyforward = notifyforward;
    }
}
