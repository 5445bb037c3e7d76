/*
 * Static entry points share an image path to four targets, each forwarding to the matching
 * abstract method on the shared mInstance. While mInstance is null, every call does nothing.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;

public abstract class ShareHelper {
    /**
     * Protected, so only subclasses or code in this package can set the instance that the static
     * methods use.
     */
    protected static ShareHelper mInstance;
    public abstract void shareIm2Wechat(Activity act, String imagePath);

    public abstract void shareIm2WechatMoments(Activity act, String imagePath);

    public abstract void shareIm2QQ(Activity act, String imagePath);

    public abstract void shareIm2Sms(Activity act, String imagePath);

    public static void shareIm2Wechat_s(Activity act, String imagePath) {
        if (mInstance != null) {
            mInstance.shareIm2Wechat(act, imagePath);
        }
    }

    public static void shareIm2WechatMoments_s(Activity act, String imagePath) {
        if (mInstance != null) {
            mInstance.shareIm2WechatMoments(act, imagePath);
        }
    }

    public static void shareIm2QQ_s(Activity act, String imagePath) {
        if (mInstance != null) {
            mInstance.shareIm2QQ(act, imagePath);
        }
    }

    public static void shareIm2Sms_s(Activity act, String imagePath) {
        if (mInstance != null) {
            mInstance.shareIm2Sms(act, imagePath);
        }
    }
}
