package com.dalvero.custom.review.bean;

/**
 * 服务页的一个入口：名称和图标（图片资源 id）
 */
public class ServiceBean {
    private String name;
    private int icon;

    public ServiceBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
