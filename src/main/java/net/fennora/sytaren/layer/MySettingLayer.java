/*
 * Builds and drives the personal-center settings screen. onCreate looks up its rows and hooks them
 * to one shared single-click listener, then runs a chain of build-flavor, host-context and
 * speech-engine checks that show or hide rows and their dividers. Login state drives the header
 * through refreshUserInfo, which runs again on resume, on login and logout callbacks, on login
 * results and after the logout request. The check-update row comes from shouldShowUpdate and is
 * kept current by a broadcast receiver and a posted refresh runnable, each followed by
 * updateAboutVisibility. Voice phrases are turned into clicks on the same rows, and the
 * registrations made in onCreate are undone in onDestroy.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.trinea.android.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.PackageServiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.MobileBaseLayer;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.httpapi.api.LoginOutHttp;
import net.fennora.sytaren.common.httpapi.request.LoginOutReqeust;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.h5.H5Constant;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.stats.FennoraProp;
import net.fennora.sytaren.system.bridge.UserSettingInterface;
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.system.layer.AboutLayer;
import net.fennora.sytaren.system.layer.AccountManagermentLayer;
import net.fennora.sytaren.system.layer.AdvertisingSettingLayer;
import net.fennora.sytaren.system.layer.CommonSettingsLayer;
import net.fennora.sytaren.system.layer.ConnectSettingsLayer;
import net.fennora.sytaren.system.layer.ContactUsLayer;
import net.fennora.sytaren.system.layer.FeedBackSystemLayer;
import net.fennora.sytaren.system.layer.MirrorLoginDefaultLayer;
import net.fennora.sytaren.system.layer.MirrorLoginPhoneNumberLayer;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.system.layer.PersonalInformationProtectionLayer;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.fragment.H5PersonalPayFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.GlideRoundImageViewTarget;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;
import net.fennora.sytaren.view.RoundCornerImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MySettingLayer extends MobileBaseLayer implements IVoiceController, UserSettingInterface {
    /**
     * Length threshold used by shouldShowUpdate, both for the update file's contents and for the
     * version name read from it.
     */
    public static final int ZERO = 0;
    /**
     * Set at most once by onCreate, behind its null check, and unregistered and cleared in
     * onDestroy, so a destroyed layer stops reacting to update broadcasts.
     */
    public Receiver receiver;
    public RoundCornerImageView avatarView;
    public TextView userNameView;
    public TextView updateView;
    public TextView exitView;
    public LinearLayout checkUpdateLayout;
    public LinearLayout settingsLayout;
    public LinearLayout userSettingUpdateLayout;
    public View commLine;
    public View connectLine;
    public TextView vipView;
    public TextView commView;
    public TextView connView;
    public TextView userHelpView;
    public TextView contactUsView;
    public TextView aboutView;
    public TextView personalInfoView;
    public TextView advertisingView;

    /**
     * Dividers are hidden and shown together with the rows they separate, and onThemeChanged
     * recolors each of them, so a new divider has to be handled in both places.
     */
    public View messageLine;
    public View helpLine;
    public View contactUsLine;

    public LinearLayout advertisingLayout;
    public View advertisingLine;


    @Override
    public int getLayoutId() {
        return R.layout.layer_my_setting_ec;
    }

    @Override
    public int containerId() {
        return R.id.page_container;
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);

        View itemSystem = contentView.findViewById(R.id.title_view);
        // The title is hidden only when the side bar is shown and the build is not the CF package.
        // For example, side bar on and CF package gives a visible title.
        itemSystem.setVisibility(CustomMadeManager.config().showSideBar(getContext()) && !Config.isCFPackage() ? View.GONE : View.VISIBLE);

        // This registration is what makes userLogin and userLogout reach this layer. onDestroy
        // removes it.
        UserSettingInterfaceImpl.get().addLoginInterface(MySettingLayer.this);

        updateView = contentView.findViewById(R.id.tv_update);

        vipLine = contentView.findViewById(R.id.vip_line);
        advertisingLine = contentView.findViewById(R.id.advertising_line);

        settingsLayout = contentView.findViewById(R.id.settings_view);
        userSettingUpdateLayout = contentView.findViewById(R.id.user_setting_update);

        rootLayout = contentView.findViewById(R.id.ct_root);
        commLine = contentView.findViewById(R.id.comm_line);
        avatarView = contentView.findViewById(R.id.iv_user_icon);
        userNameView = contentView.findViewById(R.id.user_name);
        advertisingView = contentView.findViewById(R.id.tv_advertising);

        aboutLine = contentView.findViewById(R.id.about_line);
        checkUpdateLayout = contentView.findViewById(R.id.item_check_update);
        // Every row goes to the same singleClickListener, which tells them apart by view id.
        checkUpdateLayout.setOnClickListener(singleClickListener);
        // Decided once here from shouldShowUpdate. The receiver and
        // MySettingLayerRefreshCheckUpdateRunnable recompute it later, so a change made only here
        // would be overwritten.
        boolean visible = isUpdateVisible(getContext());
        checkUpdateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // aboutLayout is not looked up yet, so this call returns early. The divider is set again
        // by the MySettingLayerRefreshCheckUpdateRunnable refresh and by the update receiver.
        updateAboutVisibility();
        messageLine = contentView.findViewById(R.id.message_line);
        helpLine = contentView.findViewById(R.id.help_line);
        contactUsLine = contentView.findViewById(R.id.contact_us_line);
        connectLine = contentView.findViewById(R.id.connect_line);

        vipLayout = contentView.findViewById(R.id.item_vip);
        vipLayout.setOnClickListener(singleClickListener);

        commLayout = contentView.findViewById(R.id.item_comm);
        commLayout.setOnClickListener(singleClickListener);

        connLayout = contentView.findViewById(R.id.item_conn);
        connLayout.setOnClickListener(singleClickListener);

        userHelpLayout = contentView.findViewById(R.id.item_user_help);
        userHelpLayout.setOnClickListener(singleClickListener);

        contactUsLayout = contentView.findViewById(R.id.item_contact_us);
        contactUsLayout.setOnClickListener(singleClickListener);

        aboutLayout = contentView.findViewById(R.id.item_about);
        aboutLayout.setOnClickListener(singleClickListener);

        feedBackLayout = contentView.findViewById(R.id.item_feed_back);
        feedBackLayout.setOnClickListener(singleClickListener);

        personalInfoLayout = contentView.findViewById(R.id.item_personal_information_protection);
        personalInfoLayout.setOnClickListener(singleClickListener);

        advertisingLayout = contentView.findViewById(R.id.advertising_recommendations);
        advertisingLayout.setOnClickListener(singleClickListener);
        // The advertising row and its divider are made visible only here, for Stand builds. Other
        // builds keep the visibility the layout gives them.
        if (Config.isStand()) {
            advertisingLayout.setVisibility(View.VISIBLE);
            advertisingLine.setVisibility(View.VISIBLE);
        }

        userAreaLayout = contentView.findViewById(R.id.user_area);
        userAreaLayout.setOnClickListener(singleClickListener);
        exitView = contentView.findViewById(R.id.user_exit);
        exitView.setOnClickListener(singleClickListener);

        vipView = contentView.findViewById(R.id.vip);
        commView = contentView.findViewById(R.id.comm);
        connView = contentView.findViewById(R.id.conn);
        feedBackView = contentView.findViewById(R.id.tv_feed_back);
        userHelpView = contentView.findViewById(R.id.user_help);
        contactUsView = contentView.findViewById(R.id.contact_us);
        aboutView = contentView.findViewById(R.id.about);
        personalInfoView = contentView.findViewById(R.id.personal_information_protection);

        // The header update is posted to userNameView's queue, so it runs after onCreate returns.
        // It can make exitView visible again when a token exists and the build is neither SDK nor
        // Ford.
        refreshUserInfo();
        // The visibility blocks below run in order and each sets state directly, so a later block
        // overrides an earlier one. For example, on Stand builds the block further down sets the
        // VIP row again, whichever way this block left it.
        if (Config.isNeutral() || Config.isLHU() || Config.isFord()) {
            vipLayout.setVisibility(View.GONE);
            vipLine.setVisibility(View.GONE);
            contactUsLayout.setVisibility(View.GONE);
            contactUsLine.setVisibility(View.GONE);
        }

        // With a context that is not an Activity, these rows and their dividers are hidden. The
        // Stand and DA checks below repeat the Activity test for their own rows.
        if(!(getContext() instanceof Activity)) {
            vipLayout.setVisibility(View.GONE);
            vipLine.setVisibility(View.GONE);
            connLayout.setVisibility(View.GONE);
            userHelpLayout.setVisibility(View.GONE);
            connectLine.setVisibility(View.GONE);
            contactUsLayout.setVisibility(View.GONE);
            contactUsLine.setVisibility(View.GONE);
            feedBackLayout.setVisibility(View.GONE);
            helpLine.setVisibility(View.GONE);
        }

        if (Config.isStand()) {
            // On Stand builds the VIP row shows only with an Activity context and either both
            // stored flags true or the true-mirror VIP on. For example, isFree true, isSwitchOpen
            // false and no true-mirror VIP hides it.
            boolean isFree = SpUtil.getBoolean(getContext(), "connect_pro_is_free_channel", false);
            boolean isSwitchOpen = SpUtil.getBoolean(getContext(), "connect_pro_switch_key", false);
            L.d(TAG(), String.format("pay log, personcenter isfree: %s isSwitchOpen %s ", isFree, isSwitchOpen));
            if ((isFree && isSwitchOpen) || TrueMirrorPayManager.get().showTrueMirrorVip()) {
                if (getContext() instanceof Activity) {
                    vipLayout.setVisibility(View.VISIBLE);
                    vipLine.setVisibility(View.VISIBLE);
                } else {
                    vipLayout.setVisibility(View.GONE);
                    vipLine.setVisibility(View.GONE);
                }
            } else {
                vipLayout.setVisibility(View.GONE);
                vipLine.setVisibility(View.GONE);
            }
        }

        // A DA product without an Activity context also loses the connection and help rows.
        if (PXCService.getInstance(getContext()).getPXCForCar().isDAProduct()&&!(getContext() instanceof Activity)) {
            connLayout.setVisibility(View.GONE);
            userHelpLayout.setVisibility(View.GONE);
            connectLine.setVisibility(View.GONE);
        }

        // SDK builds hide feedback and personal-information rows, then let KeyConfig decide the
        // login, about and help rows.
        if (Config.isSdk()) {
            feedBackLayout.setVisibility(View.GONE);
            helpLine.setVisibility(View.GONE);

            personalInfoLayout.setVisibility(View.GONE);
            messageLine.setVisibility(View.GONE);

            if (KeyConfig.get().supportLogin()) {
                if(!Config.isSdk()) {
                    userAreaLayout.setVisibility(View.VISIBLE);
                }
            } else {
                userAreaLayout.setVisibility(View.GONE);
                exitView.setVisibility(View.GONE);
            }

            if (KeyConfig.sdkConfig().supportAboutPage()) {
                if(!Config.isSdk()) {
                    aboutLayout.setVisibility(View.VISIBLE);
                    updateAboutVisibility();
                }
            } else {
                aboutLayout.setVisibility(View.GONE);
                // aboutLayout is assigned by this point, so unlike the early call this one really
                // recomputes the divider after the row is hidden.
                updateAboutVisibility();
            }
            // This sets the help row and connectLine from supportUseHelp, replacing any hide done
            // earlier by the Activity or DA checks.
            if (KeyConfig.get().supportUseHelp()) {
                userHelpLayout.setVisibility(View.VISIBLE);
                connectLine.setVisibility(View.VISIBLE);
            } else {
                userHelpLayout.setVisibility(View.GONE);
                connectLine.setVisibility(View.GONE);
            }

            if(Config.isSdk()) {
                contactUsLayout.setVisibility(View.GONE);
                contactUsLine.setVisibility(View.GONE);
            }
        } else {
            // Non-SDK builds show the personal-information row and its divider only when hosted by
            // an Activity.
            if (getContext() instanceof Activity) {
                personalInfoLayout.setVisibility(View.VISIBLE);
                messageLine.setVisibility(View.VISIBLE);
            } else {
                personalInfoLayout.setVisibility(View.GONE);
                messageLine.setVisibility(View.GONE);
            }
        }

        // Ford builds never show the user area or the exit button. refreshUserInfo repeats the
        // Ford test before showing exit.
        if (Config.isFord()) {
            userAreaLayout.setVisibility(View.GONE);
            exitView.setVisibility(View.GONE);
        }
        // The common-settings row goes when there are no common settings, on the CF package, or
        // with a Twicc connection. vipLine is hidden along with it.
        boolean isAllEmpty = CommonSettingsLayer.isAllEmpty(getContext());
        boolean isCfMoto = Config.isCFPackage();
        boolean isTwiice = ConnectHelper.isTwicc(true);
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("hideCommArea: isAllEmpty=", isAllEmpty, ", isCFPackage=", isCfMoto, ", isTwicc="), isTwiice, TAG());
        if (isAllEmpty || isCfMoto || isTwiice) {
            commLayout.setVisibility(View.GONE);
            commLine.setVisibility(View.GONE);
            vipLine.setVisibility(View.GONE);
        }

        // Exit is hidden with no stored token and on every SDK build.
        if(TextUtils.isEmpty(Accounts.getToken(getContext())) || Config.isSdk()) {
            exitView.setVisibility(View.GONE);
        }

        // The null check keeps a repeated onCreate on the same instance from registering the
        // receiver twice.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fennora_version_update");
            intentFilter.addAction("fennora_version_has_update");
            intentFilter.addAction("fennora_version_update_last");
            intentFilter.addAction("fennora_version_update_last_change");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, intentFilter);
            }
        }
        // The refresh is posted to the main thread. It re-evaluates the update row, fixes the
        // about divider and may swap the update label.
        if (updateView != null) {
            CBThreadPoolExecutor.runOnMainThread(new MySettingLayerRefreshCheckUpdateRunnable(this));
        }
        // The common row needs a speech route: either wake-up over Bluetooth voice with wake-up
        // support, or one of the two listed speech-engine ids. For example, engine enabled,
        // Bluetooth voice unsupported, engine id 2001 and no HUD BLE connection keeps the row.
        // These checks only ever hide it.
        boolean enableWakeUp = EngineManager.enableEngine() && EngineManager.getSettings().supportBluetoothVoice() &&
                KeyConfig.get().supportWakeUp();
        boolean viaBle = EngineManager.enableEngine() && (KeyConfig.sdkConfig().getSpeechEngine() == 2002 || KeyConfig.sdkConfig().getSpeechEngine() == 2001);
        boolean isBleConnect = BleConnectHelper.get().isLastConnectByHudBle();
        if(!(enableWakeUp || viaBle) || isBleConnect) {
            commLayout.setVisibility(View.GONE);
            commLine.setVisibility(View.GONE);
        }
        // A disabled VR or a last connection over HUD BLE hides the common row regardless of the
        // checks above.
        if(EngineManager.isDisableVR() || isBleConnect) {
            commLayout.setVisibility(View.GONE);
            commLine.setVisibility(View.GONE);
        }


        // Added last, after every view lookup, because onThemeChanged touches those fields.
        // onDestroy removes the listener.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }


    @Override
    public String TAG() {
        return "MySettingLayer";
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            try {
                // unregisterReceiver throws for a receiver that is not registered. The catch logs
                // it so the rest of onDestroy still runs.
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                L.e(TAG(), e, "unregisterReceiver error");
            }

            receiver = null;
        }
        // Both listener registrations made in onCreate are undone before super.onDestroy.
        UserSettingInterfaceImpl.get().removeInterface(MySettingLayer.this);
        ThemeManager.get().removeThemeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        // Only OK results act. Request 114 comes from the user-area login and refreshes the
        // header. Request 115 comes from the login started by the VIP row and continues straight
        // into the purchase.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 114:
                    refreshUserInfo();
                    break;
                case 115:
                    startPurchase();
                    break;
            }
        }
    }

    /**
     * The optional leading group lets the bare word match too, so both "登录" and "打开注册" satisfy
     * loginPattern.
     */
    public static final Pattern loginPattern = Pattern.compile("(打开)?(登录|注册)");
    public static final Pattern commonPattern = Pattern.compile("(打开)?通用");
    public static final Pattern aboutPattern = Pattern.compile("(打开)?关于");

    @Override
    public List<String> getMvwWords() {
        // These four prefixed phrases are the wake words handed out. The patterns above also
        // accept them without the prefix.
        return Arrays.asList("打开注册", "打开登录", "打开通用", "打开关于");
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor interceptor) {
        L.e(TAG(), "text = " + result);
        // The back command is checked first and is always consumed.
        if (ITxzController.BACK.matcher(result).matches()) {
            LayerManager.get().getPhoneImpl().pressMirrorBack();
            return true;
        }
        if (loginPattern.matcher(result).matches()) {
            // A matched phrase is consumed even when another layer is on top; the click is
            // simulated only when this layer is the top. Posting performClick sends it through the
            // same listener as a real tap.
            if (LayerManager.get().getPhoneImpl().getTop() instanceof MySettingLayer) {
                userAreaLayout.post(() -> {
                    userAreaLayout.performClick();
                });

            }
            return true;
        } else if (commonPattern.matcher(result).matches()) {
            if (LayerManager.get().getPhoneImpl().getTop() instanceof MySettingLayer) {
                commLayout.post(() -> {
                    commLayout.performClick();
                });

            }
            return true;
        } else if (aboutPattern.matcher(result).matches()) {
            if (LayerManager.get().getPhoneImpl().getTop() instanceof MySettingLayer) {
                aboutLayout.post(() -> {
                    aboutLayout.performClick();
                });
            }
            return true;
        }
        // false reports the text as not handled by this layer.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks up login changes made while another layer was on top, and restores the avatar that
        // onThemeChanged replaces.
        refreshUserInfo();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Uses fields assigned in onCreate, so it must not run before onCreate. Only Stand builds
        // change the root background.
        if (Config.isStand()) {
            rootLayout.setBackground(theme.drawable(getContext(), R.drawable.home_img_con_wp_bg_stand));
        }
        settingsLayout.setBackground(theme.drawable(getContext(), R.drawable.light_user_agree_bg));
        userSettingUpdateLayout.setBackground(theme.drawable(getContext(), R.drawable.light_user_agree_bg));
        aboutLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        commLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        connectLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        helpLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        contactUsLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        messageLine.setBackgroundColor(theme.color(R.color.P_Card_Line));
        vipLine.setBackgroundColor(theme.color(R.color.P_Card_Line));

        // Resets the avatar to the theme default. A loaded avatar comes back on the next
        // refreshUserInfo, for example in onResume.
        avatarView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_img_login_avatar));
        userNameView.setTextColor(theme.color(R.color.P_Text_main));
        advertisingView.setTextColor(theme.color(R.color.P_Text_main));

        vipView.setTextColor(theme.color(R.color.P_Text_main));
        commView.setTextColor(theme.color(R.color.P_Text_main));
        connView.setTextColor(theme.color(R.color.P_Text_main));
        userHelpView.setTextColor(theme.color(R.color.P_Text_main));
        contactUsView.setTextColor(theme.color(R.color.P_Text_main));
        feedBackView.setTextColor(theme.color(R.color.P_Text_main));
        personalInfoView.setTextColor(theme.color(R.color.P_Text_main));
        aboutView.setTextColor(theme.color(R.color.P_Text_main));
        updateView.setTextColor(theme.color(R.color.P_Text_main));
        // Exit takes a color state list instead of a single color, so its text can differ by view
        // state.
        exitView.setTextColor(theme.colorStateList(R.color.theme_selector_warning_button));
        exitView.setBackground(theme.drawable(getContext(), R.drawable.light_user_agree_bg));
    }

    /**
     * Assigned in onCreate like the fields declared at the top of the class.
     */
    public ConstraintLayout rootLayout;
    public View aboutLine;

    public LinearLayout userAreaLayout;
    public LinearLayout vipLayout;
    public LinearLayout commLayout;
    public LinearLayout connLayout;
    public LinearLayout userHelpLayout;
    public LinearLayout contactUsLayout;
    public LinearLayout aboutLayout;
    public TextView feedBackView;
    public View vipLine;
    public LinearLayout feedBackLayout;
    public LinearLayout personalInfoLayout;

    /**
     * One listener for all rows, dispatched by view id. An id not listed here does nothing.
     */
    public OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view.getId() == R.id.item_vip) { //付费
                // Without a token, the user logs in first with request 115, and onLayerResult then
                // calls startPurchase. Phone-number login is used when neither WeChat nor QQ is
                // installed.
                if (TextUtils.isEmpty(Accounts.getToken(getContext()))) {
                    if (!WechatUtil.isWechatInstalled() && !WechatUtil.isQQInstalled()) {//都没安装，走手机登录
                        LayerManager.get().getPhoneImpl().startForResult(new MirrorLoginPhoneNumberLayer(),
                                115);
                    } else {
                        LayerManager.get().getPhoneImpl().startForResult(new MirrorLoginDefaultLayer(),
                                115);
                    }
                } else {
                    startPurchase();
                }
            } else if (view.getId() == R.id.item_comm) {//通用
                CommonSettingsLayer commonSettingsLayer = new CommonSettingsLayer();
                // isAllEmpty is checked again at click time rather than trusting the visibility
                // set in onCreate. With nothing to show, a toast appears instead of the layer.
                if (CommonSettingsLayer.isAllEmpty(getContext())) {
                    MToast.show(getContext(), getContext().getString(R.string.please_connect_easy_conn_first));
                } else {
                    LayerManager.get().getPhoneImpl().add(commonSettingsLayer);
                }
            } else if (view.getId() == R.id.item_conn) {//连接
                ConnectSettingsLayer connectSettingsLayer = new ConnectSettingsLayer();
                LayerManager.get().getPhoneImpl().add(connectSettingsLayer);
            } else if (view.getId() == R.id.item_user_help) {//帮助
                // The help page is a web URL, so it opens only with a network. Otherwise a toast
                // is shown.
                if (NetUtils.isOpenNetWork(getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", HttpConstants.getEasyUseHelpUrl(0));
                    LayerManager.get().getPhoneImpl().add(new NormalWebviewLayer(), bundle);
                } else {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                }
            }  else if (view.getId() == R.id.item_contact_us) {//联系我们
                LayerManager.get().getPhoneImpl().add(new ContactUsLayer());
            } else if (view.getId() == R.id.item_about) {//关于
                LayerManager.get().getPhoneImpl().add(new AboutLayer());
            } else if (view.getId() == R.id.user_area) { //你还没有登录
                if (TextUtils.isEmpty(Accounts.getToken(getContext()))) {
                    // Moto/EasyRide and Ford builds always use phone-number login. Other builds
                    // use it only when neither WeChat nor QQ is installed. Request 114 makes
                    // onLayerResult refresh the header.
                    if (Config.isMotoOrEasyRide() || Config.isFord() || (!WechatUtil.isWechatInstalled() && !WechatUtil.isQQInstalled())) {//都没安装，走手机登录
                        LayerManager.get().getPhoneImpl().startForResult(
                                new MirrorLoginPhoneNumberLayer(), 114);
                    } else {
                        LayerManager.get().getPhoneImpl().startForResult(
                                new MirrorLoginDefaultLayer(), 114);
                    }
                } else {
                    // Logged-in users go to account management instead of a login screen.
                    LayerManager.get().getPhoneImpl().add(new AccountManagermentLayer());
                }
            } else if(view.getId() ==  R.id.item_personal_information_protection) {//个人信息保护
                LayerManager.get().getPhoneImpl().add(new PersonalInformationProtectionLayer());
            } else if(view.getId() == R.id.item_feed_back) {//意见反馈
                LayerManager.get().getPhoneImpl().add(new FeedBackSystemLayer());
            } else if (view.getId() == R.id.advertising_recommendations) {//广告推荐
                LayerManager.get().getPhoneImpl().add(new AdvertisingSettingLayer());
            } else if (view.getId() == R.id.user_exit) {//退出
                MirrorStandardDialog dialog = DialogFactory.createDialog(
                        getContext(), MirrorStandardDialog.class);
                // createDialog may return null, and then the tap shows nothing.
                if (dialog != null) {
                    // The labels are crossed over: the enter button reads cancel and the cancel
                    // button reads exit. That is why logOut is called from onCancelClick.
                    dialog.setEnterText(R.string.easy_conn_dialog_cancel);
                    dialog.setCancelText(R.string.exit);
                    dialog.setTitle("");
                    dialog.setContent(R.string.logout_reconfirm);

                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onCancelClick() {
                            super.onCancelClick();
                            logOut();
                        }
                    });
                    dialog.show();
                }
            } else if (view.getId() == R.id.item_check_update) {
                checkUpdate();
            }
        }
    };

    /**
     * Static access used by MySettingLayerLogoutResponseListener to refresh the header after logout.
     */
    public static void refreshUserInfo(MySettingLayer layer) {
        layer.refreshUserInfo();
    }

    private void refreshUserInfo() {
        // userNameView is null until onCreate runs, and then nothing happens. Posting runs the
        // update on the UI thread after any pending layout.
        if (userNameView != null) {
            userNameView.post(new Runnable() {
                @Override
                public void run() {
                    Theme theme = ThemeManager.get().getTheme(getContext());
                    // The whole header follows this token. For example, an empty token gives the
                    // login prompt, a hidden exit button and the theme avatar.
                    String userToken = Accounts.getToken(MainApplication.getInstance());
                    String avatar = SpUtil.getString(getContext(), "avatar", "");
                    if (TextUtils.isEmpty(userToken)) {
                        getUserNameView(MySettingLayer.this).setText(R.string.system_user_login_text_login);
                        getExitView(MySettingLayer.this).setVisibility(View.GONE);
                        // The avatar is still loaded while logged out. An empty or failing address
                        // falls back to the theme default through the error drawable.
                        RequestOptions options = new RequestOptions()
                                .error(theme.drawable(getContext(), R.drawable.theme_ivi_personal_img_login_avatar))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(getAvatarView(MySettingLayer.this),
                                (int) getContext().getResources().getDimension(R.dimen.x150),
                                theme.drawable(getContext(), R.drawable.theme_ivi_personal_img_login_avatar));
                        Glide.with(getContext().getApplicationContext()).asBitmap()
                                .load(avatar)
                                .apply(options).into(target);
                    } else {
                        String nickName = SpUtil.getString(getContext(), "nick_name", "");
                        getUserNameView(MySettingLayer.this).setText(nickName);
                        // SDK and Ford builds never show the exit button, even when logged in.
                        if (!Config.isSdk() && !Config.isFord()) {
                            getExitView(MySettingLayer.this).setVisibility(View.VISIBLE);
                        }

                        // A logged-in user with no stored avatar gets the generic circle icon
                        // without a Glide request.
                        if (TextUtils.isEmpty(avatar)) {
                            getAvatarView(MySettingLayer.this).setImageResource(R.drawable.general_icon_im_user_circle);
                        } else {
                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.theme_ivi_personal_img_login_avatar)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(getAvatarView(MySettingLayer.this),
                                    (int) getContext().getResources().getDimension(R.dimen.x150),
                                    theme.drawable(getContext(), R.drawable.theme_ivi_personal_img_login_avatar));
                            Glide.with(getContext().getApplicationContext()).asBitmap()
                                    .load(avatar)
                                    .apply(options).into(target);
                        }
                    }
                    // The home screen is told to refresh its user icon on every refresh, logged in
                    // or not, but only if a callback is registered.
                    IKTHomeCallBackmanager.IKTHOmeCallBack ikthOmeCallBack = IKTHomeCallBackmanager.
                            Companion.
                            getInstance().
                            getIkthOmeCallBack();
                    if (ikthOmeCallBack != null) {
                        ikthOmeCallBack.refreshHomeUserIcon();
                    }
                }
            });
        }
    }

    /**
     * These static accessors give MySettingLayerRefreshCheckUpdateRunnable, the logout listener
     * and the inner Receiver access to the view fields.
     */
    public static TextView getUserNameView(MySettingLayer layer) {
        return layer.userNameView;
    }

    public static RoundCornerImageView getAvatarView(MySettingLayer layer) {
        return layer.avatarView;
    }

    public static TextView getExitView(MySettingLayer layer) {
        return layer.exitView;
    }

    /**
     * Same result as shouldShowUpdate. Both the receiver and the refresh runnable call it.
     */
    public static boolean isUpdateVisible(Context context) {
        return shouldShowUpdate(context);
    }

    public static boolean shouldShowUpdate(Context context) {
        boolean isSupportOta = SpUtil.getBoolean(context, "support_ota", false);
        // The check goes ahead only for a Moto connection or when no car connection is in
        // progress. Otherwise it returns false.
        if (ConnectHelper.isMoto() || !PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            if (Config.isCFPackage()) {
                L.d("MySettingLayer", "skip when cfmoto");
                return false;
            }
            // The stored support_ota flag alone is enough to show the row, before any SDK or file
            // check.
            if (isSupportOta) {
                return true;
            } else {
                if(Config.isSdk()) {
                    return false;
                }

                try {
                    // Without OTA support, the row needs an update file whose version_name is
                    // non-empty and an Activity context. For example, {"version_name":"x"} read
                    // from a non-Activity context still returns false.
                    StringBuilder ecUpdateStr = FileUtils.readFile(FennoraProp.getEcUpdateFile(context), StandardCharsets.UTF_8.name());
                    L.d("MySettingLayer", "checkEcUpdate() ecUpdateStr: " + ecUpdateStr);
                    if (ecUpdateStr != null && ecUpdateStr.length() > ZERO) {
                        JSONObject jsonObject = new JSONObject(ecUpdateStr.toString());
                        String newEcVersionName = jsonObject.optString("version_name");
                        if (newEcVersionName.length() > ZERO && context instanceof Activity) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return true;
                }
            }
        } else {
            L.d("MySettingLayer", "skip when connect moto");
        }
        return false;
    }

    /**
     * Keeps the update row current while the layer lives. Two actions recompute it with
     * isUpdateVisible, and two force it visible.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.length() > 0) {
                // Actions are compared case-insensitively.
                if (action.equalsIgnoreCase("fennora_version_update")) {
                    getCheckUpdateLayout(MySettingLayer.this).setVisibility(isUpdateVisible(getContext()) ? View.VISIBLE : View.GONE);
                } else if (action.equalsIgnoreCase("fennora_version_update_last_change")) {
                    getCheckUpdateLayout(MySettingLayer.this).setVisibility(isUpdateVisible(getContext()) ? View.VISIBLE : View.GONE);
                }else if (action.equalsIgnoreCase("fennora_version_has_update")) {
                    String fennoRaVersionName = intent.getStringExtra("version_name");
                    // Forcing the row visible needs a non-empty version extra and a Moto
                    // connection. Otherwise it returns early and the divider is left alone.
                    if (fennoRaVersionName == null || fennoRaVersionName.length() <= 0 || !ConnectHelper.isMoto()) {
                        return;
                    }
                    getCheckUpdateLayout(MySettingLayer.this).setVisibility(View.VISIBLE);
                } else if (action.equalsIgnoreCase("fennora_version_update_last")) {
                    String fennoRaVersion = intent.getStringExtra("fennora_version");
                    if (fennoRaVersion == null || fennoRaVersion.length() <= 0 || !ConnectHelper.isMoto()) {
                        return;
                    }
                    getCheckUpdateLayout(MySettingLayer.this).setVisibility(View.VISIBLE);
                } else {
                    // Any other action returns without touching the divider.
                    return;
                }
                // Recomputed after every handled action, since each one may have changed the
                // update row.
                updateAboutVisibility();
            }
        }
    }

    /**
     * Used by the Receiver and MySettingLayerRefreshCheckUpdateRunnable to reach
     * checkUpdateLayout.
     */
    public static LinearLayout getCheckUpdateLayout(MySettingLayer mySettingLayer2) {
        return mySettingLayer2.checkUpdateLayout;
    }

    public static TextView getUpdateView(MySettingLayer mySettingLayer2) {
        return mySettingLayer2.updateView;
    }
    /**
     * The divider under the about row shows only when both the about row and the update row are
     * visible. The null guard covers calls made before those rows are looked up.
     */
    private void updateAboutVisibility() {
        if (null == aboutLayout || null == checkUpdateLayout) {
            return;
        }

        if (aboutLayout.getVisibility() == View.VISIBLE && checkUpdateLayout.getVisibility() == View.VISIBLE) {
            aboutLine.setVisibility(View.VISIBLE);
        } else {
            aboutLine.setVisibility(View.GONE);
        }
    }

    public static void updateAboutVisibility(MySettingLayer mMySettingLayer) {
        mMySettingLayer.updateAboutVisibility();
    }

    public static void checkUpdate(MySettingLayer mySettingLayer) {
        mySettingLayer.checkUpdate();
    }

    /**
     * Needs a network. With the support_ota flag it asks OtaManager for updates; otherwise it
     * hands off to PackageServiceBridge.checkEcUpdate.
     */
    private void checkUpdate() {
        if (NetUtils.isOpenNetWork(getContext())) {
            boolean isSupportOta = SpUtil.getBoolean(getContext(), "support_ota", false);
            DebugLogBool.log("checkEcUpdate() isSupportOTAUpdate: ", isSupportOta, TAG());
            if (isSupportOta) {
                MirrorLoadingUtils.show(getContext());
                // The callback dismisses the loading dialog before deciding. A null list counts as
                // empty. For example, remote null and one local update still opens OtaLayer.
                OtaManager.get().requestOtaUpdate((remoteUpdates, localUpdates) -> {
                    MirrorLoadingUtils.dismiss();
                    if ((null != remoteUpdates && remoteUpdates.size() > 0)
                            || (null != localUpdates && localUpdates.size() > 0)) {
                        LayerManager.get().getPhoneImpl().add(new OtaLayer());
                    } else {
                        MToast.show(getContext(), net.fennora.sytaren.system.R.string.ota_not_has_update);
                    }
                });
            } else {
                PackageServiceBridge.getImpl().checkEcUpdate(true);
            }
        } else {
            MToast.show(getContext(), net.fennora.sytaren.system.R.string.stander_network_avoid);
        }
    }

    public static void startPurchase(MySettingLayer mySettingLayer) {
        mySettingLayer.startPurchase();
    }

    /**
     * Needs a network. The true-mirror VIP path needs a non-empty hardware id and opens the H5 pay
     * page with it. Otherwise ConnectPro handles the purchase, and a null ConnectPro means nothing
     * happens.
     */
    private void startPurchase() {
        if (NetUtils.isOpenNetWork(getContext())) {
            if (TrueMirrorPayManager.get().showTrueMirrorVip()) {
                String uuid = TrueMirrorPayManager.get().getPayHardwareId();
                if(null != uuid && uuid.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", H5Constant.getRandomScreenMirrorUrl());
                    bundle.putString("mUid", uuid);
                    ActivityBridge.getImpl().addFragment(new H5PersonalPayFragment(), bundle);
                } else {
                    L.e(TAG(), "payHardwareId null");
                }
            } else {
                ConnectPro connctPro = CustomChargeManger.getInstance().getConnectPro();
                if (connctPro != null) {
                    connctPro.onPurchase(getContext(), 2, 1, BasePro.getSaveUUid());
                }
            }
        } else {
            CToast.show(getContext().getString(R.string.stander_network_avoid));
        }
    }

    /**
     * Needs a network and a stored token. The loading dialog shown here is dismissed by
     * MySettingLayerLogoutResponseListener once the request finishes, whatever the outcome.
     */
    private void logOut() {
        if (NetUtils.isOpenNetWork(getContext())) {
            if (!TextUtils.isEmpty(Accounts.getToken(MainApplication.getInstance()))) {
                // The listener dismisses this loading dialog on both success and failure.
                MirrorLoadingUtils.show(getContext());

                LoginOutHttp loginOutHttp = new LoginOutHttp();
                LoginOutReqeust loginOutReqeust = new LoginOutReqeust();
                loginOutReqeust.setAction("logout");
                loginOutHttp.setBody(loginOutReqeust);
                // The listener keeps this layer so it can refresh the header once the request
                // returns.
                loginOutHttp.setOnJsonHttpResponseListener(new MySettingLayerLogoutResponseListener(this));
                loginOutHttp.post();
            } else {
                MToast.show(getContext(), R.string.error_info);
            }
        } else {
            MToast.show(getContext(), R.string.stander_network_avoid);
        }
    }

    @Override
    public void userLogin() {
        // Reached through the UserSettingInterfaceImpl registration made in onCreate.
        refreshUserInfo();
    }

    @Override
    public void userLogout() {
        refreshUserInfo();
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"usercenter_home"};
    }

    @Override
    public void pxcConnChange() {
        // A connection change affects shouldShowUpdate through isConnecting, so the refresh
        // runnable runs again. updateView is null before onCreate, and then nothing is posted.
        if (updateView != null) {
            CBThreadPoolExecutor.runOnMainThread(new MySettingLayerRefreshCheckUpdateRunnable(this));
        }
    }
}
