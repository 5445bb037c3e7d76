/*
 * Cover page that shows a web page inside the app's cover stack, under a dark title bar. onCreate
 * looks up the views, configures the WebView clients and loads the bundle's url. The clients keep
 * the title text and close button in step with the current page, and they intercept mailto, tel
 * and edriveneutral URLs. The back button and back key walk the web history first, then pop the
 * top cover once no history is left.
 */
package net.fennora.sytaren.system.pay.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

public class H5PersonalNormalWebCover extends CoverStateView {


    protected NormalWebView mWebView;
    public String mTitle, defaultUrl;
    public ImageView ivBack;
    public ImageView ivClose;
    public ViewGroup titleView;
    public TextView tvTittle;

    public H5PersonalNormalWebCover(@NonNull Context context) {
        this(context, null, 0);
    }

    public H5PersonalNormalWebCover(@NonNull Context context, Bundle bundle) {
        super(context, bundle);
    }

    public H5PersonalNormalWebCover(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5PersonalNormalWebCover(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {

        // initView must run first, because it finds mWebView and tvTittle, which the two calls
        // after it dereference.
        initView();
        setmWebViewConfig();
        initUrl();
    }

    public final void initUrl() {
        // Reads the same url key that initView has already loaded. An empty or missing url loads
        // nothing but is still logged.
        String url = getBundle().getString("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        L.d(tag(), "url:" + url);
    }

    public final void setmWebViewConfig() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only http and https pages update the title bar; a page with any other scheme
                // leaves it unchanged.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return;
                }
                showTittle(url);
            }

            @Override
            public void onReceivedSslError(@NonNull WebView view, @NonNull SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate check fails, instead of
                // proceeding.
                handler.cancel();
                L.d(tag(), "cancel:" + view.getOriginalUrl());
            }

            @SuppressLint("MissingPermission")
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                L.p("NormalWebviewFragment", "url:" + url);
                // Every branch returns true, so the WebView never loads a URL on its own. A mail
                // link goes to an outside app, and a missing mail app is only logged.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        L.d(tag(), "no activity for mailto: " + e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Example: tel:123 gives 123, which is used as both the name and the number of
                    // the car call.
                    String phoneNumber = url.substring("tel:".length());
                    PXCForCar pxcForCar = PXCService.getInstance(mActivity).getPXCForCar();
                    // The call goes through the car over Bluetooth when the car supports Bluetooth
                    // calls and a headset is connected. Otherwise the phone dialer opens, but only
                    // if CALL_PHONE is granted; without it the tap does nothing.
                    if (pxcForCar.isSupportBTCall() && BluetoothUtil.isBlueToothHeadsetConnected()) {
                        ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH callout = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(mActivity);
                        callout.setName(phoneNumber);
                        callout.setNumber(phoneNumber);
                        pxcForCar.addSendCmdIfConnected(callout);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                            mActivity.startActivity(intent);
                        }
                    }
                    return true;
                } else if (url.startsWith("edriveneutral:")) {
                    if (url.contains("addWebStatisticsInfo")) {
                        // Each query pair after the question mark is shown as a toast. For
                        // edriveneutral:addWebStatisticsInfo?a=1&b=2 the toasts read a=1 and b=2.
                        // A part with no equals sign is skipped, and only the first two pieces of
                        // k=v=w are shown. For a url with no question mark, indexOf gives -1 and
                        // the split starts from the beginning of the url.
                        String params = url.substring(url.indexOf("?") + 1);
                        String[] paramsArr = params.split("&");
                        for (String s : paramsArr) {
                            String[] finalParams = s.split("=");
                            if (finalParams.length < 2) continue;
                            CToast.show(finalParams[0] + "=" + finalParams[1]);
                        }
                        return true;
                    } else if (url.contains("wlanHelp")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("AUTO_CLICK", true);
                        return true;
                    }
                }
                // Any other URL, including edriveneutral ones that match neither keyword, is
                // loaded in this same WebView.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                String url = view.getUrl();
                L.d(tag(), "title:" + title + ", url = " + url);
                mTitle = title;
                showTittle(url);
            }
        });
    }

    public final void showTittle(String url) {
        tvTittle.setText(mTitle);
        showClose(url != null && !url.equalsIgnoreCase(defaultUrl));
    }

    private void showClose(boolean show) {
        post(() -> {
            ivClose.setVisibility(show ? VISIBLE : GONE);
        });
    }

    public final void initPageTitle(View view) {
        titleView = view.findViewById(R.id.normal_tv_title);
        tvTittle = view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back);
        ivClose = view.findViewById(R.id.iv_close);

        // The title bar always takes dark-theme colours and icons, whatever theme is active.
        Theme forceGetDarkTheme = ThemeManager.get().forceGetDarkTheme();
        tvTittle.setTextColor(forceGetDarkTheme.color(R.color.c_t12));
        ivBack.setImageDrawable(forceGetDarkTheme.drawable(view.getContext(), R.drawable.theme_ivi_common_title_ic_back));
        ivClose.setImageDrawable(forceGetDarkTheme.drawable(view.getContext(), R.drawable.theme_ivi_common_title_ic_close));

        // Passing the start url keeps the close button hidden at first, while the title shows any
        // title from the bundle.
        showTittle(defaultUrl);

        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                BaseCoverLayout root;
                // Close pops the top cover at once, while back first steps through the web
                // history. Both do nothing when there is no cover root.
                if (id == R.id.iv_close) {
                    root = mActivity.getCoverRoot();
                    if (null != root) {
                        root.popTop();
                    }
                } else if (id == R.id.iv_back) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        root = mActivity.getCoverRoot();
                        if (null != root) {
                            root.popTop();
                        }
                    }
                }
            }
        };
        ivClose.setOnClickListener(l);
        ivBack.setOnClickListener(l);
    }

    private void initView() {
        View parentView = findViewById(net.fennora.sytaren.common.R.id.ll_webview_bg);
        parentView.setBackgroundColor(ThemeManager.get().forceGetDarkTheme().color(R.color.c_bg));
        // The url loaded below becomes defaultUrl, which showTittle compares against; a bundle
        // without a url leaves defaultUrl null.
        mWebView = findViewById(net.fennora.sytaren.common.R.id.normal_web_view);
        setmWebViewConfig();

        Bundle bundle = getBundle();
        // The title bar views are looked up only when a bundle is present.
        if (bundle != null) {
            mTitle = bundle.getString("title");
            String url = bundle.getString("url");
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
                defaultUrl = url;
            }
            initPageTitle(parentView);
        }
    }

    @NonNull
    @Override
    public String tag() {
        return "H5PersonalNormalWebCover";
    }

    @Override
    public int getLayoutId() {
        return R.layout.cover_webview_normal;
    }


    @Override
    public void onHide() {
        // The null check covers a hide that arrives before initView has set mWebView.
        if (mWebView != null) mWebView.onDestroy();
    }

    public void show() {
        // Adding to the cover root is posted, so it runs after the current message. Without a
        // cover root, the cover is not shown.
        post(() -> {
            BaseCoverLayout root = mActivity.getCoverRoot();
            if (null != root)
                root.addCoverView(this);
        });
    }

    @Override
    public void onShow() {
        invalidate();
    }

    @NonNull
    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_NORMAL_LAYOUT;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the back key never reaches the activity. It walks the web
        // history first, then pops the top cover.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            BaseCoverLayout root = mActivity.getCoverRoot();
            if (null != root) {
                root.popTop();
            }
        }
        return true;
    }


}
