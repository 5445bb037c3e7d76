package com.dalvero.custom.review.ui.activity;

import a8.BusEvent;
import a8.EventBus;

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
import com.dalvero.custom.bean.ShareArticle;
import com.dalvero.custom.databinding.ActivityWebBinding;
import com.dalvero.custom.review.bean.AliPayOrderInfoBean;
import com.dalvero.custom.review.bean.PayWechatDataBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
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
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import n5.ShareHelper;

import q5.TitleBarModel;

import x5.ActivityHelper;
import x5.CameraPermissions;
import x5.PayHelper;

import y5.ImageCompressEngine;
import y5.ImageEngineFactory;

import z5.PrivacyPopup;

public class WebViewActivity extends BaseCustomBindingActivity<ActivityWebBinding> {
    private ValueCallback<Uri[]> myValueCallback = null;

    private ShareArticle shareArticle;
    private UMShareListener umShareListener;
    private Disposable rxbusDisposable ;
    private BottomSheetShareDialog bottomSheetShareDialog;
    private long startTime =0 ;

    /**
     * 初始化友盟分享
     */
    private void initUMWeb() {
        if(shareArticle !=null){
            ShareHelper.getInstance()
                    .url(shareArticle.getUrl())
                    .title(shareArticle.getTitle())
                    .thumb(this, 2131624048)
                    .description(shareArticle.getDigest());
            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    closeLoading();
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
    protected void initView() {
        //沉浸式导航栏
        ActivityHelper.setImmersiveTitleBar(WebViewActivity.this,binding.titleBar.titleBarLayout);

        TitleBarModel titleBarModel = new TitleBarModel(this);
        titleBarModel.rightImageRes.set(R.drawable.iv_share);
        titleBarModel.rightImageVisible.set(true);
        titleBarModel.closeVisible.set(false);
        titleBarModel.setRightImageViewClickListener(v -> {
            showShareDialog();
        });
        binding.titleBar.setModel(titleBarModel);

        KeyboardUtils.fixAndroidBug5497(this);

        rxbusDisposable = EventBus.getInstance().toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(  busEvent-> {
                    if (busEvent.getCode() == 108) {
                        binding.webView.loadUrl("javascript:getAndroidPaySuccess(\"" + busEvent.getData() + "\")");
                        if ("0".equals(busEvent.getData())) {
                            EventBus.getInstance().post(new BusEvent(112));
                        }
                    }
                });

        String url = getIntent().getStringExtra("URL");
        boolean refresh = getIntent().getBooleanExtra("isRefresh", false);
        binding.refreshLayout.E(refresh);
        String title = getIntent().getStringExtra("title");

        Log.e("eee", url+"");

        String json = getIntent().getStringExtra("content");


        binding.titleBar.getModel().title.set("加载中...");
        if (!TextUtils.isEmpty(json)) {
            shareArticle = GsonUtils.fromJson(json, ShareArticle.class);
            url = shareArticle.getUrl();
            binding.titleBar.getModel().title.set("示例品牌");
        }
        if (shareArticle != null) {
            binding.titleBar.getModel().rightImageVisible.set(true);
            initUMWeb();
        } else {
            binding.titleBar.getModel().rightImageVisible.set(false);
        }


        binding.refreshLayout.I(v-> loadUrl());
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                if (TextUtils.isEmpty(title)) {
                    binding.titleBar.tvTitle.setText(s);
                } else {
                    binding.titleBar.getModel().title.set(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (PermissionUtils.isGranted(CameraPermissions.getPermissions())) {
                    myValueCallback = filePathCallback;
                    openPhotoAlbum();
                    return true;
                }

                PrivacyPopup.getInstance().show(WebViewActivity.this,
                        binding.getRoot(), "相机和存储权限使用说明", "用于向您提供问题截图时使用");
                new RxPermissions(WebViewActivity.this)
                        .request(CameraPermissions.getPermissions())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            PrivacyPopup.getInstance().dismiss();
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
                binding.refreshLayout.t();
                binding.titleBar.getModel().closeVisible.set(binding.webView.canGoBack());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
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
        binding.webView.loadUrl(url);

        binding.webView.addJavascriptInterface(new Object() {
            private void callBluetoothConnectIdle() {
                binding.webView.loadUrl("javascript:getBluetoothConnect(\"" + "0" + "\")");
            }

            private void callBluetoothConnectBusy() {
                binding.webView.loadUrl("javascript:getBluetoothConnect(\"" + "1" + "\")");
            }

            @JavascriptInterface
            public void bluetoothConnect() {
                if (BleConstant.connectMode != 1) {
                    if (BleConstant.connectState != 3) {
                        ThreadUtils.runOnUiThread(this::callBluetoothConnectIdle);
                    } else {
                        ThreadUtils.runOnUiThread(this::callBluetoothConnectBusy);
                    }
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
                Uri uri = Uri.parse(url2);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public void callWxPay(String wechatPayOrder) {
                Log.e("eee", wechatPayOrder);
                try {
                    PayWechatDataBean payWeChatBean = GsonUtils.fromJson(wechatPayOrder, PayWechatDataBean.class);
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
        binding.webView.reload();
    }

    /**
     * 调起支付宝
     */
    private void payByAliPay(String aliPayOrder) {
        AliPayOrderInfoBean aliPayOrderInfo = GsonUtils.fromJson(aliPayOrder, AliPayOrderInfoBean.class);
        PayHelper.aliPay(WebViewActivity.this, aliPayOrderInfo.getOrderInfo());
    }

    /**
     * 调起微信支付
     */
    private void payByWechat(PayWechatDataBean payWeChatBean) {
        PayHelper.wechatPay(payWeChatBean.getAppid(), payWeChatBean.getPartnerId(),
                payWeChatBean.getPrepayId(), payWeChatBean.getPackageVal(),
                payWeChatBean.getNonceStr(), payWeChatBean.getTimestamp(),
                payWeChatBean.getSign());
    }

    /**
     * 调用系统相册
     */
    private void openPhotoAlbum() {
        PictureSelector.create(WebViewActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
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
                    ShareHelper.getInstance().share(this, media, umShareListener);
                }
            });
        }
        bottomSheetShareDialog.show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrivacyPopup.getInstance().dismiss();
        binding.webView.destroy();
        EventBus.getInstance().unregister(rxbusDisposable);
    }

    @Override
    protected void onPause() {
        //友盟 页面结束
        super.onPause();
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
            startTime = System.currentTimeMillis();
        }
    }


}
