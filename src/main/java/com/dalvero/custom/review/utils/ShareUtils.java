/*
 * Shares one bitmap with a fixed caption through the Umeng social share library. Each method wraps
 * the bitmap in a UMImage tied to the calling activity, builds a ShareAction for that activity and
 * starts the share at once. The two methods differ only in the SHARE_MEDIA platform constant.
 * Every listener callback has an empty body, so callers get no signal of start, success, error or
 * cancel.
 */
package com.dalvero.custom.review.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * description: APP分享
 */
public abstract class ShareUtils {

    //微信
    public static void shareImageWeChat(Activity aty, Bitmap celan_shather_picturer) {
        UMImage image = new UMImage(aty, celan_shather_picturer);

        // The share is built and launched in one chain. share() is the call that starts it, so the
        // platform, text and media must be set before it.
        new ShareAction(aty)
                .withText("健康报告")
                .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .withMedia(image)//分享内容
                .setCallback(new UMShareListener() {//回调监听器
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    //微信朋友圈
    public static void shareImageWeChatCircle(Activity aty, Bitmap celan_shather_picturer) {
        UMImage image = new UMImage(aty, celan_shather_picturer);

        // Same as the method above except for the WEIXIN_CIRCLE platform constant.
        new ShareAction(aty)
                .withText("健康报告")
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                .withMedia(image)//分享内容
                .setCallback(new UMShareListener() {//回调监听器
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

}
