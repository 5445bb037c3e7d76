/*
 * Builds the phone-side "choose a connection method" screen. It inflates a fixed layout, sets the
 * title and illustration, and sets up five connection cards: USB, Wi-Fi, Wi-Fi Direct, QR code and
 * Bluetooth. Each card's click opens the matching connection fragment or flow. Which cards are
 * shown is decided afterwards by the static updateCardVisibility, from saved connection history,
 * SDK configuration and capability values from PXCForCar and BleConnectHelper. The constructor
 * registers the view for theme changes, so the owner must call onDestroy to unregister it and
 * release the title and cards; back clicks on the title go to an optional OnActionListener.
 */
package net.fennora.sytaren.mirror;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.DebugUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.PhoneLayerStandardTitleView;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.fragment.UsbConnectFragment;
import net.fennora.sytaren.fragment.WifiConnectFragment;
import net.fennora.sytaren.fragment.WifiDirectConnectFragment;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.home2.HomeTitleView;

public class MirrorConnectView extends ConstraintLayout implements OnThemeChangedListener {

    /**
     * These public fields are assigned once in the constructor and stay set afterwards, provided
     * the layout contains every id looked up.
     */
    public PhoneLayerStandardTitleView titleView;
    public ImageView connectIcon;
    public TextView contentText;
    public PhoneStandardCard usbCard;
    public PhoneStandardCard wifiCard;
    public PhoneStandardCard wifiDirectCard;
    public PhoneStandardCard qrCard;
    public PhoneStandardCard bluetoothCard;
    /**
     * Optional; while it is null, a back click on the title does nothing.
     */
    public OnActionListener actionListener;

    public MirrorConnectView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorConnectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors delegate here, so every setup step runs exactly once per instance
     * however the view is created.
     */
    public MirrorConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as the parent attaches the layout's children here, so every
        // findViewById below depends on this running first.
        View.inflate(context, R.layout.phone_connect_view, this);
        
        ConstraintLayout root = findViewById(R.id.root);
        contentText = findViewById(R.id.tv_content);
        
        titleView = findViewById(R.id.st_title);
        DebugUtils.openDebugLayer(titleView);

        // In SDK builds the back button shows unless ConnectHelper reports a non-empty package
        // tag; in every other build it stays hidden.
        if (Config.isSdk()) {
            titleView.setBackVisibility(VISIBLE);

            String tagFromPackageName = ConnectHelper.getTagFromPackageName();
            if (!tagFromPackageName.isEmpty()) {
                titleView.setBackVisibility(GONE);
            }
        } else {
            titleView.setBackVisibility(GONE);
        }

        connectIcon = findViewById(R.id.iv_connect);
        // Stand builds hide the illustration, but it is still clipped and given an image below.
        if(Config.isStand()){
            connectIcon.setVisibility(GONE);
        }
        OutlineProvider.clipRoundRect(connectIcon, R.dimen.R_2);

        usbCard = findViewById(R.id.card_usb);
        wifiCard = findViewById(R.id.card_wifi);
        wifiDirectCard = findViewById(R.id.card_wifi_direct);
        qrCard = findViewById(R.id.card_scanf);
        bluetoothCard = findViewById(R.id.card_bluetooth);

        // The moto illustration and title are used for virtual-map projection, BLE-capable setups
        // or SDK builds, and the car variants otherwise; the content text is the same in both
        // branches.
        boolean isSupportBLE = BleConnectHelper.get().supportBleConnect();
        if(BuildConfigBridge.getImpl().getProjectionType() == ProjectionType.VIRTUAL_MAP.value() || isSupportBLE || Config.isSdk()){
            contentText.setText(R.string.selece_connect_style);
            connectIcon.setImageResource(R.drawable.theme_ivi_connect_img_mc);
            titleView.setTitle(R.string.connected_moto);
        }else{
            contentText.setText(R.string.selece_connect_style);
            connectIcon.setImageResource(R.drawable.theme_ivi_connect_img_car);
            titleView.setTitle(R.string.connected_car);
        }
        // A non-empty package tag overrides the icon and title picked just above, whichever branch
        // ran.
        if (!ConnectHelper.getTagFromPackageName().isEmpty()) {
            connectIcon.setImageResource(R.drawable.theme_ivi_connect_img_car);
            titleView.setTitle(R.string.connected_moto);
        }
        titleView.setOnTitleBackClickListener(new OnTitleBackClickListener() {
            @Override
            public void onBackClick() {
                if (actionListener != null) {
                    actionListener.onBackClick();
                }
            }
        });

        // Cards are fully set up here, but their final visibility is set only by
        // updateCardVisibility at the end of the constructor.
        usbCard.setIcon(R.drawable.theme_ivi_connect_ic_usb_phone);
        usbCard.setTitle(R.string.usb_connect);
        usbCard.setDescription(R.string.usb_connect_to_phone);
        usbCard.setActionText(R.string.connect_not_response);
        usbCard.setActionVisibility(VISIBLE);
        usbCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ActivityBridge.getImpl().addFragment(new UsbConnectFragment());
            }
        });
        wifiCard.setIcon(R.drawable.theme_ivi_connect_ic_wifi_phone);
        wifiCard.setTitle(R.string.wifi_connect);
        // The description is step one followed by a Wi-Fi step-two string, which differs when
        // ConnectHelper.isMoto() is true.
        wifiCard.setDescription(getContext().getString(R.string.connect_step_1) + (!ConnectHelper.isMoto()?getContext().getString(R.string.connect_step_2_wifi):getContext().getString(R.string.connect_step_2_wifi_moto)));
        wifiCard.setActionText(R.string.learn_more);
        wifiCard.setActionVisibility(VISIBLE);
        wifiCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The refuse lists in MDNSClient and ClientVerify are emptied before the Wi-Fi
                // fragment opens, so each new attempt starts with cleared lists.
                MDNSClient.getInstance().clearCarExitRefuseList();
                MDNSClient.getInstance().clearRefuseList();
                ClientVerify.clearRefuseList();
                ActivityBridge.getImpl().addFragment(new WifiConnectFragment());
            }
        });
        wifiDirectCard.setIcon(R.drawable.theme_ivi_connect_ic_wifidirect_phone);
        wifiDirectCard.setTitle(R.string.wifi_direct_connect);
        wifiDirectCard.setDescriptionVisibility(GONE);
        wifiDirectCard.setActionText(R.string.open_bluetooth_on_phone);
        wifiDirectCard.setActionVisibility(VISIBLE);
        wifiDirectCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While PXCForCar reports a connection in progress, only a toast is shown.
                // Otherwise a permission check runs, and only a grant clears the same refuse lists
                // as the Wi-Fi card and opens the Wi-Fi Direct fragment.
                if(getContext() != null) {
                    if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                        CToast.show(R.string.toast_disconnect_pxc);
                    } else {
                        PermissionCheck.RequestResultListener listener = new PermissionCheck.RequestResultListener() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    MDNSClient.getInstance().clearCarExitRefuseList();
                                    MDNSClient.getInstance().clearRefuseList();
                                    ClientVerify.clearRefuseList();
                                    ActivityBridge.getImpl().addFragment(new WifiDirectConnectFragment());
                                }
                            }
                        };
                        // Request code 12 is used only when both the device and the app's target
                        // SDK are Android 13 (TIRAMISU) or newer; any other combination uses 13.
                        // The fragment opens only through the listener, so a denial leaves the
                        // screen unchanged.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                            PermissionCheck.startCheckPermission(12, listener);
                        } else {
                            PermissionCheck.startCheckPermission(13, listener);
                        }
                    }
                }
            }
        });
        qrCard.setIcon(R.drawable.theme_ivi_connect_ic_scancode_phone);
        qrCard.setTitle(R.string.qr_connect);
        qrCard.setDescriptionVisibility(GONE);
        qrCard.setActionText(R.string.open_bluetooth_on_phone);
        qrCard.setActionVisibility(VISIBLE);
        qrCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // QR navigation is handed to HomeTitleView with this view's context.
                HomeTitleView.toQrFragment(getContext());
            }
        });

        bluetoothCard.setIcon(R.drawable.theme_ivi_connect_ic_bluetooth_phone);
        bluetoothCard.setTitle(R.string.bluetooth_connect_title);
        bluetoothCard.setDescriptionVisibility(GONE);
        bluetoothCard.setActionText(R.string.open_bluetooth_on_phone);
        bluetoothCard.setActionVisibility(VISIBLE);
        bluetoothCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses replaceFragment, unlike the addFragment calls of the USB, Wi-Fi and Wi-Fi
                // Direct cards.
                ActivityBridge.getImpl().replaceFragment(new HUDMainFragment());
            }
        });

        // Runs after every card is set up, so the visibility it applies holds at construction
        // time; it can be called again with the same cards to refresh them.
        updateCardVisibility(usbCard,wifiCard,bluetoothCard,wifiDirectCard, qrCard);
        // Paired with removeThemeChangeListener in onDestroy; nothing else in this view
        // unregisters it.
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    /**
     * Chooses card visibility in stages. A first-time setup in an SDK build uses EcManager's
     * bitmask and returns. A first-time setup means no saved Wi-Fi connection info and no
     * auto-connect MAC. Otherwise, if BLE connect is supported, only the Bluetooth card shows. In
     * all remaining cases the Bluetooth card follows the SDK/new-setup/true-BLE rule, and the
     * other four follow PXCForCar's support value. Any caller holding five cards can use it.
     */
    public static void updateCardVisibility(PhoneStandardCard usbCard, PhoneStandardCard wifiCard, PhoneStandardCard bluetoothCard, PhoneStandardCard wifiDirectCard, PhoneStandardCard qrCard) {
        boolean newBleMirror = false;
        Application mainApp = MainApplication.getInstance();
        String wifiConnInfo = SpUtil.getString(mainApp, "WIFI_CONNECTED_INFOS", null);
        String autoConnectMac = BleUtil.getAutoConnectMac(mainApp);
        // newBleMirror is true only when both stored values are null or empty.
        if (TextUtils.isEmpty(wifiConnInfo) && TextUtils.isEmpty(autoConnectMac)) {
            newBleMirror = true;
        }
        if (Config.isSdk() && newBleMirror) {
            int supportConnectType = EcManager.getManager().getSupportConnectType();
            DebugLogInt.log("checkSupportConnect supportConnectType = ", supportConnectType, "MirrorConnectView");
            // Each bit controls one card: 0x01 USB, 0x02 Wi-Fi, 0x04 Wi-Fi Direct, 0x08 QR, 0x10
            // Bluetooth. For example 0x05 shows USB and Wi-Fi Direct and hides the other three. A
            // value of 0 skips this block and falls through to the general rules below.
            if (supportConnectType != 0) {
                boolean supportUsb = (supportConnectType & 0x01) == 0x01;
                usbCard.setVisibility(supportUsb ? VISIBLE : GONE);

                boolean supportWifi = (supportConnectType & 0x02) == 0x02;
                wifiCard.setVisibility(supportWifi ? VISIBLE : GONE);

                boolean supportWifiDirect = (supportConnectType & 0x04) == 0x04;
                wifiDirectCard.setVisibility(supportWifiDirect ? VISIBLE : GONE);

                boolean supportQRConnect = (supportConnectType & 0x08) == 0x08;
                qrCard.setVisibility(supportQRConnect ? VISIBLE : GONE);

                boolean supportBle = (supportConnectType & 0x10) == 0x10;
                bluetoothCard.setVisibility(supportBle ? VISIBLE : GONE);

                L.d("MirrorConnectView", "checkSupportConnect for sdk, supportUsb = "
                        + supportUsb + ", supportWifi = " + supportWifi + ", supportWifiDirect = "
                        + supportWifiDirect + ", supportQRConnect = " + supportQRConnect + ", supportBle = " + supportBle);
                return;
            }
        }
        boolean supportBleConnect = BleConnectHelper.get().supportBleConnect();
        int supportConnect = PXCForCar.getSupportConnect();
        boolean supportTrueBle = supportTrueBle();
        L.d("MirrorConnectView", "checkSupportConnect supportConnect = "
                + supportConnect + " , supportTrueBle = " + supportTrueBle
                + ", supportFunction = " + SpUtil.getSupportFunction(PXCForCar.getDefaultSupportFunction())
                + " supportBleConnect = " + supportBleConnect
        );
        // BLE connect support overrides everything below: Bluetooth is shown alone and the method
        // returns before the channel check.
        if (supportBleConnect) {
            bluetoothCard.setVisibility(VISIBLE);

            usbCard.setVisibility(GONE);
            wifiCard.setVisibility(GONE);
            wifiDirectCard.setVisibility(GONE);
            qrCard.setVisibility(GONE);

            return;
        }

        // Bluetooth shows here only for a first-time setup in an SDK build with true BLE support,
        // and the channel check below can still hide it.
        if (Config.isSdk() && newBleMirror && supportTrueBle) {
            bluetoothCard.setVisibility(VISIBLE);
        } else {
            bluetoothCard.setVisibility(GONE);
        }

        if(ChannelUtil.isFordChannel(mainApp)){
            bluetoothCard.setVisibility(GONE);
        }

        // A support value of -1 or a full-connect SDK config shows all four non-Bluetooth cards
        // and returns without the final log; the Bluetooth card keeps whatever was set above.
        if (supportConnect == -1 || KeyConfig.sdkConfig().isFullConnect()) {
            usbCard.setVisibility(VISIBLE);
            wifiCard.setVisibility(VISIBLE);
            wifiDirectCard.setVisibility(VISIBLE);
            qrCard.setVisibility(VISIBLE);
            return;
        }

        boolean supportUsb = PXCForCar.supportUsbConnect(supportConnect);
        usbCard.setVisibility(supportUsb ? VISIBLE : GONE);

        boolean supportWifi = PXCForCar.supportWifiConnect(supportConnect);
        wifiCard.setVisibility(supportWifi ? VISIBLE : GONE);

        boolean supportWifiDirect = PXCForCar.supportWifiDirectConnect(supportConnect);
        boolean supportQR = PXCForCar.supportQrConnect();
        // When QR connect is supported in neutral or SDK builds, the Wi-Fi Direct card is hidden
        // even if Wi-Fi Direct itself is supported, and the QR card is shown in its place.
        if(supportQR && (Config.isNeutral() || Config.isSdk())){
            wifiDirectCard.setVisibility(GONE);
        }else{
            wifiDirectCard.setVisibility(supportWifiDirect ? VISIBLE : GONE);
        }

        qrCard.setVisibility(supportQR ? VISIBLE : GONE);
        DebugLogBuilderBool.log(new StringBuilder().append("supportUsb = ").append(supportUsb).append(", supportWifi = ").append(supportWifi).append(", supportWifiDirect = ").append(supportWifiDirect).append(", supportQRConnect = "), supportQR, "MirrorConnectView");
    }

    /**
     * Passing null clears the listener.
     */
    public void setActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Overrides the back visibility chosen in the constructor; the null check matters only if the
     * layout lacked the title.
     */
    public void setBackVisibility(int visibility) {
        if (titleView != null) {
            titleView.setBackVisibility(visibility);
        }
    }

    /**
     * In SDK builds QR support is bit 7 (value 128) of the default support function: 0x80 gives
     * true, 0x7F gives false. Other builds defer to PXCForCar.supportQrConnect().
     * updateCardVisibility does not use this method and calls supportQrConnect directly.
     */
    public static boolean isSupportQr() {
        if (Config.isSdk()) {
            int supportFunction = PXCForCar.getDefaultSupportFunction();
            return supportFunction != 0 && (supportFunction & (1 << 7)) == (1 << 7);
        }
        return PXCForCar.supportQrConnect();
    }

    /**
     * SDK builds read true-BLE support from KeyConfig; other builds ask PXCForCar.
     */
    public static boolean supportTrueBle() {
        if (Config.isSdk()) {
            return KeyConfig.get().supportTrueBle();
        }
        return PXCForCar.supportBleConnect();
    }

    /**
     * The owner must call this when discarding the view. It unregisters the theme listener added
     * in the constructor and forwards destruction to the title and every card, all of which must
     * be non-null here.
     */
    public void onDestroy() {
        ThemeManager.get().removeThemeChangeListener(this);
        titleView.onDestroy();
        usbCard.onDestroy();
        wifiCard.onDestroy();
        wifiDirectCard.onDestroy();
        qrCard.onDestroy();
        bluetoothCard.onDestroy();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        contentText.setTextColor(theme.color(R.color.P_Text_scend));
    }

    /**
     * The null check guards against a layout lacking this id; the call overrides the image chosen
     * in the constructor.
     */
    public void setConnectIcon(@DrawableRes int icon) {
        if (connectIcon != null) {
            connectIcon.setImageResource(icon);
        }
    }

    /**
     * The null check guards against a layout lacking this id; the call overrides the text set in
     * the constructor.
     */
    public void setContentText(@StringRes int text) {
        if (contentText != null) {
            contentText.setText(text);
        }
    }

    /**
     * Implemented by the owner to handle the title's back button.
     */
    public interface OnActionListener {

        void onBackClick();
    }
}
