/*
 * Builds the common settings page, with rows for display mode, wallpaper, voice assistant, voice
 * package, launcher mode and update check, and decides which rows to show. onCreate binds the rows
 * to one click listener, registers a broadcast receiver and then runs showEnableItem, which
 * combines engine, channel, product and config checks into per-row visibility. The static
 * is...Visible helpers repeat much of that logic so other code can ask about a row without
 * creating the layer. Clicks and matched voice phrases both push a sub-layer, onto the phone stack
 * when the context is an Activity and onto the main stack otherwise. Version broadcasts can change
 * the update row's visibility until onDestroy unregisters the receiver.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.FileUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.PackageServiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.mirror.SpeechVoiceResourceSelectLayer;
import net.fennora.sytaren.stats.FennoraProp;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A settings layer that also takes recognized voice text through IVoiceController, so a spoken
 * phrase can open a row just as a tap does.
 */
@SuppressWarnings("ALL")
public class CommonSettingsLayer extends SettingBaseLayer
        implements IVoiceController {
    /**
     * Non-null only while registered; registerReceiver uses it as a guard against double
     * registration and unregisterReceiver sets it back to null.
     */
    public Receiver mReceiver;
    /**
     * Clickable row containers, found in onCreate and given the shared listener; showEnableItem
     * and the receiver switch their visibility.
     */
    public LinearLayout vItemDisplayMode;
    public LinearLayout vItemWallpaper;
    public LinearLayout vItemCommonInfo;
    public LinearLayout vItem_voice_assistant;
    public LinearLayout vItem_voice_package;
    public LinearLayout vItem_app_card_rank;
    public LinearLayout vItem_check_update;
    /**
     * Row labels, recolored in onThemeChanged; only voice_assistant and check_update get their
     * text changed in code.
     */
    public TextView display_mode;
    public TextView wallpaper;
    public TextView common_info;
    public TextView voice_assistant;
    public TextView voice_package;
    public TextView app_card_rank;
    public TextView check_update;
    public TextView poly;
    public LinearLayout itemPoly;
    /**
     * Each pattern has an optional leading group followed by a fixed phrase, and is used with
     * matches(), so the recognized text must be the phrase alone or that prefix plus the phrase,
     * with nothing else around it.
     */
    public static final Pattern OPEN_SHOW_MODEL = Pattern.compile("(打开)?显示模式");
    public static final Pattern OPEN_WALLPAPER = Pattern.compile("(打开)?壁纸");
    public static final Pattern OPEN_VOICE_ASSISTANT = Pattern.compile("(打开)?语音助手");
    public static final Pattern OPEN_VOICE_PACKET = Pattern.compile("(打开)?语音包");
    public static final Pattern OPEN_OTA_UPDATE = Pattern.compile("(打开)?检查更新");

    @Override
    public String TAG() {
        return "CommonSettingsLayer";
    }

    /**
     * Gives every label the same text color and every row the same selector background from the
     * new theme; it reads fields set in onCreate, so it must not run before onCreate.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        display_mode.setTextColor(theme.color(R.color.c_t12));
        poly.setTextColor(theme.color(R.color.c_t12));
        wallpaper.setTextColor(theme.color(R.color.c_t12));
        common_info.setTextColor(theme.color(R.color.c_t12));
        voice_assistant.setTextColor(theme.color(R.color.c_t12));
        voice_package.setTextColor(theme.color(R.color.c_t12));
        app_card_rank.setTextColor(theme.color(R.color.c_t12));
        check_update.setTextColor(theme.color(R.color.c_t12));

        vItemCommonInfo.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItemDisplayMode.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        itemPoly.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItemWallpaper.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_voice_assistant.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_voice_package.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_app_card_rank.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_check_update.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
    }

    /**
     * Views must be bound before showEnableItem runs, because that method sets visibility on every
     * row field.
     */
    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        vItemDisplayMode = contentView.findViewById(R.id.item_display_mode);
        vItemDisplayMode.setOnClickListener(listener);
        vItemWallpaper = contentView.findViewById(R.id.item_wallpaper);
        vItemWallpaper.setOnClickListener(listener);
        vItemCommonInfo = contentView.findViewById(R.id.item_common_info);
        vItemCommonInfo.setOnClickListener(listener);
        vItem_voice_assistant = contentView.findViewById(R.id.item_voice_assistant);
        vItem_voice_assistant.setOnClickListener(listener);
        vItem_voice_package = contentView.findViewById(R.id.item_voice_package);
        vItem_voice_package.setOnClickListener(listener);
        vItem_app_card_rank = contentView.findViewById(R.id.item_app_card_rank);
        vItem_app_card_rank.setOnClickListener(listener);
        vItem_check_update = contentView.findViewById(R.id.item_check_update);
        vItem_check_update.setOnClickListener(listener);
        display_mode = contentView.findViewById(R.id.display_mode);
        wallpaper = contentView.findViewById(R.id.wallpaper);
        common_info = contentView.findViewById(R.id.common_info);
        voice_assistant = contentView.findViewById(R.id.voice_assistant);
        voice_package = contentView.findViewById(R.id.voice_package);
        app_card_rank = contentView.findViewById(R.id.app_card_rank);
        check_update = contentView.findViewById(R.id.check_update);
        poly = contentView.findViewById(R.id.poly);
        itemPoly = contentView.findViewById(R.id.item_poly);
        itemPoly.setOnClickListener(listener);

        // These two rows are hidden here, and no code in this class makes them visible again.
        vItem_app_card_rank.setVisibility(View.GONE);
        vItemCommonInfo.setVisibility(View.GONE);

        // The receiver is registered before the initial visibility pass, so the update row can be
        // corrected later by version broadcasts.
        registerReceiver();
        showEnableItem();
    }

    /**
     * Shared click handler for every row, dispatched on view id. Each branch builds a new layer
     * and picks the stack through isOnPhone: phone stack for an Activity context, main stack
     * otherwise.
     */
    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.item_display_mode) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new MirrorShowModeLayer());
                } else {
                    LayerManager.get().add(new MirrorShowModeLayer());
                }
            } else if (v.getId() == R.id.item_wallpaper) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new WallpaperLayer());
                } else {
                    LayerManager.get().add(new WallpaperLayer());
                }
            } else if (v.getId() == R.id.item_common_info) {
                ActivityBridge.getImpl().toCommonInfoLayer(null, CommonSettingsLayer.this.getContext());
            } else if (v.getId() == R.id.item_voice_assistant) {
                // EngineManager.isTxz() picks which settings layer opens; the voice package branch
                // below makes the same choice between two resource layers.
                if (EngineManager.isTxz()) {
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().add(new MirrorTxzVoiceSettingLayer());
                    } else {
                        LayerManager.get().add(new MirrorTxzVoiceSettingLayer());
                    }
                } else {
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().add(new VoiceSettingLayer());
                    } else {
                        LayerManager.get().add(new VoiceSettingLayer());
                    }
                }
            } else if (v.getId() == R.id.item_voice_package) {
                if (EngineManager.isTxz()) {
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().add(new SpeechVoiceResourceSelectLayer());
                    } else {
                        LayerManager.get().add(new SpeechVoiceResourceSelectLayer());
                    }
                } else {
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().add(new VoicePacketsLayer());
                    } else {
                        LayerManager.get().add(new VoicePacketsLayer());
                    }
                }
            } else if (v.getId() == R.id.item_app_card_rank) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new FixCardLayer());
                } else {
                    LayerManager.get().add(new FixCardLayer());
                }
            } else if (v.getId() == R.id.item_check_update) {
                // Unlike the other rows, this one opens no layer directly; checkEcUpdate decides
                // whether anything is shown.
                checkEcUpdate();
            } else if (v.getId() == R.id.item_poly) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new LauncherModeSetLayer());
                } else {
                    LayerManager.get().add(new LauncherModeSetLayer());
                }
            }
        }
    };

    /**
     * Checks run in order and the first hit decides. With the skipped package build it is false;
     * with the stored support_ota flag it is true; sdk builds give false; a DA product outside an
     * Activity gives false. Otherwise the result depends on the update file read below.
     */
    public static boolean isEcUpdateVisible(final Context context) {
        boolean supportOTAUpdate = SpUtil.getBoolean(context, "support_ota", false);
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (Config.isCFPackage()) {
            L.d("CommonSettingsLayer", "skip when cfmoto");
            return false;
        } else if (supportOTAUpdate) {
            return true;
        } else if (Config.isSdk()) {
            return false;
        } else if (pxcForCar.isDAProduct() && !(context instanceof Activity)) {
            return false;
        }
        // Example: a file holding {"version_name":"2.1"} read with a non-Activity context yields
        // true, while an Activity context, an empty file or an empty version_name yields false.
        // Content that is not valid JSON ends in the catch, which returns true.
        try {
            String fileName = FennoraProp.getEcUpdateFile(context);
            StringBuilder ecUpdateStr = FileUtils.readFile(fileName, StandardCharsets.UTF_8.name());
            L.d("CommonSettingsLayer", "checkEcUpdate() ecUpdateStr: " + ecUpdateStr);
            // only shown on the car when the update file names a version
            return ecUpdateStr != null && ecUpdateStr.length() > 0
                    && new JSONObject(ecUpdateStr.toString()).optString("version_name").length() > 0
                    && !(context instanceof Activity);
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * With an Activity context, only speech engine values 2002 or 2001 make the row visible.
     * Otherwise the engine must be enabled and VR not disabled.
     */
    public static boolean isVoicePackageVisible(Context c) {
        if (c instanceof Activity) {
            return KeyConfig.sdkConfig().getSpeechEngine() == 2002 || KeyConfig.sdkConfig().getSpeechEngine() == 2001;
        } else if (EngineManager.enableEngine()) {
            if (EngineManager.isDisableVR()) {
                return false;
            }
            // For this engine, SpUtil's stored value defaults to 2, and 2 hides the row. Any other
            // stored value shows it, but only while projection is connected.
            if (EngineManager.isIFlytek()) {
                int mEngine = SpUtil.getInt(c, "KEY_SPEECH_ENGINE", 2);
                return mEngine != 2 && MediaProjectService.getInstance().isProjectionConnected();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching condition decides. For sdk builds only supportSettingTheme matters,
     * because that branch returns before the later theme-store and forced-theme checks.
     */
    public static boolean isDisplayModeVisible(Context context) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isDAProduct() && !(context instanceof Activity)) {
            return false;
        } else if (ChannelUtil.isJSBD30Channel()) {
            return false;
        } else  if (Config.isSdk()) {
            return KeyConfig.get().supportSettingTheme();
        } else if (Config.isFord()) {
            return false;
        } else if (KeyConfig.get().supportThemeStore(context)) {
            return false;
        } else if (ThemeManager.get().isForceTheme()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always false for an Activity context. Otherwise VR must not be disabled, the engine must be
     * enabled, and the supported settings must allow speech wakeup.
     */
    public static boolean isVoiceAssistantVisible(Context context) {
        if (context instanceof Activity) {
            if (EngineManager.getSettings().supportBluetoothVoice()) {
                KeyConfig.get().supportWakeUp();
            }
            return false;
        } else {
            if (EngineManager.isDisableVR()) {
                return false;
            }
            if (EngineManager.enableEngine()) {
                return EngineManager.getSupportSettings().supportSpeechWakeup();
            }
            return false;
        }
    }

    /**
     * True only when the update, voice assistant, voice package, display mode and wallpaper rows
     * would all be hidden; for a DA product the update row counts as hidden whatever its own check
     * says.
     */
    public static boolean isAllEmpty(Context context) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        return (pxcForCar.isDAProduct() || !isEcUpdateVisible(context))
                && !isVoiceAssistantVisible(context)
                && !isVoicePackageVisible(context)
                && !isDisplayModeVisible(context)
                && !isWallpaperItemVisible(context);
    }

    /**
     * Visibility is decided in passes, and later passes override earlier ones. The check-update
     * row is set first, then a branch for Activity or other contexts, then the sdk and theme
     * block, then the phone override and the wallpaper row.
     */
    public final void showEnableItem() {
        vItem_check_update.setVisibility(isEcUpdateVisible(getContext()) && !isOnPhone() ? View.VISIBLE : View.GONE);
        if (getContext() instanceof Activity) {
            // The voice row keeps its layout visibility and only gets new text when all of these
            // hold, the last BLE connection was not via HUD, and ConnectHelper.isTwicc(true) is
            // false; in every other case it is hidden.
            boolean supportVoiceSetting = EngineManager.enableEngine()
                    && EngineManager.getSettings().supportBluetoothVoice()
                    && KeyConfig.get().supportWakeUp();
            boolean isHudBleConnect = BleConnectHelper.get().isLastConnectByHudBle();
            if (supportVoiceSetting && !isHudBleConnect && !ConnectHelper.isTwicc(true)) {
                voice_assistant.setText(R.string.voice_setting);
            } else {
                vItem_voice_assistant.setVisibility(View.GONE);
            }
            if (EngineManager.enableEngine() && (KeyConfig.sdkConfig().getSpeechEngine() == 2002 || KeyConfig.sdkConfig().getSpeechEngine() == 2001)) {
                vItem_voice_package.setVisibility(View.VISIBLE);
            } else {
                vItem_voice_package.setVisibility(View.GONE);
            }

            // Runs after the two settings above, so disabled VR or a HUD BLE connection hides both
            // voice rows even if they were just made visible.
            if (EngineManager.isDisableVR() || isHudBleConnect) {
                vItem_voice_assistant.setVisibility(View.GONE);
                vItem_voice_package.setVisibility(View.GONE);
            }
            if (ChannelUtil.isJSBD30Channel()) {
                vItemDisplayMode.setVisibility(View.GONE);
            }
            // The launcher-mode row is never shown in an Activity context.
            itemPoly.setVisibility(View.GONE);
        } else {
            if (EngineManager.isDisableVR()) {
                vItem_voice_assistant.setVisibility(View.GONE);
                vItem_voice_package.setVisibility(View.GONE);
            } else {
                // Outside the engine check below, the voice package row is left at its layout
                // visibility.
                vItem_voice_assistant.setVisibility(EngineManager.getSupportSettings().supportSpeechWakeup() ? View.VISIBLE : View.GONE);

                if (EngineManager.isIFlytek()) {
                    int mEngine = SpUtil.getInt(getContext(), "KEY_SPEECH_ENGINE", 2);
                    boolean flag = mEngine != 2 && MediaProjectService.getInstance().isProjectionConnected();
                    vItem_voice_package.setVisibility(flag ? View.VISIBLE : View.GONE);
                }
            }
            boolean polymerize2 = CustomMadeManager.config().isPolymerize2(getContext());
            boolean supportNavi = CustomMadeManager.config().supportNavi()
                    || CustomMadeManager.config().supportBaiduNavi();
            boolean wlChannel = ChannelUtil.isWLChannel(getContext());
            // The launcher-mode row needs the polymerize2 config, some navigation support, a
            // non-WL channel and a non-phone context all at once.
            itemPoly.setVisibility(polymerize2 && supportNavi && !wlChannel && !isOnPhone() ? View.VISIBLE : View.GONE);
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            // The else-if chain applies only the first matching rule: a DA product hides three
            // rows, the JSBD30 channel hides only display mode, and theme-store support hides
            // display mode and the launcher-mode row.
            if (pxcForCar.isDAProduct() && !(getContext() instanceof Activity)) {
                vItemDisplayMode.setVisibility(View.GONE);
                itemPoly.setVisibility(View.GONE);
                vItem_check_update.setVisibility(View.GONE);
            } else if (ChannelUtil.isJSBD30Channel()) {
                vItemDisplayMode.setVisibility(View.GONE);
            } else if (KeyConfig.get().supportThemeStore(getContext())) {
                vItemDisplayMode.setVisibility(View.GONE);
                itemPoly.setVisibility(View.GONE);
            }
        }
        // This block runs for both context kinds. For sdk builds it can make display mode visible
        // again after the branches above hid it; only the phone check below can still hide it.
        if (Config.isSdk()) {
            if (KeyConfig.get().supportSettingTheme()) {
                vItemDisplayMode.setVisibility(View.VISIBLE);
            } else {
                vItemDisplayMode.setVisibility(View.GONE);
            }
        } else if (Config.isFord()) {
            vItemDisplayMode.setVisibility(View.GONE);
        } else if (ThemeManager.get().isForceTheme()) {
            vItemDisplayMode.setVisibility(View.GONE);
        }
        if (isOnPhone()) {
            vItemDisplayMode.setVisibility(View.GONE);
        }
        // Reuses the static wallpaper check, so this row and isAllEmpty use the same rule, plus
        // the non-phone requirement.
        vItemWallpaper.setVisibility(isWallpaperItemVisible(getContext()) && !isOnPhone() ? View.VISIBLE : View.GONE);

        // The stored projection type defaults to the split-screen value. The label only switches
        // to the Ni wording here and is never switched back in this class.
        int type = SpUtil.getInt(getContext(), "KEY_DEFAULT_PROJECTION_SCREEN_TYPE_62", ProjectionType.SPLIT_SCREEN.value());
        boolean isNiProject = KeyConfig.sdkConfig().getProjectType() == EcConfig.Builder.PROJECT_TYPE_NI;
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        if (pxcForCar.isNiProduct() || type == ProjectionType.VIRTUAL_MAP.value() || isNiProject) {
            check_update.setText(getContext().getString(R.string.setting_check_version_for_ni));
        }
    }

    /**
     * For sdk builds only supportSettingWallpaper decides. Otherwise theme-store support hides the
     * row, and WallpaperManager must allow it before the DA and JSBD30 checks are reached.
     */
    public static boolean isWallpaperItemVisible(Context context) {
        if (Config.isSdk()) {
            return KeyConfig.get().supportSettingWallpaper();
        }

        if (KeyConfig.get().supportThemeStore(context)) {
            return false;
        }

        if (WallpaperManager.get().showSettingWallpaperItem()) {
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            if (pxcForCar.isDAProduct() && !(context instanceof Activity)) {
                return false;
            } else {
                return !ChannelUtil.isJSBD30Channel();
            }
        }
        return false;
    }

    /**
     * Listens for four version actions; the null check stops a second registration while one is
     * active.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fennora_version_update");
            intentFilter.addAction("fennora_version_has_update");
            intentFilter.addAction("fennora_version_update_last");
            intentFilter.addAction("fennora_version_update_last_change");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    /**
     * The receiver is removed before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Errors from unregistering are caught and recorded, and the field is cleared anyway, so a
     * later registerReceiver starts from a clean state.
     */
    public final void unregisterReceiver() {
        if (mReceiver != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                L.e(TAG(), e, "unregisterReceiver error");
            }
            mReceiver = null;
        }
    }

    /**
     * Returns true only for the back phrase, which is handled here. Every other match posts a
     * click on its row and returns false, as does text that matches nothing.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(),"text = " + text);
        if (ITxzController.BACK.matcher(text).matches()) {
            if (isOnPhone()) {
                LayerManager.get().getPhoneImpl().pressMirrorBack();
            } else {
                LayerManager.get().pressMirrorBack();
            }
            return true;
        }

        if (OPEN_SHOW_MODEL.matcher(text).matches()) {
            if (isOnPhone()) {
                if (LayerManager.get().getPhoneImpl().getTop() instanceof CommonSettingsLayer) {
                    // The click is queued with post onto the view's thread instead of being
                    // performed inline. It only happens when this layer is on top of the stack
                    // matching the context, so a phrase heard under another layer does nothing.
                    vItemDisplayMode.post(() -> vItemDisplayMode.performClick());
                }
            } else {
                if (LayerManager.get().getTop() instanceof CommonSettingsLayer) {
                    vItemDisplayMode.post(() -> vItemDisplayMode.performClick());
                }
            }
        } else if (OPEN_WALLPAPER.matcher(text).matches()) {
            if (isOnPhone()) {
                if (LayerManager.get().getPhoneImpl().getTop() instanceof CommonSettingsLayer) {
                    vItemWallpaper.post(() -> vItemWallpaper.performClick());
                }
            } else {
                if (LayerManager.get().getTop() instanceof CommonSettingsLayer) {
                    vItemWallpaper.post(() -> vItemWallpaper.performClick());
                }
            }
        } else if (OPEN_VOICE_ASSISTANT.matcher(text).matches()) {
            if (isOnPhone()) {
                if (LayerManager.get().getPhoneImpl().getTop() instanceof CommonSettingsLayer) {
                    vItem_voice_assistant.post(() -> vItem_voice_assistant.performClick());
                }
            } else {
                if (LayerManager.get().getTop() instanceof CommonSettingsLayer) {
                    vItem_voice_assistant.post(() -> vItem_voice_assistant.performClick());
                }
            }
        } else if (OPEN_VOICE_PACKET.matcher(text).matches()) {
            if (isOnPhone()) {
                if (LayerManager.get().getPhoneImpl().getTop() instanceof CommonSettingsLayer) {
                    vItem_voice_package.post(() -> vItem_voice_package.performClick());
                }
            } else {
                if (LayerManager.get().getTop() instanceof CommonSettingsLayer) {
                    vItem_voice_package.post(() -> vItem_voice_package.performClick());
                }
            }
        } else if (OPEN_OTA_UPDATE.matcher(text).matches()) {
            if (isOnPhone()) {
                if (LayerManager.get().getPhoneImpl().getTop() instanceof CommonSettingsLayer) {
                    vItem_check_update.post(() -> vItem_check_update.performClick());
                }
            } else {
                if (LayerManager.get().getTop() instanceof CommonSettingsLayer) {
                    vItem_check_update.post(() -> vItem_check_update.performClick());
                }
            }
        }
        return false;
    }

    /**
     * Here "phone" means exactly that the context is an Activity; a null context counts as not on
     * phone.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }
        return false;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"usercenter_home"};
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Each of these five phrases is fully matched by one of the five patterns above; the wallpaper
     * phrase already includes the optional prefix.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("显示模式", "打开壁纸", "语音助手", "语音包", "检查更新");
    }

    /**
     * The constructor is private, so only this layer can create the receiver. It reads the outer
     * layer's views and context directly.
     */
    public class Receiver extends BroadcastReceiver {
        private Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with no action or an empty action are ignored.
            if (action == null || action.length() <= 0) return;
            if (action.equalsIgnoreCase("fennora_version_update")) {
                // These two actions recompute visibility with isEcUpdateVisible, so they can hide
                // the row as well as show it.
                vItem_check_update.setVisibility(isEcUpdateVisible(getContext()) && !isOnPhone() ? View.VISIBLE : View.GONE);
            } else if (action.equalsIgnoreCase("fennora_version_update_last_change")) {
                vItem_check_update.setVisibility(isEcUpdateVisible(getContext()) && !isOnPhone() ? View.VISIBLE : View.GONE);
            } else if (action.equalsIgnoreCase("fennora_version_has_update")) {
                // These two actions can only show the row, and only when their extra is non-empty
                // and the context is not an Activity; they never hide it.
                String version = intent.getStringExtra("version_name");
                if (version != null && version.length() > 0) {
                    if (!isOnPhone()) {
                        vItem_check_update.setVisibility(View.VISIBLE);
                    }
                }
            } else if (action.equalsIgnoreCase("fennora_version_update_last")) {
                String fennoraVersionUpdateLast = intent.getStringExtra("fennora_version");
                if (fennoraVersionUpdateLast != null && fennoraVersionUpdateLast.length() > 0) {
                    if (!isOnPhone()) {
                        vItem_check_update.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    /**
     * Without a network it shows a toast and stops. With the stored support_ota flag it runs an
     * OTA request behind a loading indicator; without it, the check is handed to
     * PackageServiceBridge with true.
     */
    private void checkEcUpdate() {
        boolean online = NetUtils.isOpenNetWork(getContext());
        if (!online) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        boolean supportOTAUpdate = SpUtil.getBoolean(getContext(), "support_ota", false);
        L.d(TAG(), "checkEcUpdate() isSupportOTAUpdate: " + supportOTAUpdate);
        if (supportOTAUpdate) {
            MirrorLoadingUtils.show(getContext());
            // The callback always dismisses the loading indicator first. If either list has at
            // least one entry, OtaLayer is pushed on the main stack, even in an Activity context;
            // if both are null or empty, a "no update" toast is shown.
            OtaManager.get().requestOtaUpdate((list1, list2) -> {
                MirrorLoadingUtils.dismiss();
                if ((list1 != null && list1.size() > 0 ) || (list2 != null && list2.size() > 0 )) {
                    LayerManager.get().add(new OtaLayer());
                } else {
                    MToast.show(R.string.ota_not_has_update);
                }
            });
        } else {
            PackageServiceBridge.getImpl().checkEcUpdate(true);
        }
    }

    /**
     * Layout that supplies every view id that onCreate looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layer_common_setting;
    }
}
