/*
 * Hosts the community web page in an X5 WebView and bridges it to native features. The page URL
 * carries the session's user code interleaved with the current timestamp, and is rebuilt on start
 * and whenever a bus event of type 5 arrives. File inputs on the page go through a permission
 * check to a PictureSelector gallery, whose compressed images return to the page as Uris through
 * the stored filePathCallback. The page can ask for the device position through the "androidObj"
 * bridge; after permission checks, one AMap fix is pushed back into the page through a javascript:
 * call.
 */
package com.dalvero.custom.review.ui.fragment;

import a6.UserSession;

import android.Manifest.permission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentCommunityBinding;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.mvvmcore.base.fragment.BaseBindingFragment;

import g5.ApiConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import k5.UserApi;

import q5.TitleBarViewModel2;

import x5.CameraPermissions;

import z5.PrivacyPopup;

import a8.BusEvent;
import a8.EventBus;
import b8.LocationUtils;
import y5.ImageCompressEngine;
import y5.ImageEngineFactory;

public class CommunityFragment extends BaseBindingFragment<FragmentCommunityBinding> implements AMapLocationListener {

    private TitleBarViewModel2 titleViewModel;
    private ActivityResultLauncher permissionLauncher = null;
    /**
     * Pending file-chooser callback from the page; set in onShowFileChooser and answered exactly
     * once, either with Uris from the gallery or with null on denial or cancel.
     */
    private ValueCallback filePathCallback = null;

    /**
     * Stays null if construction throws in initLocation, which is why startLocation and
     * stopLocation check it first.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;

    private Disposable eventDisposable;

    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);

            //设置定位参数
            locationClient.setLocationOption(locationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPermissionLauncher() {
        // Registered from initView, while the fragment is still being set up, as AndroidX
        // requires; checkLocationAndRequest launches it later and onPermissionResult receives the
        // answer.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult);
    }

    private void initWebView() {
        binding.webView.setWebChromeClient(new WebChromeClient() {

            private  void onGalleryPermissionResult(ValueCallback filePathCallback, Boolean granted) {
                PrivacyPopup.getInstance().dismiss();
                // Denial still answers the callback with null so the page's file input is released
                // instead of waiting for a result.
                if (granted) {
                    CommunityFragment.this.filePathCallback = filePathCallback;
                    CommunityFragment.this.openGallery();
                } else {
                    CommunityFragment.this.filePathCallback = filePathCallback;
                    CommunityFragment.this.filePathCallback.onReceiveValue(null);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
                CommunityFragment.this.filePathCallback = valueCallback;
                if (PermissionUtils.isGranted(CameraPermissions.getPermissions())) {
                    CommunityFragment.this.filePathCallback = valueCallback;
                    CommunityFragment.this.openGallery();
                } else {
                    PrivacyPopup.getInstance().show(CommunityFragment.this.activity,binding.getRoot(),"相机和存储权限使用说明","用于向您发布图时使用");
                    RxPermissions rxPermissions = new RxPermissions(CommunityFragment.this);
                    rxPermissions.request(CameraPermissions.getPermissions())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> onGalleryPermissionResult(valueCallback,granted));
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The title bar follows the title of whatever page is loaded.
                titleViewModel.title.set(s);
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                // The back arrow is visible only when the WebView has history to go back to.
                titleViewModel.backVisible.set(binding.webView.canGoBack());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //Android版本变量
                final int version = Build.VERSION.SDK_INT;
                // Below API 26 the link is loaded here and true is returned; from API 26 on, false
                // lets the WebView load it itself.
                if (version < 26) {
                    binding.webView.loadUrl(s);
                } else {
                    return false;
                }
                return true;
            }
        });
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // The page calls androidObj.requestLocationPermision(); bridge methods are invoked off the
        // UI thread, so the check is posted to it.
        binding.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void requestLocationPermision() {
                ThreadUtils.runOnUiThread(() -> CommunityFragment.this.checkLocationAndRequest());
            }
        }, "androidObj");
    }

    public boolean canGoBack() {
        return binding.webView.canGoBack();
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        PrivacyPopup.getInstance().dismiss();
        // Both location entries must be present in the map and both true to start locating. If
        // either key is missing, nothing happens beyond dismissing the popup, not even the failure
        // toast.
        if (result.get(permission.ACCESS_FINE_LOCATION) != null && result.get(permission.ACCESS_COARSE_LOCATION) != null) {
            if (result.get(permission.ACCESS_FINE_LOCATION).equals(true) && result.get(permission.ACCESS_COARSE_LOCATION).equals(true)) {
                startLocation();
            } else {
                ToastUtils.showShort("授权失败");
            }
        }
    }


    private void onAccountEvent(BusEvent event) {
        // Only type 5 rebuilds the page URL; every other event type is ignored.
        switch (event.getType()){
            case 5:
                loadCommunityUrl();
                break;
        }

    }


    private void onBackClick(View view) {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        }
    }

    private void updateLocationInWeb(double lng, double lat) {
        // Calls the page's global updateLocation function with longitude first, then latitude,
        // each written in Java's default double format.
        binding.webView.loadUrl("javascript:updateLocation(" + lng + "," + lat + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        // Tears down the location client before the WebView so no fix can arrive for a destroyed
        // page.
        binding.webView.destroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops the client before handling the result, which makes every request a single fix; an
        // error code of 0 means success.
        stopLocation();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                notifyLocationChanged(aMapLocation.getLongitude(), aMapLocation.getLatitude());
            } else {
                ToastUtils.showShort("定位失败");
            }
        } else {
            ToastUtils.showShort("定位失败");
        }
    }

 public void fetchUserAndLoad() {
        UserApi.getInstance().fetchUserInfo(new StandardBaseObserver() {
     @Override
     public void onSuccess(HttpResult result) {
         UserBean userBean = (UserBean) result.getData();
         if (userBean != null) {
             // The user code is stored first because the URL below reads it back from UserSession.
             UserSession.setUserCode(((UserBean) result.getData()).getUsercode());
             UserSession.setAvatarUrl(userBean.getAvatarurl());
             UserSession.setNickname(userBean.getNickname());
             UserSession.setSex(userBean.getSex());
             String timestamp = System.currentTimeMillis() + "";
             String token = UserSession.getUserCode();
             // Same interleaving as in loadCommunityUrl. The user code needs at least 12 characters,
             // or substring throws.
             String mix = token.substring(0, 8) + timestamp.substring(0, 6) + token.substring(8, 12) +
                     timestamp.substring(6) + token.substring(12);
             // ApiConfig.URL_FORMAT receives the mixed token, the plain timestamp and the app
             // version name, in that order.
             String url = String.format(ApiConfig.URL_FORMAT,mix,timestamp,AppUtils.getAppVersionName());
             binding.webView.loadUrl(url);
         }
     }
 });
  }

    public void goBack() {
        // Unlike onBackClick, this does not check canGoBack first.
        binding.webView.goBack();
    }


    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    private void openGallery() {
        // Images only, GIF and BMP excluded, at most 9 per pick. It shows 4 per row, loads 20 per
        // page and compresses with ImageCompressEngine. Because an empty result is returned too,
        // onResult also handles the nothing-picked case.
        PictureSelector.create(hostActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)
                .setSelectionMode(2)
                .setMaxSelectNum(9)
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
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        filePathCallback.onReceiveValue(null);
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null && result.size() > 0) {

                            Uri[] uris = new Uri[result.size()];
                            for (int i = 0; i < result.size(); i++) {
                                // The compressed path, not the original one, is what the page
                                // receives.
                                uris[i] = toFileUri(result.get(i).getCompressPath());
                            }
                            filePathCallback.onReceiveValue(uris);
                        } else {
                            // A null or empty pick is reported as null, the same answer as cancel.
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                });
    }

    private void checkLocationAndRequest() {

        // 检查是否开启定位
        if (!LocationUtils.isLocationEnabled()) {
            ToastUtils.showShort("请打开位置信息");
            //定位没打开
            return;
        }
        if (PermissionUtils.isGranted(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)) {
            startLocation();
        } else {
            // The explanation popup stays up until onPermissionResult dismisses it.
            PrivacyPopup.getInstance().show(activity,binding.getRoot(),"定位权限使用说明","用于向您展示位置时使用");
            //没有权限时申请
            permissionLauncher.launch(new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        eventDisposable = EventBus.getInstance().observe(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccountEvent);
        // The title model is created before initWebView because the web callbacks write to it.
        titleViewModel = new TitleBarViewModel2(this);
        titleViewModel.title.set("社区首页");
        titleViewModel.setOnBackClickListener(this::onBackClick);
        titleViewModel.leftIcon.set(R.mipmap.back_white);
        titleViewModel.rightVisible.set(false);
        titleViewModel.backVisible.set(false);
        binding.titleBar.setViewModel(titleViewModel);
        registerPermissionLauncher();
        initLocation();
        initWebView();
        // Runs last, once the JavaScript, DOM storage and bridge settings from initWebView are in
        // place.
        loadCommunityUrl();
    }

    private void loadCommunityUrl() {

        // Nothing is loaded while logged out. An empty user code triggers a user-info fetch, which
        // then loads the page.
        if (UserSession.isLoggedIn()) {
            if (TextUtils.isEmpty(UserSession.getUserCode())) {
                fetchUserAndLoad();
            } else {
                String timestamp = System.currentTimeMillis() + "";
                String token = UserSession.getUserCode();
                // Example with user code "ABCDEFGHIJKLMN" and timestamp "1234567890123":
                // "ABCDEFGH" + "123456" + "IJKL" + "7890123" + "MN" gives
                // "ABCDEFGH123456IJKL7890123MN".
                String mix = token.substring(0, 8) + timestamp.substring(0, 6) + token.substring(8, 12) +
                        timestamp.substring(6) + token.substring(12);
                String url = String.format(ApiConfig.URL_FORMAT,mix,timestamp,AppUtils.getAppVersionName());
                binding.webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onLazyLoad() {

    }

    private void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private Uri toFileUri(String originPath) {
        Uri uri;
        // From API 24 the Uri comes from FileProvider under the authority package name plus
        // ".fileprovider". That provider must cover the compressed file's directory, or
        // getUriForFile throws. Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", new File(originPath));
        } else {
            //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(new File(originPath));
        }
        return uri;
    }

    private void notifyLocationChanged(double lng, double lat) {
        // loadUrl on the WebView has to run on the UI thread, so the javascript call is posted
        // there.
        ThreadUtils.runOnUiThread(() -> updateLocationInWeb(lng, lat));
    }
}
