package com.dalvero.custom.review.bean;

/**
 * 骑行报告网页调用 socialShare 时传来的分享数据（JSON）
 */
public class SchemeDataBean {
    /**
     * 1 微信好友，2 微信朋友圈，3 保存图片到相册
     */
    private int type;
    private String title;
    private String content;
    private String shareUrl;
    /**
     * data URL 形式的图片："data:image/png;base64,..."
     */
    private String imageData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
