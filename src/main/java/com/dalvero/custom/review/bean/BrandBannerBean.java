package com.dalvero.custom.review.bean;

import java.io.Serializable;

/**
 * 品牌推广信息
 */
public class BrandBannerBean implements Serializable {

    private int isvideo;//1 背景是视频
    private String bgurl;//背景图或视频
    private String titleurl;//标题图
    private String contenturl;//内容图
    private String detailurl;//详情链接

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
