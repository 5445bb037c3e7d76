/*
 * Shows a Youzan shop page in an X5 WebView and links the shop's login requests to the app's own
 * account. initView loads the page from the "URL" extra and subscribes to three browser events. An
 * auth event logs into the shop with the stored user code, or fetches the user info first when
 * that code is empty, or opens LoginActivity and waits for the shared logged-in flag. A successful
 * yzlogin syncs the token into the browser on the UI thread, and a failed one reloads the page. An
 * authorization-success event records the shop auth on the server, then loads the points or order
 * page chosen by the title.
 */
package com.dalvero.custom.newversion.ui.activity.common;


import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityYouzanWebBinding;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;







public class YouZanWebViewActivity extends BaseCustomBindingActivity<ActivityYouzanWebBinding> {

    private String title = "";
    /**
     * Both fields come from intent extras in initView and are not reassigned later, so
     * isOnAuthorizationPage always tests the address the activity was opened with, not the page
     * currently shown.
     */
    private String url = "";

    /** The page asked for a login and LoginActivity was opened. */
    private boolean waitingForLogin = false;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_youzan_web;
    }

    /**
     * True when the current url is the Youzan authorization page and the previous history entry is too.
     */
    private boolean isOnAuthorizationPage() {
        // This is a substring test, so an authorization address with a query string or a longer
        // path still matches.
        if (!url.contains("https://passport.youzan.com/authorization")) {
            return false;
        }
        // A null or empty history gives no earlier entry to compare, so the page counts as not
        // being on authorization.
        WebBackForwardList webBackForwardList = binding.youzanBrowser.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            return false;
        } else {
            // Looks one step back from the current entry: with history [shop, auth, auth] and
            // current index 2, index 1 is read.
            WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            return item != null && item.getUrl().contains("https://passport.youzan.com/authorization");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The toolbar back icon runs the same onBackPressed logic as the system back key, so it
        // steps through web history before it leaves.
        binding.toolbar.ivBack.setOnClickListener(v -> onBackPressed());
        binding.toolbar.ivIcon.setVisibility(View.GONE);
        // tvHint is the close button, shown once the page can go back.
        binding.toolbar.tvHint.setText("关闭");
        binding.toolbar.tvHint.setVisibility(View.GONE);
        // The close button finishes at once and skips any web history.
        binding.toolbar.tvHint.setOnClickListener(v -> finish());
        // A login finished in LoginActivity fetches the user and logs into the shop. The observer
        // is bound to this activity, so it stops with it.
        BaseApplication.instance.getSharedViewModel().isLoggedIn().observe(this, this::handleLoginEvent);

        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        binding.toolbar.tvTitle.setText(title);

        binding.smartRefreshLayout.setOnRefreshListener(this::onReloadRequested);
        binding.youzanBrowser.setOnScrollChangeListener(this::onWebScrollChanged);
        binding.youzanBrowser.needLoading(true);
        // The page load starts before the clients and event subscriptions below are set, so those
        // subscriptions sit in the order shown.
        binding.youzanBrowser.loadUrl(url);
        binding.youzanBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // The callback is told the view is hidden right after super handles it, so no
                // full-screen custom view stays open.
                customViewCallback.onCustomViewHidden();
            }
        });
        binding.youzanBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Ends the spinner started by a pull-to-refresh, which reaches this point through
                // onReloadRequested and reload.
                binding.smartRefreshLayout.finishRefresh();
                // The close button is hidden on the authorization page and otherwise shown only
                // while the browser has back history.
                if (isOnAuthorizationPage()) {
                    binding.toolbar.tvHint.setVisibility(View.GONE);
                } else {
                    binding.toolbar.tvHint.setVisibility(binding.youzanBrowser.canGoBack() ? View.VISIBLE : View.GONE);
                }
            }
        });
        binding.youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isLogin) {
                // Nothing happens when the flag is false. With an app session, the shop login uses
                // the stored user code, and if that is empty it fetches the user first. Without a
                // session, it opens LoginActivity.
                Log.e(YouZanWebViewActivity.this.TAG, isLogin + "---");
                if (isLogin) {
                    if (UserDataStore.isLogin()) {
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())) {
                            getUserInfo();
                        } else {
                            // On this path name and gender are passed empty, while getUserInfo
                            // passes the stored sex.
                            loginYouzan(UserDataStore.getUserCode(), UserDataStore.getCellphone(), "", UserDataStore.getHeaderUrl(), "");
                        }
                    } else {
                        // The flag is set before LoginActivity opens, so handleLoginEvent ignores
                        // login states this page did not ask for.
                        waitingForLogin = true;
                        Intent intent = new Intent(YouZanWebViewActivity.this, LoginActivity.class);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });
        binding.youzanBrowser.subscribe(new AbsAuthorizationSuccessEvent() {
            @Override
            public void call(Context context) {
                Log.e("youzanBrowser", "授权成功");
                // Passes the fixed value 1 as kdtId, which syncAndOpenPage sends to the server and
                // then stores locally.
                syncAndOpenPage(1);
            }
        });
        binding.youzanBrowser.subscribe(new AbsAuthorizationErrorEvent() {
            @Override
            public void call(Context context, int i, String s) {
                // A failed authorization is only logged, and the page stays as it is.
                Log.e("youzanBrowser", "授权失败:" + i + "---" + s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the authorization page, back leaves the activity. Elsewhere it walks the shop page's
        // own history first and leaves only when none is left.
        if (isOnAuthorizationPage()) {
            super.onBackPressed();
        } else {
            if (binding.youzanBrowser.pageCanGoBack()) {
                binding.youzanBrowser.pageGoBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void handleLoginEvent(Boolean isLoggedIn) {
        // The first value delivered is the current state; only a change to logged in while the
        // page is waiting for login fetches the user.
        if (Boolean.TRUE.equals(isLoggedIn) && waitingForLogin) {
            // The flag is cleared before the fetch, so a repeated true value does not start a
            // second fetch.
            waitingForLogin = false;
            getUserInfo();
        }
    }

    private void onReloadRequested(RefreshLayout refreshLayout) {
        // The current page is reloaded, not the start url. onPageFinished then ends the refresh.
        loadUrl();
    }

    private void onWebScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pull-to-refresh only while the page is scrolled to the top
        binding.smartRefreshLayout.setEnableRefresh(binding.youzanBrowser.getScrollY() == 0);
    }

    private void syncAndOpenPage(int kdtId) {
        UserModel.getInstance().setYouzanAuth(kdtId, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                // kdtId is stored locally only after the server accepts it.
                UserDataStore.setYouzanAuthorization(kdtId);
                // The points keyword is checked first, so a title with both keywords opens the
                // points page. A title with neither keeps the current page.
                if (title.contains("积分")) {
                    binding.youzanBrowser.loadUrl("https://shop.example/wscump/pointstore/pointcenter?kdt_id=KDT_ID");
                } else if (title.contains("订单")) {
                    binding.youzanBrowser.loadUrl("https://shop.example/wsctrade/order/list?sub_kdt_id=KDT_ID&kdt_id=KDT_ID&type=all");
                }
            }
        });
    }

    private void loginYouzan(String youzanCode, String mobile, String name, String avatar, String gender) {
        Log.e("youzanlogin参数", youzanCode + "---" + mobile + "---" + name + "---" + avatar + "---" + gender);
        // Both callbacks move to the UI thread through ThreadUtils before they touch the browser,
        // because WebView calls belong on that thread.
        YouzanSDK.yzlogin(youzanCode, mobile, name, avatar, gender, new YzLoginCallback() {
            @Override
            public void onSuccess(YouzanToken youzanToken) {
                Log.e("youzanlogin成功", "ok");
                // Passing the token to sync lets the shop page continue as the logged-in user.
                ThreadUtils.runOnUiThread(() -> syncToken(youzanToken));
            }

            @Override
            public void onFail(String s) {
                // A failure reloads the page and logs the message, with no retry.
                ThreadUtils.runOnUiThread(this::reloadPage);
                Log.e("youzanlogin失败", s);
            }

            private void reloadPage() {
                binding.youzanBrowser.reload();
            }

            private void syncToken(YouzanToken token) {
                binding.youzanBrowser.sync(token);
            }
        });
    }

    private void loadUrl() {
        binding.youzanBrowser.reload();
    }

    /**
     * Stores code, avatar, nickname and sex from the response, then logs into the shop with those
     * stored values. A response with no data ends here silently, and the shop stays logged out.
     */
    public void getUserInfo() {
        UserModel.getInstance().fetchUserInfo(new BaseObserver<UserInfoData>() {
            @Override
            public void onSuccess(HttpResult<UserInfoData> httpResult) {
                UserInfoData userBean = httpResult.getData();
                if (userBean != null) {
                    UserDataStore.setUserCode(userBean.getUserCode());
                    UserDataStore.setHeaderUrl(userBean.getAvatarUrl());
                    UserDataStore.setNickname(userBean.getNickName());
                    UserDataStore.setSex(userBean.getSex());
                    // The values are read back from UserDataStore rather than from userBean, so
                    // the login uses what the store now holds.
                    loginYouzan(UserDataStore.getUserCode(), UserDataStore.getCellphone(), "", UserDataStore.getHeaderUrl(), UserDataStore.getSex());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
