/*
 * Holds a title, content, image URL and share URL as plain strings.
 */
package com.dalvero.custom.review.bean;

public class ShareCodeBean {

    /**
     * All four fields start null, and no setter checks or trims its input.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String shareUrl;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
