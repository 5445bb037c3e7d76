/*
 * Shows a help page for when a Bluetooth scan cannot find the vehicle. A WebView loads a guide
 * page with JavaScript on, the cache off and zoom off, and the activity itself is exposed to page
 * script under the name "android". The rescan button does not scan here: it posts an EventBus
 * message with code 10005 and closes the screen, so any subscriber to that code starts the new
 * scan.
 */
package com.dalvero.custom.review.ui.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityScanBleUnfoundDeviceGuideBinding;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.eventbus.EventBusMsg;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示车辆蓝牙扫描不到 带指引 界面
 */
public class ScanBleUnfoundDeviceGuideActivity extends BaseBindingActivity<ActivityScanBleUnfoundDeviceGuideBinding> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_scan_ble_unfound_device_guide;
    }

    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        // A fresh white toolbar style is built for this screen, and its title is set before the
        // style is bound so the toolbar shows it at once.
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("帮助");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        // Page script can reach only those methods of this activity that carry
        // @JavascriptInterface, under the object name "android".
        binding.webView.addJavascriptInterface(this, "android");//添加js监听
        // Both clients are set before loadUrl, so they already handle the first page load.
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);

        WebSettings webSettings = binding.webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放操作
        webSettings.setSupportZoom(false);//不支持缩放
        //隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(false);
        //加载需要显示的网页
        binding.webView.loadUrl(UrlConstant.URL_BIKE_BIND_BLE_SEARCH_GUIDE);

        // 重新扫描
        binding.btnRescan.setOnClickListener(v -> {
            // The post happens before finish so the message is sent while this screen still
            // exists; the payload string is empty and only the code 10005 carries meaning.
            EventBus.getDefault().post(new EventBusMsg(10005,""));
            finish();
        });
    }

    //创建WebViewClient对象
    public WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Deferring to the default lets the WebView load tapped links itself instead of
            // handing them to another app.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once and returning true marks the alert as handled, so script calling
            // alert() continues without any dialog being shown.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is only logged and is never shown in the toolbar, which keeps its
            // fixed title.
            Log.e("devtag","网页标题:" + title);
        }
    };
}
