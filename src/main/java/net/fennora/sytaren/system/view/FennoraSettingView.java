/*
 * Builds the settings page of the phone-to-car connection screen as a FrameLayout: Wi-Fi Direct
 * status, soft/hard codec choice, network sharing to the car, auto-launch, update version info,
 * clearing stored pairings and locking the float button. The constructor inflates the layout and
 * initView binds every row and wires the click handlers. The host then calls onCreate, which loads
 * stored values into the checkboxes before attaching mCheckedChangeListener, then registers the
 * version broadcast receiver and the theme listener; onDestroy removes both. State is read from
 * and written to SpUtil preferences, SettingsDao, a JSON file under the app's private folder, and
 * static fields of WifiDirectService.
 */
package net.fennora.sytaren.system.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.PackageServiceBridge;
import net.fennora.sytaren.bridge.SettingsBridge;
import net.fennora.sytaren.common.CarConnectConfirmPresenter;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardOneButtonNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUTO_START_SETTING;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.IBaseSettingView;

import org.json.JSONException;
import org.json.JSONObject;

public class FennoraSettingView extends FrameLayout implements IBaseSettingView,
        CarConnectConfirmPresenter.OnConnectModeResetListener, OnThemeChangedListener {

    /**
     * Row and control references are bound once in initView from layout_fennora_settings and are
     * not reassigned; the check and refresh methods below show, hide, enable or recolor them.
     */
    public View vItemWifiDirect;
    public TextView vWifiDirectName;
    public View vItemEcUpdate;
    public TextView vEcUpdateVersionName;
    public TextView vSoftCodec;
    public TextView vHardCodec;
    public View vItemAdvanceModeTips;
    public View vItemAutoLaunchFennora;
    public View vItemencrypt;
    public View vItemEcUpdateNew;
    public View vEcUpdateNewRedPoint;
    public View vEcUpdateRedPoint;
    public View vItemClearConnectPair;
    public View vItemshareToCar;
    public View vItemLockFloat;
    /**
     * Divider views; they are only recolored, in onThemeChanged.
     */
    public View line_encrypt, line_wifi_direct_setting;
    /**
     * Constraint groups, so one setVisibility call shows or hides every view of the share-net and
     * auto-launch rows together.
     */
    public Group vGroupShareNet2Car;
    public Group vGroupAutoLaunchFennora;
    public CheckBox vAdvanceModeTips;
    public CheckBox vShareNet2Car;
    public CheckBox vAutoLaunchFennora;
    /**
     * Unlike the other three checkboxes, this one gets its checked listener only inside
     * refreshLockFloatButton, not in initCheckedListener.
     */
    public CheckBox vLockFloatButton;

    // textView
    public TextView tvWifiDirectLabel;
    public TextView tvAdvanceModeTipsTitle;
    public TextView tvShareNetToCar;
    public TextView tvEcUpdateTitle;
    public TextView tvEcUpdateNewTitle;
    public TextView tvEncryptTitle;
    public TextView tvAutoLaunchFennoraTitle;
    public TextView tvEncryptDesc;
    public TextView tvAdvanceModeTipsContent;
    public TextView tvEcUpdateNewContent;
    public TextView tvAutoLaunchFennoraContent;
    public TextView tvClearConnectPairTitle;
    public TextView tvClearConnectPairContent;
    public TextView tvLockFloatButtonTitle;
    public TextView tvStandardSettingTitle;
    public TextView tvLockFloatButtonDesc;

    /**
     * Delegates to the two-argument constructor with null attributes, which passes a zero default
     * style on to the full constructor.
     */
    public FennoraSettingView(@NonNull Context context) {
        this(context, null);
    }

    public FennoraSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FennoraSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls in initView search the inflated tree. Instance field initializers
        // such as mEcUpdateClickListener have already run by this point, so initView can hand them
        // to the rows.
        inflate(context, R.layout.layout_fennora_settings, this);
        initView();
    }

    /**
     * Binds views and installs click handlers only; stored values are loaded later in init, called
     * from onCreate.
     */
    private void initView() {
        tvStandardSettingTitle = (TextView) findViewById(R.id.tv_standard_setting_title);
        vItemAdvanceModeTips = findViewById(R.id.v_advance_mode_tips);
        // On the variant Config flags at this check the tips row is hidden, but its height is
        // still set below.
        if (Config.isFord()) {
            this.vItemAdvanceModeTips.setVisibility(GONE);
        }
        ViewGroup.LayoutParams layoutParams = vItemAdvanceModeTips.getLayoutParams();
        // Converts 80 dp to pixels with the screen density, e.g. 80 × 3.0 = 240 px on a density-3
        // screen, and forces that row height over the layout's value.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());

        vItemAdvanceModeTips.setLayoutParams(layoutParams);

        vItemWifiDirect = findViewById(R.id.v_wifi_direct_setting);
        // The row appears only when the car's advertised connect types include Wi-Fi Direct.
        boolean hasWifiDirect = PXCForCar.supportWifiDirectConnect(PXCForCar.getSupportConnect());
        vItemWifiDirect.setVisibility(hasWifiDirect ? VISIBLE : GONE);
        vItemWifiDirect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The static connected flag picks the action: when connected, offer to disconnect;
                // otherwise open the Wi-Fi Direct page.
                if (WifiDirectService.mWifiDirectConnected) {
                    BaseDialog dialog;
                    // 魔托或EasyRide 使用直接dialog
                    if (Config.isMotoOrEasyRide()) {
                        dialog = VirtualDialogFactory.create(StandardDialog.class);
                    } else { // 其它使用模拟点击dialog
                        dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    }
                    // Either factory may return null; then the click does nothing.
                    if (dialog != null) {
                        dialog.setTitle(R.string.easy_conn_notice);
                        dialog.setContent(R.string.disconnect_wifi_direct);
                        dialog.setEnterText(R.string.ec_yes);
                        dialog.setCancelText(R.string.ec_no);
                        dialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                WifiDirectService.disconnect(getContext());
                                L.d("FennoraSettingView", "set auto connect flag false from FennoraSettingView.vItemWifiDirect");
                                // The auto-connect flag is static on WifiDirectService, so the
                                // false value is seen by any code that reads it after the user
                                // confirms.
                                WifiDirectService.mAutoConnect = false;
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // isWifiDirectEnable shows a toast and returns false while PXCForCar reports
                    // connecting, which blocks the navigation.
                    if (isWifiDirectEnable()) {
                        ActivityBridge.getImpl().toWifiDirectFragment();
                    }
                }
            }
        });
        vAdvanceModeTips = (CheckBox) findViewById(R.id.cb_advance_mode_tips);
        vShareNet2Car = (CheckBox) findViewById(R.id.cb_share_net_to_car);
        vGroupShareNet2Car = (Group) findViewById(R.id.group_share_net_to_car);
        // Sets the share-net group visibility right after binding; init runs the same check again
        // when onCreate is called.
        checkShareNet2CarVisibility();

        vItemEcUpdate = findViewById(R.id.v_ec_update);
        vItemEcUpdate.setOnClickListener(mEcUpdateClickListener);
        vEcUpdateVersionName = (TextView) findViewById(R.id.tv_ec_update_version_name);
        vWifiDirectName = (TextView) findViewById(R.id.tv_wifi_direct_name);
        // Fills the Wi-Fi Direct name from the static connection state now that vWifiDirectName is
        // bound.
        onWifiDirectChange(WifiDirectService.mWifiDirectConnected);
        vItemEcUpdateNew = findViewById(R.id.v_ec_update_new);
        vItemEcUpdateNew.setOnClickListener(mEcUpdateClickListener);
        vEcUpdateNewRedPoint = findViewById(R.id.iv_ec_update_new_red_point);
        vEcUpdateRedPoint = findViewById(R.id.iv_ec_update_red_point);
        vSoftCodec = (TextView) findViewById(R.id.tv_soft);
        vHardCodec = (TextView) findViewById(R.id.tv_hard);
        // One listener serves both codec labels; comparing the clicked view with vHardCodec
        // decides which mode is saved.
        OnSingleClickListener codecClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isHardCodec = v.equals(vHardCodec);
                // The choice is saved before the dialog opens, so it persists even if the dialog
                // is null or dismissed; the dialog only asks for a restart.
                CodecTypeUtil.setHardCoded(getContext(), isHardCodec);
                // checkCodec disables the chosen label, so clicking the already selected mode
                // cannot fire this listener again.
                checkCodec(isHardCodec);
                BaseDialog dialog;
                // 魔托或EasyRide 使用直接dialog
                if (Config.isMotoOrEasyRide()) {
                    dialog = VirtualDialogFactory.create(StandardOneButtonNoTitleDialog.class);
                } else { // 其它使用模拟点击dialog
                    dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                }
                if (dialog != null) {
                    dialog.setContent(R.string.please_restart_app);
                    dialog.setEnterText(R.string.dialog_enter);
                    dialog.show();
                }

            }
        };
        vSoftCodec.setOnClickListener(codecClickListener);
        vHardCodec.setOnClickListener(codecClickListener);

        vAutoLaunchFennora = (CheckBox) findViewById(R.id.cb_auto_launch_fennora);
        vGroupAutoLaunchFennora = (Group) findViewById(R.id.group_auto_launch_fennora);
        vItemencrypt = findViewById(R.id.v_encrypt);
        vItemAutoLaunchFennora = findViewById(R.id.v_auto_launch_fennora);
        vItemClearConnectPair = findViewById(R.id.v_clear_connect_pair);
        vItemshareToCar = findViewById(R.id.v_share_net_to_car);
        tvWifiDirectLabel = (TextView) findViewById(R.id.tv_wifi_direct_label);
        tvAdvanceModeTipsTitle = (TextView) findViewById(R.id.tv_advance_mode_tips_title);
        tvShareNetToCar = (TextView) findViewById(R.id.tv_share_net_to_car);
        tvEcUpdateTitle = (TextView) findViewById(R.id.tv_ec_update_title);
        tvEcUpdateNewTitle = (TextView) findViewById(R.id.tv_ec_update_new_title);
        tvEncryptTitle = (TextView) findViewById(R.id.tv_encrypt_title);
        tvAutoLaunchFennoraTitle = (TextView) findViewById(R.id.tv_auto_launch_fennora_title);
        tvClearConnectPairTitle = (TextView) findViewById(R.id.tv_clear_connect_pair_title);
        tvAdvanceModeTipsContent = (TextView) findViewById(R.id.tv_advance_mode_tips_content);
        tvEcUpdateNewContent = (TextView) findViewById(R.id.tv_ec_update_new_content);
        tvEncryptDesc = (TextView) findViewById(R.id.tv_encrypt_desc);
        tvAutoLaunchFennoraContent = (TextView) findViewById(R.id.tv_auto_launch_fennora_content);
        tvClearConnectPairContent = (TextView) findViewById(R.id.tv_clear_connect_pair_content);

        vItemLockFloat = findViewById(R.id.v_lock_float_button);
        tvLockFloatButtonTitle = (TextView) findViewById(R.id.tv_lock_float_button_title);
        tvLockFloatButtonDesc = (TextView) findViewById(R.id.tv_lock_float_button_content);
        // The generic findViewById infers CheckBox, so no cast is needed here.
        vLockFloatButton = findViewById(R.id.cb_lock_float_button);

        vItemClearConnectPair.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty default means no pairing info was stored; the user then gets a toast
                // instead of a confirm dialog.
                String connectedInfos = SpUtil.getString(getContext(), "WIFI_CONNECTED_INFOS", "");
                if (TextUtils.isEmpty(connectedInfos)) {
                    MToast.show(getContext(), R.string.ec_not_link_ec);
                } else {
                    BaseDialog dialog;
                    // 魔托或EasyRide 使用直接dialog
                    if (Config.isMotoOrEasyRide()) {
                        dialog = VirtualDialogFactory.create(StandardDialog.class);
                    } else { // 其它使用模拟点击dialog
                        dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    }
                    if (dialog != null) {
                        dialog.setTitle(R.string.ec_cancel_wifi_conn_match);
                        dialog.setContent(R.string.ec_cancel_wifi_conn_match_dialog);
                        // Unlike the Wi-Fi Direct dialog, no enter or cancel text is set here, so
                        // the dialog keeps whatever labels its class supplies.
                        dialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                L.d("FennoraSettingView", "clear pair");
                                // On confirm the stored pairing data is wiped step by step:
                                // verification cache and stored HUIDs, saved connect and function
                                // support, and both mDNS refuse lists.
                                ClientVerify.clearCache();
                                ClientVerify.removeAllHUIDsFromSP(getContext());
                                SpUtil.removeSupportConnect();
                                SpUtil.removeSupportFunction();
                                MDNSClient.getInstance().clearRefuseList();
                                MDNSClient.getInstance().clearCarExitRefuseList();
                                final  PXCService pxcService = PXCService.getInstance(getContext());
                                PXCForCar pxcForCar = pxcService.getPXCForCar();
                                // Then the car side is sent ECP_P2C_STOP_SERVICE, network sharing
                                // support is switched off, and the charge manager's PXC state is
                                // cleared.
                                pxcForCar.addSendCmdIfConnected(
                                        new ECP_P2C_STOP_SERVICE(getContext()));
                                Socks5Manager.getInstance().setSupportNetShare(false);
                                CustomChargeManger.getInstance().clearPXCState(true);
                                // The connection indicator is refreshed only when the hosting
                                // context is a BaseActivity; other hosts skip it.
                                if (getContext() instanceof BaseActivity) {
                                    ((BaseActivity)getContext()).refreshConnectState();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        line_encrypt = findViewById(R.id.line_encrypt);
        line_wifi_direct_setting = findViewById(R.id.line_wifi_direct_setting);
    }

    /**
     * Returns false, after a toast, while PXCForCar reports a connection in progress; otherwise
     * true. It has no other side effects.
     */
    public final boolean isWifiDirectEnable() {
        final PXCForCar pxcForCar = PXCService.getInstance(this.getContext()).getPXCForCar();
        if (pxcForCar.isConnecting()) {
            CToast.show(R.string.toast_disconnect_pxc);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called from onCreate before initCheckedListener, so the setChecked calls here do not reach
     * mCheckedChangeListener and do not write values back or start the SOCKS server.
     */
    private void init() {
        vAdvanceModeTips.setChecked(SettingsDao.getInstance(getContext()).queryInnerProjectTipsEnable(getContext()));
        // 用于网络共享
        checkShareNet2CarVisibility();
        vShareNet2Car.setChecked(SettingsDao.getInstance(getContext()).queryNetShareEnable(getContext()));
        checkEcUpdate();
        checkCodec(CodecTypeUtil.isHardCoded(getContext()));
        checkEcAutoStart();
        // While a projection is connected and the host is a BaseProjectableActivity, the host is
        // asked to light the screen and dim it later.
        if (getContext() instanceof BaseProjectableActivity && MediaProjectService.getInstance().isProjectionConnected()) {
            ((BaseProjectableActivity) getContext()).lightScreenAndDarkLater();
        }
        refreshLockFloatButton();
    }

    /**
     * Shows the lock row only when the recorded connect type is NI; with nothing stored the type
     * defaults to STANDARD, so the row is hidden.
     */
    public final void refreshLockFloatButton() {
        int connectTypeValue = SpUtil.getInt(getContext(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value());
        ConnectType connectType = ConnectType.convertType(connectTypeValue);
        if (connectType == ConnectType.NI) {
            vItemLockFloat.setVisibility(VISIBLE);
        } else {
            vItemLockFloat.setVisibility(GONE);
        }
        // The lock setting defaults to true when never saved.
        boolean isLockFloatButton = SpUtil.getBoolean(getContext(), "KEY_LOCK_FLOAT_BUTTON", true);
        // The listener is detached around setChecked so that loading the saved value does not save
        // it again or notify SettingsBridge; it is reattached afterwards.
        vLockFloatButton.setOnCheckedChangeListener(null);
        vLockFloatButton.setChecked(isLockFloatButton);
        vLockFloatButton.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * Must run after init has loaded the stored states; attaching first would make each setChecked
     * in init persist its value and, for net sharing, start or stop the SOCKS server.
     */
    public final void initCheckedListener() {
        vAdvanceModeTips.setOnCheckedChangeListener(mCheckedChangeListener);
        vShareNet2Car.setOnCheckedChangeListener(mCheckedChangeListener);
        vAutoLaunchFennora.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    public final void checkEcAutoStart() {
        // A null Boolean hides the auto-launch group; a value shows it only while a projection is
        // connected.
        final Boolean ecAutoStart = PXCService.getInstance(getContext()).getPXCForCar().isEcAutoStart();
        if (ecAutoStart == null) {
            vGroupAutoLaunchFennora.setVisibility(GONE);
        } else {
            if (MediaProjectService.getInstance().isProjectionConnected()) {
                vGroupAutoLaunchFennora.setVisibility(VISIBLE);
                final PXCService pxcService = PXCService.getInstance(getContext());
                PXCForCar pxcForCar = pxcService.getPXCForCar();
                // The checkbox can be toggled only while PXCForCar reports connecting; otherwise
                // it just shows the stored state.
                vAutoLaunchFennora.setEnabled(pxcForCar.isConnecting());
                vAutoLaunchFennora.setChecked(ecAutoStart);
            } else {
                vGroupAutoLaunchFennora.setVisibility(GONE);
            }
        }
    }

    /**
     * When the saved support_ota flag is true both update rows are hidden and the file is not
     * read.
     */
    private void checkEcUpdate() {
        boolean isSupportOta = SpUtil.getBoolean(getContext(), "support_ota", false);
        if (isSupportOta) {
            vItemEcUpdateNew.setVisibility(GONE);
            vItemEcUpdate.setVisibility(GONE);
            return;
        }
        // The new-version row is hidden on each pass and nothing below shows it again.
        vItemEcUpdateNew.setVisibility(GONE);
        try {
            // Reads the update JSON; a null or empty result hides the update row.
            StringBuilder ecUpdateStr = FileUtils.readFile(getEcUpdateFilePath(), StandardCharsets.UTF_8.name());
            L.d("FennoraSettingView", "checkEcUpdate() ecUpdateStr: " + ecUpdateStr);
            if (ecUpdateStr != null && ecUpdateStr.length() > 0) {
                JSONObject object = new JSONObject(ecUpdateStr.toString());
                // A non-empty version_name shows the row with the current-version prefix. A
                // non-empty new_version_name then replaces that text with the new-version prefix,
                // e.g. {"version_name":"1.2","new_version_name":"1.3"} ends up showing the
                // new-version prefix followed by 1.3.
                String versionName = object.optString("version_name");
                if (versionName != null && versionName.length() > 0) {
                    vItemEcUpdate.setVisibility(VISIBLE);
                    vEcUpdateVersionName.setVisibility(VISIBLE);
                    vEcUpdateVersionName.setText(String.format("%s%s", getResources().getString(R.string.ec_current_version_show),
                            versionName));
                } else {
                    vItemEcUpdate.setVisibility(GONE);
                }
                String newVersionName = object.optString("new_version_name");
                if (newVersionName != null && newVersionName.length() > 0) {
                    vEcUpdateVersionName.setVisibility(VISIBLE);
                    vEcUpdateVersionName.setText(String.format("%s%s", getResources().getString(R.string.ec_new_version_show),
                            newVersionName));
                }
            } else {
                vItemEcUpdate.setVisibility(GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to both update rows but acts only for v_ec_update, so clicks on v_ec_update_new do
     * nothing here.
     */
    public final OnSingleClickListener mEcUpdateClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int vId = v.getId();
            if (vId == R.id.v_ec_update) {
                StringBuilder ecUpdateStr = FileUtils.readFile(getEcUpdateFilePath(), StandardCharsets.UTF_8.name());
                L.d("FennoraSettingView", "click v_ec_update ecUpdateStr: " + ecUpdateStr);
                try {
                    // An update check starts only when the file holds a non-empty version_name and
                    // a network is available; a missing version gets the connect-car toast, a
                    // missing network gets the network toast.
                    if (ecUpdateStr != null && ecUpdateStr.length() > 0) {
                        JSONObject object = new JSONObject(ecUpdateStr.toString());
                        String versionName = object.optString("version_name");
                        if (versionName != null && versionName.length() > 0) {
                            if (NetUtils.isOpenNetWork(getContext())) {
                                PackageServiceBridge.getImpl().checkEcUpdate(true);
                            } else {
                                CToast.show(R.string.stander_network_avoid);
                            }
                        } else {
                            CToast.show(R.string.ec_toast_connect_car);
                        }
                    } else {
                        CToast.show(R.string.ec_toast_connect_car);
                    }
                } catch (JSONException e) {
                    L.e("FennoraSettingView", e);
                }
            }
        }
    };

    /**
     * The selected mode is disabled and drawn in the focus color; the other stays clickable in the
     * main text color. Colors come from the phone theme current at call time.
     */
    public final void checkCodec(boolean isHard) {
        Theme theme = ThemeManager.get().getPhoneTheme();
        int mainColor = theme.color(R.color.C_Text_Focus);
        int nonFocusColor = theme.color(R.color.C_Text_Main);
        if (isHard) {
            vHardCodec.setEnabled(false);
            vHardCodec.setTextColor(mainColor);
            vSoftCodec.setEnabled(true);
            vSoftCodec.setTextColor(nonFocusColor);
        } else {
            vHardCodec.setEnabled(true);
            vHardCodec.setTextColor(nonFocusColor);
            vSoftCodec.setEnabled(false);
            vSoftCodec.setTextColor(mainColor);
        }
    }

    /**
     * Called from initView, init and onPXCConnectStateChange, so the row follows the SOCKS
     * manager's support flag as the connection changes.
     */
    public final void checkShareNet2CarVisibility() {
        final boolean supportNetShare = Socks5Manager.getInstance().supportNetShare();
        if (supportNetShare) {
            vGroupShareNet2Car.setVisibility(VISIBLE);
        } else {
            vGroupShareNet2Car.setVisibility(GONE);
        }
    }

    /**
     * Every toggle is first reported to MobclickAgent as the view path joined to the state with a
     * dash, e.g. path-true, then dispatched by checkbox id.
     */
    public final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = (addCheckBox, addIsChecked) -> {
        MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(addCheckBox) + "-" + addIsChecked);
        if (addCheckBox.getId() == R.id.cb_advance_mode_tips) {
            SettingsDao.getInstance(getContext()).update(getContext(), "key_inner_project_tips1", addIsChecked);
        } else if (addCheckBox.getId() == R.id.cb_share_net_to_car) {
            // The preference is saved before the server is touched, so it holds even when starting
            // is skipped.
            SettingsDao.getInstance(getContext()).update(getContext(), "key_net_share", addIsChecked);
            boolean socks5Started = Socks5Manager.getInstance().isServiceStarted();
            if (addIsChecked) {
                // The server starts only if not already running and KeyConfig allows sharing; it
                // uses the application context and the current client info from PXCForCar.
                if (!socks5Started) {
                    if (KeyConfig.get().supportNetShare()) {
                        PXCService service = PXCService.getInstance(MainApplication.getInstance());
                        Socks5Manager.getInstance().startSocksServer(service.getPXCForCar().getClientInfo());
                    } else {
                        L.e("FennoraSettingView", "not support netShare");
                    }
                }
            } else {
                // Unchecking stops the server only if it is running.
                if (socks5Started) {
                    Socks5Manager.getInstance().stopSocksServer();
                }
            }
        } else if (addCheckBox.getId() == R.id.cb_auto_launch_fennora) {
            // Stores the auto-start choice in PXCForCar and hands it to the car as
            // ECP_P2C_AUTO_START_SETTING.
            PXCService.getInstance(getContext()).getPXCForCar().setEcAutoStart(addIsChecked);
            PXCService.getInstance(getContext()).getPXCForCar()
                    .addSendCmdIfConnected(new ECP_P2C_AUTO_START_SETTING(getContext()).setSettingStatus(addIsChecked));
        } else if (addCheckBox.getId() == R.id.cb_lock_float_button) {
            // Saves the lock choice under the same key refreshLockFloatButton reads, then tells
            // SettingsBridge.
            SpUtil.put(getContext(), "KEY_LOCK_FLOAT_BUTTON", addIsChecked);
            SettingsBridge.getImpl().onShowFloatButtonSettingChanged(addIsChecked);
        }
    };

    @Override
    public void onCreate() {
        // Order matters: stored values load first, then the listeners attach, then broadcasts and
        // theme changes are subscribed.
        init();
        initCheckedListener();
        registerReceiver();
        ThemeManager.get().addPhoneThemeChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Checkbox listeners stay attached; only the receiver and theme listener are removed, so
        // onCreate can be called again after this.
        unregisterReceiver();
        ThemeManager.get().removePhoneThemeChangeListener(this);
    }

    @Override
    public void onEasyConnected(boolean isP2P) {
        // The lock row is refreshed only while media data is being received and the variant Config
        // checks here is not active.
        if (MediaProjectService.isDataReceiving() && !Config.isMotoOrEasyRide()) {
            refreshLockFloatButton();
        }
    }

    @Override
    public void onPXCConnectStateChange() {
        checkShareNet2CarVisibility();
    }

    @Override
    public void onWifiDirectChange(boolean isConnect) {
        // Returns early when the name view is not bound yet.
        if (vWifiDirectName == null) {
            return;
        }
        if (isConnect) {
            vWifiDirectName.setText(WifiDirectService.mConnectedName);
        } else {
            vWifiDirectName.setText(R.string.wifi_direct_not_connect);
        }
    }

    /**
     * Required by the connect-mode reset listener interface; this view takes no action on it.
     */
    @Override
    public void onResetSelectMode() {

    }

    /**
     * Required by the same interface; nothing on this view reacts to it.
     */
    @Override
    public void onRepeatedly(boolean isMirrorRepeatedly) {

    }

    /**
     * Null whenever no receiver is registered; registerReceiver and unregisterReceiver use that to
     * avoid registering or unregistering twice.
     */
    public Receiver mReceiver;

    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("fennora_version_update");
            filter.addAction("fennora_version_has_update");
            filter.addAction("fennora_version_update_last");
            filter.addAction("fennora_version_update_last_change");
            // The three-argument overload with a flags value is available from API 26; older
            // releases use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mReceiver, filter);
            }
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            // Cleared so a later onCreate can register a fresh receiver.
            mReceiver = null;
        }
    }

    /**
     * Inner class, so it reaches the view's rows directly; the private constructor keeps creation
     * inside this view.
     */
    public class Receiver extends BroadcastReceiver {
        private Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are matched ignoring case. "has_update" shows the new-version label from the
            // "version_name" extra, and "update_last" shows the current-version label from the
            // "fennora_version" extra. A null or empty extra leaves the row unchanged.
            if (action != null && action.length() > 0) {
                // A plain update action re-reads the JSON file; the last-change action also
                // re-checks the auto-launch row first.
                if (action.equalsIgnoreCase("fennora_version_update")) {
                    checkEcUpdate();
                } else if (action.equalsIgnoreCase("fennora_version_update_last_change")) {
                    checkEcAutoStart();
                    checkEcUpdate();
                } else if (action.equalsIgnoreCase("fennora_version_has_update")) {
                    String stringExtra = intent.getStringExtra("version_name");
                    if (stringExtra != null && stringExtra.length() > 0) {
                        vItemEcUpdate.setVisibility(VISIBLE);
                        vEcUpdateVersionName.setVisibility(VISIBLE);
                        vEcUpdateVersionName.setText(String.format("%s%s", getResources().getString(R.string.ec_new_version_show),
                                stringExtra));
                    }
                } else if (action.equalsIgnoreCase("fennora_version_update_last")) {
                    String ecVersion = intent.getStringExtra("fennora_version");
                    if (ecVersion != null && ecVersion.length() > 0) {
                        vItemEcUpdate.setVisibility(VISIBLE);
                        vEcUpdateVersionName.setVisibility(VISIBLE);
                        vEcUpdateVersionName.setText(String.format("%s%s", getResources().getString(R.string.ec_current_version_show),
                                ecVersion));
                    }
                }
            }
        }
    }

    /**
     * Rows with click handlers and the lock row take the list-item drawable; the checkbox rows get
     * a flat list color. Titles use the main text color and descriptions the secondary one.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        tvStandardSettingTitle.setBackgroundColor(theme.color(R.color.C_Main_BG));
        tvStandardSettingTitle.setTextColor(theme.color(R.color.C_Text_Scend));
        vItemWifiDirect.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vItemAdvanceModeTips.setBackgroundColor(theme.color(R.color.C_List_Bg));
        vItemshareToCar.setBackgroundColor(theme.color(R.color.C_List_Bg));
        vItemEcUpdate.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vItemEcUpdateNew.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vItemencrypt.setBackgroundColor(theme.color(R.color.C_List_Bg));
        vItemAutoLaunchFennora.setBackgroundColor(theme.color(R.color.C_List_Bg));
        vItemClearConnectPair.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));

        vItemLockFloat.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        tvWifiDirectLabel.setTextColor(theme.color(R.color.C_Text_Main));
        tvAdvanceModeTipsTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvShareNetToCar.setTextColor(theme.color(R.color.C_Text_Main));
        tvEcUpdateTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvEcUpdateNewTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvEncryptTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvAutoLaunchFennoraTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvClearConnectPairTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvLockFloatButtonTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vWifiDirectName.setTextColor(theme.color(R.color.C_Text_Scend));
        tvAdvanceModeTipsContent.setTextColor(theme.color(R.color.C_Text_Scend));
        vEcUpdateVersionName.setTextColor(theme.color(R.color.C_Text_Scend));
        tvEcUpdateNewContent.setTextColor(theme.color(R.color.C_Text_Scend));
        tvEncryptDesc.setTextColor(theme.color(R.color.C_Text_Scend));
        tvAutoLaunchFennoraContent.setTextColor(theme.color(R.color.C_Text_Scend));
        tvClearConnectPairContent.setTextColor(theme.color(R.color.C_Text_Scend));
        tvLockFloatButtonDesc.setTextColor(theme.color(R.color.C_Text_Scend));
        line_encrypt.setBackgroundColor(theme.color(R.color.C_List_Line));
        line_wifi_direct_setting.setBackgroundColor(theme.color(R.color.C_List_Line));
    }

    /**
     * Context.getDir creates the folder if needed and prefixes its name with "app_", so the path
     * ends in something like ".../app_my-bins/net_fennora_update_5.0.json". The file name already
     * carries its leading slash, so it is appended without a separator.
     */
    private String getEcUpdateFilePath() {
        File f = getContext().getDir("my-bins", Context.MODE_PRIVATE);
        String fileName = "/net_fennora_update_5.0.json";
        String path = f.getAbsolutePath();
        return path + fileName;
    }

    /**
     * Hides the lock and tips rows; a later refreshLockFloatButton, from init or onEasyConnected,
     * shows the lock row again when the connect type is NI.
     */
    public void hideDesignView() {
        vItemLockFloat.setVisibility(GONE);
        vItemAdvanceModeTips.setVisibility(GONE);
    }
}
