/*
 * Hosts a WebView with a loading overlay and a fragment slot, set up for desktop-style browsing.
 * It loads the URL held by WebviewContainManager as soon as it is built. Its chrome and view
 * clients pass progress, scale and URL changes to WebviewContainManager's listeners and to
 * urlChangeListener. They also hide the overlay when a page finishes, fails or has content, and
 * store the favicon and page URL in ImageCacheUtils. currentUrl, set on each page start, is the
 * key the bookmark methods use to add, look up and delete rows through WebPageDao.
 */
package net.fennora.sytaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.WebviewContainManager;
import net.fennora.sytaren.adapter.BrowseCardAdapter;
import net.fennora.sytaren.db.WebPageDao;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ImageCacheUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.WebViewCaseUtils;

public class WebViewContainer extends FrameLayout {
    private static final String TAG = "WebViewContainer";
    public WebView webView;
    public MirrorLoadingView loadingView;
    public FrameLayout fragmentLayout;
    /**
     * Single listener, replaced by each setter call. It is told the URL on both page start and
     * page finish, so one load can notify it twice.
     */
    public OnBrowserUrlChangeListener urlChangeListener;
    /**
     * URL from the latest onPageStarted; it stays null until the first page starts, and
     * isCollected then returns false.
     */
    public String currentUrl;

    public interface OnBrowserUrlChangeListener {
        void onUrlChanged(String url);
    }

    public void setOnBrowserUrlChangeListener(OnBrowserUrlChangeListener listener){
        this.urlChangeListener = listener;
    }

    public WebViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("JavascriptInterface")
    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // The layout's children attach directly to this view, so the three lookups below rely on
        // its ids.
        inflate(context, R.layout.webview_contain, this);
        webView = findViewById(R.id.webView);
        fragmentLayout = findViewById(R.id.fragment_layout);
        loadingView = findViewById(R.id.mirrorLoadingView);
        // Settings are applied before the clients are set and before the loadUrl at the end of the
        // constructor, so the first request already uses them.
        initWebSettings();
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DebugLogInt.log("onProgressChanged:", newProgress, TAG);
                // Every update above 50 notifies again, so one load can fire onWebPageChange
                // several times, e.g. at 60, 80 and 100.
                if (newProgress > 50){
                    for(OnWebViewLifeCycleListener listener : WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                        listener.onWebPageChange();
                    }
                    if(WebviewContainManager.getInstance().getOnCardClickListener() != null){
                        WebviewContainManager.getInstance().getOnCardClickListener().onPageChange();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                L.d(TAG, "onReceivedIcon:" + icon);
                // Only the first icon is stored: while ImageCacheUtils already holds a bitmap,
                // later icons are not saved here.
                if (ImageCacheUtils.getInstance().getBitmap() == null){
                    ImageCacheUtils.getInstance().setBitmap(icon);
                }
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                L.d(TAG, "onReceivedTouchIconUrl:" + url + "   precomposed:" + precomposed);
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLogStrings.log("shouldOverrideUrlLoading:", url, TAG);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                L.d(TAG, "shouldOverrideKeyEvent: " + event.toString());
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.d(TAG, "onPageFinished: " + url + view.getHeight() + "  " + getHeight() + loadingView.getHeight() + " scale:" + view.getScale());

                // Hides only while visible, so no further delayed hide is queued once the overlay
                // is gone.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    hideLoadingDelayed(WebViewContainer.this);
                }
                // Stores the scale of the finished page as well as the changes reported by
                // onScaleChanged.
                WebViewCaseUtils.getInstance().setNewScale(view.getScale());
                super.onPageFinished(view, url);
                if (urlChangeListener != null){
                    urlChangeListener.onUrlChanged(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // currentUrl is updated before the lookup below, which reads the old URL from
                // WebviewContainManager rather than from this field.
                currentUrl = url;
                ImageCacheUtils.getInstance().setUrlPath(currentUrl);
                ImageCacheUtils.getInstance().startImageURL();
                if (!url.isEmpty()) {
                    String oldUrl = WebviewContainManager.getInstance().getUrl();
                    L.d(TAG, "onPageStarted: " + url + "  oldUrl:" + oldUrl);
                    // When the previous URL is one of BrowserViewContainer.URLS, its stored
                    // WebPageDao row is updated to the URL now loading.
                    if (Arrays.asList(BrowserViewContainer.URLS).contains(oldUrl)) {
                        WebPageDao.getInstance(getContext())
                                .updateByUrl(oldUrl, url);
                    }
                }
                L.d(TAG, "onPageStarted: " + url);
                if (urlChangeListener != null){
                    urlChangeListener.onUrlChanged(url);
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                L.d(TAG, "oldScale:" + oldScale + "  ,newScale:" + newScale + view.canZoomIn() + view.canZoomOut());
                WebViewCaseUtils.getInstance().setNewScale(newScale);
                for(OnWebViewLifeCycleListener listener : WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                    listener.onScaleChange(oldScale, newScale, view.canZoomIn(), view.canZoomOut());
                }
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls shouldInterceptRequest off the main thread, so the view checks are
                // posted to the main thread. Once content height is above zero with the overlay
                // visible, the hide waits 300 ms plus hideLoadingDelayed's own 200 ms, about 500
                // ms in all.
                CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null && webView.getContentHeight() > 0 && loadingView.getVisibility() == View.VISIBLE){
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDelayed(WebViewContainer.this);
                                }
                            }, 300);
                        }
                    }
                });
                // Returning the default response leaves every request for the WebView to load
                // itself; this override only watches the traffic.
                return super.shouldInterceptRequest(view, request);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DebugLogString.log(new StringBuilder("onReceivedError: ").append(errorCode).append("  description:").append(description).append("  failingUrl:"), failingUrl, TAG);
                // A failed load also hides the overlay, so it does not stay over the error page.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    hideLoadingDelayed(WebViewContainer.this);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        L.d(TAG, "ULR:" + WebviewContainManager.getInstance().getUrl());
        webView.loadUrl(WebviewContainManager.getInstance().getUrl());
    }

    /**
     * Hides the overlay 200 ms after the call by posting to the loading view itself; a null
     * loading view makes this a no-op. Repeated calls each post their own hide, and each only sets
     * GONE.
     */
    public static void hideLoadingDelayed(WebViewContainer container){
        if(null == container.loadingView){
            return;
        }
        container.loadingView.postDelayed(() -> container.loadingView.setVisibility(GONE), 200);
    }

    public final void initWebSettings() {
        // Reads webView, so this can run only after the findViewById in the constructor.
        WebSettings webSettings = webView.getSettings();
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //是否允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        //是否打开数据库
        webSettings.setDatabaseEnabled(true);
        //允许无需用户操作自动播放媒体
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //是否保存密码
        webSettings.setSavePassword(false);
        //把图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 启动用户可以缩放
        webSettings.setBuiltInZoomControls(true);
        // 不允许 file 页面中的 js 获取其他 file 的资源
        webSettings.setAllowFileAccessFromFileURLs(false);
        //不允许 file 页面中的 js 获取其他域名的资源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //缩放按钮关闭
        webSettings.setDisplayZoomControls(false);
        //支持使用JavaScript 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadsImagesAutomatically(true);
        //不允许https页面加载http资源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 按网络情况设置缓存
        if (NetUtils.isOpenNetWork(getContext())) {
            //有网络时不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //无网络时，优先加载本地缓存，无缓存会加载网络
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // 使用桌面浏览器UA
        String ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/108.0.0.0 Safari/537.36";
        // A fixed desktop user agent asks sites for their desktop pages; the wide viewport and
        // overview mode set above then fit those pages to the view.
        webSettings.setUserAgentString(ua);
    }

    /**
     * 取消收藏 删除此条收藏
     */
    public void deleteWebViewInfo() {
        // Removes the saved row keyed by currentUrl, the page that started most recently.
        WebPageDao.getInstance(getContext())
                .delete(currentUrl);
    }

    public FrameLayout getFragment_layout() {
        return fragmentLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * @return 判断是否收藏
     */
    public boolean isCollected() {
        // Compares each saved row's URL exactly with currentUrl. A null currentUrl returns false
        // without a query, and an empty table also gives false.
        if (currentUrl != null) {
            List<BrowseCardAdapter.BrowseCard> browseCards = WebPageDao.getInstance(getContext())
                    .queryAll();
            if (browseCards.size() > 0) {
                for (BrowseCardAdapter.BrowseCard card : browseCards) {
                    if (card.url.equals(currentUrl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void onThemeChanged(@NonNull Theme theme) {
        loadingView.setBackgroundColor(theme.color(R.color.c_bg));
        loadingView.onThemeChanged(theme);
    }

    /**
     * Empties the fragment slot and destroys the WebView after turning off JavaScript and clearing
     * history. Both fields are then null, so loadUrl does nothing afterwards.
     */
    public void releaseWebView() {
        if (fragmentLayout != null) {
            fragmentLayout.removeAllViews();
            fragmentLayout = null;
        }
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void saveWebViewInfo() {
        Bitmap bitmap = ImageCacheUtils.getInstance().getBitmap();
        // When no favicon was cached, a bitmap made from a built-in drawable is saved instead, so
        // each row has an image; the title is read from the WebView at call time.
        WebPageDao.getInstance(getContext())
                .add(webView.getTitle(), bitmap == null ? ImageCacheUtils.getInstance().drawableToBitmap(getContext().getDrawable(R.drawable.theme_ivi_common_img_wifi_web)) : bitmap, currentUrl);
    }

}
