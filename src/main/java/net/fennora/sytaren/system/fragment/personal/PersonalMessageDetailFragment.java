/*
 * Shows one message-center item as a web page. getBundleExtras reads the item from the "item"
 * parcelable. doAction then loads the item's URL into the WebView, sets zoom and layout, installs
 * a client that can hand certain links to an installed app, and tells the shared helper to reduce
 * its count for that item. Back presses step through the web history first, and onDestroy tears
 * down the WebView before the base teardown runs.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.present.impl.PersonalMessageCenterHelper;
import net.fennora.sytaren.utils.L;

public class PersonalMessageDetailFragment extends BaseSystemFragment {
    public MessageCenterItem item;

    public String TAG = PersonalMessageDetailFragment.class.getSimpleName();
    public ImageView iv_back;
    public WebView wv_message;

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press while the page has history; otherwise the host
        // handles it.
        if (wv_message.canGoBack()) {
            wv_message.goBack();
            return true;
        }
        return false;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_personal_message_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void getBundleExtras(@NonNull Bundle bd) {
        item = bd.getParcelable("item");
    }

    @Override
    public void assignViews(@NonNull View rootView) {
        this.iv_back = rootView.findViewById(R.id.iv_message_detail_back);
        this.wv_message = rootView.findViewById(R.id.wv_message_detail);
    }

    @Override
    public void registListener() {
        iv_back.setOnClickListener(onSingleClickListener);
    }

    @Override
    public void doAction() {
        // Falls back to an empty URL when there is no item or the item carries no URL.
        String url = "";
        if (item != null) {
            if (item.getUrl() != null) {
                url = item.getUrl();
            }
        }
        wv_message.loadUrl(url);
        WebSettings webSettings = wv_message.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setDisplayZoomControls(false);   //隐藏缩放按钮
        webSettings.setSupportZoom(true);   //可以缩放
        webSettings.setLoadWithOverviewMode(true);
        // Reads the screen density to choose a default zoom.
        DisplayMetrics display = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
        int densityDpi = display.densityDpi;
        L.p(TAG, "densityDpi = " + densityDpi);
        // These are the standard Android density buckets: 240, 320 and 213 dpi get FAR, 120 gets
        // CLOSE, and 160 or any other value, for example 480, gets MEDIUM.
        if (densityDpi == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        wv_message.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @Nullable String url) {

                // Only http and https links are examined; anything else returns false and loads in
                // the WebView.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Activity context = getActivity();
                    // Without an attached activity, the link just loads in the WebView.
                    if (context == null) return false;
                    if (url.startsWith("https://detail.m.tmall.com/item.htm?")) {
                        // When the link matches a particular store item prefix and the matching
                        // app package is installed, an explicit intent opens the link in that
                        // app's detail screen.
                        if (BaseActivity.checkPackage(context, "com.taobao.taobao")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                            startActivity(intent);
                            // Triggers the host's back navigation so this page is left after the
                            // hand-off.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    context.onBackPressed();
                                }
                            });
                            // Returning true stops the WebView from loading the link itself.
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        // This call runs even when item is null.
        PersonalMessageCenterHelper.getInstance().reduceCount(item);
    }

    @Override
    public void onDestroy() {
        if (wv_message != null) {
            // JavaScript is turned off and the view is detached from its parent before destroy;
            // the field is then nulled so later calls skip this block.
            wv_message.getSettings().setJavaScriptEnabled(false);
            wv_message.clearHistory();
            if (wv_message.getParent() instanceof ViewGroup) {
                ((ViewGroup) wv_message.getParent()).removeView(wv_message);
            }
            wv_message.clearView();
            wv_message.removeAllViews();
            wv_message.destroy();
            wv_message = null;
        }
        super.onDestroy();
    }


    public OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // The back icon goes through the activity's back handling.
            if (mFragmentActivity != null) {
                mFragmentActivity.onBackPressed();
            }
        }
    };

}
