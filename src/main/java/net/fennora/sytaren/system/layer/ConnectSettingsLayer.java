/*
 * Shows the connection settings page: onCreate finds the row and switch views, wires every
 * clickable row to one click listener and every switch to one checked-change listener, then
 * showEnableItem hides rows and initSwitchStates loads stored values into the switches. Row clicks
 * open further layers, using the phone layer stack or the default one depending on isOnPhone, or
 * open a web page or a fragment. The clear-pairing row wipes stored pairing data; when a car link
 * is active, it sends a stop-service command and runs the rest of the cleanup through
 * waitSendStopResponse once the car answers or one second passes. Switches write their state to
 * SettingsDao or SpUtil as soon as they change.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.SettingsBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AppCommonInfoPrinter;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PxcUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiNetworkOwner;

/**
 * The view fields are null until onCreate assigns them, so the click, switch and theme code all
 * rely on onCreate having run first.
 */
public class ConnectSettingsLayer extends SettingBaseLayer {
    public LinearLayout item_keep_screen_light;
    public LinearLayout vItem_fps_adjust;

    public TextView keep_screen_light, set_touping_tips, sher_net, codec_type, clear_pari, ble_hud, tv_project_quality_adjust, anti_disconnect;
    public TextView tv_fps_adjust;

    public CheckBox vSwitch_keep_screen_light;

    public CheckBox vSwitch_set_touping_tips;
    public CheckBox vSwitch_setting_net_share;
    public CheckBox vSwitch_setting_lockFloatButton;
    public CheckBox switch_use_vm;

    public LinearLayout vItem_codec_type;
    public LinearLayout vItem_anti_disconnect;
    public LinearLayout vItem_clear_pari;
    public LinearLayout vItem_project_quality_adjust;
    public LinearLayout vItem_set_touping_tips;
    public LinearLayout vItem_sher_net;
    public LinearLayout vItem_lock_loat_button;
    public LinearLayout vItem_use_vm;
    public LinearLayout vItem_ble_hud;
    public LayerStandardTitleView layerStandardTitleView;

    /**
     * One click handler shared by the rows and dispatched on view id; ids with no branch do
     * nothing. Sub-pages go to LayerManager.get().getPhoneImpl() when isOnPhone is true and to
     * LayerManager.get() otherwise. The quality and fps branches skip the add when the phone impl
     * is null.
     */
    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.item_codec_type) {
                if(isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new CodecLayer());
                } else {
                    LayerManager.get().add(new CodecLayer());
                }
            } else if (v.getId() == R.id.item_clear_pari) {//清除配对信息
                // Pairing counts as absent only when the saved Wi-Fi info is empty, the
                // ClientVerify refuse list is empty and no auto-connect MAC is stored. Any one of
                // them being present lets the dialog open.
                String wifi = SpUtil.getString(getContext(), "WIFI_CONNECTED_INFOS", "");
                String mac = BleUtil.getAutoConnectMac(getContext());
                if (TextUtils.isEmpty(wifi) && ClientVerify.refuseListIsEmpty() && TextUtils.isEmpty(mac)) {
                    MToast.show(getContext(), R.string.ec_not_link_ec);
                    return;
                }
                // createPhoneDialog may return null, in which case the click does nothing.
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.ec_cancel_wifi_conn_match);
                    dialog.setContent(R.string.ec_cancel_wifi_conn_match_dialog);
                    // The content set just above is only a default. The branch below replaces it
                    // with the alternate text when the car product reports isNiProduct, the stored
                    // projection type is VIRTUAL_MAP, ConnectHelper.isTwicc holds, or BLE connect
                    // is supported. The stored projection type reads as SPLIT_SCREEN when the key
                    // is absent.
                    boolean supportBle = BleConnectHelper.get().supportBleConnect();
                    int currType = SpUtil.getInt(getContext(), "KEY_DEFAULT_PROJECTION_SCREEN_TYPE_62", ProjectionType.SPLIT_SCREEN.value());
                    if (PXCService.getInstance(getContext()).getPXCForCar().isNiProduct()
                            || currType == ProjectionType.VIRTUAL_MAP.value()
                            || ConnectHelper.isTwicc() || supportBle) {
                        dialog.setContent(R.string.ec_cancel_wifi_conn_match_dialog_for_ni);
                    } else {
                        dialog.setContent(R.string.ec_cancel_wifi_conn_match_dialog);
                    }
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            // Stored pairing and verification state is cleared synchronously
                            // first. The network callback is dropped, the HUD is disconnected over
                            // BLE and the device is unbound. Socket, hotspot and view cleanup is
                            // left to clearTask.
                            L.d(TAG(), "clear pair");
                            ClientVerify.clearCache();
                            WifiDirectConnectHelper.getInstance(getContext()).clearQrResult();
                            ClientVerify.removeAllHUIDsFromSP(getContext());
                            ClientVerify.clearRefuseList();
                            SpUtil.removeSupportConnect();
                            SpUtil.removeSupportFunction();
                            SpUtil.put(getContext(), "CONNECT_FIRST", Boolean.FALSE);
                            SpUtil.getInt(getContext(), "MIRROR_FLOAT_OR_MIRROR_OVERLAY", 0);
                            MDNSClient.getInstance().clearRefuseList();
                            MDNSClient.getInstance().clearCarExitRefuseList();
                            WifiNetworkOwner.getInstance().unregisterNetworkCallback();
                            BleDispatcher.get().disconnectHudDevice(true);
                            BleUtil.setDeviceBinding(getContext(), "", false);

                            // clearTask is wrapped so it can either run now or be handed to
                            // waitSendStopResponse. That method runs it once, after the car
                            // replies to the stop command or after its one second timeout.
                            Runnable task = () -> {
                                clearTask();
                            };


                            if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                                AppCommonInfoPrinter.printDisconnectReason("disconnect ec by hand !", "ConnectSettingLayer clear pair");
                                int transportType = PXCForCar.getTransportType();
                                // For transport types 2 and 6, the settings bridge is told that a
                                // pairing clear is in progress before the stop command goes out.
                                if (transportType == 2 || transportType == 6) {
                                    SettingsBridge.getImpl().setClearPairing(true);
                                }
                                // Only reached while the link is connecting, which matches the
                                // check inside waitSendStopResponse. If that check failed there,
                                // the task would never run.
                                waitSendStopResponse(task);
                            } else {
                                task.run();
                            }
                        }

                        // When run through waitSendStopResponse, this executes on the delayed
                        // executor or in the command callback, so the view update is posted to the
                        // main thread. The link is released here only if it is still connecting
                        // after the stop exchange. The clear-pairing row is then hidden because
                        // nothing remains to clear.
                        private void clearTask() {
                            MediaProjectService.getInstance().stopAndCloseSocket();
                            Socks5Manager.getInstance().setSupportNetShare(false);
                            CustomChargeManger.getInstance().clearPXCState(true);
                            WifiHotspotUtils.clearApInfo();
                            WifiDirectService.mAutoConnect = true;
                            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                            if (pxcForCar.isConnecting()) {//清除配对信息，则断开socket
                                L.d(TAG(), "close pxc connections when clear pair");
                                pxcForCar.release();
                            }
                            PxcUtils.clearRemoteAddress();
                            BleConnectHelper.get().clearPairInfo();
                            BleNetHelper.get().clearPreApInfo();
                            WifiNetworkOwner.getInstance().clearSavedApInfo();
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                vItem_clear_pari.setVisibility(View.GONE);
                                // refreshConnectState is reached only when the layer is hosted in
                                // a BaseActivity.
                                if (getContext() instanceof BaseActivity) {
                                    ((BaseActivity) getContext()).refreshConnectState();
                                }
                            });
                            WifiHotspotUtils.clearApInfo();
                        }
                    });
                    dialog.show();
                }
            } else if (v.getId() == R.id.item_ble_hud) {
                ActivityBridge.getImpl().addFragment(new HUDMainFragment());
            } else if (v.getId() == R.id.item_anti_disconnect) {
                Bundle data = new Bundle();
                String sdkUrl = HttpConstants.getAntiDisconnectUrlSDK(getContext());

                // The SDK URL is used only in an SDK build with a non-empty value. For example,
                // isSdk false gives the standard URL even if sdkUrl is set, and isSdk true with an
                // empty sdkUrl also falls back to it.
                String url = (!Config.isSdk()) || TextUtils.isEmpty(sdkUrl)
                        ? HttpConstants.getAntiDisconnectUrl(getContext())
                        : sdkUrl;
                data.putString("url", url);
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new NormalWebviewLayer(), data);
                } else {
                    LayerManager.get().add(new NormalWebviewLayer(), data);
                }
            } else if (v.getId() == R.id.item_project_quality_adjust) {
                if (!isOnPhone()) {
                    LayerManager.get().add(new ProjectQualityAdjustLayer());
                } else {
                    LayerManagerImpl phoneImpl = LayerManager.get().getPhoneImpl();
                    if (null != phoneImpl) {
                        phoneImpl.add(new ProjectQualityAdjustLayer());
                    }
                }
            } else if (v.getId() == R.id.item_fps_adjust) {
                if (isOnPhone()) {
                    LayerManagerImpl phoneImpl = LayerManager.get().getPhoneImpl();
                    if (null != phoneImpl) {
                        phoneImpl.add(new FpsAdjustLayer());
                    }
                } else {
                    LayerManager.get().add(new FpsAdjustLayer());
                }
            }
        }
    };

    /**
     * Log tag used for this layer's L calls, including the one in the stop-command callback.
     */
    @Override
    public String TAG() {
        return "ConnectSettingsLayer";
    }

    /**
     * Shared by the five switches and dispatched on button id. Each change is persisted
     * immediately: the first three go to SettingsDao, the lock float button to the SpUtil key
     * KEY_LOCK_FLOAT_BUTTON, and the virtual machine switch through
     * SpUtil.setDefaultLaunchVirtualMachine. It also fires from setChecked in initSwitchStates,
     * because the listeners are attached before that call.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = (button, checked) -> {
        if (button.getId() == R.id.switch_keep_screen_light) {
            SettingsDao.getInstance(getContext()).update(getContext(), "screen_always_light", checked);
            Context context = getContext();
            // The activity is told the new value as 1 for on and 0 for off, and an analytics
            // action records which way the switch moved.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).onSettingChangeListener("screen_always_light", checked ? 1 : 0);
            }
            if (checked) {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SCREEN_ALWAYS_LIGHT_OPEN.toString());
            } else {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SCREEN_ALWAYS_LIGHT_CLOSE.toString());
            }
        } else if (button.getId() == R.id.switch_set_touping_tips) {
            SettingsDao.getInstance(getContext()).update(getContext(), "key_inner_project_tips1", checked);
        } else if (button.getId() == R.id.switch_setting_net_share) {
            // Turning the switch on starts the Socks5Manager server only if it is not already
            // running and KeyConfig allows net share, passing the car link's current client info;
            // otherwise it just logs. Turning it off stops the server only if it is running, so
            // repeated toggles never start or stop it twice.
            SettingsDao.getInstance(getContext()).update(getContext(), "key_net_share", checked);
            if (checked) {
                if (!Socks5Manager.getInstance().isServiceStarted()) {
                    if (KeyConfig.get().supportNetShare()) {
                        Socks5Manager.getInstance().startSocksServer(PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo());
                    } else {
                        L.e(TAG(), "not support netShare");
                    }
                }
            } else {
                if (Socks5Manager.getInstance().isServiceStarted()) {
                    Socks5Manager.getInstance().stopSocksServer();
                }
            }
        } else if (button.getId() == R.id.switch_lock_loat_button) {
            SpUtil.put(getContext(), "KEY_LOCK_FLOAT_BUTTON", checked);//设置是否允许（息屏，黑屏）显示悬浮窗
            SettingsBridge.getImpl().onShowFloatButtonSettingChanged(checked);//设置是否允许（息屏，黑屏）显示悬浮窗
        } else if (button.getId() == R.id.switch_use_vm) {
            SpUtil.setDefaultLaunchVirtualMachine(getContext(), checked);
        }
    };

    /**
     * Recolors the row titles with c_t12 and reloads the switch backgrounds and row selectors from
     * the new theme. Every view it touches is one found in onCreate.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        keep_screen_light.setTextColor(theme.color(R.color.c_t12));
        set_touping_tips.setTextColor(theme.color(R.color.c_t12));
        sher_net.setTextColor(theme.color(R.color.c_t12));
        codec_type.setTextColor(theme.color(R.color.c_t12));
        clear_pari.setTextColor(theme.color(R.color.c_t12));
        ble_hud.setTextColor(theme.color(R.color.c_t12));
        tv_project_quality_adjust.setTextColor(theme.color(R.color.c_t12));
        tv_fps_adjust.setTextColor(theme.color(R.color.c_t12));
        lock_loat_button.setTextColor(theme.color(R.color.c_t12));
        anti_disconnect.setTextColor(theme.color(R.color.c_t12));

        vSwitch_keep_screen_light.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
        vSwitch_set_touping_tips.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
        vSwitch_setting_net_share.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
        vSwitch_setting_lockFloatButton.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));

        vItem_codec_type.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_anti_disconnect.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_clear_pari.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_ble_hud.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_sher_net.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_lock_loat_button.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_project_quality_adjust.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_fps_adjust.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
    }

    /**
     * Views are looked up before listeners and visibility are applied. showEnableItem and
     * initSwitchStates come last because they use most of the fields assigned here. When the layer
     * is hosted by an Activity, the keep-screen-light and anti-disconnect rows are hidden
     * outright.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        item_keep_screen_light = view.findViewById((R.id.item_keep_screen_light));
        vItem_fps_adjust = (LinearLayout) view.findViewById(R.id.item_fps_adjust);
        if (isOnPhone()) {
            item_keep_screen_light.setVisibility(View.GONE);
        }
        vSwitch_keep_screen_light = view.findViewById(R.id.switch_keep_screen_light);
        vSwitch_set_touping_tips = view.findViewById(R.id.switch_set_touping_tips);
        vSwitch_setting_net_share = view.findViewById(R.id.switch_setting_net_share);
        vSwitch_setting_lockFloatButton = view.findViewById(R.id.switch_lock_loat_button);
        layerStandardTitleView = view.findViewById(R.id.title_view);
        switch_use_vm = view.findViewById(R.id.switch_use_vm);
        tv_fps_adjust = (TextView) view.findViewById(R.id.tv_fps_adjust);
        vSwitch_keep_screen_light.setOnCheckedChangeListener(changeListener);
        vSwitch_set_touping_tips.setOnCheckedChangeListener(changeListener);
        vSwitch_setting_net_share.setOnCheckedChangeListener(changeListener);
        vSwitch_setting_lockFloatButton.setOnCheckedChangeListener(changeListener);
        switch_use_vm.setOnCheckedChangeListener(changeListener);
        vItem_use_vm = view.findViewById(R.id.item_use_vm);

        if (Config.isSdk()) {
            layerStandardTitleView.setTitleOpenDebugLayer(true);
        }

        vItem_codec_type = view.findViewById(R.id.item_codec_type);
        vItem_clear_pari = view.findViewById(R.id.item_clear_pari);
        vItem_project_quality_adjust = view.findViewById(R.id.item_project_quality_adjust);
        vItem_ble_hud = view.findViewById(R.id.item_ble_hud);
        vItem_lock_loat_button = view.findViewById(R.id.item_lock_loat_button);
        vItem_anti_disconnect = view.findViewById(R.id.item_anti_disconnect);
        if (isOnPhone()) {
            vItem_anti_disconnect.setVisibility(View.GONE);
        }

        vItem_codec_type.setOnClickListener(listener);
        vItem_clear_pari.setOnClickListener(listener);
        vItem_project_quality_adjust.setOnClickListener(listener);
        vItem_ble_hud.setOnClickListener(listener);
        vItem_anti_disconnect.setOnClickListener(listener);
        vItem_fps_adjust.setOnClickListener(listener);

        keep_screen_light = view.findViewById(R.id.keep_screen_light);
        vItem_set_touping_tips = view.findViewById(R.id.item_set_touping_tips);
        set_touping_tips = view.findViewById(R.id.set_touping_tips);
        vItem_sher_net = view.findViewById(R.id.item_sher_net);
        sher_net = view.findViewById(R.id.sher_net);
        codec_type = view.findViewById(R.id.codec_type);
        clear_pari = view.findViewById(R.id.clear_pari);
        ble_hud = view.findViewById(R.id.ble_hud);
        tv_project_quality_adjust = view.findViewById(R.id.tv_project_quality_adjust);
        anti_disconnect = view.findViewById(R.id.ble_anti_disconnect);

        lock_loat_button = view.findViewById(R.id.lock_loat_button);

        showEnableItem();
        initSwitchStates();

    }

    /**
     * Decides row visibility from stored pairing data, Socks5Manager support, the recorded connect
     * type, build flags and car capability. Several rows are only ever hidden here, never made
     * visible, so their shown state comes from the layout or from onCreate.
     */
    private void showEnableItem() {
        String wifi = SpUtil.getString(getContext(), "WIFI_CONNECTED_INFOS", "");
        String mac = BleUtil.getAutoConnectMac(getContext());
        PXCForCar pxcService = PXCService.getInstance(getContext()).getPXCForCar();
        // Unlike the click check, the refuse list is not considered here: the row shows when
        // either Wi-Fi info or an auto-connect MAC is stored.
        if (TextUtils.isEmpty(wifi) && TextUtils.isEmpty(mac)) {//wifi和ble均没有配对的设备
            vItem_clear_pari.setVisibility(View.GONE);
        } else {
            vItem_clear_pari.setVisibility(View.VISIBLE);
        }

        if(Socks5Manager.getInstance().supportNetShare()){
            vItem_sher_net.setVisibility(View.VISIBLE);
        }else{
            vItem_sher_net.setVisibility(View.GONE);
        }

        // A missing key reads as STANDARD, which hides the lock float row and leaves the tips row
        // to the checks below.
        ConnectType currentConnectType = ConnectType.convertType(SpUtil.getInt(getContext(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value()));

        if (currentConnectType == ConnectType.NI) {
            // The lock float row needs all three conditions: connect type NI, SDK config support,
            // and a host context that is not an Activity, meaning isOnPhone is false.
            if (KeyConfig.sdkConfig().supportLockscreenFloating() && !(getContext() instanceof Activity)) {
                vItem_lock_loat_button.setVisibility(View.VISIBLE);
            } else {
                vItem_lock_loat_button.setVisibility(View.GONE);
            }
        } else {
            vItem_lock_loat_button.setVisibility(View.GONE);
        }

        // The tips row is hidden for Ford builds, for NI connections, or when the SDK config lacks
        // touch tips support.
        if(Config.isFord() || currentConnectType == ConnectType.NI || !KeyConfig.sdkConfig().supportTouchTips()){
            vItem_set_touping_tips.setVisibility(View.GONE);
        }

        if (Config.isFord()) {//定制版本，不显示
            vItem_ble_hud.setVisibility(View.GONE);
            vItem_anti_disconnect.setVisibility(View.GONE);
        }

        // SDK builds always drop the BLE HUD row, and drop the anti-disconnect row unless the SDK
        // config supports it. Together with the Ford check and the phone check in onCreate,
        // anti-disconnect shows only when none of these conditions apply.
        if (Config.isSdk()) {
            vItem_ble_hud.setVisibility(View.GONE);
            if(!KeyConfig.sdkConfig().supportAntiDisconnection()){
                vItem_anti_disconnect.setVisibility(View.GONE);
            }
        }

        // The virtual machine row is always hidden, though its switch is still loaded and listened
        // to. The fps row appears only when the car link reports 60 fps support.
        vItem_use_vm.setVisibility(View.GONE);
        vItem_fps_adjust.setVisibility(pxcService.isSupportMaxFps60() ? View.VISIBLE : View.GONE);
    }

    /**
     * Found in onCreate and recolored in onThemeChanged.
     */
    public TextView lock_loat_button;

    /**
     * Runs after the listeners are attached, so any switch whose stored value differs from its
     * current state fires changeListener and writes the same value back; for net share, that goes
     * through the server start or stop path. The lock float button defaults to true when its key
     * was never stored.
     */
    public final void initSwitchStates() {
        vSwitch_keep_screen_light.setChecked(SettingsDao.getInstance(getContext()).querySettings(getContext(), "screen_always_light"));
        vSwitch_set_touping_tips.setChecked(SettingsDao.getInstance(getContext()).queryInnerProjectTipsEnable(getContext()));
        vSwitch_setting_net_share.setChecked(SettingsDao.getInstance(getContext()).querySettings(getContext(), "key_net_share"));
        boolean lockFloatButtonEnable = SpUtil.getBoolean(getContext(), "KEY_LOCK_FLOAT_BUTTON", true);
        vSwitch_setting_lockFloatButton.setChecked(lockFloatButtonEnable);
        switch_use_vm.setChecked(SpUtil.isDefaultLaunchVirtualMachine(getContext()));
    }

    /**
     * Sends the stop-service command and runs action once, on whichever comes first: one of the
     * command's callbacks or a one second delay. If the link is not connecting, it returns at once
     * and action never runs. A null action just sends the command without waiting.
     */
    public void waitSendStopResponse(Runnable action) {
        Application instance = MainApplication.getInstance();
        PXCService pxcService = PXCService.getInstance(instance);
        if (!pxcService.getPXCForCar().isConnecting()) {
            L.d(TAG(), "waitSendStopResponse: not connecting");
            return;
        }
        // done makes once run action at most once. For example, if the reply arrives at 300 ms,
        // callback cancels the delayed task and runs once, setting done. If the 1000 ms timer had
        // already fired, compareAndSet returns false and action is not repeated.
        AtomicBoolean done = new AtomicBoolean(false);
        Runnable once = action == null ? null : () -> {
            if (done.compareAndSet(false, true)) {
                action.run();
            }
        };
        if (once != null) {
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(once, 1000);
        }
        // Response, error, removal and unsupported all end in callback, so any outcome of the
        // command releases the waiting action before the timeout.
        pxcService.getPXCForCar().addSendCmdIfConnected((new ECP_P2C_STOP_SERVICE(instance) {
            @Override
            public int onResponse() {
                callback();
                return super.onResponse();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback();
            }


            @Override
            public void onRemove() {
                super.onRemove();
                callback();
            }

            @Override
            public void unsupported() {
                super.unsupported();
                callback();
            }

            // Cancels the pending timeout before running once. The cancel alone cannot stop a
            // timer that is already executing, which is why once also checks done.
            private void callback() {
                L.d(ConnectSettingsLayer.this.TAG(), "waitSendStopResponse: callback");
                if (once != null) {
                    CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(once);
                    once.run();
                }
            }
        }));
    }


    @Override
    public int getLayoutId() {
        return R.layout.layer_connect_settings;
    }

    /**
     * True when the layer is hosted by an Activity. That choice picks the phone layer stack for
     * sub-pages, hides the keep-screen-light and anti-disconnect rows, and excludes the lock float
     * row.
     */
    final boolean isOnPhone() {
        return (getContext() instanceof Activity);
    }
}
