/*
 * Hosts a web view that shows the mileage ranking page, built from the user's locally stored
 * statistics. display checks the network, notifies the listener with onStartLoadUrl, then loads
 * the URL from getUrl(getUserInfo()). Without a network it calls onNotOpenNewWork instead.
 * getUserInfo collects values from SpUtil, FootMarkUiHelper and Accounts into strings, and getUrl
 * joins them as query parameters. onDestroyView tears down the web view and sets it to null; after
 * that display loads nothing and getWebView returns null.
 */
package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.TopProgressBarWebView;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 展示里程排行榜页面
 */

public class UserMileageRanking extends FrameLayout {
    /**
     * Tag passed to L for both the built URL and encoding errors.
     */
    public static final String TAG = "UserMileageRanking";
    public Context mContext;
    public TopProgressBarWebView mWebView;
    public OnMileageRankingActionListener mActionListener;
    public ImageView imgWeb;
    public UserMileageRanking(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserMileageRanking(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMileageRanking(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnActionListener(OnMileageRankingActionListener listener) {
        mActionListener = listener;
    }

    public final void init(Context context) {
        mContext = context;
        inflate(context, R.layout.foot_mark_mileage_ranking, this);
        mWebView = findViewById(R.id.wb_mileage_ranking);
        imgWeb = findViewById(R.id.img_web);
        mWebView.setVerticalScrollBarEnabled(false);
        // mWebBackAction is a field initializer, so it is already assigned before the constructor
        // body calls init, and a non-null listener is installed here.
        mWebView.setOnBackActionListener(mWebBackAction);
    }
    /**
     * INVISIBLE keeps the image's layout space when hidden, unlike GONE.
     */
    public void setImgWebVisiable(boolean isVisiable){
       if (isVisiable){
           imgWeb.setVisibility(VISIBLE);
       } else {
           imgWeb.setVisibility(INVISIBLE);
       }
    }
    @Nullable
    public TopProgressBarWebView getWebView() {
        if (null != mWebView) {
            return mWebView;
        }
        return null;
    }

    /**
     * Returns true only when a user id is stored and the hosting context is a BaseActivity.
     * Otherwise it returns false.
     */
    public TopProgressBarWebView.OnBackActionListener mWebBackAction = () -> {
        String id = Accounts.getUserId(getContext());
        return !TextUtils.isEmpty(id) && getContext() instanceof BaseActivity;
    };

    /**
     * onStartLoadUrl fires before the load begins, and it still fires after onDestroyView even
     * though nothing is then loaded.
     */
    public void display() {
        if (NetUtils.isOpenNetWork(mContext)) {
            if(mActionListener!=null){
                mActionListener.onStartLoadUrl();
            }
            if (null != mWebView) {
                mWebView.loadUrl(getUrl(getUserInfo()));
            }
        } else {
            if (mActionListener != null) {
                mActionListener.onNotOpenNewWork();
            }
        }
    }

    /**
     * Only the avatar and the user name are URL-encoded, and an empty avatar gives an empty value.
     * Every other field is appended exactly as stored, so it must not contain '&' or '='.
     */
    public final String getUrl(UserInfo user) {
        // If encoding throws, the catch block logs the error and the query built up to that point
        // is returned as it stands.
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(Config.get().getEnvironment().getUrlPage());
            // A Config flag chooses between two page paths, and each ends with "?" so the first
            // parameter can follow directly.
            sb.append(Config.isFord() ? "/help/ford/mileage?" : "/rank/v4/mileage?");
            sb.append("avatar=");
            sb.append(TextUtils.isEmpty(user.getAvatar()) ? "" : URLEncoder.encode(user.getAvatar(), "utf-8"));
            sb.append("&user=");
            // The user value is never null here, because getUserInfo falls back to an empty
            // string.
            sb.append(URLEncoder.encode(user.getUser(), "utf-8"));
            sb.append("&mileage=");
            sb.append(user.getMileage());
            sb.append("&amount=");
            sb.append(user.getAmount());
            sb.append("&city=");
            sb.append(user.getCity());
            sb.append("&level=");
            sb.append(user.getLevel());
            sb.append("&guest=");
            sb.append(user.getGuest());
            /*立即纠正当前缓存时间*/
            sb.append("&t=");
            // Current time in milliseconds, so each call produces a different URL.
            sb.append(System.currentTimeMillis());
            L.p(TAG, sb.toString());
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        return sb.toString();
    }

    @NonNull
    private UserMileageRanking.UserInfo getUserInfo() {
        String avatar = SpUtil.getString(mContext, "avatar", "");
        String user = SpUtil.getString(mContext, "nick_name", "");
        // Converts metres to kilometres, so 12340 becomes 12.34.
        float mileage = FootMarkUiHelper.totalNavigationDistance / 1000.0F;
        int amount = FootMarkUiHelper.totalNavigationCount;
        int cityNumber = SpUtil.getInt(mContext, "navigation_city_number", 1);
        String level = SpUtil.getString(mContext, "level", "1");
        // Guest status depends on the stored token, not on the user id used as a name fallback
        // below.
        String userId = Accounts.getToken(MainApplication.getInstance());
        boolean guest = TextUtils.isEmpty(userId);
        // The display name falls back from the nickname to the user id, and finally to an empty
        // string.
        if (TextUtils.isEmpty(user)) {
            user = Accounts.getUserId(mContext);
        }
        if (TextUtils.isEmpty(user)) {
            user = "";
        }
        // With no distance or no navigations the city count is forced to 0, overriding the
        // preference default of 1. For example, distance 0 with count 3 gives city "0".
        if (mileage == 0F || amount == 0) {
            cityNumber = 0;
        }
        // Every value is stored as a string: mileage with one decimal (12.34 becomes "12.3"), and
        // guest as "1" when no token is present, otherwise "0".
        UserInfo info = new UserInfo(avatar,
                user,
                new DecimalFormat("0.0").format(mileage),
                Integer.toString(amount),
                Integer.toString(cityNumber),
                level,
                guest ? "1" : "0");
        return info;
    }

    /**
     * A non-static inner class holding values already formatted for use as query parameter values.
     */
    public class UserInfo {
        public String avatar;
        public String user;
        public String mileage;
        public String amount;
        public String city;
        public String level;
        public String guest;

        private UserInfo(String avatar, String user, String mileage, String amount, String city, String level, String guest) {
            this.avatar = avatar;
            this.user = user;
            this.mileage = mileage;
            this.amount = amount;
            this.city = city;
            this.level = level;
            this.guest = guest;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser() {
            return user;
        }

        public String getMileage() {
            return mileage;
        }

        public String getAmount() {
            return amount;
        }

        public String getCity() {
            return city;
        }

        public String getLevel() {
            return level;
        }

        public String getGuest() {
            return guest;
        }
    }


    /**
     * Callbacks raised by display, one before loading and one when there is no network.
     */
    public interface OnMileageRankingActionListener {
        void onNotOpenNewWork();

        void onStartLoadUrl();
    }

    /**
     * The web view is removed from its parent before destroy is called on it. Setting the field to
     * null afterwards turns later display calls into listener-only calls and makes getWebView
     * return null.
     */
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
