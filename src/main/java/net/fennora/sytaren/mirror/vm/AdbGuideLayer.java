/*
 * Shows a layer that guides the user through turning on USB debugging. Creation loads a help page
 * into a WebView when the network is up, built from the device's maker, brand, model and
 * connection mode; otherwise it shows an empty state and hides the check button. The check button
 * runs checkAdbState, which passes through a series of gates: Wi-Fi connection, developer options,
 * the ADB setting, then connection and transport type. A failed gate shows a toast and re-enables
 * the button. For transport type 0 it asks AdbGuideManager whether a change is needed, applies it
 * once, checks again, and then opens the loading layer or the mirror card.
 */
package net.fennora.sytaren.mirror.vm;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmLoadingLayer;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * The view fields are assigned in onCreate; onThemeChanged uses emptyImage and emptyText, so it
 * needs onCreate to have run first.
 */
public class AdbGuideLayer extends BaseLayer {


    public ImageView backButton;
    public WebView webView;
    public TextView checkButton;
    public ViewGroup emptyRoot;
    public ImageView emptyImage;
    public TextView emptyText;

    @Override
    public String TAG() {
        return "AdbGuideLayer";
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen by orientation when the layer is inflated, and onCreate looks up
        // the same ids in either one.
        return OrientationManager.get().isLand(getContext()) ? R.layout.layer_adb_guide_land : R.layout.layer_adb_guide_port;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        view.findViewById(R.id.ll_webview_bg);
        backButton = view.findViewById(R.id.iv_back);
        webView = view.findViewById(R.id.web_view);
        checkButton = view.findViewById(R.id.tv_check);
        emptyRoot = view.findViewById(R.id.cl_empty_root);
        emptyImage = view.findViewById(R.id.iv_empty_img);
        emptyText = view.findViewById(R.id.tv_empty_text);

        emptyText.setText("网络异常，请检查网络后重试");
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                finish();
            }
        });
        // The button starts enabled with the "next" label; checkAdbState switches it to a disabled
        // "checking" state while it runs.
        setCheckView(getResources().getString(R.string.adb_guide_btn_next), true);
        checkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                checkAdbState(AdbGuideLayer.this);
            }
        });

        // Offline, the check button is hidden, so the ADB check cannot start from this screen
        // until it is shown again.
        if (NetUtils.isOpenNetWork(getContext())) {
            //有网络则加载页面，否则提示重试

            webView.loadUrl(
                    getUrl(
                            android.os.Build.MANUFACTURER,
                            Build.BRAND,
                            Build.MODEL,
                            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo()
                    )
            );
            emptyRoot.setVisibility(View.GONE);
            checkButton.setVisibility(View.VISIBLE);
        } else {
            emptyRoot.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.GONE);
        }

        LayerButtonTitleView layerButtonTitleView = view.findViewById(R.id.title_view);
        // findViewById returns null when the inflated layout has no title view, hence the check.
        if (layerButtonTitleView != null) {
            layerButtonTitleView.setButtonVisibility(View.GONE);
            layerButtonTitleView.setButton2Visibility(View.GONE);
        }

    }

    /**
     * Static, and takes the layer explicitly because the nested callbacks need it. The button is
     * disabled first, and every failing branch restores the enabled "next" state. The paths that
     * move on to the next page leave the button disabled.
     */
    public static void checkAdbState(AdbGuideLayer layer) {
        // 检查adb状态：根据结果决定是否进行下一步
        layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_checking), false);

        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
        // A live Wi-Fi connection stops the check at once, before any settings are read.
        if (pxcForCar.isConnecting() && clientInfo != null && clientInfo.isWifiTransportType()) {
            MToast.show(layer.getResources().getString(R.string.adb_guide_wifi));
            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
            return;
        }

        // A missing setting reads as the default 0, so it counts as off.
        boolean enableDeveloper = Settings.Secure.getInt(layer.getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        DebugLogBool.log("onCheckClick: enableDeveloper=", enableDeveloper, layer.TAG());
        if (!enableDeveloper) {
            MToast.show(layer.getContext().getString(R.string.adb_guide_not_open_developer));
            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
            return;
        }

        boolean enableAdb = Settings.Secure.getInt(layer.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        DebugLogBool.log("onCheckClick: enableAdb=", enableAdb, layer.TAG());
        if (!enableAdb) {
            MToast.show(layer.getContext().getString(R.string.adb_guide_not_open_usb_adb));
            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
            return;
        }

        // 上述条件都满足后，需要判定是否是连接状态，若是连接状态，需要进一步开关adb确认adb是否生效
        if (pxcForCar.isConnecting() && clientInfo != null) {
            if (clientInfo.getTransportType() == 1) {
                if (TextUtils.equals(android.os.Build.MANUFACTURER, "HUAWEI")) {
                    MToast.show(layer.getResources().getString(R.string.adb_guide_not_open_adb_charge));
                } else {
                    MToast.show(layer.getResources().getString(R.string.adb_guide_reconnect_usb));
                }
                layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
            } else if (clientInfo.getTransportType() == 0) {
                // If no change is needed, it goes straight to the next page. Otherwise it modifies
                // once and checks again; if a change is still needed, the user is told to
                // reconnect USB and the button is re-enabled.
                AdbGuideManager.getInstance().checkNeedModifyPhantomProcess(new AdbGuideManager.Callback() {
                    @Override
                    public void checkNeedModify(boolean needModify1) {
                        DebugLogBool.log("checkNeedModifyPhantomProcess1: needModify=", needModify1, layer.TAG());
                        if (!needModify1) {
                            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), false);
                            L.d(layer.TAG(), "nextPage: ");

                            // A ROM that has not been downloaded replaces all layers with the
                            // loading layer; otherwise the mirror card's top action runs.
                            if (VmFlowManager.getInstance().isRomNotDownloaded()) {
                                LayerManager.get().replaceAll(new VmLoadingLayer());
                            } else {
                                MirrorVMCard.topClick();
                            }
                            return;
                        }
                        AdbGuideManager.getInstance().modifyPhantomProcess(new AdbGuideManager.Callback() {
                            @Override
                            public void modifyFinished() {
                                L.d(layer.TAG(), "modifyPhantomProcess: finish");
                                AdbGuideManager.getInstance().checkNeedModifyPhantomProcess(new AdbGuideManager.Callback() {
                                    @Override
                                    public void checkNeedModify(boolean needModify2) {
                                        DebugLogBool.log("checkNeedModifyPhantomProcess2: needModify=", needModify2, layer.TAG());
                                        if (needModify2) {
                                            MToast.show(layer.getResources().getString(R.string.adb_guide_reconnect_usb));
                                            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
                                        } else {
                                            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), false);
                                            L.d(layer.TAG(), "nextPage: ");
                                            if (VmFlowManager.getInstance().isRomNotDownloaded()) {
                                                LayerManager.get().replaceAll(new VmLoadingLayer());
                                            } else {
                                                MirrorVMCard.topClick();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        } else {
            // Without a connection the user is asked to connect by USB first.
            MToast.show(layer.getResources().getString(R.string.adb_guide_connect_usb));
            layer.setCheckView(layer.getResources().getString(R.string.adb_guide_btn_next), true);
        }
    }

    /**
     * The button update is posted to the main thread, so the nested AdbGuideManager callbacks can
     * call this method; the log line runs on the caller's thread. The background drawable matches
     * the clickable state.
     */
    public final void setCheckView(String text, boolean enableClicked) {
        L.d(TAG(), "setTvCheckView: clickable=" + enableClicked + " ,text=" + text);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            checkButton.setText(text);
            checkButton.setClickable(enableClicked);
            checkButton.setBackgroundResource(enableClicked ? R.drawable.selector_i_check_button : R.drawable.selector_i_uncheck_button);
        });
    }

    private String getUrl(final String manufacturer, final String brand, final String model, ECP_C2P_CLIENT_INFO clientInfo) {
        // Stays "phone" when clientInfo is null or its transport type matches neither test below.
        String mode = "phone";//mode:车机连接的类型，需要根据连接的时机给出，USB/WiFi/Phone
        if (clientInfo != null) {
            int transportType = clientInfo.getTransportType();
            // Types 0 and 1 are tested before the Wi-Fi check, so they always map to "usb".
            if (transportType == 0 || transportType == 1) {
                mode = "usb";
            } else if (clientInfo.isWifiTransportType()) {
                mode = "wifi";
            }
        }
        String url = Config.get().isSandbox() ? "https://sm.vendor.example/" : "https://m.vendor.example/";
        // Device values are percent-encoded, so a model "Pixel 7" becomes "Pixel%207". mode is
        // appended as is because it is one of three fixed words.
        url = url + "help/twinspace/openadb/1?ma=" + Uri.encode(manufacturer) + "&b=" + Uri.encode(brand) + "&mo=" + Uri.encode(model) + "&mode=" + mode;
        L.d(TAG(), "getUrl: " + url);
        return url;
    }

    @Override
    public void onDestroy() {
        // Loading is stopped before destroy; the null check covers a layer destroyed before
        // onCreate assigned webView.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Recolors only the empty-state image and text; the other views are left to the base
        // class.
        super.onThemeChanged(theme);
        emptyImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
        emptyText.setTextColor(theme.color(R.color.c_t5));
    }
}
