/*
 * A WebView subclass that adds its own thin horizontal progress bar as a child, applies its
 * settings once in the constructor, and handles page events through its own chrome client, view
 * client and download listener. Progress events show and advance the bar, page start resets it to
 * zero, and page finish hides it once the content has height. Title, page-finished, URL-override
 * and load-error events go to one OnWebViewActionListener when it is set. Going back skips extra
 * history entries for one fixed address, and onDestroy tears the view down in a set order.
 */
package net.fennora.sytaren.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.logging.LogBuilderInt;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class NormalWebView extends WebView {

    /**
     * Created in the constructor and added as a child of the WebView itself, so it sits across the
     * top edge of the page at the parent's width and 2dp tall.
     */
    public final ProgressBar progressBar;
    /**
     * Null until setOnWebViewActionListener is called; every callback checks for null first, so
     * events that arrive before then are simply not passed on.
     */
    public OnWebViewActionListener webViewActionListener;

    public NormalWebView(@NonNull Context context) {
        this(context, null);
    }

    public NormalWebView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalWebView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The horizontal style is needed so that setProgress with 0 to 100 draws a filled bar
        // rather than a spinner.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);

        LayerDrawable progressDrawable = createProgressDrawable();
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dp2PixelSize(context, 2.0F));
        addView(progressBar, layoutParams);

        // Color 0 is fully transparent, so the parent's themed background shows through while a
        // page is loading.
        setBackgroundColor(0);

        // Settings and listeners are installed only after progressBar exists, because the chrome
        // and view clients write to it on every progress and page event.
        configureSettings();
        setupListeners();
        setupTouchListener();
    }

    // 统一方法：创建进度条Drawable
    public final LayerDrawable createProgressDrawable() {
        // 背景Drawable
        GradientDrawable background = new GradientDrawable();
        // The dark gray layer is the track shown behind the filled part.
        background.setColor(Color.DKGRAY);

        // 进度Drawable（根据主题色变化）
        GradientDrawable progress = new GradientDrawable();
        // The fill color is read from the theme for this view's context once, when the drawable is
        // built; later theme changes do not affect this drawable.
        progress.setColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_navy));

        // 组合Drawable
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, progress});
        // ProgressBar looks up layers by these ids to tell which one is the track and which one
        // reflects the progress level.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;
    }

    // 统一方法：触摸事件处理
    public final boolean onWebViewTouch(View v, MotionEvent event) {
        // Only on finger lift: the view is made focusable and takes focus, so that fields in the
        // page can get key input after a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        // Returning false leaves the event unconsumed, so the WebView's own scrolling and link
        // handling still run.
        return false;
    }

    // 统一方法：WebView配置设置
    public final void configureSettings() {
        WebSettings settings = getSettings();

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setUseWideViewPort(true); // 支持viewport
        settings.setJavaScriptEnabled(true); // 支持javascript
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件

        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setDatabaseEnabled(true);//DB
        settings.setMediaPlaybackRequiresUserGesture(false); // 播放音频，多媒体需要用户手动？设置为false为可自动播放

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //兼容模式，不加载不安全的脚本等混合内容
        settings.setSafeBrowsingEnabled(false);//关闭安全浏览
        settings.setSavePassword(false);//不保存密码

        // The cache mode is chosen only once, from the network state at construction. When online,
        // normal HTTP cache rules apply; when offline, any cached copy is used before the network,
        // even a stale one.
        if(NetUtils.isOpenNetWork(getContext())){
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//LOAD_CACHE_ELSE_NETWORK: 优先使用本地缓存
        }
        settings.setJavaScriptEnabled(true); // 支持JS
    }

    // 统一方法：触摸监听设置
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        // onWebViewTouch returns false, so adding it as the touch listener does not block page
        // gestures.
        setOnTouchListener(this::onWebViewTouch);
        requestFocus();
        requestFocusFromTouch();
    }

    // 统一方法：设置各种监听器
    public final void setupListeners() {
        // 设置下载监听
        setDownloadListener(downloadListener);

        //webview client
        setWebViewClient(viewClient);

        //chromeclient  来处理进度条
        setWebChromeClient(chromeClient);

        // With an Activity context the long-click behavior is left alone; with any other context,
        // long clicks are consumed so the WebView's default long-press handling does not run.
        if (getContext() instanceof Activity) return;

        setOnLongClickListener(view -> true);
    }


    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            L.v("onProgressChanged","newProgress:"+ newProgress+",contentHeight:" +
                    view.getContentHeight() + ",progress:" + view.getProgress());
            // Every progress step shows the bar again, so a bar hidden by onPageFinished comes
            // back if loading goes on; the bar is hidden again only at exactly 100.
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewActionListener != null) {
                webViewActionListener.onReceiveTitle(title);
            }
        }
    };

    public final WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogBuilderInt.appendAndLog(new StringBuilder("onReceivedError:    description:").append(description)
                    .append("   ,failingUrl:").append(failingUrl).append("   ,errorCode:"), errorCode, "NormalWebView");
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This is the four-argument error callback; the listener decides how to show the
            // bad-network state.
            if (webViewActionListener != null) {
                webViewActionListener.refreshViewOnBadNetWork();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden only when the content has height. If the page still reports a
            // height of 0, the bar stays until onProgressChanged reaches 100.
            if (view.getContentHeight() != 0) {
                progressBar.setProgress(100);
                progressBar.setVisibility(GONE);
            }
            if (webViewActionListener != null) {
                webViewActionListener.onPageFinished(view.getTitle(), url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the bar to 0 for each new page, even if a previous load left it part way.
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(@NonNull WebView view, @NonNull SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page is not shown and the listener is
            // not told.
            handler.cancel();// 拒绝证书无效的页面
            L.d("NormalWebView","cancel:" + view.getOriginalUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // A tel: link that was not started by a user gesture is dropped, and returning true
            // stops the load. All other requests go to the default, which passes the URL string to
            // the String overload below.
            if (uri != null && "tel".equalsIgnoreCase(uri.getScheme()) && !request.hasGesture()) {
                L.d("NormalWebView", "ignore tel without gesture:" + uri);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With a listener set, its return value decides whether the WebView loads the URL
            // itself (false) or not (true); without one, the default lets the WebView load it.
            if (webViewActionListener != null) {
                return webViewActionListener.shouldOverrideUrlLoading(NormalWebView.this, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled inside the app: the URL is handed to whichever activity
            // accepts ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity.
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                L.d("NormalWebView", "no activity for download:" + url);
            }
        }
    };


    @Override
    public void goBack() {
        WebBackForwardList list = this.copyBackForwardList();

        L.d("NormalWebView", "backList = " + list);

        // step starts at -1, one normal step back, and drops by one for each history entry
        // anywhere in the list whose URL equals the fixed address. Example: five entries with that
        // address appearing twice give step -3, so the view calls goBackOrForward(-3).
        int step = -1;
        // Counting runs only when there is a current item and at least two entries; otherwise step
        // stays -1 and the plain goBack is used.
        if (list.getCurrentItem() != null && list.getSize() >= 2) {
            // 历史记录中每有一条该地址，就多后退一步
            WebHistoryItem item;
            int index = list.getSize() - 1;
            while (index >= 0) {
                item = list.getItemAtIndex(index);
                if (item != null && item.getUrl().equals("https://developer.huawei.com/cn/")) {
                    step--;
                }
                index--;
            }
        }

        // goBackOrForward is used only when at least one match was found; with no match the normal
        // single-step back applies.
        if (step < -1) {
            goBackOrForward(step);
            L.d("NormalWebView", "go back step = " + step);
        } else {
            super.goBack();
        }
    }

    /**
     * Callbacks from the view's clients to its host. For shouldOverrideUrlLoading, a return of
     * true stops the WebView from loading the URL itself.
     */
    public interface OnWebViewActionListener {
        void onReceiveTitle(String title);

        void onPageFinished(String title, String url);

        boolean shouldOverrideUrlLoading(NormalWebView view, String url);

        void refreshViewOnBadNetWork();
    }

    /**
     * The view is detached from its parent first, then loading stops, JavaScript is turned off,
     * history is cleared, the progress bar and any other children are removed, and the view is
     * destroyed; it must not be used after this.
     */
    public void onDestroy() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        // Make sure you remove the WebView from its parent view before doing anything.
        stopLoading();

        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        removeAllViews();
        destroy();
    }

    public void setOnWebViewActionListener(OnWebViewActionListener webViewActionListener) {
        this.webViewActionListener = webViewActionListener;
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE.
     */
    public void setProgressBarVisible(int visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
    }

}
