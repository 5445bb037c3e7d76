/*
 * Runs an in-layer browser: it builds a WebViewContainer, wires the title bar (back, forward,
 * home, favorite, zoom panel, pop-out) and the zoom buttons, and hides the page behind a cover in
 * driving mode when the host is not whitelisted. onCreate places the container into containLayout
 * and hands both the container and this layer to the WebviewContainManager singleton, which other
 * code uses to reach them. onPause and onResume pause or resume the WebView and remove or re-add
 * this layer as a lifecycle listener. The pop-out path detaches the container and opens
 * BrowserWebViewActivity, and onLifeCycleDestroy later reattaches whatever container the manager
 * holds. onDestroy unregisters from EventBus, saves the scale of favorites and clears the shared
 * manager state.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.WebviewContainManager;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerBorwseTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleCollectClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleForwardClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleHomePageClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleKeyBoardClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleResolutionClickListener;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnCardClickListener;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.DrivingModeUtils;
import net.fennora.sytaren.utils.ImageCacheUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.WebViewCaseUtils;
import net.fennora.sytaren.view.BrowserWebViewActivity;
import net.fennora.sytaren.view.WebViewContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the layer and as the lifecycle listener that the manager calls back for reattach,
 * finish, scale and page-change events.
 */
public class WebViewLayer extends BaseLayer implements OnWebViewLifeCycleListener {

    public ConstraintLayout contentLayout;
    public LayerBorwseTitleView titleView;
    public LinearLayout containLayout;
    public WebViewContainer webViewContainer;
    /**
     * Cached once in onCreate; the zoom handlers and the touch listener re-read
     * webViewContainer.getWebView() instead of using this field.
     */
    public WebView webView;
    /**
     * Mirrors the favorite state of the current page; onWebPageChange reloads it from the
     * container, the collect button toggles it, and onDestroy saves the scale only while it is
     * true.
     */
    public boolean collected = false;
    public TextView scaleText;
    public TextView sizeText;
    public ImageView addButton;
    public ImageView reduceButton;
    /**
     * Set to null in onDestroy, which turns updateCoverVisibility into a no-op for any late call.
     */
    public View driveCover;

    @Override
    public String TAG() {
        return "WebViewLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_webview1;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        ConstraintLayout cl_root = view.findViewById(R.id.cl_root);
        scaleText = view.findViewById(R.id.tv_scale);
        sizeText = view.findViewById(R.id.tv_size);

        //加法(放大web)
        addButton = view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Zoom steps by one whole unit of the current scale and passes it as a percentage,
                // e.g. a scale of 1.5 gives 2.5 and setInitialScale(250).
                float v = WebViewCaseUtils.getInstance().getNewScale() + 1.0f;
                WebView webView = webViewContainer.getWebView();
                if (webView != null) {
                    webView.setInitialScale((int) (100 * v));
                }
            }
        });
        //BrowserTitleView
        titleView = view.findViewById(R.id.ly_title);
        titleView.isShowView(true);
        titleView.setTitleForwardClickListener(new OnTitleForwardClickListener() {
            @Override
            public void onForwardClick() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        //减法(缩小web)
        reduceButton = view.findViewById(R.id.iv_red);
        reduceButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Same step downward, e.g. a scale of 1.5 gives 0.5 and setInitialScale(50); the
                // handler itself applies no lower bound.
                float v = WebViewCaseUtils.getInstance().getNewScale() - 1.0f;
                WebView webView = webViewContainer.getWebView();
                if (webView != null) {
                    webView.setInitialScale((int) (100 * v));
                }
            }
        });
        contentLayout = view.findViewById(R.id.ct_layout);
        titleView.setTitleKeyBoardClickListener(new OnTitleKeyBoardClickListener() {
            @Override
            public void onKeyBoardClick() {
                // The foreground flag is only logged; the choice between opening at once and
                // requesting permission rests on the overlay permission alone.
                boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
                boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(getContext());
                DebugLogBoolPair.log("topClick: isForeground:", isForeground,
                        ", hasSystemAlertWindowPermission:", hasSystemAlertWindowPermission,
                        TAG());
                if (hasSystemAlertWindowPermission) {
                    openBrowserActivity(WebViewLayer.this);
                } else {
                    List<CheckingPermission> requestData = new ArrayList<>();
                    CheckingPermission floatPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 17);
                    // The permission entry is queued only when it is not already reported as
                    // granted, so the request list can reach the check empty.
                    if (floatPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                        requestData.add(floatPermission);
                    }

                    // The browser activity opens only when the callback reports success; on
                    // failure nothing else happens here.
                    PermissionCheck.checkFennoRaPermissions(requestData, isOk -> {
                        DebugLogBool.log("topClick: isRequestOk=",
                                isOk,
                                TAG());
                        if (isOk) {
                            openBrowserActivity(WebViewLayer.this);
                        }
                    });
                }
            }
        });
        titleView.setTitleBackClickListener(new OnTitleBackClickListener() {
            @Override
            public void onBackClick() {
                // Back first walks the page history; only with no history left does it notify
                // every listener the manager returns and then close the layer.
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (WebviewContainManager.getInstance().getOnWebViewLifeCycleListener() != null) {
                            for (OnWebViewLifeCycleListener webViewLifeCycleListener : WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()) {
                                webViewLifeCycleListener.onLifeCycleDestroy();
                            }
                        }

                        finish();
                    }
                }
            }
        });
        titleView.setTitleCollectClickListener(new OnTitleCollectClickListener() {
            @Override
            public void onCollectClick() {
                // The message starts as the cancel text and switches to the success text only on
                // the branch that adds the favorite.
                int string = net.fennora.sytaren.common.R.string.cancel_favorite;
                if (collected) {
                    collected = false;
                    webViewContainer.deleteWebViewInfo();
                } else {
                    collected = true;
                    webViewContainer.saveWebViewInfo();
                    string = net.fennora.sytaren.common.R.string.success_favorite;
                }
                MToast.show(string);
                // The title icon is refreshed after the toggle so it shows the new state, not the
                // old one.
                titleView.webViewIsCollect(collected);
            }
        });
        titleView.setTitleHomePageClickListener(new OnTitleHomePageClickListener() {
            @Override
            public void onHomePageClick() {
                if (WebviewContainManager.getInstance().getOnWebViewLifeCycleListener() != null) {
                    for (OnWebViewLifeCycleListener webViewLifeCycleListener : WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()) {
                        webViewLifeCycleListener.onLifeCycleDestroy();
                    }
                }
                finish();
            }
        });
        titleView.setTitleResolutionClickListener(new OnTitleResolutionClickListener() {
            @Override
            public void onResolutionClick() {
                // Toggles the zoom panel; when shown, the label is the scale times ten truncated
                // to an int, e.g. 1.25 shows "12".
                if (contentLayout != null) {
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        scaleText.setText((int) (WebViewCaseUtils.getInstance().getNewScale() * 10) + "");
                    }
                }
            }
        });
        // Raises the zoom panel within its parent so it draws above the sibling views, including
        // the area that holds the web content.
        contentLayout.bringToFront();
        containLayout = view.findViewById(R.id.wb_contain);
        // The container is created in code rather than inflated, so it can be detached and
        // reattached by onCardClick, openBrowserActivity and onLifeCycleDestroy.
        webViewContainer = new WebViewContainer(getContext());
        containLayout.addView(webViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = webViewContainer.getWebView();
        // The manager keeps the container so onLifeCycleDestroy can put it back into containLayout
        // after another screen has used it.
        WebviewContainManager.getInstance().setWebViewContainer(webViewContainer);
        WebviewContainManager.getInstance().setOnWebViewLifeCycleListener(this);
        //行车白名单覆盖 - 行车模式下浏览器容器内加载非白名单 URL 时展示；返回键关闭浏览器
        driveCover = view.findViewById(R.id.ll_browser_drive_cover);
        View coverBack = view.findViewById(R.id.iv_browser_drive_cover_back);
        coverBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // Each URL change inside the container recomputes whether the driving cover is shown.
        webViewContainer.setOnBrowserUrlChangeListener(url -> updateCoverVisibility(url));
        // EventBus throws when the same subscriber registers twice, so the check guards against a
        // repeated onCreate.
        if (!EventBus.getDefault().isRegistered(WebViewLayer.this)) {
            EventBus.getDefault().register(WebViewLayer.this);
        }
        if (webView != null) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any touch hides the zoom panel and gives the page focus; returning false
                    // leaves the event to the WebView, so scrolling and taps still work.
                    if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                    }
                    View webView1 = webViewContainer.getWebView();
                    if (webView1 != null) {
                        webView1.setFocusable(true);
                        webView1.requestFocus();
                        webView1.setFocusableInTouchMode(true);
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops driving events from reaching this layer while the views below
        // are being torn down.
        if (EventBus.getDefault().isRegistered(WebViewLayer.this)) {
            EventBus.getDefault().unregister(WebViewLayer.this);
        }
        if (collected) {
            // The scale is saved as a whole percentage under the current URL, e.g. 1.5 becomes
            // 150, and onResume reads it back; this must run before releaseWebView below.
            WebViewCaseUtils.getInstance().setWebScale(webView.getUrl(), (int) (WebViewCaseUtils.getInstance().getNewScale() * 100));
        }
        addButton.setOnClickListener(null);
        reduceButton.setOnClickListener(null);
        // Clearing the shared URL and container keeps later users of the manager from touching
        // this layer's views after it is gone.
        WebviewContainManager.getInstance().setUrl(null);
        WebviewContainManager.getInstance().setWebViewContainer(null);
        ImageCacheUtils.getInstance().stopImageURL();
        // Resets the shared scale to 1 so the next browser layer starts from the default zoom
        // instead of inheriting this one.
        WebViewCaseUtils.getInstance().setNewScale(1f);
        driveCover = null;
        if (webViewContainer != null) {
            webViewContainer.releaseWebView();
            webViewContainer = null;
        }
        if (titleView != null) {
            titleView.clearClickListener();
            titleView = null;
        }
        // The listener is removed last, after the container is released.
        WebviewContainManager.getInstance().removeOnWebViewLifeCycleListener(this);
    }

    /**
     * 行车状态变更时更新是否显示覆盖层
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCover event) {
        // Only the two driving-state events are handled; every other cover event is ignored.
        if (!TextUtils.equals(event.getEvent(), "event_car_info_driving")
                && !TextUtils.equals(event.getEvent(), "event_car_info_stop")) {
            return;
        }
        // A null or empty URL never matches the whitelist, so in driving mode it leads to the
        // cover being shown.
        String url = webView != null ? webView.getUrl() : null;
        updateCoverVisibility(url);
    }

    /**
     * 根据当前 URL 与行车状态更新覆盖层可见性：仅行车模式且 URL 不在白名单内时显示
     */
    private void updateCoverVisibility(String url) {
        if (driveCover == null) {
            return;
        }
        boolean isBusy = DrivingModeUtils.isDrivingModeNew();
        boolean show = false;
        if (isBusy) {
            boolean inWhite = false;
            if (!TextUtils.isEmpty(url)) {
                // Matching is by host: an entry "example.com" matches "example.com" and
                // "m.example.com" through the dot suffix, but not "badexample.com".
                String host = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String w : CustomMadeManager.getBrowserDrivingWhiteList(getContext())) {
                        if (TextUtils.isEmpty(w)) {
                            continue;
                        }
                        String domain = w.contains("://") ? Uri.parse(w).getHost() : w;
                        if (TextUtils.isEmpty(domain)) {
                            continue;
                        }
                        L.d(TAG(), "isUrlInDrivingWhiteList() domain=" + domain + ", urlHost=" + host);
                        if (host.equals(domain) || host.endsWith("." + domain)) {
                            inWhite = true;
                            break;
                        }
                    }
                }
            }
            // Outside driving mode show stays false, so the cover is hidden whatever the URL.
            show = !inWhite;
        }
        driveCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // Removing the listener while paused keeps the manager from calling back into a layer that
        // is not visible; onResume adds it again.
        WebviewContainManager.getInstance().removeOnWebViewLifeCycleListener(this);
    }

    /**
     * 处理webview后台功能
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // The stored scale is looked up by the current URL; a stored value of 100 leaves the
            // scale set by the call before it, and any other value, e.g. 150, is applied as the
            // initial scale.
            int mScale = WebViewCaseUtils.getInstance().getWebScale(webView.getUrl());
            webView.setInitialScale(1);
            if (mScale != 100) {
                webView.setInitialScale(mScale);
            }
            L.d(TAG(), "mScale:" + mScale + "   ,url:" + webView.getUrl());
        }

        if (webView != null) {
            // Resumes what onPause, onCardClick or openBrowserActivity paused.
            webView.onResume();
            webView.resumeTimers();
        }
        WebviewContainManager.getInstance().setOnWebViewLifeCycleListener(this);
    }

    @Override
    public void onCardClick() {
        L.d(TAG(), "onCardClick");
        if (containLayout != null) {
            // Detaches the container and pauses the page like openBrowserActivity does, but
            // without starting the activity or showing the dialog.
            containLayout.removeView(webViewContainer);
        }
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onLifeCycleDestroy() {
        // Runs only when both the layout and a container from the manager exist; the layout is
        // emptied first so only the manager's container remains in it.
        if (containLayout != null && WebviewContainManager.getInstance().getWebViewContainer() != null) {
            L.d(TAG(), "onLifeCycleDestroy");
            containLayout.removeAllViews();
            containLayout.addView(WebviewContainManager.getInstance().getWebViewContainer());
            if (webView != null) {
                webView.onResume();
                webView.resumeTimers();
            }
            // Closes the dialog that openBrowserActivity showed when the container was handed
            // over.
            WebviewContainManager.getInstance().disMissDialog();
        }
    }

    @Override
    public void onFinishLayer() {
        L.d(TAG(), "onFinishLayer");
        finish();
    }

    @Override
    public void onScaleChange(float scale, float textScale, boolean isCanBig, boolean isCanSmall) {
        // The view updates are posted through scaleText so they run on its UI thread; the label
        // uses the same times-ten rule as the zoom panel.
        scaleText.post(new Runnable() {
            @Override
            public void run() {
                scaleText.setText((int) (textScale * 10) + "");
                // Each zoom button switches to its invalid drawable when the callback reports that
                // its limit is reached.
                if (isCanBig) {
                    addButton.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_enlarge));
                } else {
                    addButton.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_enlarge_invalid));
                }
                if (isCanSmall) {
                    reduceButton.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_reduce));
                } else {
                    reduceButton.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_reduce_invalid));
                }
            }
        });

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Reapplies the theme to the container, labels, title icons and zoom panel, then runs
        // onWebPageChange so the favorite and forward icons match the current page under the new
        // theme.
        super.onThemeChanged(theme);
        if (webViewContainer != null) {
            webViewContainer.onThemeChanged(theme);
        }
        scaleText.setTextColor(theme.color(R.color.c_t1));
        sizeText.setTextColor(theme.color(R.color.c_t1));
        titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage);
        titleView.setIv_backImage(R.drawable.theme_ivi_common_title_ic_back);
        contentLayout.setBackgroundColor(theme.color(R.color.c_popup_bg));
        addButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_enlarge));
        reduceButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_reduce));
        onWebPageChange();
        OutlineProvider.clipRoundRect(contentLayout, net.fennora.sytaren.common.R.dimen.r_3);
        // The card click listener from the manager is told about the page change after the theme
        // is applied.
        OnCardClickListener cardEventListener = WebviewContainManager.getInstance().getOnCardClickListener();
        if (cardEventListener != null) {
            cardEventListener.onPageChange();
        }
    }

    @Override
    public void onWebPageChange() {
        L.d(TAG(), "onWebPageChange");
        OnWebViewLifeCycleListener.super.onWebPageChange();
        if (webViewContainer != null) {
            // The favorite flag is reloaded from the container on each page change, so it follows
            // navigation between saved and unsaved pages.
            collected = webViewContainer.isCollected();
        }
        if (titleView != null) {
            titleView.webViewIsCollect(collected);
            if (webView != null) {
                // The forward icon is dimmed when the page has no forward history, matching the
                // guard in the forward click handler.
                if (webView.canGoForward()) {
                    titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward);
                } else {
                    titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
                }
                titleView.setInputTextHint(ImageCacheUtils.getInstance().getUrlPath() + "");
            }
        }
    }

    private static void openBrowserActivity(WebViewLayer webviewLayer) {
        // With the screen off or locked the activity is not started and a toast asking to keep the
        // app open is shown instead.
        if (!ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // The container is removed from this layer before the activity starts, and its page is
            // paused until onLifeCycleDestroy reattaches and resumes it.
            webviewLayer.containLayout.removeView(webviewLayer.webViewContainer);
            if (webviewLayer.webView != null) {
                webviewLayer.webView.onPause();
                webviewLayer.webView.pauseTimers();
            }
            Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
            Intent intent = new Intent(webviewLayer.getContext(), BrowserWebViewActivity.class);
            // The new-task flag is set because the intent may be started from the layer's context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("come_from", "WebViewLayer");
            // Starts from the last activity on the stack when there is one, otherwise from the
            // layer's own context.
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                webviewLayer.getContext().startActivity(intent);
            }
            // The dialog is shown after the start request and dismissed in onLifeCycleDestroy once
            // the container returns.
            WebviewContainManager.getInstance().showDialog(webviewLayer.getContext());
        } else {
            String app_name = String.valueOf(AppInfoUtil.getSelfAppName(MainApplication.getInstance()));
            MToast.show(webviewLayer.getContext(), String.format(webviewLayer.getContext().getString(R.string.please_keep_app_open), app_name));
        }
        //打开浏览器
    }
}
