package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Texts and link the server gives for sharing a room invitation over WeChat, QQ or SMS.
 */
public class ShareTemplate implements Parcelable {
    public String shareUrl;
    public String wechatTitle;
    public String wechatContent;
    public String qqTitle;
    public String qqContent;
    public String smsContent;

    public ShareTemplate() {
    }

    public ShareTemplate(@NonNull Parcel in) {
        shareUrl = in.readString();
        wechatTitle = in.readString();
        wechatContent = in.readString();
        qqTitle = in.readString();
        qqContent = in.readString();
        smsContent = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeString(wechatTitle);
        dest.writeString(wechatContent);
        dest.writeString(qqTitle);
        dest.writeString(qqContent);
        dest.writeString(smsContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareTemplate> CREATOR = new Creator<ShareTemplate>() {
        @Override
        public ShareTemplate createFromParcel(Parcel in) {
            return new ShareTemplate(in);
        }

        @Override
        public ShareTemplate[] newArray(int size) {
            return new ShareTemplate[size];
        }
    };

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public String getWechatContent() {
        return wechatContent;
    }

    public void setWechatContent(String wechatContent) {
        this.wechatContent = wechatContent;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqContent() {
        return qqContent;
    }

    public void setQqContent(String qqContent) {
        this.qqContent = qqContent;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}
