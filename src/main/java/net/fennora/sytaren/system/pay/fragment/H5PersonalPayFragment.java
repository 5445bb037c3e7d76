/*
 * Hosts the H5 payment page in a WebView fragment and wires a PhoneObject into it under the name
 * "phone". The hardware id read from the arguments in onAttach is passed to PhoneObject in
 * onViewCreated. The WebViewClient handles mailto, tel and custom-scheme links natively and loads
 * every other URL in the same WebView. While logged out, the fragment listens for personal-info
 * changes so it can push login results to the page. Back presses stop reaching the parent once the
 * page reports payment or asks to go back, and onDestroy interrupts ConnectPro and releases a
 * blocked getPayStatus.
 */
package net.fennora.sytaren.system.pay.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.NormalWebviewFragment;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.PhoneObject;
import net.fennora.sytaren.system.pay.inter.H5PayInterface;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class H5PersonalPayFragment extends NormalWebviewFragment implements PersonalInfoChangeManager.RefreshListener, H5PayInterface {
    /**
     * Set by popSelf() so that the back press it triggers returns false.
     */
    public boolean popSelf = false;

    /**
     * Argument key under which the hardware id arrives.
     */
    public static final String KEY_HARDWARE_ID = "mUid";
    public String mUid;

    public PhoneObject phoneObject;

    @NonNull
    @Override
    public String getSelfTag() {
        return "H5PersonalPayFragment";
    }

    /**
     * onAttach runs before onViewCreated, so mUid is ready when PhoneObject is built. It stays
     * null if there are no arguments or the key is absent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // uid设备cid参数获取
        if (bundle != null){
            mUid = bundle.getString(KEY_HARDWARE_ID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
        hideTitleText();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDatabaseEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        // Built after super.onViewCreated because PhoneObject reads mWebView in its constructor.
        phoneObject = new PhoneObject(this, mUid);
        mWebView.addJavascriptInterface(phoneObject, "phone");
        setWebViewConfig();
    }

    private void initListener() {
        // Registers only when not already registered and no token exists, so login results can be
        // forwarded to the page. onDestroy removes the listener.
        if (!PersonalInfoChangeManager.get().isRegistListener(this)) {
            String token = Accounts.getToken(getContext());
            if (TextUtils.isEmpty(token)) {
                PersonalInfoChangeManager.get().addListener(this);
            }
        }
    }

    public final void hideTitleText() {
        // With the title hidden, the visibility check in onReceivedTitle skips every title update.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public WebView getWeb() {
        return mWebView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setWebViewConfig() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(@NonNull WebView view, @NonNull SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; it is never allowed to proceed.
                handler.cancel();
                L.d(getSelfTag(), "cancel:" + view.getOriginalUrl());
            }

            @SuppressLint("MissingPermission")
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                L.p(getSelfTag(), "shouldOverrideUrlLoading() url:" + url);
                // Opens an external app; the URL is consumed even when no app handles it.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        L.d(getSelfTag(), "no activity for mailto: " + e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // The number after "tel:" is used as both name and number. If the car supports
                    // Bluetooth calls and the client is connected, a call command is sent.
                    // Otherwise the dialer opens only when CALL_PHONE is granted. In every case
                    // the URL is consumed.
                    String phone = url.substring("tel:".length());
                    PXCForCar pxcForCar = PXCService.getInstance(mActivity).getPXCForCar();
                    boolean isSupportBTCall = pxcForCar.isSupportBTCall();
                    boolean isConnect = BlueToothPhoneTools.isClientConnected();
                    if (isSupportBTCall && isConnect) {
                        ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH data = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(mActivity);
                        data.setName(phone);
                        data.setNumber(phone);
                        pxcForCar.addSendCmdIfConnected(data);
                    } else {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            mActivity.startActivity(intent);
                        }
                    }
                    return true;
                } else if (url.startsWith("edriveneutral:")) {
                    // The text after '?' is split on '&' and then on '='. Each pair with both
                    // parts is toasted as "key=value", and pairs without '=' are skipped:
                    // "edriveneutral:addWebStatisticsInfo?a=1&b" shows only "a=1". Without a '?',
                    // indexOf gives -1, so parsing starts at 0 and covers the whole URL.
                    if (url.contains("addWebStatisticsInfo")) {
                        String str = url.substring(url.indexOf("?") + 1, url.length());
                        String[] ss = str.split("&");
                        for (String s : ss) {
                            String[] two = s.split("=");
                            if (two.length < 2) continue;
                            CToast.show(two[0] + '=' + two[1]);
                        }
                        return true;
                    } else if (url.contains("wlanHelp")) {
                        // A wlanHelp link returns true, so the WebView never loads it.
                        Bundle args = new Bundle();
                        args.putBoolean("AUTO_CLICK", true);
                        return true;
                    }
                }
                // 其他url由webView进行加载
                view.loadUrl(url);
                // Other edriveneutral links also end up here. Returning true after loadUrl keeps
                // navigation inside this WebView.
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (titleView.getVisibility() == View.VISIBLE) {
                        titleView.setTitleText(title);
                    }
                }
            }
        });
    }


    @Override
    public boolean onBackPressed() {
        // Delegates to super only while popSelf is false and payment is not finished; a null
        // phoneObject counts as not finished. Otherwise it returns false.
        if (!popSelf && (phoneObject == null || !phoneObject.isPayFinish())) {
            return super.onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts ConnectPro first, then wakes any getPayStatus call still blocked in
        // PhoneObject.
        CustomChargeManger.getInstance().getConnectPro().onInterruptPro();
        if (phoneObject != null) {
            phoneObject.onDestroy();
        }
        if (PersonalInfoChangeManager.get().isRegistListener(this)) {
            PersonalInfoChangeManager.get().removeListener(this);
        }
    }

    @NonNull
    @Override
    public String tag() {
        return getSelfTag();
    }

    @Override
    public void popSelf() {
        // The flag is set before the back press is posted, so onBackPressed returns false instead
        // of delegating; the press is posted only when mActivity is a BaseActivity.
        popSelf = true;
        if (mActivity instanceof BaseActivity) {
            mActivity.runOnUiThread(() -> mActivity.onBackPressed());
        }
    }

    @Override
    public boolean onRefresh(int mode) {
        // Both modes act only when "WhichFragmentFrom" equals this fragment's tag. Mode 11 sends
        // '1' to the page and returns true, while mode 15 sends '0' and still returns false. Every
        // other mode returns false.
        if (mode == 11) {
            String from = SpUtil.getString(MainApplication.getInstance(), "WhichFragmentFrom", "");
            if (from.equalsIgnoreCase(getSelfTag())) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(() -> mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('1')"));
                }
                return true;
            }
        } else if (mode == 15) {
            String from = SpUtil.getString(MainApplication.getInstance(), "WhichFragmentFrom", "");
            if (from.equalsIgnoreCase(getSelfTag())) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(() -> mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('0')"));
                }
            }
        }
        return false;
    }

    @Override
    public int getPageType() {
        // Passed as pageType to showApplyDialog through PhoneObject.toApplyExperience.
        return 1;
    }
}
