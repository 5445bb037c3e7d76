/*
 * Makes a titled group of notification nodes a parent node in the adapter library's node tree,
 * exposing its list through getChildNode.
 */
package com.dalvero.custom.review.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.old.entity.node.BaseNode;

import java.util.List;

public class NotificationListBean extends BaseNode {
    private String title;
    private List<BaseNode> notificationBeans;

    @SuppressWarnings("unchecked")
    public NotificationListBean(String title, List<? extends BaseNode> notificationBeans) {
        this.title = title;
        // The unchecked cast changes only the static type; the same list object the caller passed
        // is kept, not copied.
        this.notificationBeans = (List<BaseNode>) notificationBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BaseNode> getNotificationBeans() {
        return notificationBeans;
    }

    public void setNotificationBeans(List<BaseNode> notificationBeans) {
        this.notificationBeans = notificationBeans;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns that stored list itself, so getChildNode and getNotificationBeans share it.
        return notificationBeans;
    }
}
