package com.dalvero.custom.review.bean.cabinet;

/**
 * 充电柜首页的一个功能项：name 决定功能和图标，describe 为显示文字，inside 为功能的链接
 */
public class CabinetModelBean {

    private String name;//功能名
    private String describe;//描述
    private String inside;//链接

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }
}
