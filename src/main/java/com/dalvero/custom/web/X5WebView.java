/*
 * Web view on the Tencent X5 SDK that, once the TBS core is initialised, adds a thin horizontal
 * progress bar, turns on JavaScript, file access and zoom, and installs a chrome client. The
 * chrome client drives the bar from load progress and passes page titles that are not URLs to an
 * optional IReceivedTitle. Setup runs from the constructors, and setiReceivedTitle runs it again
 * while the bar is still null, so a view built before the core was ready can be set up later.
 */
package com.dalvero.custom.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.RegexUtils;
import com.dalvero.custom.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public ProgressBar mProgressBar;
    public IReceivedTitle iReceivedTitle;

    public X5WebView(Context context) {
        super(context);
        this.initWebViewSettings(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWebViewSettings(context);
    }

    public void setiReceivedTitle(Context context,IReceivedTitle iReceivedTitle) {
        this.iReceivedTitle = iReceivedTitle;
        if (mProgressBar == null) {
            this.initWebViewSettings(context);
        }
    }

    /**
     * Returns at once while the TBS core is not initialised, leaving mProgressBar null.
     */
    public final void initWebViewSettings(Context context) {
        if(!QbSdk.isTbsCoreInited()){
            return;
        }
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 5 pixels tall.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        Drawable drawable = context.getResources().getDrawable(R.drawable.x5_web_view_drawable);
        mProgressBar.setProgressDrawable(drawable);
        mProgressBar.setProgress(0);
        this.addView(mProgressBar);
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
            // A title matching a URL pattern is dropped, so the listener never gets an address in
            // place of a title.
            if (!RegexUtils.isURL(s) && iReceivedTitle != null) {
                    iReceivedTitle.onReceivedTitle(s);
                }
                super.onReceivedTitle(view, s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new load
                // brings it back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }});
    }
}
