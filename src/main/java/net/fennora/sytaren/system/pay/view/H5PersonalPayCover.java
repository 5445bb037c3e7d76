/*
 * Hosts a payment web page inside a cover layer. Bundle arguments choose the URL and whether the
 * progress bar shows, and a PhoneObject is exposed to page script as "phone". onCreate wires these
 * in a fixed order, and onHide tears down the web view, the PhoneObject and the refresh listener
 * together. Account refresh events reach the page as calls to its phoneGetDataAsyncCallback script
 * function. Hiding or popping the cover also interrupts the current ConnectPro from
 * CustomChargeManger, when one exists.
 */
package net.fennora.sytaren.system.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.PhoneObject;
import net.fennora.sytaren.system.pay.inter.H5PayInterface;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class H5PersonalPayCover extends CoverStateView implements H5PayInterface, PersonalInfoChangeManager.RefreshListener {
    protected NormalWebView mWebView;
    public PhoneObject phoneObject;
    public String mUid;

    /**
     * initView must run first because every later step uses mWebView. initUrl runs last so the
     * "phone" interface is added before the page loads, since WebView only exposes injected
     * objects to pages loaded after the call.
     */
    @Override
    public void onCreate() {
        initView();
        initListener();
        initWebdata();
        initUrl();
    }

    private void initUrl() {
        Bundle bundle = getBundle();
        String url = bundle.getString("url");
        // The progress bar follows isShowTitle and is visible when the key is absent. An empty or
        // missing url loads nothing, but it is still logged.
        boolean isShowTitle = bundle.getBoolean("isShowTitle", true);
        mWebView.setProgressBarVisible(isShowTitle ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        L.d(tag(), "url:" + url);
    }


    private void initListener() {
        // Registers for refresh events at most once, and only while no token is stored for the
        // account. onHide removes the listener again.
        if (!PersonalInfoChangeManager.get().isRegistListener(this)
                && TextUtils.isEmpty(Accounts.getToken(getContext()))) {
            PersonalInfoChangeManager.get().addListener(this);
        }
    }

    public final void initWebdata() {
        Bundle bundle = getBundle();
        mUid = bundle.getString("mUid");
        // The PhoneObject is kept in a field so onBackPressed can ask whether payment finished and
        // onHide can destroy it.
        phoneObject = new PhoneObject(this,mUid);
        mWebView.addJavascriptInterface(phoneObject, "phone");
        WebSettings settingsWeb = mWebView.getSettings();
        if (settingsWeb != null) {
            settingsWeb.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public void show() {
        // Adding is posted to this view's queue, so it runs on the UI thread. Nothing is added if
        // the activity has no cover root.
        post(() -> {
            BaseCoverLayout mCoverLayout = mActivity.getCoverRoot();
            if (mCoverLayout != null) {
                mCoverLayout.addCoverView(this);
            }
        });
    }

    private void initView(){
        mWebView = findViewById(R.id.normal_web_view);
    }


    public H5PersonalPayCover(@NonNull Context context) {
        this(context, null, 0);
    }

    public H5PersonalPayCover(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public H5PersonalPayCover(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5PersonalPayCover(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public String tag() {
        return "H5PersonalPayCover";
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cover_h5_pay;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onHide() {
        ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
        if (connectPro != null) {
            connectPro.onInterruptPro();
        }
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        if(phoneObject != null) {
            phoneObject.onDestroy();
        }
        PersonalInfoChangeManager.get().removeListener(this);
    }

    @Override
    public void onShow() {
        invalidate();
    }

    @NonNull
    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_PAY_LAYOUT;
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through web history only while there is history and the payment is not
        // finished. Otherwise the cover pops itself. It always returns true, so back never reaches
        // the activity.
        if (mWebView.canGoBack() && phoneObject != null && !phoneObject.isPayFinish()) {
            mWebView.goBack();
            return true;
        }
        popSelf();
        return true;
    }

    @Override
    public void popSelf() {
        ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
        if (connectPro != null) {
            connectPro.onInterruptPro();
        }
        // The pop is handed to the UI thread, so popSelf can be called from any thread.
        mActivity.runOnUiThread(() -> {
            BaseCoverLayout mCoverLayout = mActivity.getCoverRoot();
            if (mCoverLayout != null) {
                mCoverLayout.popTop();
            }
        });

    }

    @Override
    public WebView getWeb() {
        return mWebView;
    }

    @Override
    public boolean onRefresh(int type) {
        // Notify the page through its JS callback when this cover started the account flow
        if (type == 11 && SpUtil.getString(MainApplication.getInstance(), "WhichFragmentFrom", "").equalsIgnoreCase(tag())) {
            // The stored origin is compared with tag() ignoring case, and a missing value reads as
            // an empty string, which never matches. Without an activity nothing is sent, yet true
            // is still returned.
            if (null != mActivity) {
                mActivity.runOnUiThread(() -> {
                    mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('1')");
                });
            }
            return true;
        }else if(type == 15 && SpUtil.getString(MainApplication.getInstance(), "WhichFragmentFrom", "").equalsIgnoreCase(tag())){
            if (null != mActivity) {
                mActivity.runOnUiThread(() -> {
                    mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('0')");
                });
            }
        }
        return false;
    }
}
