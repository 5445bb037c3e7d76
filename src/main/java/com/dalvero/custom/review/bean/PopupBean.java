package com.dalvero.custom.review.bean;

/**
 * 车辆首页弹窗
 */
public class PopupBean {

    private String imgurl;//弹窗图片
    private String linkurl;//点击跳转链接
    private String activityname;//活动名称

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }
}
