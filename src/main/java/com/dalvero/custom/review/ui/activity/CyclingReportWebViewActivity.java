/*
 * Shows a web report page in an embedded WebView and, when the user is logged in, appends a key
 * built from the stored user code and the current time. Loading waits until the agreement dialog
 * is accepted. It runs again on pull-to-refresh, on a new intent carrying a URL, and when the
 * shared login state turns to logged in. The page calls back through a JavaScript bridge named
 * androidObj to share to WeChat, save its image to the album, open login, open a mini program or
 * go home. Successful WeChat shares and album saves are reported to the server.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amap.api.maps.MapsInitializer;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityWebBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.sdk.UMWebShareSdkManager;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.newversion.utils.common.StatusBarUtils;
import com.dalvero.custom.review.bean.SchemeDataBean;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.BitmapUtils;
import com.dalvero.custom.review.widget.dialog.AgreementDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CyclingReportWebViewActivity extends BaseCustomBindingActivity<ActivityWebBinding> {

	/**
	 * Page address taken from the "URL" extra; loadUrl does nothing while it is empty, and
	 * onNewIntent can replace it.
	 */
	public String mUrl = "";
	/**
	 * Kept in a field so the share calls made from the bridge report their WeChat results through
	 * this listener.
	 */
	public UMShareListener umShareListener;
	/**
	 * The login state last seen; the observer loads the page again only on a change to logged in,
	 * as initView has already loaded it for the state it opened in.
	 */
	private boolean mLoggedIn;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_web;
	}

	@Override
	public void initView() {
		StatusBarUtils.INSTANCE.defaultStatus(this);
		mUrl = getIntent().getStringExtra("URL");
		// Seeded with the current value so the observer's first delivery of that same value is not
		// taken as a fresh login.
		mLoggedIn = Boolean.TRUE.equals(BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().getValue());

		BaseApplication.Companion
				.getInstance()
				.getSharedViewModel()
				.isLoggedIn().observe(this, isLoggedIn -> {
					boolean wasLoggedIn = mLoggedIn;
					mLoggedIn = isLoggedIn;
					if (isLoggedIn && !wasLoggedIn) {
						String timeNow = "" + System.currentTimeMillis();
						String userCode = UserDataStore.getUserCode();
						// The substring(8, 12) below needs at least 12 characters, so a missing or
						// shorter code skips the reload.
						if (userCode == null || userCode.length() < 12) return;
						// Interleaves user code and millisecond time: code "ABCDEFGHIJKLMN" with
						// time "1234567890123" gives "ABCDEFGH" + "123456" + "IJKL" + "7890123" +
						// "MN".
						String keyData = userCode.substring(0, 8) + timeNow.substring(0, 6)
								+ userCode.substring(8, 12)
								+ timeNow.substring(6)
								+ userCode.substring(12);
						// The key is added to the URL after '&' as one more query parameter.
						binding.webView.loadUrl(mUrl + "&key=" + keyData);
					}
				});

		umShareListener = new UMShareListener() {
			/**
			 * 开始分享
			 */
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			/**
			 * 分享成功的回调
			 *
			 * @param share_media 平台名称
			 */
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				// Only WeChat friend and Moments results are reported; results from any other
				// platform are ignored.
				switch (share_media) {
					case WEIXIN:
					case WEIXIN_CIRCLE:
						reportAppShare();
						break;
				}
			}

			/**
			 * 分享失败的回调
			 *
			 * @param share_media 平台名称
			 * @param throwable   错误原因
			 */
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				ToastUtils.showShort(throwable.getMessage());
			}

			/**
			 * 分享取消的回调
			 *
			 * @param share_media 平台名称
			 */
			@Override
			public void onCancel(SHARE_MEDIA share_media) {

			}
		};

		binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadUrl());
		binding.webView.setiReceivedTitle(this, webTitle -> binding.toolbar.tvTitle.setText(webTitle));
		binding.webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// Pull-to-refresh is enabled only while the page is scrolled to the top, so pulling
			// down inside a scrolled page scrolls it instead of reloading.
			binding.smartRefreshLayout.setEnableRefresh(binding.webView.getScrollY() == 0);
		});
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		binding.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String s) {
				// Ends the spinner started by a pull; the first load also passes through here.
				binding.smartRefreshLayout.finishRefresh();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// Returning false keeps every navigation inside this WebView.
				return false;
			}
		});
		binding.webView.getSettings().setBuiltInZoomControls(true);
		binding.webView.getSettings().setSupportZoom(true);
		// No page loads until the agreement is accepted; declining exits the app.
		if (AppDatastore.isAgreement()) {
			loadUrl();
		} else {
			new AgreementDialog(this)
					.setOnLeftClickListener(v->AppUtils.exitApp())
					.setOnRightClickListener(v -> {
						// The agreement flag and the map privacy consent are stored before the
						// SDKs start and before the page loads.
						AppDatastore.setAgreement(true);
						agreeGaoDeaGreement();
						SDKManager.INSTANCE.initSdk();
						loadUrl();
					}).show();
		}

		//分享点击
		binding.webView.addJavascriptInterface(new Object() {
			// Bridge methods are invoked by the page's script off the UI thread, which is why the
			// album branch posts its work with runOnUiThread.
			@JavascriptInterface
			@SuppressLint("SimpleDateFormat")
			public void socialShare(String schemeDataBean) {
				Log.e("tag", "" + schemeDataBean);
				// The argument is JSON for SchemeDataBean; a null parse result ends the call.
				SchemeDataBean bean = GsonUtils.fromJson(schemeDataBean, SchemeDataBean.class);
				if (bean == null) return;
				ThreadUtils.getIoPool().execute(() -> {
					// The image field is split at commas and the part after the first comma is
					// Base64-decoded, so for "data:image/png;base64,AAAA" only "AAAA" is decoded.
					Bitmap bitmap = BitmapUtils.byteToBitmap(Base64.decode(bean.getImageData().split(",")[1], 0));
					// The web share is prepared for every type, including 3, which uses only the
					// bitmap.
					UMWebShareSdkManager
							.getInstance()
							.initUMWeb(bean.getShareUrl())
							.setUMWebTitle(bean.getTitle())
							.setUMWebUMImage(CyclingReportWebViewActivity.this, R.mipmap.app_icon)
							.setUMWebDescription(bean.getContent());

					//1微信 2朋友圈 3图片
					switch (bean.getType()) {
						case 1:
							//微信好友
							UMWebShareSdkManager
									.getInstance()
									.shareWeb(CyclingReportWebViewActivity.this, SHARE_MEDIA.WEIXIN, umShareListener);
							break;
						case 2:
							//微信朋友圈
							UMWebShareSdkManager
									.getInstance()
									.shareWeb(CyclingReportWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
							break;
						case 3:
							//保存到相册
							runOnUiThread(() -> {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
									// Without all-files access, the settings page opens and
									// nothing is saved; the page must ask again once access is
									// granted.
									if (!Environment.isExternalStorageManager()) {
										Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
										intent.setData(Uri.parse("package:" + getPackageName()));
										ActivityUtils.startActivity(intent);
									} else {
										if (bitmap != null) {
											// The file name carries a timestamp down to the
											// second, and an album save counts as a share, so it
											// is reported.
											BitmapUtils.savePicture(bitmap, "IMAGE_RIDING_OF_YEAR_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "年度骑行报告");
											reportAppShare();
										}

									}
								} else {
									//申请读写权限
									new RxPermissions(CyclingReportWebViewActivity.this)
											.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(granted -> {
												if (granted) {
													// If decoding gave no bitmap, nothing is saved and
													// no report is sent.
													if (bitmap != null) {
														BitmapUtils.savePicture(bitmap, "IMAGE_RIDING_OF_YEAR_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "年度骑行报告");
														reportAppShare();
													}
												} else {
													ToastUtils.showShort("请先允许权限");
												}
											});
								}
							});
							break;
					}
				});
			}

			//去登录
			@JavascriptInterface
			public void login() {
				// Only opens login; the keyed reload comes later from the login observer in
				// initView, once the state turns to logged in.
				ActivityUtils.startActivity(LoginActivity.class);
			}

			//去保险小程序
			@JavascriptInterface
			public void jumpInsuranceApplets() {
				//通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.instance, "YOUR_WECHAT_APP_ID");
				// The mini program request is sent only when WeChat is installed.
				if (api.isWXAppInstalled()) {
					//创建跳转数据对象
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = "YOUR_MINI_PROGRAM_ID";
					String path = "pages/home/insurance/index";
					req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);
				} else {
					ToastUtils.showShort("请先安装微信");
				}

			}

			//返回首页
			@JavascriptInterface
			public void gohome() {
				// Starts the main screen only if it is not already in the stack, so finishing does
				// not leave the app without it.
				if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
					ActivityUtils.startActivity(MainActivity.class);
				}
				finish();
			}


		}, "androidObj");
	}

	private void loadUrl() {
		// No URL does nothing; logged in with a code loads the keyed URL; logged in without a code
		// fetches user info first; logged out loads the bare URL.
		if (TextUtils.isEmpty(mUrl)) return;
		if (UserDataStore.isLogin()) {//登录情况下
			if (!TextUtils.isEmpty(UserDataStore.getUserCode())) {
				String timeNow = "" + System.currentTimeMillis();
				String userCode = UserDataStore.getUserCode();
				String keyData = userCode.substring(0, 8) + timeNow.substring(0, 6)
						+ userCode.substring(8, 12) + timeNow.substring(6)
						+ userCode.substring(12);
				binding.webView.loadUrl(mUrl + "&key=" + keyData);
			} else {
				// The keyed load then happens in getUserInfo's success callback, after the code is
				// stored.
				getUserInfo();
			}
		} else {//没登录
			Log.e(TAG + "---WEB111", mUrl);
			binding.webView.loadUrl(mUrl);
		}

	}

	private void agreeGaoDeaGreement() {
		MapsInitializer.updatePrivacyAgree(this, true);
		MapsInitializer.updatePrivacyShow(this, true, true);
	}

	public void getUserInfo() {
		// On success with data, caches the profile fields and loads the keyed URL; null data loads
		// nothing.
		UserModel.getInstance().fetchUserInfo(new BaseObserver() {

			@Override
			public void onSuccess(HttpResult result) {
				UserInfoData data = (UserInfoData) result.getData();
				if (data != null) {
					UserDataStore.setUserCode(((UserInfoData) result.getData()).getUserCode());
					UserDataStore.setHeaderUrl(data.getAvatarUrl());
					UserDataStore.setNickname(data.getNickName());
					UserDataStore.setSex(data.getSex());
					String timeNow = "" + System.currentTimeMillis();
					String userCode = UserDataStore.getUserCode();
					String keyData = userCode.substring(0, 8) + timeNow.substring(0, 6)
							+ userCode.substring(8, 12) + timeNow.substring(6)
							+ userCode.substring(12);
					binding.webView.loadUrl(mUrl + "&key=" + keyData);
				}
			}
		});
	}


	/**
	 * app分享上报
	 */
	public final void reportAppShare() {
		// Fire-and-forget report; the result is ignored.
		CommonModel.getInstance().reportAppShare(new BaseObserver() {
			@Override
			public void onSuccess(HttpResult result) {

			}
		});
	}


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without a URL keeps the current page.
		if (intent != null) {
			String url = intent.getStringExtra("URL");
			if (!TextUtils.isEmpty(url)) {
				mUrl = url;
				loadUrl();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Same stack check as gohome, so going back from a report opened on its own lands on the
		// main screen.
		if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
			ActivityUtils.startActivity(MainActivity.class);
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the WebView once the activity itself is destroyed.
		binding.webView.destroy();
	}

}
