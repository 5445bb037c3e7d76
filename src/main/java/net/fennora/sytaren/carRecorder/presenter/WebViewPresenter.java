/*
 * Wraps a WebView. The constructor attaches its own page, chrome and download clients and applies
 * a fixed settings profile, and the lifecycle methods pass activity events through to the view.
 * Only URLs starting with "http" are followed. Connect and timeout failures swap in a bundled
 * error page and post a toast on the UI handler. Full-screen custom views are reported to an
 * optional CustomViewListener. onDestroy removes the registered JavaScript interface, clears
 * stored data and destroys the view, so no method may be called after it.
 */
package net.fennora.sytaren.carRecorder.presenter;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.helper.HandlerHelper;
import net.fennora.sytaren.utils.L;

public final class WebViewPresenter {
    public final WebView webView;
    public final InnerWebChromeClient chromeClient;
    /**
     * Set only by addJavascriptInterface. onDestroy removes the interface by this name, so an
     * interface added to the WebView directly is left in place.
     */
    public String interfaceName;

    public WebViewPresenter(WebView webView) {
        this.webView = webView;
        InnerWebViewClient webViewClient = new InnerWebViewClient();
        chromeClient = new InnerWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new InnerDownloadListener());
        configureSettings(webView.getSettings());
    }

    /**
     * Static so the same profile can be applied to the settings of any WebView.
     */
    public static void configureSettings(WebSettings settings) {
        settings.setSaveFormData(false);
        // Every load goes to the network instead of the cache, so the page always reflects the
        // current server state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Together with overview mode, the page is laid out at its declared viewport width and
        // zoomed out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        // Used to decode pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("utf-8");
        // Lets an https page load http subresources instead of having them blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void loadUrl(String url) {
        DebugLogStrings.log("loadUrl().url = ", url, "WebViewPresenter");
        webView.loadUrl(url);
    }

    public void addJavascriptInterface(WebViewJavaScriptInterface jsInterface, String interfaceName) {
        this.interfaceName = interfaceName;
        webView.addJavascriptInterface(jsInterface, this.interfaceName);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns true when the back press was used to go back in page history; false tells the caller
     * to handle it.
     */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (!TextUtils.isEmpty(interfaceName)) {
            webView.removeJavascriptInterface(interfaceName);
        }
        // clearCache(true) also deletes disk files. destroy must stay last, because the WebView
        // may not be used after it.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.destroy();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * resumeTimers and pauseTimers act on every WebView in the process, not only this one, so
     * onStop pauses JavaScript timers for all of them.
     */
    public void onStart() {
        webView.resumeTimers();
    }

    public void onStop() {
        webView.pauseTimers();
    }

    public void setCustomViewListener(@Nullable CustomViewListener listener) {
        chromeClient.setCustomViewListener(listener);
    }


    public static class InnerWebViewClient extends WebViewClient {
        public InnerWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.d("WebViewPresenter", String.format("errorCode = %s ,description = %s", errorCode, description));
            // Only connect and timeout errors replace the page; other codes, such as a host lookup
            // failure, keep the WebView's own error display.
            switch (errorCode) {
                case WebViewClient.ERROR_CONNECT:
                    view.loadUrl("file:///android_asset/car_recorde_error.html");
                    HandlerHelper.UI_HANDLER.post(() -> MToast.show(R.string.conenct_fail));
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    view.loadUrl("file:///android_asset/car_recorde_error.html");
                    HandlerHelper.UI_HANDLER.post(() -> MToast.show(R.string.conenct_fail));
                    break;

            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            L.d("WebViewPresenter", "errorResponse = " + errorResponse);
        }
    }

    public static class InnerWebChromeClient extends WebChromeClient {

        public CustomViewListener customViewListener;

        public InnerWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * The base class shows nothing itself, so the full-screen view reaches the screen only
         * through the listener.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customViewListener != null) {
                customViewListener.onShowCustomView(view);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (customViewListener != null) {
                customViewListener.onHideCustomView();
            }
        }

        public void setCustomViewListener(@Nullable CustomViewListener customViewListener) {
            this.customViewListener = customViewListener;
        }
    }

    public static class InnerDownloadListener implements DownloadListener {
        public InnerDownloadListener() {}

        /**
         * The empty body means a link that starts a download has no effect in this view.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        }
    }

    /**
     * Implemented by the screen that shows or hides the full-screen view the page asks for.
     */
    public interface CustomViewListener {

        void onShowCustomView(View view);

        void onHideCustomView();
    }
}
