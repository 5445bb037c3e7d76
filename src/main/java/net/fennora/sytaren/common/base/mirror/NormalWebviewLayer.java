/*
 * Shows a web page full-screen inside the mirror container, under a title bar whose back and close
 * actions hand control back to the layer stack. onCreate binds the views, attaches the three
 * listener fields and loads the url from the arguments. The web view then reports page finishes,
 * titles and link clicks to the action listener, which updates the title bar or routes special
 * links. The pop goes through the phone implementation when the context is an Activity, and
 * through this layer's own manager otherwise.
 */
package net.fennora.sytaren.common.base.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

public class NormalWebviewLayer extends BaseLayer {
    /**
     * Argument keys read in onCreate; callers put the page address and the fixed title under
     * these.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    private LayerWebViewTitleView titleView;
    private View rootView;
    private NormalWebView webView;
    private String title;
    /**
     * Values from the arguments: the listener compares later pages against url, and a non-empty
     * title takes priority over page titles.
     */
    private String url;

    @Override
    public String TAG() {
        return "NormalWebviewLayer";
    }

    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_normal_webview;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        rootView = view.findViewById(R.id.ll_root);
        titleView = view.findViewById(R.id.title_view);
        titleView.setOnTitleBackClickListener(backClickListener);
        titleView.setOnTitleCloseClickListener(closeClickListener);
        webView = view.findViewById(R.id.normal_web_view);
        webView.setOnWebViewActionListener(webViewActionListener);
        // With no arguments nothing loads and title stays null, so onReceiveTitle fills the bar
        // from the page; a missing title key gives an empty string, with the same effect.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(KEY_TITLE, "");
            titleView.setTitle(title);
            url = arguments.getString(KEY_URL);
            L.d(TAG(), "defaultUrl:" + url);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is only assigned once onCreate has run, hence the null check.
        if (null != webView) webView.onDestroy();
    }


    private final OnTitleBackClickListener backClickListener = new OnTitleBackClickListener() {
        @Override
        public void onBackClick() {
            // Back steps through the page history first; only when there is none is the whole
            // layer popped.
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (isContextActivity()) {
                LayerManager.get().getPhoneImpl().pressMirrorBack();
            } else {
                getLayerManager().pressMirrorBack();
            }
        }
    };

    private final OnTitleActionClickListener closeClickListener = new OnTitleActionClickListener() {
        @Override
        public void onActionClick(@NonNull View view) {
            // Close skips the web history and pops the layer straight away.
            if (isContextActivity()) {
                LayerManager.get().getPhoneImpl().pressMirrorBack();
            } else {
                getLayerManager().pressMirrorBack();
            }
        }
    };
    private final NormalWebView.OnWebViewActionListener webViewActionListener = new NormalWebView.OnWebViewActionListener() {
        @Override
        public void onPageFinished(String title, String url) {
            // Only http and https pages change the close button: on the starting url (case
            // ignored) the fixed title is restored and close is hidden, and on any other page
            // close is shown. Other schemes leave the bar as it is.
            if (url.startsWith("http://") ||
                    url.startsWith("https://")) {
                if (url.equalsIgnoreCase(NormalWebviewLayer.this.url)) {
                    titleView.setTitle(NormalWebviewLayer.this.title);
                    titleView.setCloseVisibility(false);
                } else {
                    titleView.setCloseVisibility(true);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(NormalWebView v, String url) {
            // Every url is handled here and true is always returned, so the web view never
            // navigates on its own; ordinary links are loaded by hand in the final branch.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.d(TAG(), "no activity for mailto: " + e.getMessage());
                }
            } else if (url.startsWith("tel:")) {
                // Strips the four-character tel: prefix, so tel:12345 gives 12345, which is then
                // used as both the name and the number of the call.
                String number = url.substring(4);
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                // The Bluetooth callout command is sent through pxcForCar only when BT calls are
                // supported and a headset is connected. Otherwise the dialer is opened, but only
                // if CALL_PHONE is granted; without it nothing happens.
                if (pxcForCar.isSupportBTCall() && BluetoothUtil.isBlueToothHeadsetConnected()) {
                    ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH callout = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(getContext());
                    callout.setName(number);
                    callout.setNumber(number);
                    pxcForCar.addSendCmdIfConnected(callout);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                        getContext().startActivity(intent);
                    }
                }
            } else if (url.startsWith("edriveneutral:") && url.contains("addWebStatisticsInfo")) {
                // Show each statistics query parameter that has a value as a toast
                String params = url.substring(url.indexOf("?") + 1);
                // With no ? in the url, indexOf gives -1 and the whole url is split. For
                // ?a=1&b=&c=2=3 the toasts are a=1 and c=2: b= splits into one part and is
                // skipped, and only the first two parts of c=2=3 are shown.
                String[] split = params.split("&");
                for (String s : split) {
                    String[] k = s.split("=");
                    if (k.length > 1) {
                        MToast.show(getContext(), k[0] + "=" + k[1]);
                    }
                }
            } else {
                v.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceiveTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                // A page title is used only while the bar is visible and no fixed title came from
                // the arguments.
                if (titleView.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(NormalWebviewLayer.this.title)) {
                        titleView.setTitle(title);
                    }
                }
            }
        }

        @Override
        public void refreshViewOnBadNetWork() {
        }
    };

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Activity contexts get the default layer background; any other context gets the phone
        // variant.
        if (getContext() instanceof Activity) {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
        } else {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        }
    }

    private boolean isContextActivity() {
        // A null context counts as not an Activity, which sends back and close to this layer's own
        // manager.
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }
        return false;
    }
}
