/*
 * Full-screen web view layer for the anti-disconnect settings page and for other pages given by
 * URL and title arguments. toConnectWebFragment builds the URL and adds the layer on the phone
 * layer manager. onCreate loads that URL, which becomes defaultUrl and decides which links stay
 * inside the web view. shouldOverrideUrlLoading routes mail, phone, statistics and foreign links
 * out of the web view, while onPageFinished and onReceiveTitle keep the title bar and close button
 * in step with the page. isCreate skips the reload on the first resume and lets later resumes
 * reload.
 */
package net.fennora.sytaren.system.layer;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerWebViewTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.OnTitleActionClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.utils.ConnectJavascriptInterface;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class ConnectWebviewLayer extends BaseLayer {
    /**
     * Argument keys read in onCreate; KEY_TITLE is optional and defaults to an empty title.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public View vRoot;
    public LayerWebViewTitleView vTitleView;
    public NormalWebView mWebView;
    public String mTitle;
    /**
     * True from onCreate until the first pause; onActivityResume only reloads while it is false.
     */
    public boolean isCreate = false;

    @Override
    public String TAG() {
        return "ConnectWebviewLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_normal_webview;
    }

    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    public static void toConnectWebFragment() {
        Bundle b = new Bundle();
        // Prefers the SDK-specific URL, falling back to the general one when not running as SDK or
        // when the SDK URL is empty.
        String antiDisconnectUrl = HttpConstants.getAntiDisconnectUrlSDK(MainApplication.getInstance());
        if (!Config.isSdk() || TextUtils.isEmpty(antiDisconnectUrl)) {
            antiDisconnectUrl = HttpConstants.getAntiDisconnectUrl();
        }
        L.d("ConnectWebviewLayer", "防断连设置url:" + antiDisconnectUrl);
        b.putString(KEY_URL, antiDisconnectUrl);
        // No title argument is put, so mTitle becomes empty and the page's own title is shown
        // through onReceiveTitle.
        LayerManager.get().getPhoneImpl().add(new ConnectWebviewLayer(), b);
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());
        isCreate = true;
        vRoot = view.findViewById(R.id.ll_root);
        vTitleView = view.findViewById(R.id.title_view);
        vTitleView.setOnTitleBackClickListener(mTitleBackClickListener);
        vTitleView.setOnTitleCloseClickListener(mTitleCloseClickListener);
        mWebView = view.findViewById(R.id.normal_web_view);
        mWebView.setOnWebViewActionListener(mWebViewActionListener);

        BaseBundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(KEY_TITLE, "");
            vTitleView.setTitle(mTitle);
            defaultUrl = arguments.getString(KEY_URL);
            L.d(TAG(), "defaultUrl:" + defaultUrl);
            // The bridge is registered before loadUrl so the first page can already call it; it is
            // only added when arguments exist.
            mWebView.addJavascriptInterface(new ConnectJavascriptInterface(getContext()), "AndroidInterface");
            if (!TextUtils.isEmpty(defaultUrl)) {
                mWebView.loadUrl(defaultUrl);
            }
        }
    }

    /**
     * Start URL from the arguments. It is null when none was passed; then nothing loads, and
     * isDefaultHost sends every link outside.
     */
    public String defaultUrl;

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        L.d("ConnectWebviewLayer", "onResume : ");

        // 首次加载不需要刷新，防止刷两次，每次返回界面再刷新
        if (!isCreate) {
            // 延时刷新
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d("ConnectWebviewLayer", "mWebView : 刷新");
                    mWebView.reload();
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        L.d("ConnectWebviewLayer", "onPause : ");
        // Clearing the flag here means every resume that follows a pause reloads the page one
        // second later.
        isCreate = false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // An Activity context selects the regular background and any other context the phone
        // variant, the same test isOnPhone uses.
        if (getContext() instanceof Activity) {
            vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
        } else {
            vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        }
    }

    /**
     * Returns false when the context is null, so such a layer pops through its own layer manager.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }
        return false;
    }

    private boolean isDefaultHost(String url) {
        if (TextUtils.isEmpty(defaultUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(defaultUrl).getHost());
    }

    public final NormalWebView.OnWebViewActionListener mWebViewActionListener = new NormalWebView.OnWebViewActionListener() {
        @Override
        public boolean shouldOverrideUrlLoading(NormalWebView view, String url) {
            // Mail links open in an outside app; if none can handle them, the error is logged and
            // the link is still consumed.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.d(TAG(), "no activity for mailto: " + e.getMessage());
                }
                return true;
            } else if (url.startsWith("tel:")) {
                // Drops the four characters of "tel:", so "tel:12345" leaves "12345".
                url = url.substring(4);
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                // Dials through the phone when the car lacks Bluetooth calling or no headset is
                // connected, and only if CALL_PHONE is granted; without that permission the link
                // is consumed and nothing happens.
                if (!pxcForCar.isSupportBTCall() || !BluetoothUtil.isBlueToothHeadsetConnected()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                        getContext().startActivity(intent);
                    }
                } else {
                    ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH bluetooth_call_msg = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(getContext());

                    // The link gives no name, so the command carries the number as both name and
                    // number.
                    bluetooth_call_msg.setName(url);
                    bluetooth_call_msg.setNumber(url);

                    pxcForCar.addSendCmdIfConnected(bluetooth_call_msg);
                }
            } else {
                // Splits the part after "?" on "&" and toasts each pair that has a value, so
                // "edriveneutral:x/addWebStatisticsInfo?a=1&b" shows only "a=1". With no "?",
                // indexOf gives -1 and the whole URL is split.
                if (url.startsWith("edriveneutral:") && url.contains("addWebStatisticsInfo")) {
                    int index = url.indexOf("?");
                    String smm = url.substring(index + 1);
                    String[] arrys = smm.split("&");
                    for (String array : arrys) {
                        String[] keyandvalue = array.split("=");
                        if (keyandvalue.length > 1) {
                            MToast.show(getContext(), keyandvalue[0] + "=" + keyandvalue[1]);
                        }
                    }
                    return true;
                } else if (isDefaultHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        L.d(TAG(), "no activity for url:" + url);
                    }
                }
            }
            // Every branch consumes the URL, so the web view never loads a link on its own here.
            return true;
        }

        @Override
        public void onPageFinished(String view, String url) {
            // Ignores non-web pages such as about:blank, which leave the title bar as it is.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return;
            }
            // Back on the start page, the given title returns and the close button hides; any
            // other page shows close so the user can leave in one tap.
            if (url.equalsIgnoreCase(defaultUrl)) {
                vTitleView.setTitle(mTitle);
                vTitleView.setCloseVisibility(false);
            } else {
                vTitleView.setCloseVisibility(true);
            }
        }

        @Override
        public void onReceiveTitle(String title) {
            // Uses the page title only when no title was passed in and the title bar is visible.
            if (!TextUtils.isEmpty(title) && vTitleView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTitle)) {
                vTitleView.setTitle(title);
            }
        }

        @Override
        public void refreshViewOnBadNetWork() {

        }
    };
    public final OnTitleBackClickListener mTitleBackClickListener = new OnTitleBackClickListener() {
        @Override
        public void onBackClick() {
            // Title-bar back first walks back through web history and pops the layer only at the
            // first page, while close pops at once.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().pressMirrorBack();
                } else {
                    getLayerManager().pressMirrorBack();
                }
            }
        }
    };

    public final OnTitleActionClickListener mTitleCloseClickListener = new OnTitleActionClickListener() {
        @Override
        public void onActionClick(@NonNull View view) {
            if (isOnPhone()) {
                LayerManager.get().getPhoneImpl().pressMirrorBack();
            } else {
                getLayerManager().pressMirrorBack();
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // Hardware back only consumes the press while web history remains; returning false leaves
        // it to the caller.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a layer destroyed before onCreate found the view.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
    }
}
