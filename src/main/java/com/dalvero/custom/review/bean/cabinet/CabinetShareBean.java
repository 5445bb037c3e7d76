package com.dalvero.custom.review.bean.cabinet;

/**
 * 充电柜分享链接
 */
public class CabinetShareBean {

    private String shareUrl;//分享链接
    private String title;//标题
    private String content;//内容

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
