/*
 * Hosts a web page inside a titled screen: the URL and title come from the fragment arguments, and
 * the page loads into a NormalWebView with a JavaScript bridge while the title bar follows the
 * page. The webViewListener routes each navigation. Mail and phone links go to the system or to
 * the car, and custom-scheme statistics links are shown as toasts. Links to other hosts open
 * outside, and the rest stay in the web view. Back steps through web history before handing
 * control to the host, and resuming after a pause reloads the page a second later.
 */
package net.fennora.sytaren.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.utils.ConnectJavascriptInterface;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class ConnectWebFragment extends BaseFragment implements CommonTitleView.OnTiltleClick2Listener{

    protected NormalWebView mWebView;
    protected CommonTitleView titleView;
    protected String defaultUrl;
    protected String mTitle;

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BACK_CLICK_NEED_CLOSE = "key_back_click_need_close";
    public static final String KEY_IS_CHANGE_TITLE = "isChangeTitle";
    /**
     * True from view creation until the first onPause; onResume reloads only when it is false, so
     * the first resume after creation does not reload.
     */
    public boolean active = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        active = true;
        View view = inflater.inflate(R.layout.layout_webview_normal, container, false);
        View llRoot = view.findViewById(R.id.ll_webview_bg);
        llRoot.setBackgroundColor(ThemeManager.get().getPhoneTheme().color(R.color.C_Main_BG));
        mWebView = view.findViewById(R.id.normal_web_view);
        mWebView.setOnWebViewActionListener(webViewListener);
        // Remote debugging of web content follows the app's debuggable flag, so it is on only in
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(KEY_TITLE);
            setupTitle(view, mTitle);
            defaultUrl = bundle.getString(KEY_URL);
            DebugLogString.log(new StringBuilder("defaultUrl:"), defaultUrl, getSelfTag());
            // The bridge is registered before loadUrl so the first page can already call it as
            // AndroidInterface; without arguments neither the bridge nor a page is set up.
            mWebView.addJavascriptInterface(new ConnectJavascriptInterface(getContext()), "AndroidInterface");
            if (!TextUtils.isEmpty(defaultUrl))mWebView.loadUrl(defaultUrl);
        }
        return view;
    }

    /**
     * Binds the title bar and applies its theme 100 ms later through the web view's queue: the
     * phone theme when Config.isMotoOrEasyRide() is true, otherwise the forced dark theme.
     */
    public final void setupTitle(View rootView, String title) {
        titleView = rootView.findViewById(R.id.normal_tv_title);
        titleView.setLineVisibility(View.INVISIBLE);
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Config.isMotoOrEasyRide()) {
                    titleView.onThemeChanged(ThemeManager.get().getPhoneTheme());
                } else {
                    titleView.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
                }

            }
        }, 100L);
        // The check reads the mTitle field while the text set is the title argument; onCreateView
        // passes mTitle itself, so the two agree there.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setTitleText(title);
        }
        titleView.setOnTitleClickListener(this);
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "NormalWebviewFragment";
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after stepping back in web history, and false when there is no history so
        // the host handles back.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClickTitleCancel() {

    }

    @Override
    public void onClickTitleDone(boolean done) {

    }

    @Override
    public void onClickClose() {
        Activity activity = getActivity();
        // Inside an activity whose class name contains MainActivity, close goes through that
        // activity's back handling; elsewhere the top fragment is popped through ActivityBridge.
        if (activity != null && activity.getClass().getName().contains("MainActivity")) {
            activity.onBackPressed();
        } else {
            ActivityBridge.getImpl().popTopFragment();
        }
    }

    @Override
    public void onClickTitleBack() {
        // Unlike onBackPressed, the title back arrow falls back to the activity's own back when
        // the web history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null){
            mWebView.onDestroy();
        }
    }

    /**
     * Reacts to page events from NormalWebView and decides where each requested URL is handled.
     */
    public final NormalWebView.OnWebViewActionListener webViewListener = new NormalWebView.OnWebViewActionListener() {
        @Override
        public void onPageFinished(String title, String url) {
            L.d(getSelfTag(), "onPageFinished()  " + url + "   title = " + title);
            // Only http and https pages update the close button: it is hidden on the starting URL,
            // compared ignoring case, and shown on any other page.
            if (!url.startsWith("http://") && !url.startsWith("https://")) return;
            if (url.equalsIgnoreCase(defaultUrl)) {
                titleView.showClose(false);
            } else {
                titleView.showClose(true);
            }
        }

        @Override
        public void refreshViewOnBadNetWork() {

        }

        @Override
        public void onReceiveTitle(String title) {
            L.d(getSelfTag(), "onReceiveTitle()    title = " + title);
            if (!TextUtils.isEmpty(title)) {
                // A page title replaces the argument title only while the title bar is visible.
                if (titleView.getVisibility() == View.VISIBLE) titleView.setTitleText(title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(NormalWebView webView, String url) {
            // mailto links go to any app that can view them; when none exists the failure is
            // logged and the link is still consumed.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.d(getSelfTag(), "no activity for mailto: " + e.getMessage());
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // For tel:5551234 the number passed on is 5551234.
                String teNumber = url.substring("tel:".length());
                PXCForCar phone =  PXCService.getInstance(mActivity).getPXCForCar();
                // When the car side supports Bluetooth calls and a headset is connected, a callout
                // command carrying the number as both name and number is queued for the car;
                // otherwise the dialer opens, but only if CALL_PHONE is granted.
                if (phone.isSupportBTCall() && BluetoothUtil.isBlueToothHeadsetConnected()) {
                    ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH _bluetooth = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(mActivity);
                    _bluetooth.setName(teNumber);
                    _bluetooth.setNumber(teNumber);
                    phone.addSendCmdIfConnected(_bluetooth);
                } else {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teNumber));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                        mActivity.startActivity(dialIntent);
                    }
                }
                return true;
            } else if(url.startsWith("edriveneutral:")) {

                if(url.contains("addWebStatisticsInfo")){
                    // Everything after the first ? is split on & and then on =; with no ?, indexOf
                    // gives -1 and the whole URL is parsed. For ...?a=1&b the toast shows a=1 and
                    // the bare b is skipped.
                    String params = url.substring(url.indexOf("?") + 1, url.length());
                    String[] paramArr = params.split("&");

                    for(String param : paramArr){
                        String[] keyValues = param.split("=");
                        if (keyValues.length < 2) continue;
                        CToast.show(keyValues[0] + "=" + keyValues[1]);
                    }
                    return true;
                }

                // A wlanHelp link is consumed without any navigation.
                if (url.contains("wlanHelp")){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("AUTO_CLICK", true);
                    return true;
                }

            }
            // Other custom-scheme links fall through to here.
            Uri target = Uri.parse(url);
            String startHost = defaultUrl == null ? null : Uri.parse(defaultUrl).getHost();
            if ((url.startsWith("http://") || url.startsWith("https://"))
                    && (target.getHost() == null || !target.getHost().equalsIgnoreCase(startHost))) {
                startActivity(new Intent(Intent.ACTION_VIEW, target));
                return true;
            }
            // Everything else loads in place, and returning true marks the URL as handled here.
            webView.loadUrl(url);
            return true;
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(getTag(), "onResume : ");
        // Only a resume that follows a pause reloads, one second later, through the web view's
        // queue.
        if (!active){
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d(getTag(), "mWebView : 刷新");
                    mWebView.reload();
                }
            }, 1000L);
        }

    }

    @Override
    public void onThemeChanged(@NonNull Theme newTheme) {
        super.onThemeChanged(newTheme);
        // Relies on titleView having been bound in setupTitle.
        titleView.onThemeChanged(newTheme);
    }
}
