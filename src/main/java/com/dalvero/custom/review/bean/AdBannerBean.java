package com.dalvero.custom.review.bean;

/**
 * 首页banner广告图
 */
public class AdBannerBean {

    private String bgurl;//背景图
    private String detailurl;//详情链接

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
