/*
 * A fragment that shows a single web page in a NormalWebView, under a CommonTitleView and a
 * status-bar spacer. onCreateView inflates the layout, attaches the action listener and sizes the
 * spacer from the window insets. When arguments are present, it also sets up the title view and
 * loads the URL stored under KEY_URL. The listener keeps the title in step with the page and shows
 * the close button on any http or https page other than the start URL. It handles mailto:, tel:
 * and one app scheme itself instead of letting the WebView navigate, and back presses step through
 * web history before leaving the screen.
 */
package net.fennora.sytaren.common.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

/**
 * 用于承载H5页面的标准fragment
 */
public class NormalWebviewFragment extends BaseFragment implements CommonTitleView.OnTiltleClick2Listener {

    /**
     * Argument keys that onCreateView reads from the fragment's Bundle.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_IS_CHANGE_TITLE = "isChangeTitle";

    protected NormalWebView mWebView;
    protected CommonTitleView titleView;
    protected String mTitle;
    /**
     * The URL loaded first; onPageFinished compares it case-insensitively to decide whether the
     * close button shows.
     */
    protected String defaultUrl;
    protected View vStatueSpace;

    public final NormalWebView.OnWebViewActionListener actionListener = new NormalWebView.OnWebViewActionListener() {
        @Override
        public void onReceiveTitle(String title) {
            L.d(getSelfTag(), "onReceiveTitle()    title = " + title);
            // Empty titles are ignored so the title from the arguments stays; a hidden title view
            // is also left unchanged.
            if(TextUtils.isEmpty(title)) return;

            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.setTitleText(title);
            }
        }

        @Override
        public void onPageFinished(String title, String url) {
            L.d(getSelfTag(), "onPageFinished()  " + url + "   title = " + title);
            // 仅对 http:// 或 https:// 页面切换关闭按钮
            if (url.startsWith("http://")
                    || url.startsWith("https://")) {
                if (url.equalsIgnoreCase(defaultUrl)) {
                    titleView.showClose(false);
                } else {
                    titleView.showClose(true);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(NormalWebView view, String url) {
            // Every branch returns true, so the WebView never navigates by itself; ordinary URLs
            // are loaded explicitly with loadUrl at the end.
            if (url.startsWith("mailto:")) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    L.d(getSelfTag(), "no activity for mailto: " + e.getMessage());
                }
                return true;
            }
            if (url.startsWith("tel:")) {
                // Everything after "tel:" is used as both the contact name and the number.
                String number = url.substring(4);
                PXCForCar pxcForCar = PXCService.getInstance(mActivity).getPXCForCar();
                // If the car link supports Bluetooth calls and a Bluetooth headset is connected,
                // the call goes to the car as a command, sent only if it is connected. Otherwise
                // the dialer opens with the number, but only when CALL_PHONE is granted; without
                // that permission nothing happens.
                if (pxcForCar.isSupportBTCall() && BluetoothUtil.isBlueToothHeadsetConnected()) {
                    ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH msg = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(mActivity);
                    msg.setName(number);
                    msg.setNumber(number);
                    pxcForCar.addSendCmdIfConnected(msg);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                        mActivity.startActivity(intent);
                    }
                }
                return true;
            }
            if (url.startsWith("edriveneutral:")) {

                if (url.contains("addWebStatisticsInfo")) {
                    // Takes everything after the first "?", or the whole URL if there is none,
                    // since indexOf then gives -1. Each key=value pair is shown as a toast.
                    // Splitting with a limit of 2 keeps any "=" inside values, and pieces without
                    // "=" are skipped. Example: "?a=1&b&c=x=y" toasts "a=1" and "c=x=y".
                    String params = url.substring(url.indexOf("?") + 1, url.length());
                    String[] paramsArray = params.split("&");
                    for (String param : paramsArray) {
                        String[] pair = param.split("=", 2);
                        if (pair.length < 2) continue;
                        CToast.show(pair[0] + "=" + pair[1]);
                    }
                    return true;
                }

                if (url.contains("wlanHelp")) {
                    Bundle arg = new Bundle();
                    arg.putBoolean("AUTO_CLICK", true);
                    return true;
                }
            }

            // Any other URL, including unmatched edriveneutral: URLs, is loaded in this same view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void refreshViewOnBadNetWork() {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.layout_webview_normal, container, false);
        View viewBg = root.findViewById(R.id.ll_webview_bg);
        viewBg.setBackgroundColor(ThemeManager.get().getPhoneTheme().color(R.color.C_Main_BG));
        vStatueSpace = root.findViewById(R.id.v_statue_space);
        mWebView = root.findViewById(R.id.normal_web_view);
        mWebView.setOnWebViewActionListener(actionListener);

        // 设置状态栏占位控件的高度为状态栏的高度
        viewBg.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                ViewGroup.LayoutParams lp = vStatueSpace.getLayoutParams();
                lp.height = windowInsets.getSystemWindowInsetTop();
                return windowInsets;
            }
        });

        // Without arguments, no title view is bound and no page is loaded.
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(KEY_TITLE);

            //标题
            titleView = root.findViewById(R.id.normal_tv_title);
            // The current theme is applied to the title view 100 ms later, posted through the web
            // view's message queue.
            mWebView.postDelayed(() -> titleView.onThemeChanged(ThemeManager.get().getTheme(getContext())), 100);
            if (!TextUtils.isEmpty(mTitle)) {
                titleView.setTitleText(mTitle);
            }

            titleView.setOnTitleClickListener(this);

            defaultUrl = args.getString(KEY_URL);
            L.d(getSelfTag(),"defaultUrl:" + defaultUrl);
            if (!TextUtils.isEmpty(defaultUrl)) {
                mWebView.loadUrl(defaultUrl);
            }
        }
        return root;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "NormalWebviewFragment";
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when web history handled the press, so the host does not also act on it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClickClose() {
        ComponentActivity activity = getActivity();
        // Inside an activity whose class name contains "MainActivity", close acts as a normal back
        // press; anywhere else the top fragment is popped through the bridge.
        if (activity != null && activity.getClass().getName().contains("MainActivity")) {
            activity.onBackPressed();
        } else {
            ActivityBridge.getImpl().popTopFragment();
        }
    }

    @Override
    public void onClickTitleCancel() {

    }

    @Override
    public void onClickTitleDone(boolean changed) {

    }

    @Override
    public void onClickTitleBack() {
        // Steps back in web history when it can; otherwise the back press goes to the host
        // activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is set only in onCreateView, so it can be null if the fragment is destroyed
        // without ever creating its view.
        if (null != mWebView) {
            mWebView.onDestroy();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        titleView.onThemeChanged(theme);
        vStatueSpace.setBackgroundColor(theme.color(R.color.P_Main_bg));
    }

}
