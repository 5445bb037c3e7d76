/*
 * A settings layer that shows an account card plus rows for the voice assistant, voice resource,
 * card sorting, update check, info, volume, theme mode and wallpaper. onCreate binds the views,
 * sends every row's clicks to one shared listener, and sets each row's visibility from stored
 * preferences, the speech engine, the car product and config. onThemeChanged restyles all rows,
 * and both it and onResume call setLoginState so the card matches the current token. Text
 * recognized by mvwSuccess is turned into posted performClick calls on the same rows, so voice and
 * touch share one dispatch path. The update row checks the network, shows a loading dialog and
 * opens OtaLayer only when the OTA request reports pending items.
 */
package net.fennora.sytaren.system.layer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.mirror.SpeechVoiceResourceSelectLayer;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Implements IVoiceController so recognized text for the "usercenter_home" business type can drive
 * the same row clicks that touch does.
 */
public class PersonalCenterLayer extends BaseLayer implements IVoiceController {

    /**
     * Account card; setLoginState switches its enabled state and listener depending on whether a
     * token is stored.
     */
    public ViewGroup vCard;
    public ImageView vHeadIcon;
    public TextView vName;
    public ImageView vArrowCard;
    public TextView vUpdate;
    public ImageView vArrowUpdate;
    public TextView vInfo;
    public ImageView vArrowInfo;
    public TextView vSort;
    public ImageView vArrowSort;
    public TextView vThemeMode;
    public TextView vVolume;
    public TextView vVoiceAssistant;
    public TextView tvVoiceResource;
    public RelativeLayout vThemeModeRoot;
    public ViewGroup vVoiceAssistantRoot;
    /**
     * Volume row; onCreate hides it unconditionally, though its click listener is still attached.
     */
    public ViewGroup fl_volume;
    public ImageView iv_arrow_volume;
    public ViewGroup vSortRoot;
    public ViewGroup vUpdateRoot;
    public ViewGroup vInfoRoot;
    public ViewGroup flVoiceResource;
    public LayerStandardTitleView titleView;
    public ImageView ivArrowVoiceResource;
    public ImageView vArrowVoiceAssistant;
    public ImageView iv_theme_mode;
    public ViewGroup vWallpaperItem;
    public ImageView vWallpaperMore;
    public TextView vWallpaperText;

    @Override
    public String TAG() {
        return "PersonalCenterLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_personal_center;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Every view field is assigned only in onCreate, so this restyling must run after onCreate
        // or it will dereference nulls.
        vCard.setBackground(theme.drawable(getContext(), R.drawable.theme_mirror_card_bg));
        vName.setTextColor(theme.color(R.color.c_t12));
        vArrowCard.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        vThemeMode.setTextColor(theme.color(R.color.c_t12));
        vVoiceAssistant.setTextColor(theme.color(R.color.c_t12));
        tvVoiceResource.setTextColor(theme.color(R.color.c_t12));
        vArrowVoiceAssistant.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        ivArrowVoiceResource.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        vVolume.setTextColor(theme.color(R.color.c_t12));
        vSort.setTextColor(theme.color(R.color.c_t12));
        vArrowSort.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        vUpdate.setTextColor(theme.color(R.color.c_t12));
        vArrowUpdate.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        vInfo.setTextColor(theme.color(R.color.c_t12));
        vArrowInfo.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        // Called here as well because the logged-out head icon and the avatar fallback are theme
        // drawables that must follow the new theme.
        setLoginState(theme);

        vVoiceAssistantRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        flVoiceResource.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        vSortRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        vUpdateRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        vInfoRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        vThemeModeRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        fl_volume.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        iv_arrow_volume.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        iv_theme_mode.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        vWallpaperItem.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        vWallpaperText.setTextColor(theme.color(R.color.c_t12));
        vWallpaperMore.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vCard = (ViewGroup) view.findViewById(R.id.ll_card);
        // Attached here once, and attached again by setLoginState whenever no token is found.
        vCard.setOnClickListener(mClickListener);
        vHeadIcon = (ImageView) view.findViewById(R.id.iv_icon);
        vName = (TextView) view.findViewById(R.id.tv_name);
        vArrowCard = (ImageView) view.findViewById(R.id.iv_arrow_card);

        vThemeModeRoot = (RelativeLayout) view.findViewById(R.id.rl_theme_mode);
        vThemeMode = (TextView) view.findViewById(R.id.tv_theme_mode);
        iv_theme_mode = view.findViewById(R.id.iv_theme_mode);
        vThemeModeRoot.setOnClickListener(mClickListener);
        vVoiceAssistant = (TextView) view.findViewById(R.id.tv_voice_assistant);
        tvVoiceResource = (TextView) view.findViewById(R.id.tv_voice_resource);
        vArrowVoiceAssistant = (ImageView) view.findViewById(R.id.iv_arrow_voice_assistant);
        ivArrowVoiceResource = (ImageView) view.findViewById(R.id.iv_arrow_voice_resource);
        vVolume = (TextView) view.findViewById(R.id.tv_volume);
        vSort = (TextView) view.findViewById(R.id.tv_sort);
        vArrowSort = (ImageView) view.findViewById(R.id.iv_arrow_sort);
        vUpdate = (TextView) view.findViewById(R.id.tv_upadte);
        vArrowUpdate = (ImageView) view.findViewById(R.id.iv_arrow_upadte);
        vInfo = (TextView) view.findViewById(R.id.tv_info);
        vArrowInfo = (ImageView) view.findViewById(R.id.iv_arrow_info);
        titleView = (LayerStandardTitleView) view.findViewById(R.id.title_view);


        vVoiceAssistantRoot = (ViewGroup) view.findViewById(R.id.fl_voice_assistant);
        vVoiceAssistantRoot.setOnClickListener(mClickListener);

        fl_volume = (ViewGroup) view.findViewById(R.id.fl_volume);
        fl_volume.setOnClickListener(mClickListener);
        iv_arrow_volume = view.findViewById(R.id.iv_arrow_volume);

        vSortRoot = (ViewGroup) view.findViewById(R.id.rl_sort);
        vSortRoot.setOnClickListener(mClickListener);
        vUpdateRoot = (ViewGroup) view.findViewById(R.id.rl_upadte);
        vUpdateRoot.setOnClickListener(mClickListener);
        vInfoRoot = (ViewGroup) view.findViewById(R.id.rl_info);
        vInfoRoot.setOnClickListener(mClickListener);
        flVoiceResource = view.findViewById(R.id.fl_voice_resource);
        flVoiceResource.setOnClickListener(mClickListener);

        vWallpaperItem = view.findViewById(R.id.rl_wallpaper);
        vWallpaperText = view.findViewById(R.id.tv_wallpaper);
        vWallpaperMore = view.findViewById(R.id.iv_wallpaper);
        vWallpaperItem.setOnClickListener(mClickListener);

        // The OTA row shows only when the stored flag is true; a missing key reads as false and
        // hides the row.
        boolean isSupportOta = SpUtil.getBoolean(getContext(), "KEY_SUPPORT_OTA", false);
        vUpdateRoot.setVisibility(isSupportOta ? View.VISIBLE : View.GONE);
        boolean hasVoice = EngineManager.getSupportSettings().supportSpeechWakeup();
        vVoiceAssistantRoot.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        if (EngineManager.isIFlytek()) {
            // Only for the iFlytek engine: the row shows when the stored engine value differs from
            // 2 (also the default, so an absent key hides it) and projection is connected. For
            // other engines the layout's own visibility is left untouched.
            boolean supportFlytekMirror = SpUtil.getInt(getContext(), "KEY_SPEECH_ENGINE", 2) != 2 && MediaProjectService.getInstance().isProjectionConnected();
            flVoiceResource.setVisibility(supportFlytekMirror ? View.VISIBLE : View.GONE);
        }
        // DA products hide the theme-mode row, and the Ford branch below hides it again.
        if (PXCService.getInstance(getContext()).getPXCForCar().isDAProduct()) {
            vThemeModeRoot.setVisibility(View.GONE);
        }
        fl_volume.setVisibility(View.GONE);

        // Ford builds hide both the card and the theme row and use a different title string; the
        // login check that follows can still hide the card on any build.
        if (Config.isFord()) {
            vCard.setVisibility(View.GONE);
            vThemeModeRoot.setVisibility(View.GONE);
            titleView.setTitle(R.string.setting);
        } else {
            titleView.setTitle(R.string.ec_setting);
        }
        // Without login support the card is hidden even when not on Ford.
        if (!KeyConfig.get().supportLogin()) {
            vCard.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every row by comparing view ids; mvwSuccess reuses it through
     * performClick.
     */
    public final OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // With a token present the tap does nothing, so a logged-in card opens no layer even
            // when voice triggers the click.
            if (v.getId() == R.id.ll_card) {
                String token = Accounts.getToken(getContext());
                if (TextUtils.isEmpty(token)) {
                    LayerManager.get().add(new MirrorLoginLayer());
                }
            } else if (v.getId() == R.id.fl_voice_assistant) {
                // The TXZ engine has its own settings layer; every other engine falls back to
                // VoiceSettingLayer. The voice-resource row below splits the same way.
                if (EngineManager.isTxz()) {
                    LayerManager.get().add(new MirrorTxzVoiceSettingLayer());
                } else {
                    LayerManager.get().add(new VoiceSettingLayer());
                }

            } else if (v.getId() == R.id.rl_sort) {
                LayerManager.get().add(new FixCardLayer());
            } else if (v.getId() == R.id.rl_upadte) {
                checkEcUpdate();
            } else if (v.getId() == R.id.rl_info) {
                // Passes null as the first argument and the current context as the second.
                ActivityBridge.getImpl().toCommonInfoLayer(null, getContext());
            } else if (v.getId() == R.id.fl_volume) {
                LayerManager.get().add(new MirrorSetVolumeLayer());
            } else if (v.getId() == R.id.rl_theme_mode) {
                LayerManager.get().add(new MirrorShowModeLayer());
            } else if (v.getId() == R.id.fl_voice_resource) {
                if (EngineManager.isTxz()) {
                    LayerManager.get().add(new SpeechVoiceResourceSelectLayer());
                } else {
                    LayerManager.get().add(new VoicePacketsLayer());
                }
            } else if (v.getId() == R.id.rl_wallpaper) {
                LayerManager.get().add(new WallpaperLayer());
            }

        }
    };

    /**
     * Requires an open network first; otherwise it only shows a toast and never sends the request.
     */
    public final void checkEcUpdate() {
        Context context = getContext();
        if (NetUtils.isOpenNetWork(context)) {
            // The loading dialog is shown before the request, and the callback dismisses it before
            // any branch, so every result path closes it.
            MirrorLoadingUtils.show(getContext());
            OtaManager.get().requestOtaUpdate((songList, careList) -> {
                // 关闭加载框
                MirrorLoadingUtils.dismiss();
                // && binds tighter than ||, so either list being non-null and non-empty is enough:
                // songList empty and careList with one item opens OtaLayer, while both null shows
                // the no-update toast.
                if (songList != null && songList.size() > 0
                        || (careList != null && careList.size() > 0)) {
                    LayerManager.get().add(new OtaLayer());
                } else {
                    MToast.show(R.string.ota_not_has_update);
                }
            });
        } else {
            MToast.show(R.string.stander_network_avoid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the token on each resume, so a login finished in another layer shows on the
        // card; the theme comes from ThemeManager because no theme is passed in here.
        setLoginState(ThemeManager.get().getTheme(getContext()));
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Builds the card from the stored token, where an empty or missing token counts as logged out.
     * In that case the card is enabled, gets its listener again and shows the login prompt with
     * the default head. When logged in, the card is disabled, and Glide loads the avatar with the
     * default head as its error image, rounded with a 25dp radius converted to pixels. Both
     * branches hide the arrow.
     */
    public final void setLoginState(Theme theme) {
        String token = Accounts.getToken(getContext());
        if (TextUtils.isEmpty(token)) {
            vCard.setEnabled(true);
            vCard.setOnClickListener(mClickListener);
            vHeadIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_head));
            vName.setText(R.string.system_user_login_text_login);
            vArrowCard.setVisibility(View.GONE);
        } else {
            vCard.setEnabled(false);
            String user_avatar = Accounts.getUserAvatar(getContext());
            RequestOptions options = new RequestOptions().error(
                    theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_head));
            // dp2px turns the 25dp radius into pixels for the current screen, so the rounding
            // looks the same across densities.
            int radius = ScreenUtils.dp2px(getContext(), 25);
            Glide.with(getContext())
                    .load(user_avatar)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(vHeadIcon);
            vName.setText(Accounts.getUserName(getContext()));
            vArrowCard.setVisibility(View.GONE);
        }
    }

    /**
     * mvwSuccess uses matches(), so the whole text must fit the pattern, and 打开 is an optional
     * prefix. For example, LOGIN accepts "登录" and "打开注册" but rejects "请登录".
     */
    public static final Pattern LOGIN = Pattern.compile("(打开)?(登录|注册)");
    public static final Pattern VOICE_ASSISTANT = Pattern.compile("(打开)?语音助手");
    public static final Pattern FIX_CARD = Pattern.compile("(打开)?应用卡片排序");

    @Override
    public String[] getBizTypes() {
        // The only business type this layer reports.
        return new String[]{"usercenter_home"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        // Every recognized text is logged at error level before matching.
        L.e(TAG(), "text = " + text);
        // The back pattern is checked first, so a back command is never dispatched to a row.
        if (ITxzController.BACK.matcher(text).matches()) {
            LayerManager.get().pressMirrorBack();
            return true;
        }
        if (LOGIN.matcher(text).matches()) {
            // The click is posted onto the view's queue rather than run inline. performClick still
            // calls the listener on a disabled card, and the listener's token check then opens
            // nothing for a logged-in user.
            vCard.post(() -> vCard.performClick());
            return true;
        }
        if (VOICE_ASSISTANT.matcher(text).matches()) {
            vVoiceAssistantRoot.post(() -> vVoiceAssistantRoot.performClick());
            return true;
        }
        if (FIX_CARD.matcher(text).matches()) {
            vSortRoot.post(() -> vSortRoot.performClick());
            return true;
        }
        // Returns false when none of the four patterns matches the whole text.
        return false;
    }

    @Override
    public List<String> getMvwWords() {
        // Gives callers null rather than a word list; this layer's matching relies only on the
        // patterns in mvwSuccess.
        return null;
    }

    @Override
    public String getStatFriendlyName() {
        // Statistics reuse the same name string as TAG().
        return TAG();
    }
}
