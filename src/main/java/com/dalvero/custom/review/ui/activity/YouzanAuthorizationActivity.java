/*
 * Signs the user in to an in-app shop through an authorization page shown in the Youzan browser
 * view. When the SDK reports authorization success, the status 1 is sent to the backend and
 * stored, and the "type" extra picks the shop page, points or orders, to open before this screen
 * finishes. Shop login is started from three points: the SDK's new-registration event, the app
 * login state turning true, and an RxBus message of type 1, which first refreshes the stored
 * profile. Each of these passes the stored user fields to YouzanSDK.yzlogin and syncs the returned
 * token into the browser. The RxBus subscription is kept in a field and released in onDestroy.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityYouzanAuthorizationBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 授权有赞界面
 */
public class YouzanAuthorizationActivity extends BaseBindingActivity<ActivityYouzanAuthorizationBinding> {
    /**
     * This is read from the "type" intent extra, defaulting to -1: 0 opens the points page after
     * authorization, 1 opens the orders page, and any other value stays on this screen.
     */
    public int type = -1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_youzan_authorization;
    }

    /**
     * This holds the RxBus subscription made in initView so that onDestroy can unbind it.
     */
    public Disposable disposable;
    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this, binding.toolbar.clToolbar);
        ActivityToolbarStyle toolbarVM = new ActivityToolbarStyle(this);
        toolbarVM.rightImageResId.set(R.drawable.ic_more);
        toolbarVM.rightImageShow.set(false);
        toolbarVM.closeNavigationShow.set(false);
        toolbarVM.title.set("授权登录");
        binding.toolbar.setToolbarVM(toolbarVM);
        // Bus events are received on the main thread: type 1 refetches the user info and then logs
        // in to the shop, type 20 shows a login failure toast, and other types are ignored.
        disposable = RxBus.getInstance()
                .toObservable(this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {   //接收到消息
                    int messageType = msgEvent.getType();
                    switch (messageType) {
                        case 1:
                            getUserInfo();
                            break;
                        case 20:
                            ToastUtils.showShort("登录失败");
                            break;
                    }
                });

        type = getIntent().getIntExtra("type",-1);

        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                loadUrl());

        binding.youzanBrowser.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                binding.smartRefreshLayout.setEnableRefresh(binding.youzanBrowser.getScrollY() == 0));

        binding.youzanBrowser.needLoading(true);
        binding.youzanBrowser.loadUrl("https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID");

        binding.youzanBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The custom view callback is told it is hidden right after the default handling,
                // so requests to show a custom view are dismissed immediately.
                callback.onCustomViewHidden();

            }
        });
        binding.youzanBrowser.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                binding.smartRefreshLayout.finishRefresh();
                // Finishing the load ends any refresh spinner, and the close button shows only
                // while the page history can go back.
                binding.toolbar.getToolbarVM().closeNavigationShow.set(binding.youzanBrowser.canGoBack());
            }
        });

        binding.youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isNewRegister) {
                // isNewRegister is logged before it is checked.
                Log.e(TAG,isNewRegister+"---");
                if (isNewRegister) {

                    // When the app session exists, the shop login uses the stored profile with an
                    // empty email; otherwise the login screen opens, and the login-state observer
                    // below completes the shop login once the user signs in.
                    if (UserDataStore.isLogin()) {
                        youZanLogin(UserDataStore.getUserCode(), UserDataStore.getHeaderUrl(),
                                "", UserDataStore.getNickname(),
                                UserDataStore.getSex());

                    } else {
                        ActivityUtils.startActivity(LoginActivity.class);
                    }
                }
            }
        });

        binding.youzanBrowser.subscribe(new AbsAuthorizationSuccessEvent() {
            @Override
            public void call(Context context) {
                Log.e("youzanBrowser","授权成功");

                // Status 1 is the only value this screen ever sends.
                setYouzanAuth(1);
            }
        });

        /*登录状态修改的监听*/
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loginStatus) {
                // Only a true login state triggers shop login, and a false value does nothing.
                if (loginStatus) {
                    youZanLogin(UserDataStore.getUserCode(), UserDataStore.getHeaderUrl(),
                            "", UserDataStore.getNickname(),
                            UserDataStore.getSex());
                }
            }
        });
        binding.youzanBrowser.subscribe(new AbsAuthorizationErrorEvent() {
            @Override
            public void call(Context context, int code, String message) {
                //授权失败
                Log.e("youzanBrowser","授权失败:"+code+"---"+message);
            }
        });
    }

    /**
     * Shows the loading view, reports the status to the backend, and on success stores it locally
     * before navigating by type; onFinish closes the loading view.
     */
    private void setYouzanAuth(int yzauthappstatus) {
        showLoading();
        UserModel.getInstance().setYouzanAuth(yzauthappstatus, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                UserDataStore.setYouzanAuthorization(yzauthappstatus);
                if (type == 0) {
                    Intent intent = new Intent(YouzanAuthorizationActivity.this, YouZanWebViewActivity.class);
                    intent.putExtra("URL", "https://shop.vendor.example/wscump/pointstore/pointcenter?kdt_id=YOUR_KDT_ID");
                    intent.putExtra("title", "我的积分");
                    ActivityUtils.startActivity(intent);
                    // Finishing after opening the shop page removes the authorization screen from
                    // the back stack.
                    finish();
                } else if (type == 1) {
                    Intent intent = new Intent(YouzanAuthorizationActivity.this, YouZanWebViewActivity.class);
                    intent.putExtra("URL", "https://shop.vendor.example/wsctrade/order/list?sub_kdt_id=YOUR_KDT_ID&kdt_id=YOUR_KDT_ID&type=all");
                    intent.putExtra("title", "我的订单");
                    ActivityUtils.startActivity(intent);
                    finish();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * Fetches the profile, writes the user code, avatar, nickname and sex into UserDataStore, and
     * then reads them back for the shop login, so both this path and the other two use the same
     * stored values; with null data no login happens.
     */
    public void getUserInfo() {
        UserModel.getInstance().fetchUserInfo(new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                UserInfoData data = (UserInfoData) result.getData();
                if (data != null) {

                    UserDataStore.setUserCode(((UserInfoData) result.getData()).getUserCode());
                    UserDataStore.setHeaderUrl(data.getAvatarUrl());
                    UserDataStore.setNickname(data.getNickName());
                    UserDataStore.setSex(data.getSex());

                    youZanLogin(UserDataStore.getUserCode(), UserDataStore.getHeaderUrl(),
                            "", UserDataStore.getNickname(), UserDataStore.getSex());
                }
            }
        });
    }

    private void youZanLogin(String userCode, String headerUrl, String email, String nickname, String sex){
        Log.e("youzanlogin参数",userCode+"---"+headerUrl+"---"+email+"---"+nickname+"---"+sex);
        // Every caller here passes an empty email; the result callbacks switch to the UI thread
        // before touching the browser, whichever thread they run on.
        YouzanSDK.yzlogin(userCode, headerUrl, email, nickname, sex, new YzLoginCallback() {
            @Override
            public void onSuccess(YouzanToken youzanToken) {
                Log.e("youzanlogin成功", "success");
                // Syncing the token into the browser makes the loaded shop page see the logged-in
                // user.
                ThreadUtils.runOnUiThread(() ->
                        binding.youzanBrowser.sync(youzanToken));
            }

            @Override
            public void onFail(String s) {
                // On failure the page is reloaded, so it returns to its state before the login
                // attempt.
                ThreadUtils.runOnUiThread(() ->
                        binding.youzanBrowser.reload());
                Log.e("youzanlogin失败", s);
            }
        });
    }

    private void loadUrl() {
        binding.youzanBrowser.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding the subscription stops bus events from reaching this activity after it is
        // destroyed.
        RxBus.getInstance().unbind(disposable);
    }

    @Override
    public void onBackPressed() {
        // Back follows the browser's page history first and closes the screen only when there is
        // none.
        if (binding.youzanBrowser.pageCanGoBack()) {
            binding.youzanBrowser.pageGoBack();
        }else {
            super.onBackPressed();
        }
    }
}
