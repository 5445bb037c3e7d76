/*
 * Hosts a web page inside an X5 WebView and links it to native features. initView reads the intent
 * extras (URL, optional article JSON, title, refresh flag), sets up the web view and registers a
 * JavaScript object named androidObj. Through that object the page can query Bluetooth state,
 * dial, open customer service chat or a store link, and start Alipay or WeChat payments.
 * File-chooser requests pass through a camera permission check and an image picker, whose result
 * goes back through the stored myValueCallback. Payment results arrive as EventBus messages and
 * are passed to the page by calling a JavaScript function.
 */
package com.dalvero.custom.newversion.ui.activity.common;


import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.common.ShareArticleData;
import com.dalvero.custom.databinding.ActivityWebBinding;
import com.dalvero.custom.newversion.domain.data.common.AliPayOrderInfoData;
import com.dalvero.custom.newversion.domain.data.common.PayWechatData;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.eventbus.EventBusMsg;
import com.dalvero.custom.newversion.sdk.UMWebShareSdkManager;
import com.dalvero.custom.newversion.utils.album.GlideEngine;
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils;
import com.dalvero.custom.newversion.utils.common.PayUtils;
import com.dalvero.custom.newversion.utils.common.StatusBarUtils;
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils;
import com.dalvero.custom.review.utils.photo.ImageCompressEngine;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import android.view.View;
import com.dalvero.custom.review.widget.bottomSheet.BottomSheetShareDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;






public class WebViewActivity extends BaseCustomBindingActivity<ActivityWebBinding> {
    /**
     * Holds the page's file-chooser callback from onShowFileChooser until the picker or the
     * permission request finishes; each outcome ends by calling onReceiveValue on it.
     */
    private ValueCallback<Uri[]> myValueCallback = null;

    /**
     * Parsed from the "content" extra; when non-null it supplies the URL that is loaded and
     * enables the share icon and the share listener.
     */
    private ShareArticleData shareArticle;
    private UMShareListener umShareListener;
    private BottomSheetShareDialog bottomSheetShareDialog;
    /**
     * Set in onResume only when the "type" extra is 0; onPause subtracts it to get whole seconds
     * on screen.
     */
    private long startTime =0 ;
    /**
     * Host of the initial URL; shouldOverrideUrlLoading keeps a link inside the web view only when
     * its host equals this one.
     */
    private String homeHost;

    /**
     * 初始化友盟分享
     */
    private void initUMWeb() {
        // Fills the shared web-link content from the article's url, title and digest, with the app
        // icon as thumbnail, then builds the listener that closes the loading indicator opened in
        // showShareDialog on result, error or cancel.
        if(shareArticle !=null){
            UMWebShareSdkManager.getInstance()
                    .initUMWeb(shareArticle.url)
                    .setUMWebTitle(shareArticle.title)
                    .setUMWebUMImage(this, R.mipmap.icon)
                    .setUMWebDescription(shareArticle.digest);
            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    closeLoading();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    closeLoading();
                    // An error message containing "2008" gets a fixed string resource; any other
                    // error shows its raw message.
                    if (t.getMessage().contains("2008")) {
                        ToastUtils.showShort(R.string.share_info_err);
                    } else {
                        ToastUtils.showShort("分享失败: " + t.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    closeLoading();
                    ToastUtils.showShort("用户取消了分享");
                }
            };
        }
    }


    @Override
    public void initView() {
        //沉浸式导航栏
        StatusBarUtils.INSTANCE.transparentStatusBarFontBlackNaviWhite(WebViewActivity.this);

        // Goes through onBackPressed, so it steps back through web history before leaving the
        // screen.
        binding.toolbar.ivBack.setOnClickListener(v -> onBackPressed());
        binding.toolbar.ivIcon.setImageResource(R.drawable.iv_share);
        binding.toolbar.ivIcon.setVisibility(View.VISIBLE);
        // tvHint is the close button: it shows once the page can go back and closes the screen.
        binding.toolbar.tvHint.setText("关闭");
        binding.toolbar.tvHint.setVisibility(View.GONE);
        binding.toolbar.tvHint.setOnClickListener(v -> finish());
        binding.toolbar.ivIcon.setOnClickListener(v -> {
            showShareDialog();
        });

        // Works around adjustResize not resizing the content when the soft keyboard opens under
        // the full-screen status bar styling set above.
        KeyboardUtils.fixAndroidBug5497(this);

        // Needed for onMessageEvent to receive payment results; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        String url = getIntent().getStringExtra("URL");
        boolean refresh = getIntent().getBooleanExtra("isRefresh", false);
        // Pull-to-refresh is offered only when the isRefresh extra is true; a refresh reloads the
        // current page, and onPageFinished stops the spinner.
        binding.smartRefreshLayout.setEnableRefresh(refresh);
        String title = getIntent().getStringExtra("title");

        Log.e("eee", url+"");

        String json = getIntent().getStringExtra("content");


        binding.toolbar.tvTitle.setText("加载中...");
        // A non-empty "content" JSON replaces the URL extra with the article's url and sets a
        // fixed toolbar title, which onReceivedTitle later overwrites.
        if (!TextUtils.isEmpty(json)) {
            shareArticle = GsonUtils.fromJson(json, ShareArticleData.class);
            url = shareArticle.url;
            binding.toolbar.tvTitle.setText("示例品牌");
        }
        if (shareArticle != null) {
            binding.toolbar.ivIcon.setVisibility(View.VISIBLE);
            initUMWeb();
        } else {
            binding.toolbar.ivIcon.setVisibility(View.GONE);
        }


        binding.smartRefreshLayout.setOnRefreshListener(v-> loadUrl());
        // Creates the legacy cookie sync manager before any page loads and flushes cookies so the
        // first request sees the current cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // A non-empty "title" extra takes priority over the page's own title, so the
                // toolbar keeps it across navigations.
                if (TextUtils.isEmpty(title)) {
                    binding.toolbar.tvTitle.setText(s);
                } else {
                    binding.toolbar.tvTitle.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With the camera permission already granted, the callback is stored and the
                // picker opens at once; returning true tells the web view the app will answer the
                // callback.
                if (PermissionUtils.isGranted(LyvaPermissionsUtils.INSTANCE.getCameraPermission())) {
                    myValueCallback = filePathCallback;
                    openPhotoAlbum();
                    return true;
                }

                // Otherwise an explanation popup stays up while the permission request runs and is
                // dismissed when the answer arrives; on denial the callback gets null, so the
                // page's file request ends with no file.
                PermissionDescPopUtils.Companion.getSInstance().showCameraPermissionDescPop(WebViewActivity.this);
                new RxPermissions(WebViewActivity.this)
                        .request(LyvaPermissionsUtils.INSTANCE.getCameraPermission())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            PermissionDescPopUtils.Companion.getSInstance().cancelPermissionDescPop();
                        if (granted) {
                            myValueCallback = filePathCallback;
                            openPhotoAlbum();
                        } else {
                            myValueCallback = filePathCallback;
                            myValueCallback.onReceiveValue(null);
                        }
                    });


                return true;
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                binding.smartRefreshLayout.finishRefresh();
                // After each load the close button is shown only when there is web history to go
                // back to.
                binding.toolbar.tvHint.setVisibility(binding.webView.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A link whose host differs from homeHost is handed to the system as ACTION_VIEW
                // if any app can open it and is dropped otherwise; either way true stops the web
                // view from loading it.
                if (!TextUtils.equals(Uri.parse(s).getHost(), homeHost)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                // Below Android O same-host links are loaded explicitly and consumed; from O on,
                // returning false lets the web view load them itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    binding.webView.loadUrl(s);
                    return true;
                }
                return false;
            }
        });


        binding.webView.getSettings().setBuiltInZoomControls(true);  //显示放大缩小
        //可以缩放
        binding.webView.getSettings().setSupportZoom(true);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(false);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.setVerticalScrollBarEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(false);
        // Taken from the final URL, which is the article's url when "content" was given.
        homeHost = url == null ? null : Uri.parse(url).getHost();
        binding.webView.loadUrl(url);

        // Page script calls the public @JavascriptInterface methods as androidObj.name(...); these
        // run off the UI thread, so anything that touches the web view is posted to the UI thread.
        binding.webView.addJavascriptInterface(new Object() {
            // Replies through the page's getBluetoothConnect function: "0" when no BLE device is
            // connected, "1" when one is.
            private void callBluetoothConnectIdle() {
                binding.webView.loadUrl("javascript:getBluetoothConnect(\"" + "0" + "\")");
            }

            private void callBluetoothConnectBusy() {
                binding.webView.loadUrl("javascript:getBluetoothConnect(\"" + "1" + "\")");
            }

            @JavascriptInterface
            public void bluetoothConnect() {
                if (!BleDeviceConstant.INSTANCE.bleIsConnect()) {
                    ThreadUtils.runOnUiThread(this::callBluetoothConnectIdle);
                } else {
                    ThreadUtils.runOnUiThread(this::callBluetoothConnectBusy);
                }
            }

            @JavascriptInterface
            public void call400() {
                PhoneUtils.dial("400-0000-000");
            }

            @JavascriptInterface
            public void callAliPay(String aliPayOrder) {
                payByAliPay(aliPayOrder);
            }

            @JavascriptInterface
            public void callService( final String url1) {
                Log.e("callService:url", url1);
                // Opens a WeChat customer service chat at the URL the page supplies, but only when
                // the installed WeChat reports an API level at or above the threshold; otherwise
                // only a toast is shown.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.instance, "YOUR_WECHAT_APP_ID");
                if (wxapi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_WECHAT_CORP_ID"; // 企业ID
                    req.url = url1; // 客服URL
                    wxapi.sendReq(req);
                } else {
                    ToastUtils.showShort("打开微信客服失败,请查看是否安装最新版微信");
                }
            }

            @JavascriptInterface
            public void callStore(String url2) {
                //调起应用市场
                Log.e("callStore:url", url2);
                // The URL supplied by the page is opened with ACTION_VIEW; nothing happens when no
                // installed app can handle it.
                Uri uri = Uri.parse(url2);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public void callWxPay(String wechatPayOrder) {
                Log.e("eee", wechatPayOrder);
                // Malformed order JSON or a failure while starting payment is caught and printed,
                // so no payment starts and the page gets no result.
                try {
                    PayWechatData payWeChatBean = GsonUtils.fromJson(wechatPayOrder, PayWechatData.class);
                    payByWechat(payWeChatBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "androidObj");
    }

    /**
     * 加载地址
     */
    private void loadUrl() {
        // Reloads the page currently shown, not the initial URL, so a refresh stays where the user
        // navigated.
        binding.webView.reload();
    }

    /**
     * 调起支付宝
     */
    private void payByAliPay(String aliPayOrder) {
        // The page's JSON must map to AliPayOrderInfoData; only its orderInfo string goes to
        // PayUtils.
        AliPayOrderInfoData aliPayOrderInfo = GsonUtils.fromJson(aliPayOrder, AliPayOrderInfoData.class);
        PayUtils.INSTANCE.payByAliPay(WebViewActivity.this, aliPayOrderInfo.getOrderInfo());
    }

    /**
     * 调起微信支付
     */
    private void payByWechat(PayWechatData payWeChatBean) {
        // Passes the seven order fields from the page unchanged; the outcome comes back later as
        // the EventBus message handled in onMessageEvent.
        PayUtils.INSTANCE.payByWechat(payWeChatBean.getAppid(), payWeChatBean.getPartnerId(),
                payWeChatBean.getPrepayId(), payWeChatBean.getPackageVal(),
                payWeChatBean.getNonceStr(), payWeChatBean.getTimestamp(),
                payWeChatBean.getSign());
    }

    /**
     * 调用系统相册
     */
    private void openPhotoAlbum() {
        // Single-image picker: images only, with GIF and BMP excluded, one selection that returns
        // at once, camera entry shown, 20 items per page, output compressed by
        // ImageCompressEngine.
        PictureSelector.create(WebViewActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .isPageStrategy(true, 20, true)
                .isDirectReturnSingle(true)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .isPreviewZoomEffect(true)
                .setImageSpanCount(4)
                .setCompressEngine(new ImageCompressEngine())
                .isPreviewFullScreenMode(true)
                .isPreviewImage(true)
                .isEmptyResultReturn(true)
                .isGif(false)
                .isBmp(false)
                .isCameraAroundState(false)
                .isMaxSelectEnabledMask(true)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(ArrayList result) {
                        // Each picked item's compressed path becomes a Uri; a null or empty result
                        // sends null, so the page's request still completes.
                        if (result != null && result.size() > 0) {
                            Uri[] uris = new Uri[result.size()];
                            for (int i = 0; i < result.size(); i++) {
                                uris[i] = convertToUri(((LocalMedia) result.get(i)).getCompressPath());
                            }
                            myValueCallback.onReceiveValue(uris);
                        } else {
                            myValueCallback.onReceiveValue(null);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling also sends null, so every picker outcome answers the web
                        // view's callback.
                        myValueCallback.onReceiveValue(null);
                    }
                });
    }

    private Uri convertToUri(String picPath) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(
                    WebViewActivity.this,
                    getApplicationInfo().packageName + ".fileprovider",  // 要和AndroidManifest.xml中provider的authorities保持完全一致
                    new File(picPath)
            );
        } else {
            fileUri = Uri.fromFile(new File(picPath));
        }
        return fileUri;
    }

    /**
     * 显示友盟分享对话框
     */
    private void showShareDialog() {
        // The dialog is built once and reused; the clicked view's id picks the platform (weixin to
        // WEIXIN, friend circle to WEIXIN_CIRCLE, qq to QQ), and the loading shown first is closed
        // by umShareListener.
        if(bottomSheetShareDialog ==null){
            bottomSheetShareDialog = new BottomSheetShareDialog(this);
            bottomSheetShareDialog.setOnClickListener(v -> {
                showLoading("正在跳转");
                SHARE_MEDIA media = null;
                int i = v.getId();
                if (i == R.id.iv_weixin) {
                    media = SHARE_MEDIA.WEIXIN;
                } else if (i == R.id.iv_friendCircle) {
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (i == R.id.iv_qq) {
                    media = SHARE_MEDIA.QQ;
                }
                if (media != null) {
                    // umShareListener comes from initUMWeb, which runs only when shareArticle is
                    // non-null, and the share icon is visible only in that case.
                    UMWebShareSdkManager.getInstance().shareWeb(this, media, umShareListener);
                }
            });
        }
        bottomSheetShareDialog.show();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        // Moves back through web history first; the activity closes only when no history remains.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any permission popup still on screen so it does not outlive the activity, then
        // frees the web view and stops EventBus delivery.
        PermissionDescPopUtils.Companion.getSInstance().cancelPermissionDescPop();
        binding.webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付结果（PayUtils 发出的 10007，"0" 为支付成功）回传给网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg msg) {
        // Passes the payment result string to the page's getAndroidPaySuccess; when it is "0", a
        // type-112 message with empty data is posted for other subscribers.
        if (msg.getEventBusType() == 10007) {
            binding.webView.loadUrl("javascript:getAndroidPaySuccess(\"" + msg.getEventBusData() + "\")");
            if ("0".equals(msg.getEventBusData())) {
                EventBus.getDefault().post(new EventBusMsg(112, ""));
            }
        }
    }

    @Override
    protected void onPause() {
        //友盟 页面结束
        super.onPause();
        // Time on screen is reported only for type 0. Example: a pause 4500 ms after resume gives
        // 4500 / 1000 = 4, sent as the "kc_inno9" value; a stay under 2 s gives 0 or 1 and is not
        // reported.
        int type = getIntent().getIntExtra("type",-1);
        if(type==0){
            int times = (int) (System.currentTimeMillis() - startTime) / 1000;
            if(times>1){
                MobclickAgent.onEventValue(BaseApplication.instance, "kc_inno9", null,times);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int type = getIntent().getIntExtra("type",-1);
        if(type==0){
            // Reset on every resume so each visible interval is measured on its own.
            startTime = System.currentTimeMillis();
        }
    }


}
