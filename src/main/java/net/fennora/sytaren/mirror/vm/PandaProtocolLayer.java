/*
 * Shows a web page inside a layer where the user accepts or declines a protocol, and turns the
 * page's answer into app navigation. onCreate binds the views, registers JsBridge on the WebView
 * and loads the page only when a network is available; if there is no network, or a load fails, it
 * shows an empty state with a back button instead. JsBridge is called from page script. It records
 * agreement in a preference and hands its UI work to the main thread through webView.post.
 * onThemeChanged restyles the empty-state image and text.
 */
package net.fennora.sytaren.mirror.vm;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;

public class PandaProtocolLayer extends VmBaseLayer {
    public ViewGroup webViewContainer;
    public WebView webView;
    public ViewGroup emptyRoot;
    public ImageView backButton;
    public ImageView emptyImage;
    public TextView emptyText;

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        webViewContainer = v.findViewById(R.id.ll_webview_bg);
        backButton = v.findViewById(R.id.iv_back);
        webView = v.findViewById(R.id.web_view);
        emptyRoot = v.findViewById(R.id.cl_empty_root);
        emptyImage = v.findViewById(R.id.iv_empty_img);
        emptyText = v.findViewById(R.id.tv_empty_text);
        // Fixed message for the empty state, which appears both when the layer opens offline and
        // when onReceivedError fires later.
        emptyText.setText("网络异常，请检查网络后重试");
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // The page reaches agreeProtocol and exit as methods of window.jsbridge. It is registered
        // before loadUrl because an added interface only becomes visible to script on the next
        // page load.
        webView.addJavascriptInterface(new JsBridge(), "jsbridge");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                emptyRoot.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            }
        });
        // Rounds the container's corners so the WebView content is clipped to the r_2 radius.
        OutlineProvider.clipRoundRect(this.webViewContainer, R.dimen.r_2);
        if (NetUtils.isOpenNetWork(getContext())) {
            String url;
            // The sandbox flag only picks the host. Both hosts get the same path appended below,
            // ending in "#".
            if (Config.get().isSandbox()) {
                url = "https://sh5.partner.example/";
            } else {
                url = "https://h5.partner.example/";
            }
            url = url + "drivePartner/panda#";
            L.d(TAG(), "getUrl: " + url);
            webView.loadUrl(url);
            // Once the page loads, the layer's own back button is hidden. The user then leaves
            // through the page, via JsBridge.exit or agreeProtocol, unless a load error reveals
            // the button again.
            emptyRoot.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else {
            emptyRoot.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
        // Posted so it runs after layout, when the WebView has real dimensions. It is diagnostic
        // logging only.
        webView.post(() -> L.d(TAG(), "mWebView: getWidth=" + webView.getWidth() + " ,getHeight=" + webView.getHeight() +
                " ,dpi=" + getContext().getResources().getDisplayMetrics().densityDpi));
    }

    @Override
    public String TAG() {
        return "PandaProtocolLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_panda_protocol_land;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        emptyImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
        emptyText.setTextColor(theme.color(R.color.c_t5));
    }

    /**
     * Android calls JavascriptInterface methods on a WebView background thread, not the main
     * thread, so each method here posts its view and layer work through webView.
     */
    public class JsBridge {
        /**
         * 同意协议
         */
        @JavascriptInterface
        public void agreeProtocol() {
            L.d(TAG(), "jsBridge.agreeProtocol():");
            // Agreement is written before any navigation is scheduled, so it is stored whichever
            // next screen is chosen.
            SpUtil.put(MainApplication.getInstance(), "AGREE_PANDA_PROTOCOL", true);
            L.d(TAG(), "nextPage: ");
            webView.post(() -> {
                // Exactly one path runs. The ADB guide replaces every layer when it is needed;
                // otherwise the result depends on the virtual launcher setting: either the
                // launcher entry is triggered, or mirroring is stopped and the VM card entry is
                // triggered.
                if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
                    LayerManager.get().replaceAll(new AdbGuideLayer());
                } else {
                    if (Config.supportVirtualLauncher()) {
                        TwinSpaceLauncherLayer.topClick(false);
                    } else {
                        SplitMirrorManager.getInstance().stopMirror(false);
                        MirrorVMCard.topClick(-1);
                    }
                }
            });
        }

        /**
         * 不同意协议，关闭当前页面
         */
        @JavascriptInterface
        public void exit() {
            L.d(TAG(), "jsBridge.exit():");
            // Declining only closes this layer and stores nothing, so the agreement flag stays as
            // it was.
            webView.post(() -> finish());
        }
    }
}
