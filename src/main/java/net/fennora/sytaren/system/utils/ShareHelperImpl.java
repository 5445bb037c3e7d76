/*
 * Builds invitation shares for a chat room and sends them to WeChat, WeChat Moments, QQ or SMS.
 * Each share method reads the saved nickname and URL-encodes it, then looks up the room's
 * ShareTemplate in the IM store and fills that template's link through fillShareData. If any
 * needed piece is empty, it falls back to string resources and a default link built from the
 * environment's page URL. The three app shares first check that the client package is installed,
 * then pass the share to UmengBridge, which reports the outcome to the single mShareCallback
 * listener.
 */
package net.fennora.sytaren.system.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.bridge.UmengShareListener;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.bean.ShareTemplate;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ShareHelper;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The instance is created lazily through getInstance, but the constructor is public, and each new
 * object overwrites the inherited mInstance field, so mInstance holds the one built last.
 */
public class ShareHelperImpl extends ShareHelper {

    public static final String TAG = ShareHelperImpl.class.getSimpleName();
    /**
     * Set only by getInstance and cleared by onDestroy.
     */
    public static ShareHelperImpl sShareHelper;
    /**
     * Captured when the object is built from the application instance, not from any Activity;
     * fillShareData reads the user id and package name from it.
     */
    public final Context mAppContext = MainApplication.getInstance();
    /**
     * The only type value this class sends, both for __TYPE__ in templates and as the second
     * argument of the default link.
     */
    public static final int SHARE_TYPE_CHAT = 1;
    public static final int SHARE_TYPE_NAVI = 2;

    /**
     * One listener shared by every Umeng share started here; only onResult and onError affect the
     * UI, while onStart does nothing and onCancel only logs.
     */
    public final UmengShareListener mShareCallback = new UmengShareListener() {

        @Override
        public void onStart(@NonNull SharePlatform platform) {
            // do nothing
        }

        @Override
        public void onResult(@NonNull SharePlatform platform) {
            L.d(TAG, "onResult() ->>> " + platform);
            CToast.show(R.string.success_shared);
        }

        @Override
        public void onError(@NonNull SharePlatform platform, @NonNull Throwable e) {
            L.e(TAG, e, "onError() ->>> " + platform);
            // The dialog dismissal and the error message are posted through runOnMainThread rather
            // than run on the calling thread.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                SytarenDialogUtil.dismiss();
                CToast.show(e.getMessage());
            });
        }

        @Override
        public void onCancel(@NonNull SharePlatform platform) {
            L.v(TAG, "onCancel() ->>> " + platform);
        }
    };


    public ShareHelperImpl() {
        mInstance = this;
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; after
     * onDestroy, the next call builds a fresh one.
     */
    public synchronized static ShareHelperImpl getInstance() {
        if (sShareHelper == null) {
            sShareHelper = new ShareHelperImpl();
        }
        return sShareHelper;
    }

    /**
     * Clears both the static singleton and the base-class mInstance, so later getInstance calls
     * start over.
     */
    public void onDestroy() {
        if (sShareHelper != null) {
            sShareHelper = null;
        }
        mInstance = null;
    }

    @Override
    public void shareIm2Wechat(Activity activity, @NonNull String roomid) {
        if (activity == null) {
            return;
        }

        KeyConfig.get().getShareLogUrl();
        // 获取用户昵称
        String nickName = SpUtil.getString(activity, "nick_name", "");
        // A missing nickname stays "" and is not encoded; otherwise, for example, "a b" becomes
        // "a+b". If encoding throws, the raw nickname is used.
        try {
            if (!TextUtils.isEmpty(nickName)) {
                nickName = URLEncoder.encode(nickName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }

        // 从消息中取出分享文案等信息
        String title = "";
        String content = "";
        String shareUrl = "";
        IStore store = ImDispatcher.get().getStore();
        // A null store or a missing template leaves all three values empty, which forces the
        // defaults below.
        ShareTemplate shareTemplate = store == null ? null : store.getShareTemplate(roomid);
        if (shareTemplate != null) {
            title = shareTemplate.getWechatTitle();
            content = shareTemplate.getWechatContent();
            shareUrl = shareTemplate.getShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                shareUrl = fillShareData(shareUrl, roomid, nickName);
            }
        }

        // If any one of the three values is empty, all three are replaced. For example, a template
        // with a title and content but an empty URL still ends up with the default title, content
        // and link, so template text is never paired with the default link.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils
                .isEmpty(shareUrl)) {
            title = activity.getString(R.string.share_wechat_title);
            content = activity.getString(R.string.share_wechat_content);
            // The four format arguments go in this order: page URL, type "1", room id, encoded
            // nickname.
            shareUrl = String.format(activity.getString(R.string.share_default_url), Config.get().getEnvironment().getUrlPage(),
                    Integer.toString(SHARE_TYPE_CHAT)
                    , roomid, nickName);
        }
// 检查用户有没有安装微信客户端
        if (activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            SytarenDialogUtil.dismiss();
            CToast.show(R.string.share_not_have_wechat_client);
        } else {
            // The result arrives later through mShareCallback, not as a return value.
            UmengBridge.getImpl().share(activity, shareUrl, title, content, SharePlatform.WEIXIN, mShareCallback);
        }
    }

    /**
     * Same flow as shareIm2Wechat, with the same WeChat template fields, default strings and
     * package check; only the platform passed to the bridge differs (WEIXIN_CIRCLE).
     */
    @Override
    public void shareIm2WechatMoments(Activity activity, @NonNull String roomid) {
        if (activity == null) {
            return;
        }
        KeyConfig.get().getShareLogUrl();
        // 获取用户昵称
        String nickName = SpUtil.getString(activity, "nick_name", "");
        try {
            if (!TextUtils.isEmpty(nickName)) {
                nickName = URLEncoder.encode(nickName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        // 从消息中取出分享文案等信息
        String title = "";
        String content = "";
        String shareUrl = "";
        IStore store = ImDispatcher.get().getStore();
        ShareTemplate shareTemplate = store == null ? null : store.getShareTemplate(roomid);
        if (shareTemplate != null) {
            title = shareTemplate.getWechatTitle();
            content = shareTemplate.getWechatContent();
            shareUrl = shareTemplate.getShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                shareUrl = fillShareData(shareUrl, roomid, nickName);
            }
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils
                .isEmpty(shareUrl)) {
            title = activity.getString(R.string.share_wechat_title);
            content = activity.getString(R.string.share_wechat_content);
            shareUrl = String.format(activity.getString(R.string.share_default_url), Config.get().getEnvironment().getUrlPage(),
                    Integer.toString(SHARE_TYPE_CHAT)
                    , roomid, nickName);
        }
// 检查用户有没有安装微信客户端
        if (activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            SytarenDialogUtil.dismiss();
            CToast.show(R.string.share_not_have_wechat_client);
        } else {
            UmengBridge.getImpl().share(activity, shareUrl, title
                    , content, SharePlatform.WEIXIN_CIRCLE, mShareCallback);
        }
    }

    /**
     * Same flow as the WeChat shares, but it reads the QQ title and content from the template,
     * uses the QQ default strings, checks the QQ package and shares to SharePlatform.QQ.
     */
    @Override
    public void shareIm2QQ(Activity activity, @NonNull String roomid) {
        if (activity == null) {
            return;
        }
        KeyConfig.get().getShareLogUrl();
        // 获取用户昵称
        String nickName = SpUtil.getString(activity, "nick_name", "");
        try {
            if (!TextUtils.isEmpty(nickName)) {
                nickName = URLEncoder.encode(nickName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        // 从消息中取出分享文案等信息
        String title = "";
        String content = "";
        String shareUrl = "";
        IStore store = ImDispatcher.get().getStore();
        ShareTemplate shareTemplate = store == null ? null : store.getShareTemplate(roomid);
        if (shareTemplate != null) {
            title = shareTemplate.getQqTitle();
            content = shareTemplate.getQqContent();
            shareUrl = shareTemplate.getShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                shareUrl = fillShareData(shareUrl, roomid, nickName);
            }
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(shareUrl)) {
            title = activity.getString(R.string.share_qq_title);
            content = activity.getString(R.string.share_qq_content);
            shareUrl = String.format(activity.getString(R.string.share_default_url), Config.get().getEnvironment().getUrlPage(),
                    Integer.toString(SHARE_TYPE_CHAT)
                    , roomid, nickName);
        }
// 检查用户有没有安装QQ客户端
        if (activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
            SytarenDialogUtil.dismiss();
            CToast.show(R.string.share_not_have_QQ_client);
        } else {
            UmengBridge.getImpl().share(activity, shareUrl, title, content, SharePlatform.QQ, mShareCallback);
        }
    }

    /**
     * Unlike the other shares, this skips the client check and the Umeng bridge. It builds one
     * text body and hands it to the system SMS composer.
     */
    @Override
    public void shareIm2Sms(Activity activity, @NonNull String roomid) {
        if (activity == null) {
            return;
        }

        // 获取用户昵称
        String nickName = SpUtil.getString(activity, "nick_name", "");
        try {
            if (!TextUtils.isEmpty(nickName)) {
                nickName = URLEncoder.encode(nickName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        String content = "";
        // 从消息中取出分享文案等信息
        IStore store = ImDispatcher.get().getStore();
        ShareTemplate shareTemplate = store == null ? null : store.getShareTemplate(roomid);

        if (shareTemplate != null) {
            // This link only exists to be inserted into the SMS text at __URL__; it is not sent
            // separately.
            String shareUrl = shareTemplate.getShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                shareUrl = fillShareData(shareUrl, roomid, nickName);
            }

            content = shareTemplate.getSmsContent();
            // Placeholders are filled only when both the SMS text and the filled URL are
            // non-empty; otherwise the text is cleared so the default below is used. The literal
            // two-character sequence backslash-n in the template text becomes a space.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(shareUrl)) {
                content = content.replace("__ROOMID__", roomid).replace("__URL__", shareUrl)
                                 .replace("\\n", " ");
            } else {
                content = "";
            }
        }

        // Runs when there is no template or its SMS text or URL is empty. The default link is built the
        // same way as for the other platforms: page, type, room id, then encoded nickname.
        if (TextUtils.isEmpty(content)) {
            String shareUrl = String.format(activity.getString(R.string.share_default_url),
                                            Config.get().getEnvironment().getUrlPage(),
                                            Integer.toString(SHARE_TYPE_CHAT)
              , roomid, nickName);
            // The default SMS text gets two format arguments: the room id, then the default link.
            content = String.format(activity.getResources().getString(R.string.share_sms_content),
                    roomid, shareUrl);
        }
        // An smsto: URI with no number opens the composer with an empty recipient, and the text is
        // prefilled through the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", content);
        // When no app handles the intent, the error is only logged and the user sees nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Replaces each placeholder wherever it appears in the template link. __TYPE__ is always 1,
     * and __TIME__ is the time of this call in milliseconds. For example,
     * "p?t=__TYPE__&r=__ROOMID__&i=__INVITOR__" with room "123" and invitor "a+b" becomes
     * "p?t=1&r=123&i=a+b".
     */
    public final String fillShareData(String shareUrl, String roomid, String invitor) {
        return shareUrl
          .replace("__TYPE__", Integer.toString(SHARE_TYPE_CHAT))
          .replace("__ROOMID__", roomid)
          .replace("__INVITOR__", invitor)
          .replace("__USERID__", Accounts.getUserId(mAppContext))
          .replace("__PACKAGENAME__", mAppContext.getPackageName())
          .replace("__TIME__", String.valueOf(System.currentTimeMillis()));
    }
}
