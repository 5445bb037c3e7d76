/*
 * A WebView subclass that overlays a thin horizontal ProgressBar as a child view and configures
 * its settings: no cache, JavaScript on, autoplay allowed, no mixed content. It sends downloads to
 * an external activity through ACTION_VIEW and forwards load errors to an optional
 * LoadErroListener. The progress bar follows a fixed cycle: onPageStarted resets it to 0,
 * onProgressChanged advances it, and onPageFinished hides it. Pages can call an IntegralObject
 * exposed to JavaScript as "Credit", which writes values to SpUtil preferences and notifies
 * PersonalInfoChangeManager.
 */
package net.fennora.sytaren.system.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class CustomWebView extends WebView {
    public final static String TAG = CustomWebView.class.getSimpleName();
    public ProgressBar mProgressBar;
    public LoadErroListener loadErroListener;
    /**
     * Used by the download listener to start the viewing activity. It is assigned in the
     * three-argument constructor; the other constructors set it again to the same value.
     */
    public Context context;

    public CustomWebView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomWebView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    /**
     * The progress bar fills the width, takes its height from R.dimen.x4, and starts hidden. The
     * client fields used below are assigned by field initializers after super() returns, so they
     * are non-null when set here.
     */
    public CustomWebView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.x4));
        mProgressBar.setLayoutParams(params);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_horizontal_progress_bar_drawable));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        requestFocus();
        //支持获取手势焦点
        requestFocusFromTouch();
        // Needed for pages to reach the "Credit" interface registered at the end of this
        // constructor.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存方式
        webSettings.setMediaPlaybackRequiresUserGesture(false);//允许自动播放视频
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//不允许https页面加载http资源
        webSettings.setSavePassword(false);//不保存密码
        setDownloadListener(new CustomWebViewDownLoadListener());
        //设置WebViewClient类
        setWebViewClient(mWebViewClient);
        //设置WebChromeClient类
        setWebChromeClient(mWebChromeClient);
        //设置js交互
        addJavascriptInterface(new IntegralObject(), "Credit");
    }

    public class CustomWebViewDownLoadListener implements DownloadListener {
        private CustomWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // 使用Intent.ACTION_VIEW这个Action
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
            // Activity context can start it in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //触发启动
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                L.e(TAG, "onDownloadStart:no activity to handle url");
            }
        }
    }

    /**
     * Each progress event makes the bar visible, including a final 100; only onPageFinished hides
     * it again.
     */
    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(@NonNull WebView view, int newProgress) {
            L.e(TAG, "onProgressChanged:newProgress:" + newProgress + ",contentHeight:" + view.getContentHeight() + ",progress:" + view.getProgress());
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                mProgressBar.invalidate();
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    public WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // The bar is hidden only when the page reports a non-zero content height. For a page that
        // finishes with height 0, the bar stays visible at its last progress value.
        @Override
        public void onPageFinished(@NonNull WebView view, String url) {
            //当前网页加载完成
            if (view.getContentHeight() != 0) {
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(GONE);
            }
            super.onPageFinished(view, url);
        }

        // The listener is optional and is set through setErroListener; when it is null, errors are
        // silently ignored apart from the default handling.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 加载错误
            if (loadErroListener != null) {
                loadErroListener.refreshViewOnBadNetWork();
            }
        }

        // Resets the bar for each new page, so progress from an earlier load never carries over.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mProgressBar != null) {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(0);
            }
            super.onPageStarted(view, url, favicon);
        }
    };


    public void setErroListener(LoadErroListener loadErroListener) {
        this.loadErroListener = loadErroListener;
    }

    public interface LoadErroListener {
        void refreshViewOnBadNetWork();
    }

    //js获取积分,积分签到
    public static class IntegralObject {
        /**
         * JavascriptInterface methods run on the WebView's JavaScript bridge thread, not the main
         * thread. This one is a no-op.
         */
        @JavascriptInterface
        public void toast(String name) {
        }

        /**
         * Stores the raw string under "integral" without validation, sets "sign" to "1", and then
         * calls notifyChange(14).
         */
        @JavascriptInterface
        public void saveCredit(String refresh) {
            L.i(TAG, "--------saveCredit---------");
            SpUtil.put(MainApplication.getInstance(), "integral", refresh);
            SpUtil.put(MainApplication.getInstance(), "sign", "1");
            PersonalInfoChangeManager.get().notifyChange(14);
        }

        /**
         * Only strings that parse as an int are stored, and negative values are clamped. "-5" is
         * stored as "0", "12" and "+7" are stored as given, and "abc" or "" returns without
         * storing or notifying. The original string is saved rather than intValue, and
         * notifyChange(8) follows each store.
         */
        @JavascriptInterface
        public void refreshIntegral(@NonNull String refresh) {
            if (TextUtils.isEmpty(refresh)) {
                return;
            }
            //过滤负值
            int intValue;
            try {
                intValue = Integer.valueOf(refresh);
            } catch (NumberFormatException e) {
                return;
            }
            String integration = intValue < 0 ? "0":refresh;
            SpUtil.put(MainApplication.getInstance(), "integral", integration);
            PersonalInfoChangeManager.get().notifyChange(8);
        }

    }
}
