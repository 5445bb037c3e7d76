package com.dalvero.custom.review.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.old.entity.node.BaseNode;

import java.util.List;

/**
 * 一条消息（消息列表中按天分组的子节点，没有下级节点）
 */
public class NotificationBean extends BaseNode {
    private int id;
    private String title; //标题
    private String createtime; //时间 yyyy-MM-dd HH:mm:ss
    private String notifyforward; //点击后的跳转
    private String code16; //车辆
    private String model; //车型
    private String notifytype; //消息类型
    private String notifycontent; //消息内容

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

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

    public String getCode16() {
        return code16;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNotifytype() {
        return notifytype;
    }

    public void setNotifytype(String notifytype) {
        this.notifytype = notifytype;
    }

    public String getNotifycontent() {
        return notifycontent;
    }

    public void setNotifycontent(String notifycontent) {
        this.notifycontent = notifycontent;
    }
}
