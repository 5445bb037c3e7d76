/*
 * Shows web pages with a thin progress bar laid over the top edge, plus its own settings, download
 * handling and back-key handling. Both constructors run the same steps in the same order: settings
 * first, then the progress bar, then the two clients. The chrome client's progress callback shows,
 * updates or hides the bar and then passes the value to an optional listener. Scroll changes move
 * the bar so it stays at the top of the visible area. The back key walks back through the page
 * history unless an optional listener handles it first.
 */
package net.fennora.sytaren.system.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

public class TopProgressBarWebView extends WebView {
    private static final String TAG = TopProgressBarWebView.class.getSimpleName();

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 网页加载进度条监听
     */
    private OnLoadProgressListener progressListener;
    private AppWebViewClient mWebViewClient;
    private AppWebChromeClient mWebChromeClient;
    private Context context;

    /**
     * The setup calls repeat the two-argument constructor exactly, so a change to one must be
     * copied to the other.
     */
    public TopProgressBarWebView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.all_layout_bg));
        addSettings();
        addTopProgressBar(context);
        mWebViewClient = new AppWebViewClient();
        mWebChromeClient = new AppWebChromeClient();
        this.setWebViewClient(mWebViewClient);
        this.setWebChromeClient(mWebChromeClient);
    }

    public TopProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.all_layout_bg));
        addSettings();
        addTopProgressBar(context);
        mWebViewClient = new AppWebViewClient();
        mWebChromeClient = new AppWebChromeClient();
        this.setWebViewClient(mWebViewClient);
        this.setWebChromeClient(mWebChromeClient);
    }

    private void addTopProgressBar(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        @SuppressLint("WrongConstant")
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0);
        mProgressBar.setLayoutParams(lp);
        this.addView(mProgressBar);
    }

    /**
     * WebView 监听事件
     */
    private class AppWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * WebView 监听事件
     */
    private class AppWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The null check covers callbacks that arrive before addTopProgressBar has run.
            if (mProgressBar != null) {
                // 100 means loading is done, so the bar is hidden; any lower value shows the bar
                // again if it was hidden, e.g. 40 makes it visible and fills it to 40 of the
                // default maximum of 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
            // The listener gets every value, including 100, after the bar has been updated.
            if (progressListener != null) {
                progressListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    protected OnBackActionListener onBackActionListener;

    public void setOnBackActionListener(OnBackActionListener onBackActionListener) {
        this.onBackActionListener = onBackActionListener;
    }

    /**
     * 初始化WebView配置
     */
    @SuppressLint("JavascriptInterface")
    private void addSettings() {
        final WebSettings ws = this.getSettings();
        // LOAD_NO_CACHE makes each load go to the network instead of using cached responses.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);                 //设定支持viewport
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setSavePassword(false);
        //设置webview开启对媒体自动播放的支持
        ws.setMediaPlaybackRequiresUserGesture(false);//不需要用手点击播放
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//不允许https页面加载http资源
        ws.setSupportZoom(true);
        this.setDownloadListener(new TopProgressBarWebViewDownLoadListener());//WebView 本身不支持下载功能，得写下载监听事件
    }

    private class TopProgressBarWebViewDownLoadListener implements DownloadListener {

        private TopProgressBarWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // The download URL is passed to whatever activity handles ACTION_VIEW for it; any
                // exception thrown while starting it is logged and not rethrown.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * 网页加载进度条设置监听
     */
    public void setWebLoadListener(OnLoadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * WebView 滑动监听，设置进度条的位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mProgressBar != null) {
            // The cast holds because addTopProgressBar set AbsoluteLayout params; copying the
            // scroll offset l, t into x, y moves the bar with the scroll so it stays at the
            // visible top.
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
            lp.x = l;
            lp.y = t;
            mProgressBar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 进度条监听接口
     */
    public interface OnLoadProgressListener {
        void onProgressChanged(WebView webView, int newProgress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when there is history to go back to is the listener asked first; if it is missing
        // or returns false, the page goes back and the key is consumed, while a true return falls
        // through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            if (onBackActionListener == null || !onBackActionListener.doBackPressed()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnBackActionListener {
        /**
         * @return true : the listener handled the back press, the page does not go back; false: the page goes back
         */
        boolean doBackPressed();
    }
}
