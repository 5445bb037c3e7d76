/*
 * Builds the settings screen layer: it binds a fixed set of menu rows and a user card from the
 * layout, hides rows by build flavor flags, host context type and stored pay flags, and sends taps
 * on them to other layers, login flows or a pay page. The user card is redrawn by setUserData from
 * the stored token, nickname and avatar whenever the layer resumes, returns from a successful
 * login, changes theme or gets a login or logout callback. It registers itself as a login listener
 * in onCreate and unregisters in onDestroy. Voice commands reach mvwSuccess and become posted
 * clicks on the same rows, so spoken and touched actions share one path through the click
 * listener.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.h5.H5Constant;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.bridge.UserSettingInterface;
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.fragment.H5PersonalPayFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GlideRoundImageViewTarget;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;
import net.fennora.sytaren.view.RoundCornerImageView;

public class SettingsLayer extends SettingBaseLayer implements IVoiceController, UserSettingInterface {

    public static final String TAG = "SettingsLayer";

    /**
     * Used with matches(), so the whole recognized text must fit: "登录", "注册", "打开登录" and "打开注册"
     * all pass, while any extra word before or after fails. A match clicks the user card.
     */
    public static final Pattern LOGIN = Pattern.compile("(打开)?(登录|注册)");

    /**
     * Whole-text match on the optional "打开" plus "通用"; a match clicks the general settings row.
     */
    public static final Pattern OPEN_COMMON = Pattern.compile("(打开)?通用");

    /**
     * Whole-text match on the optional "打开" plus "关于"; a match clicks the about row.
     */
    public static final Pattern OPEN_ABOUT = Pattern.compile("(打开)?关于");

    @Override
    public String TAG() {
        return "SettingsLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_settings;
    }

    /**
     * These view fields stay null until onCreate binds them, so onThemeChanged, the click listener
     * and mvwSuccess all rely on onCreate having run first.
     */
    public LayerStandardTitleView titleView;
    public LinearLayout vVpi;
    public LinearLayout vComm;
    public LinearLayout vConn;
    public LinearLayout vHelp;
    public LinearLayout vContacts;
    public LinearLayout vAbout;
    public LinearLayout vFeedBack;
    public LinearLayout vPersonalInformationProtection;
    public TextView tvInformationProtection;

    public RoundCornerImageView vUserIcon;
    public TextView vUser_name;
    public LinearLayout user_area;

    public TextView vip;
    public TextView comm;
    public TextView conn;
    public TextView user_help;
    public TextView contact_us;
    public TextView about;
    public TextView feedBack;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        // Registered before any view is bound; a login or logout callback that arrives this early
        // reaches setUserData, which does nothing while vUserIcon is still null.
        UserSettingInterfaceImpl.get().addLoginInterface(
                SettingsLayer.this);
        titleView = (LayerStandardTitleView) contentView.findViewById(R.id.title_view);
        vUserIcon = contentView.findViewById(R.id.iv_user_icon);
        vUser_name = contentView.findViewById(R.id.user_name);

        vVpi = contentView.findViewById(R.id.item_vip);
        // Every row shares one listener, which picks the action from the clicked view's id.
        vVpi.setOnClickListener(listener);
        vComm = contentView.findViewById(R.id.item_comm);
        vComm.setOnClickListener(listener);
        vConn = contentView.findViewById(R.id.item_conn);
        vConn.setOnClickListener(listener);
        vHelp = contentView.findViewById(R.id.item_user_help);
        vHelp.setOnClickListener(listener);
        vContacts = contentView.findViewById(R.id.item_contact_us);
        vContacts.setOnClickListener(listener);
        vAbout = contentView.findViewById(R.id.item_about);
        vAbout.setOnClickListener(listener);
        vFeedBack = contentView.findViewById(R.id.item_feed_back);
        vFeedBack.setOnClickListener(listener);
        vPersonalInformationProtection = contentView.findViewById(R.id.item_personal_information_protection);
        vPersonalInformationProtection.setOnClickListener(listener);
        user_area = contentView.findViewById(R.id.user_area);
        user_area.setOnClickListener(listener);

        vip = contentView.findViewById(R.id.vip);
        comm = contentView.findViewById(R.id.comm);
        conn = contentView.findViewById(R.id.conn);
        feedBack = contentView.findViewById(R.id.tv_feed_back);
        user_help = contentView.findViewById(R.id.user_help);
        contact_us = contentView.findViewById(R.id.contact_us);
        about = contentView.findViewById(R.id.about);
        tvInformationProtection = contentView.findViewById(R.id.personal_information_protection);


        // The user card is filled first, then hideDisableItem sets row visibility; the flavor
        // checks below run last and override what hideDisableItem left.
        setUserData();
        hideDisableItem();
        if (Config.isSdk()) {
            titleView.setTitleOpenDebugLayer(true);
        }
        // Under this flavor flag the title comes from a string resource and the user card is
        // hidden no matter what hideDisableItem did to it.
        if (Config.isFord()) {
            titleView.setTitle(R.string.setting);
            user_area.setVisibility(View.GONE);
        }
        // The general row is hidden when CommonSettingsLayer reports nothing to show or under the
        // CF package flag; the click handler repeats the isAllEmpty check because that state can
        // change after creation.
        if (CommonSettingsLayer.isAllEmpty(getContext()) || Config.isCFPackage()) {
            vComm.setVisibility(View.GONE);
        }
    }

    /**
     * Steps run in order and later ones overwrite earlier ones. Example: in an SDK build hosted
     * outside an Activity, the help row is hidden by the context check, then shown again if
     * supportUseHelp() is true.
     */
    public final void hideDisableItem() {
        if (Config.isNeutral() || Config.isLHU() || Config.isFord()) {
            vVpi.setVisibility(View.GONE);
            vContacts.setVisibility(View.GONE);
        }
        // Outside an Activity five rows are hidden; later steps can still re-show the help row.
        if (!(getContext() instanceof Activity)) {
            vVpi.setVisibility(View.GONE);
            vConn.setVisibility(View.GONE);
            vHelp.setVisibility(View.GONE);
            vContacts.setVisibility(View.GONE);
            vFeedBack.setVisibility(View.GONE);
        }
        // The VIP row is shown only with an Activity context and either both stored flags true or
        // showTrueMirrorVip(). Example: isfree=true, switch=false and showTrueMirrorVip() false
        // gives GONE.
        if (Config.isStand()) {
            boolean isSwitchOpen = SpUtil.getBoolean(getContext(), "connect_pro_switch_key", false);
            boolean isfree = SpUtil.getBoolean(getContext(), "connect_pro_is_free_channel", false);
            L.d(TAG(), String.format("pay log, personcenter isfree: %s isSwitchOpen %s ", isfree, isSwitchOpen));
            if ((isfree && isSwitchOpen) || TrueMirrorPayManager.get().showTrueMirrorVip()) {
                if (getContext() instanceof Activity) {
                    vVpi.setVisibility(View.VISIBLE);
                } else {
                    vVpi.setVisibility(View.GONE);
                }
            } else {
                vVpi.setVisibility(View.GONE);
            }
        }

        // Only this product type outside an Activity loses the connect and help rows.
        if (PXCService.getInstance(getContext()).getPXCForCar().isDAProduct() && !(getContext() instanceof Activity)) {
            vConn.setVisibility(View.GONE);
            vHelp.setVisibility(View.GONE);
        }

        // In SDK builds feedback, information protection and contacts are hidden, the user card
        // and about row are hidden when unsupported and otherwise left as they were, and the help
        // row follows supportUseHelp().
        if (Config.isSdk()) {
            vFeedBack.setVisibility(View.GONE);
            vPersonalInformationProtection.setVisibility(View.GONE);
            if (KeyConfig.get().supportLogin()) {
                if (!Config.isSdk()) {
                    user_area.setVisibility(View.VISIBLE);
                }
            } else {
                user_area.setVisibility(View.GONE);
            }

            if (KeyConfig.sdkConfig().supportAboutPage()) {
                if (!Config.isSdk()) {
                    vAbout.setVisibility(View.VISIBLE);
                }
            } else {
                vAbout.setVisibility(View.GONE);
            }
            if (KeyConfig.get().supportUseHelp()) {
                vHelp.setVisibility(View.VISIBLE);
            } else {
                vHelp.setVisibility(View.GONE);
            }

            if (Config.isSdk()) {
                vContacts.setVisibility(View.GONE);
            } else {
                vContacts.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside SDK builds the information protection row follows the host context: visible
            // only in an Activity.
            if (getContext() instanceof Activity) {
                vPersonalInformationProtection.setVisibility(View.VISIBLE);
            } else {
                vPersonalInformationProtection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the login state from stored values each time, so the card always reflects the latest
     * token, nickname and avatar rather than a cached copy.
     */
    public final void setUserData() {
        if (vUserIcon != null) {
            // Posting defers the work to the icon view's message queue, so it runs on the UI
            // thread after pending layout; the null check skips it entirely before onCreate.
            vUserIcon.post(() -> {
                String userToken = Accounts.getToken(MainApplication.getInstance());
                String userIcon = SpUtil.getString(getContext(), "avatar", "");
                Theme theme = ThemeManager.get().getTheme(getContext());
                // An empty token means logged out: the card shows the login prompt and the themed
                // default head.
                if (TextUtils.isEmpty(userToken)) {
                    vUser_name.setText(R.string.system_user_login_text_login);
                    vUserIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_head));
                } else {
                    String nickname = SpUtil.getString(getContext(), "nick_name", "");
                    vUser_name.setText(nickname);
                    // Logged in without a stored avatar URL falls back to a fixed circle icon, not
                    // the themed head.
                    if (TextUtils.isEmpty(userIcon)) {
                        vUserIcon.setImageResource(R.drawable.general_icon_im_user_circle);
                    } else {
                        // If the avatar fails to load, the themed default head is shown instead;
                        // all decoded and source data are disk-cached.
                        RequestOptions requestOptions = new RequestOptions().error(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_head)).diskCacheStrategy(DiskCacheStrategy.ALL);
                        GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(vUserIcon, (int) getContext().getResources().getDimension(R.dimen.x150), theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_head));
                        // The application context ties the request to the application lifecycle,
                        // not to this layer's context.
                        Glide.with(getContext().getApplicationContext()).asBitmap().load(userIcon).apply(requestOptions).into(target);
                    }
                }
                // The home screen's icon is refreshed only when a callback has been set; with none
                // registered the step is skipped.
                IKTHomeCallBackmanager.IKTHOmeCallBack ikthOmeCallBack = IKTHomeCallBackmanager.Companion.getInstance().getIkthOmeCallBack();
                if (ikthOmeCallBack != null) {
                    ikthOmeCallBack.refreshHomeUserIcon();
                }
            });
        }
    }

    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // A logged-out VIP tap starts login with request code 115, so onLayerResult can go on
            // to the pay page after a successful login. The default login layer is used when
            // either app checked by WechatUtil is installed, otherwise the phone number layer.
            if (v.getId() == R.id.item_vip) {
                if (TextUtils.isEmpty(Accounts.getToken(SettingsLayer.this.getContext()))) {
                    if (WechatUtil.isWechatInstalled() || WechatUtil.isQQInstalled()) {
                        LayerManager.get().startForResult(new MirrorLoginDefaultLayer(), 115);
                    } else {
                        LayerManager.get().startForResult(new MirrorLoginPhoneNumberLayer(), 115);
                    }
                } else {
                    toVipWeb();
                }
            } else if (v.getId() == R.id.item_comm) {
                CommonSettingsLayer layer = new CommonSettingsLayer();
                // The general layer is created in both cases but added only when there is
                // something to show; otherwise a toast asks the user to connect first.
                if (CommonSettingsLayer.isAllEmpty(SettingsLayer.this.getContext())) {
                    MToast.show(SettingsLayer.this.getContext().getString(R.string.please_connect_easy_conn_first));
                } else {
                    LayerManager.get().add(layer);
                }
            } else if (v.getId() == R.id.item_conn) {
                LayerManager.get().add(new ConnectSettingsLayer());
            } else if (v.getId() == R.id.item_user_help) {
                // Help opens a web layer with the URL under the "url" key only when the network is
                // on; otherwise only a toast is shown.
                boolean network = NetUtils.isOpenNetWork(SettingsLayer.this.getContext());
                if (network) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", HttpConstants.getEasyUseHelpUrl(0));
                    LayerManager.get().add(new NormalWebviewLayer(), bundle);
                } else {
                    MToast.show(R.string.stander_network_avoid);
                }
            } else if (v.getId() == R.id.item_contact_us) {
                LayerManager.get().add(new ContactUsLayer());
            } else if (v.getId() == R.id.item_about) {
                LayerManager.get().add(new AboutLayer());
            } else if (v.getId() == R.id.user_area) {
                // A logged-out tap on the user card starts login with request code 114, whose
                // success redraws the card. A logged-in tap opens account management.
                if (TextUtils.isEmpty(Accounts.getToken(SettingsLayer.this.getContext()))) {

                    // The phone number login is forced under two flavor flags or when neither app
                    // checked by WechatUtil is installed; the default login layer is used
                    // otherwise.
                    if ((Config.isMotoOrEasyRide() || Config.isFord() || (!WechatUtil.isWechatInstalled() && !WechatUtil.isQQInstalled()))) {
                        LayerManager.get().startForResult(new MirrorLoginPhoneNumberLayer(), 114);
                    } else {
                        LayerManager.get().startForResult(new MirrorLoginDefaultLayer(), 114);

                    }
                } else {
                    LayerManager.get().add(new AccountManagermentLayer());
                }
            } else if (v.getId() == R.id.item_personal_information_protection) {
                LayerManager.get().add(new PersonalInformationProtectionLayer());
            } else if (v.getId() == R.id.item_feed_back) {
                LayerManager.get().add(new FeedBackSystemLayer());
            }
        }
    };

    /**
     * With the network on, either opens the H5 pay page with the URL and hardware id in the
     * bundle, or hands off to the current ConnectPro purchase; without network it only shows a
     * toast.
     */
    private void toVipWeb() {
        boolean network = NetUtils.isOpenNetWork(getContext());
        if (network) {
            if (TrueMirrorPayManager.get().showTrueMirrorVip()) {
                String uuid = TrueMirrorPayManager.get().getPayHardwareId();
                // A null or empty hardware id stops the flow with just an error log; the user sees
                // nothing.
                if (uuid != null && uuid.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", H5Constant.getRandomScreenMirrorUrl());
                    bundle.putString("mUid", uuid);
                    ActivityBridge.getImpl().addFragment(new H5PersonalPayFragment(), bundle);
                } else {
                    L.e(TAG(), "payHardwareId null");
                }
            } else {
                ConnectPro pro = CustomChargeManger.getInstance().getConnectPro();
                // When no ConnectPro is set, the tap does nothing.
                if (pro != null) {
                    pro.onPurchase(getContext(), 2, 1, BasePro.getSaveUUid());
                }
            }
        } else {
            CToast.show(getContext().getString(R.string.stander_network_avoid));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on resume picks up login or avatar changes made in layers opened from here.
        setUserData();
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 114) {
                setUserData();
            } else if (requestCode == 115) {
                toVipWeb();
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Redrawn first so the default heads are taken from the new theme, then every text color
        // and row background is reapplied.
        setUserData();
        vUser_name.setTextColor(theme.color(R.color.c_t1));
        user_area.setBackground(theme.drawable(getContext(), R.drawable.theme_mirror_card_bg));
        vip.setTextColor(theme.color(R.color.c_t12));
        comm.setTextColor(theme.color(R.color.c_t12));
        conn.setTextColor(theme.color(R.color.c_t12));
        feedBack.setTextColor(theme.color(R.color.c_t12));
        user_help.setTextColor(theme.color(R.color.c_t12));
        contact_us.setTextColor(theme.color(R.color.c_t12));
        about.setTextColor(theme.color(R.color.c_t12));
        tvInformationProtection.setTextColor(theme.color(R.color.c_t12));
        vVpi.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vComm.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vConn.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vHelp.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vFeedBack.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vContacts.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vAbout.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vPersonalInformationProtection.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{
                "usercenter_home",
        };
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        L.e(TAG(), "text = " + text);
        if (ITxzController.BACK.matcher(text).matches()) {
            LayerManager.get().pressMirrorBack();
            return true;
        }
        if (LOGIN.matcher(text).matches()) {
            if (LayerManager.get().getTop() instanceof SettingsLayer) {
                // Posting performClick sends the command through the same listener as a touch,
                // after the current voice callback returns.
                user_area.post(() -> user_area.performClick());
            }
            return true;
        }
        if (OPEN_COMMON.matcher(text).matches()) {
            if (LayerManager.get().getTop() instanceof SettingsLayer) {
                vComm.post(() -> vComm.performClick());
            }
            return true;
        }
        if (OPEN_ABOUT.matcher(text).matches()) {
            if (LayerManager.get().getTop() instanceof SettingsLayer) {
                vAbout.post(() -> vAbout.performClick());
            }
            return true;
        }
        return false;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public List<String> getMvwWords() {
        // Wake words for this layer: two match LOGIN and one each matches OPEN_COMMON and
        // OPEN_ABOUT; the back command is not listed here.
        return Arrays.asList("打开注册", "打开登录", "打开通用", "打开关于");
    }

    @Override
    public void userLogin() {
        setUserData();
    }

    @Override
    public void userLogout() {
        setUserData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the parent teardown stops login callbacks from reaching this layer
        // after it is destroyed.
        UserSettingInterfaceImpl.get().removeInterface(this);
        super.onDestroy();
    }
}
