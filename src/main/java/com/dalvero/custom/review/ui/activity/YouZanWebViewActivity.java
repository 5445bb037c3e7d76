package com.dalvero.custom.review.ui.activity;

import bus.BusEvent;
import bus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityYouzanWebBinding;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;

import store.UserSession;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import api.UserApi;

import titlebar.TitleBarModel;

import helper.ActivityHelper;

import refresh.RefreshEvent;

/**
 * Hosts a shop web page in the X5 WebView and links the app's login to the page's login request.
 * After the page reports authorization, it opens a points or order page.
 */
public class YouZanWebViewActivity extends BaseBindingActivity<ActivityYouzanWebBinding> {

    private String title = "";
    private String url = "";

    private Disposable eventDisposable;


    @Override
    protected int getLayoutRes() {
        return 2131427482;
    }

    /**
     * True when the current url is the Youzan authorization page and the previous history entry is too.
     */
    private boolean isOnAuthorizationPage() {
        // `url` is only set once, from the launch intent, so this checks the start address rather
        // than the page now shown. Only launches that open the authorization page can ever return
        // true.
        if (!url.contains("https://passport.youzan.com/authorization")) {
            return false;
        }
        WebBackForwardList webBackForwardList = binding.webView.copyBackForwardList();
        // With no history entries there is nothing before the current entry to inspect.
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            return false;
        } else {
            WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            return item != null && item.getUrl().contains("https://passport.youzan.com/authorization");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.fitTitleBar(this, binding.titleBar.titleLayout);
        TitleBarModel titleBarModel = new TitleBarModel(this);
        titleBarModel.backIconRes.set(2131165354);
        titleBarModel.rightVisible.set(false);
        titleBarModel.closeVisible.set(false);
        binding.titleBar.setTitleBarModel(titleBarModel);
        // Bus code 1 fetches the user and logs into the shop, and code 20 shows a failure toast.
        // Results are observed on the main thread because the handlers touch views. The
        // subscription is released in onDestroy.
        eventDisposable = EventBus.getInstance().toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLoginEvent);

        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        titleBarModel.title.set(title);

        binding.refreshLayout.I(this::onReloadRequested);
        binding.webView.setOnScrollChangeListener(this::onWebScrollChanged);
        binding.webView.needLoading(true);
        binding.webView.loadUrl(url);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Reporting the custom view as hidden right away means a page never gets to take
                // over the screen with its own full-screen view.
                customViewCallback.onCustomViewHidden();
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Ends the refresh indicator after every finished load, including loads that
                // pull-to-refresh did not start.
                binding.refreshLayout.t();
                // The close button appears only when the WebView has history to go back to and the
                // launch address is not the authorization page.
                if (isOnAuthorizationPage()) {
                    binding.titleBar.getTitleBarModel().closeVisible.set(false);
                } else {
                    binding.titleBar.getTitleBarModel().closeVisible.set(binding.webView.canGoBack());
                }
            }
        });
        binding.webView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isLogin) {
                // Nothing happens when the flag is false. With an app session, the shop login uses
                // the stored user code, and if that is empty it fetches the user first. Without a
                // session, it opens LoginActivity with open_login_type 1.
                Log.e(YouZanWebViewActivity.this.TAG, isLogin + "---");
                if (isLogin) {
                    if (UserSession.isLogin()) {
                        if (TextUtils.isEmpty(UserSession.getUserCode())) {
                            getUserInfo();
                        } else {
                            // Name and gender go through empty on this path, while the getUserInfo
                            // path passes the stored sex.
                            loginYouzan(UserSession.getUserCode(), UserSession.getMobile(), "", UserSession.getAvatar(), "");
                        }
                    } else {
                        Intent intent = new Intent(YouZanWebViewActivity.this, LoginActivity.class);
                        intent.putExtra("open_login_type", 1);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });
        binding.webView.subscribe(new AbsAuthorizationSuccessEvent() {
            @Override
            public void call(Context context) {
                Log.e("youzanBrowser", "授权成功");
                // The shop id synced here is always 1.
                syncAndOpenPage(1);
            }
        });
        binding.webView.subscribe(new AbsAuthorizationErrorEvent() {
            @Override
            public void call(Context context, int i, String s) {
                Log.e("youzanBrowser", "授权失败:" + i + "---" + s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When launched on the authorization page, back leaves the activity instead of walking
        // through page history.
        if (isOnAuthorizationPage()) {
            super.onBackPressed();
        } else {
            if (binding.webView.pageCanGoBack()) {
                binding.webView.pageGoBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void handleLoginEvent(BusEvent busEvent) {
        switch (busEvent.getCode()) {
            case 20:
                ToastUtils.showShort("登录失败");
                break;
            case 1:
                getUserInfo();
                break;
        }
    }

    private void onReloadRequested(RefreshEvent refreshEvent) {
        loadUrl();
    }

    private void onWebScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pull-to-refresh only while the page is scrolled to the top
        binding.refreshLayout.E(binding.webView.getScrollY() == 0);
    }

    private void syncAndOpenPage(int kdtId) {
        UserApi.getInstance().syncKdtId(kdtId, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // The id is stored only after the server accepts the sync. The title picks the
                // next page: "积分" opens the points center, "订单" opens the order list, and any
                // other title stays on the current page.
                UserSession.setKdtId(kdtId);
                if (title.contains("积分")) {
                    binding.webView.loadUrl("https://shop.example/wscump/pointstore/pointcenter?kdt_id=KDT_ID");
                } else if (title.contains("订单")) {
                    binding.webView.loadUrl("https://shop.example/wsctrade/order/list?sub_kdt_id=KDT_ID&kdt_id=KDT_ID&type=all");
                }
            }
        });
    }

    private void loginYouzan(String youzanCode, String mobile, String name, String avatar, String gender) {
        Log.e("youzanlogin参数", youzanCode + "---" + mobile + "---" + name + "---" + avatar + "---" + gender);
        YouzanSDK.yzlogin(youzanCode, mobile, name, avatar, gender, new YzLoginCallback() {
            @Override
            public void onSuccess(YouzanToken youzanToken) {
                Log.e("youzanlogin成功", "ok");
                // Both outcomes are posted to the UI thread because they call into the WebView.
                ThreadUtils.runOnUiThread(() -> syncToken(youzanToken));
            }

            @Override
            public void onFail(String s) {
                // A failed shop login reloads the page instead of leaving it waiting on the login
                // request.
                ThreadUtils.runOnUiThread(this::reloadPage);
                Log.e("youzanlogin失败", s);
            }

            private void reloadPage() {
                binding.webView.reload();
            }

            private void syncToken(YouzanToken token) {
                binding.webView.sync(token);
            }
        });
    }

    private void loadUrl() {
        // Reloads whatever page is showing, not the launch url.
        binding.webView.reload();
    }

    public void getUserInfo() {
        UserApi.getInstance().getUserInfo(new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                UserBean userBean = (UserBean) httpResult.getData();
                // With null data the session is left unchanged and no shop login follows.
                if (userBean != null) {
                    UserSession.setUserCode(((UserBean) httpResult.getData()).getUsercode());
                    UserSession.setAvatarUrl(userBean.getAvatarurl());
                    UserSession.setNickname(userBean.getNickname());
                    UserSession.setSex(userBean.getSex());
                    loginYouzan(UserSession.getUserCode(), UserSession.getMobile(), "", UserSession.getAvatarUrl(), UserSession.getSex());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery once the activity is destroyed.
        EventBus.getInstance().unregister(eventDisposable);
    }

}
