/*
 * Shows a web page in the platform WebView, taking either a plain "URL" extra or a "content" JSON
 * extra that describes a shareable article. When article data is present, a toolbar button opens a
 * bottom sheet that shares the article through the share SDK manager, and a listener built in
 * initUMWeb closes the loading view and reports the result. Pull-to-refresh reloads the page but
 * works only while the page is scrolled to the top. When the "type" extra is 0, the time spent
 * between onResume and onPause is reported as an analytics event.
 */
package com.dalvero.custom.review.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityWebNox5Binding;
import com.dalvero.custom.newversion.domain.data.common.ShareArticleData;
import com.dalvero.custom.newversion.sdk.UMWebShareSdkManager;
import com.dalvero.custom.review.widget.bottomSheet.BottomSheetShareDialog;
import com.dalvero.custom.review.style.ActivityToolbarStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 非X5内核的网页界面
 */
public class WebViewNotX5Activity extends BaseCustomBindingActivity<ActivityWebNox5Binding> {
    /**
     * This is set only when the "content" extra parses, and it alone decides whether sharing is
     * offered.
     */
    public ShareArticleData shareArticleData;
    public BottomSheetShareDialog bottomSheetShareDialog;
    /**
     * This is built in initUMWeb and so exists only when article data does; it is passed to every
     * share call made from the dialog.
     */
    public UMShareListener umShareListener;

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this, binding.toolbar.clToolbar);
        ActivityToolbarStyle toolbarVM = new ActivityToolbarStyle(this);
        toolbarVM.rightImageResId.set(R.drawable.ic_more);
        toolbarVM.rightImageShow.set(true);
        toolbarVM.closeNavigationShow.set(false);
        toolbarVM.setRightImageViewClickListener(v -> showShareDialog());
        binding.toolbar.setToolbarVM(toolbarVM);
        // The "URL" extra is the default page, but a non-empty "content" extra replaces it with
        // the article's own url and a fixed title placeholder.
        String url = getIntent().getStringExtra("URL");
        String content = getIntent().getStringExtra("content");
        binding.toolbar.getToolbarVM().title.set("加载中...");
        if (!TextUtils.isEmpty(content)) {
            shareArticleData = GsonUtils.fromJson(content,ShareArticleData.class);
            url = shareArticleData.url;
            binding.toolbar.getToolbarVM().title.set("示例品牌");
        }
        // The share button stays visible only with parsed article data; without it the button is
        // hidden and the share listener is never created.
        if (shareArticleData != null) {
            binding.toolbar.getToolbarVM().rightImageShow.set(true);
            // 初始化友盟
            initUMWeb();
        } else {
            binding.toolbar.getToolbarVM().rightImageShow.set(false);
        }
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadUrl();
        });

        binding.webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Refresh is allowed only at scroll position 0, so a downward swipe inside a scrolled
            // page scrolls the page instead of reloading it.
            binding.smartRefreshLayout.setEnableRefresh(binding.webView.getScrollY() == 0);
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title from the page's own markup replaces the "加载中..." or article
                // placeholder once it arrives.
                binding.toolbar.getToolbarVM().title.set(title);
                super.onReceivedTitle(view, title);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView.
                return false;
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                binding.smartRefreshLayout.finishRefresh();
                // The close button appears only once the WebView has history to go back through;
                // finishing the load also ends any refresh spinner.
                binding.toolbar.getToolbarVM().closeNavigationShow.set(binding.webView.canGoBack());
            }
        });
        //设置webView缩放
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.loadUrl(url);
    }

    public long startTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Timing is on only when the "type" extra is 0 (the default is -1), and startTime resets
        // on each resume, so each visible stretch is measured on its own.
        int type = getIntent().getIntExtra("type",-1);
        if (type == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        int type = getIntent().getIntExtra("type",-1);
        if (type == 0) {
            // Milliseconds are cut to whole seconds, so 1999 ms gives 1 and is skipped while 2500
            // ms gives 2 and is reported; only stays of at least 2 whole seconds count.
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // 计算页面停留时间，不大于等于2s时不计入统计
            if (time > 1) {
                // The event carries the dwell time in seconds as its value and no extra
                // attributes.
                MobclickAgent.onEventValue(BaseApplication.Companion.getInstance(), "kc_inno9", null, time);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web_nox5;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    private void loadUrl() {
        // A refresh reloads the page the WebView currently shows, which may differ from the URL
        // first loaded.
        binding.webView.reload();
    }

    /**
     * Builds the share content from the article's url, title and digest with the app icon as the
     * image, then creates the listener whose result, error and cancel callbacks each close the
     * loading view that a dialog tap opens.
     */
    public final void initUMWeb() {
        if (shareArticleData != null) {
            UMWebShareSdkManager.getInstance()
                    .initUMWeb(shareArticleData.url)
                    .setUMWebTitle(shareArticleData.title)
                    .setUMWebUMImage(this,R.mipmap.icon)
                    .setUMWebDescription(shareArticleData.digest);
            umShareListener = new UMShareListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    closeLoading();

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    closeLoading();
                    // Errors whose message contains "2008" get a message from a string resource,
                    // and any other error shows its raw message after "分享失败: ".
                    if (throwable.getMessage().contains("2008")) {
                        ToastUtils.showShort(R.string.umeng_fail_sharing);
                    } else {
                        ToastUtils.showShort("分享失败: " + throwable.getMessage());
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

    /**
     * Opens the share sheet, creating it and its click handler only on first use and reusing it
     * after that.
     */
    public final void showShareDialog() {
        if (bottomSheetShareDialog == null) {
            bottomSheetShareDialog = new BottomSheetShareDialog(this);
            bottomSheetShareDialog.setOnClickListener(v -> {
                showLoading("正在跳转");
                // Each tapped view id is mapped to a share target, and any other id leaves
                // shareMedia null so nothing is shared.
                SHARE_MEDIA shareMedia = null;
                int i = v.getId();
                if (i == R.id.ll_share_wx) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                } else if (i == R.id.ll_share_wx_quan) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (i == R.id.ll_share_qq) {
                    shareMedia = SHARE_MEDIA.QQ;
                }
                if (shareMedia != null) {
                    UMWebShareSdkManager.getInstance().shareWeb(this, shareMedia, umShareListener);
                }
            });
        }
        bottomSheetShareDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown to release its resources along with the
        // activity.
        binding.webView.destroy();
    }
}
