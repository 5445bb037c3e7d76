/*
 * Hosts a web shop inside a YouzanBrowser under a title bar. The bar's title follows the page
 * title, and its back button shows only when the page has history. The first onResume loads the
 * shop homepage. After that, the page's auth event either logs the shop in with the session user
 * or sends a guest to LoginActivity. youzanLogin passes the user data to the SDK and syncs the
 * returned token into the browser on the UI thread. Bus events of type 1 and 20 trigger login and
 * back navigation, and the bus subscription and the browser are released in onDestroy.
 */
package com.dalvero.custom.review.ui.fragment;

import session.UserSession;

import bus.BusEvent;
import bus.RxEventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentShopBinding;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.LoginActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.mvvmcore.base.fragment.BaseBindingFragment;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdkx5.YouzanBrowser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import api.UserApi;

import titlebar.TitleBarViewModel2;

public class ShopFragment extends BaseBindingFragment<FragmentShopBinding> {
    private Disposable eventDisposable;
    private boolean loaded;
    /**
     * Cleared after the first onResume, so the homepage loads once per fragment instance rather
     * than on every return.
     */
    private boolean firstLoad = true;
    private YouzanBrowser browser;
    /**
     * Set when a finished page's URL does not contain "youzan.com". The next onResume steps back
     * once, if the page can go back, and then clears the flag.
     */
    private boolean pendingBack = false;


    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);
        TitleBarViewModel2 titleBarViewModel = new TitleBarViewModel2(this);
        titleBarViewModel.title.set("示例积分商城");
        titleBarViewModel.setOnBackClickListener(this::onBackClick);
        titleBarViewModel.rightIconRes.set(R.drawable.ic_title_news);
        // The right icon is set but kept hidden. The back button stays hidden until onPageFinished
        // finds history.
        titleBarViewModel.rightVisible.set(false);
        titleBarViewModel.backVisible.set(false);
        binding.titleBar.setViewModel(titleBarViewModel);

        // Events are delivered on the main thread because the handlers touch the web view. The
        // disposable is passed back to the bus in onDestroy.
        eventDisposable = RxEventBus.getInstance().toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onNavigationEvent);
        loaded = true;
        browser = getWebView();
        browser.needLoading(false);
        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    titleBarViewModel.title.set(title);
                }
            }

            @Override
            public void onShowCustomView(View paramView,
                                         IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
                super.onShowCustomView(paramView, paramCustomViewCallback);
                // The custom view is ended right after super shows it, so full-screen custom views
                // are dismissed at once.
                paramCustomViewCallback.onCustomViewHidden();
            }
        });

        /**
         * 设置WebViewClient,Browser的回调\拦截类
         */
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("url", url + "--");
                if (!url.contains("youzan.com")) {
                    pendingBack = true;
                }
                super.onPageFinished(view, url);
                // Back visibility is recomputed after every page load.
                titleBarViewModel.backVisible.set(getWebView().pageCanGoBack());
            }
        });

        /**
         * 授权状态同步
         */
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isLogin) {
                Log.e(tag, isLogin + "---");
                // Only login requests act; a false isLogin is ignored. A logged-in user with a
                // code logs in directly, one without a code is fetched first, and a guest is sent
                // to the login screen.
                if (isLogin) {
                    if (UserSession.isLoggedIn()) {
                        if (TextUtils.isEmpty(UserSession.getUserCode())) {
                            //如果usercode为空，需要特殊处理，getUserInfo
                            fetchUserAndLogin();
                        } else {
                            youzanLogin(UserSession.getUserCode(), UserSession.getAvatar(), "", UserSession.getNickname(), "");
                        }
                    } else {
                        Intent intent = new Intent(ShopFragment.this.context, LoginActivity.class);
                        intent.putExtra("open_login_type", 1);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 登录完成之后，将登录的状态同步到web
     */
    private void youzanLogin(String openUserId, String avatar, String extra, String nickName, String gender) {
        Log.e("youzanlogin参数", openUserId + "---" + avatar + "---" + extra + "---" + nickName + "---" + gender);
        YouzanSDK.yzlogin(openUserId, avatar, extra, nickName, gender, new YzLoginCallback() {
            @Override
            public void onFail(final String msg) {
                // Both results are posted to the UI thread before the browser is touched. A
                // failure reloads the page.
                ThreadUtils.runOnUiThread(this::reloadPage);// 失败之后刷新页面
                Log.e("youzanlogin失败", msg);
            }

            @Override
            public void onSuccess(final YouzanToken token) {
                Log.e("youzanlogin成功", "token received");
                ThreadUtils.runOnUiThread(() -> syncToken(token));// 使用websdk同步
            }

            private void syncToken(YouzanToken token) {
                // onDestroy nulls browser, so a token that arrives after destroy is dropped.
                if (browser != null) {
                    browser.sync(token);
                }
            }

            private void reloadPage() {
                getWebView().reload();
            }
        });
    }


    @Override
    public void onLazyLoad() {

    }


    @Override
    public void onDestroy() {
        // The browser is destroyed and the bus subscription released after super.
        super.onDestroy();
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        RxEventBus.getInstance().unsubscribe(eventDisposable);
    }


    private void onBackClick(View ignore) {
        if (getWebView().pageCanGoBack()) {
            getWebView().pageGoBack();
        }
    }

    private void onNavigationEvent(BusEvent event) {
        final int type = event.getType();
        // Type 1 fetches the user and logs in, then falls into default and stops. Type 20 steps
        // back when the page has history, and other types are ignored.
        switch (type) {
            case 1: {
                fetchUserAndLogin();
            }
            default: {
                break;
            }
            case 20: {
                if (getWebView() == null){
                    return;
                }
                if (getWebView().canGoBack()){
                    getWebView().pageGoBack();
                }
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused and resumed together with the fragment.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        Log.e(tag,"onResume");
        binding.webView.onResume();
        if (firstLoad) {
            browser.loadUrl("https://shopYOUR_SHOP_ID.youzan.com/v2/showcase/homepage?alias=YOUR_ALIAS&shopAutoEnter=1&kdt_id=YOUR_KDT_ID");
            firstLoad = false;
        }
        // Undoes a navigation that left the shop pages while the fragment was away.
        if (pendingBack && getWebView().pageCanGoBack()) {
            getWebView().pageGoBack();
            pendingBack = false;
        }
        super.onResume();
    }

    /**
     * Exposes the page's back history to callers outside this fragment.
     */
    public boolean canGoBack2() {
        return getWebView().pageCanGoBack();
    }

    /**
     * Refreshes the session profile, then logs in with getDisplayName and getGender, while the
     * auth path passes the nickname and an empty gender. A null payload skips login.
     */
    public void fetchUserAndLogin() {
        UserApi.getInstance()
                .getUserInfo(new StandardBaseObserver() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        UserBean mUserBean = (UserBean) data.getData();
                        if (mUserBean != null) {
                            UserSession.setUserCode(((UserBean) data.getData()).getUsercode());
                            UserSession.setAvatarUrl(mUserBean.getAvatarurl());
                            UserSession.setNickname(mUserBean.getNickname());
                            UserSession.setSex(mUserBean.getSex());

                            youzanLogin(UserSession.getUserCode(),
                                    UserSession.getAvatar(),
                                    "",
                                    UserSession.getDisplayName(),
                                    UserSession.getGender());
                        }
                    }
                });
    }


    public void goBack() {
        getWebView().pageGoBack();
    }

    public YouzanBrowser getWebView() {
        return binding.webView;
    }

}
