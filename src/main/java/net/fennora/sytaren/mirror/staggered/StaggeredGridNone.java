/*
 * Builds and handles the plain home-screen shortcut cards, where one class covers every card type
 * and the string key given at construction picks both what the card shows and what a tap does. On
 * bind, a switch on the key sets the title, description, icon and root background from the current
 * theme. It then applies the shared text colors and attaches one click listener. On tap, that
 * listener calls performClick and then a second switch on the same key calls the matching static
 * or instance handler. Most handlers open a layer through the phone LayerManagerImpl, and those
 * that need it log and stop when it is null.
 */
package net.fennora.sytaren.mirror.staggered;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.PackageServiceBridge;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.carRecorder.layer.CarRecorderLayer;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.layer.MySettingLayer;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.MirrorTalkieCard;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.layer.FeedBackSystemLayer;
import net.fennora.sytaren.system.layer.IndividuationSoundLayer;
import net.fennora.sytaren.system.layer.IndividuationWallpaperLayer;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SafeDriverDialogShower;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

/**
 * Card item whose behaviour depends only on the inherited key field, so a key that matches none of
 * the constants gets a bound card with no icon change and a click that only runs performClick.
 */
public class StaggeredGridNone extends StaggeredGridItem {
    /**
     * Key values compared against key in both switch statements of onBindViewHolder; a new card
     * type needs a case in each switch or it will show without content or do nothing on tap.
     */
    public static final String KEY_MIRROR = "mirror";
    public static final String KEY_SPEECH = "speech";
    public static final String KEY_FEED_BACK = "feedback";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_DRIVE = "drive";
    public static final String KEY_MORE_CARD = "more_card";
    public static final String KEY_OTA = "ota";
    public static final String KEY_CAR_RECORDER = "car_recorder";
    public static final String KEY_GROUP_TALK = "group_map";
    public static final String KEY_MAP_CHANGE = "map_change";
    public static final String KEY_INDIVIDUATION_SOUND = "individuation_sound";
    public static final String KEY_INDIVIDUATION_WALLPAPER = "individuation_wallpaper";

    /**
     * The key is handed to the superclass and read back as the inherited key field in
     * onBindViewHolder and in the click listener.
     */
    public StaggeredGridNone(String key) {
        super(key);
    }

    @Override
    public int getItemType() {
        // Every card built by this class reports the same item type, so they all share one layout
        // and differ only in what onBindViewHolder writes into it.
        return 0;
    }

    @Override
    public int getItemLayout() {
        // The layout must contain tv_title, tv_description, iv_icon and iv_root, because onCreate
        // and onBindViewHolder look up each of these ids.
        return net.fennora.sytaren.ec.R.layout.staggered_grid_none;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewFinder holder, int position) {
        // The theme is fetched on every bind, so drawables and colors follow the theme that is
        // current when the card is bound.
        Theme theme = ThemeManager.get().getTheme(holder.getContext());
        // When isStand is true, most cards share the neutral home_card_img_bg background instead
        // of their own colored one.
        boolean isStand = Config.isStand();
        // Each case sets the title, the description, the icon drawable and the root background; an
        // unmatched key skips all four and still gets the text colors and click listener below.
        switch (key) {
            case KEY_MIRROR:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.phone_mirror);
                // Only the drive card puts text in the description, so every other case writes an
                // empty string to clear any text the view already holds.
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View phoneMirrorView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                phoneMirrorView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_phone_mirror));
                View phoneMirrorRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                // Mirror, speech, feedback, OTA, setting, drive, car recorder and more cards pick
                // their root background by isStand; sound, group talk, map change and wallpaper
                // cards below use a fixed colored background.
                if (isStand) {
                    phoneMirrorRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    phoneMirrorRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_purple_bg));
                }
                break;
            case KEY_SPEECH:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.main_card_speech);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View speechView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                speechView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_speech));
                View speechRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    speechRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    speechRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_red_bg));
                }
                break;
            case KEY_INDIVIDUATION_SOUND:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.individuation_ringtone);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View soundView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                soundView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_ic_usersound));
                View soundRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                soundRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_red_bg));
                break;
            case KEY_GROUP_TALK:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.talk_group);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View groupMapView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                groupMapView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_grp_cylc));
                View groupMapRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                groupMapRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_light_blue_bg));
                break;
            case KEY_MAP_CHANGE:
                // This title is a literal string rather than a string resource, unlike the other
                // cases.
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, "地图切换");
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View changeView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                changeView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_map_change));
                View changeRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                changeRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_blue_bg));
                break;
            case KEY_INDIVIDUATION_WALLPAPER:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.individuation_wallpaper);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View wallpaperView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                wallpaperView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_ic_user_bg));
                View wallpaperRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                wallpaperRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_light_blue_bg));
                break;
            case KEY_FEED_BACK:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.suggestion_feedback);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View feedBackView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                feedBackView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_phone_fo));
                View feedBackRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    feedBackRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    feedBackRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_red_bg));
                }
                break;
            case KEY_OTA:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.main_card_ota);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View otaView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                otaView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_phone_ota));
                View otaRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    otaRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    otaRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_yellow_bg));
                }
                break;
            case KEY_SETTING:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.settings);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View settingView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                settingView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_ics));
                View settingRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    settingRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    settingRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_purple_bg));
                }
                break;
            case KEY_DRIVE:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.main_card_drive);
                // The drive card is the only one with a description, taken from a string resource.
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, net.fennora.sytaren.ec.R.string.main_card_drive_label);
                View driveView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                // The icon chooses between two drive drawables: the mc variant when ConnectHelper
                // reports Moto with an empty package tag, or when isTwicc(true) is true; otherwise
                // the car variant.
                if ((ConnectHelper.isMoto() && ConnectHelper.getTagFromPackageName().isEmpty()) ||
                        ConnectHelper.isTwicc(true)) {
                    driveView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_mc_dm));
                } else {
                    driveView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_car_dm));
                }
                View driveRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    driveRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    driveRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_blue_bg));
                }
                break;
            case KEY_CAR_RECORDER:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.car_recorder);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View carRecView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                carRecView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_dashcam));
                View carRecRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    carRecRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    carRecRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_blue_bg));
                }
                break;
            case KEY_MORE_CARD:
                holder.setText(net.fennora.sytaren.ec.R.id.tv_title, net.fennora.sytaren.ec.R.string.app_list_more);
                holder.setText(net.fennora.sytaren.ec.R.id.tv_description, "");
                View moreView = holder.getView(net.fennora.sytaren.ec.R.id.iv_icon);
                moreView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_icon_ma));
                View moreRootView = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
                if (isStand) {
                    moreRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_bg));
                } else {
                    moreRootView.setBackground(theme.drawable(holder.getContext(), net.fennora.sytaren.ec.R.drawable.home_card_img_green_bg));
                }
                break;
        }

        ((TextView) holder.getView(net.fennora.sytaren.ec.R.id.tv_title)).setTextColor(theme.color(net.fennora.sytaren.ec.R.color.P_Text_main));
        ((TextView) holder.getView(net.fennora.sytaren.ec.R.id.tv_description)).setTextColor(theme.color(net.fennora.sytaren.ec.R.color.P_Text_scend));
        // The listener goes on iv_root, so the whole card is the tap target; a new listener object
        // is set on each bind and captures this item so it reads the current key.
        holder.setOnClickListener(net.fennora.sytaren.ec.R.id.iv_root, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // performClick runs before the per-key handler on every tap, whatever the key.
                performClick();
                switch (key) {
                    case KEY_MIRROR:
                        onPhoneMirrorCardClick();
                        break;
                    case KEY_SPEECH:
                        onPhoneSpeechCardClick();
                        break;
                    case KEY_FEED_BACK:
                        onPhoneFeedbackCardClick();
                        break;
                    case KEY_OTA:
                        onPhoneOTACardClick();
                        break;
                    case KEY_SETTING:
                        onPhoneSettingCardClick();
                        break;
                    case KEY_DRIVE:
                        onPhoneDriveCardClick();
                        break;
                    case KEY_CAR_RECORDER:
                        onCarRecorderCardClick();
                        break;
                    case KEY_MORE_CARD:
                        onPhoneMoreCardClick();
                        break;
                    case KEY_GROUP_TALK:
                        onGroupTalkCardClick();
                        break;
                    case KEY_MAP_CHANGE:
                        // The map change handler is the only one passed the item itself.
                        onMapChangeCardClick(StaggeredGridNone.this);
                        break;
                    case KEY_INDIVIDUATION_SOUND:
                        onIndividuationSoundCardClick();
                        break;
                    case KEY_INDIVIDUATION_WALLPAPER:
                        onIndividuationWallpaperCardClick();
                        break;
                }
            }

        });

    }

    /**
     * Sizes the card once when its view is created, before any bind, so the height does not change
     * with the key.
     */
    @Override
    public void onCreate(@NonNull IViewFinder holder) {
        super.onCreate(holder);
        View root = holder.getView(net.fennora.sytaren.ec.R.id.iv_root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Width fills the parent column, while the height is derived from the screen width below.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenWidth = ScreenUtils.getScreenWidth(holder.getContext());
        int space = holder.getContext().getResources().getDimensionPixelSize(net.fennora.sytaren.ec.R.dimen.R_6);
        // Height is the screen width minus two R_6 spacings, divided by 3.25 and truncated. For
        // example, a 1080 px screen with a 12 px spacing gives (1080 - 24) / 3.25 = 324.9, stored
        // as 324 px.
        layoutParams.height = (int) ((screenWidth - space * 2) / 3.25f);
        root.setLayoutParams(layoutParams);
        // Clips the root to a rounded rectangle using the R_2 dimension as the corner radius, so
        // the themed backgrounds set in onBindViewHolder show rounded corners.
        OutlineProvider.clipRoundRect(root, holder.getContext().getResources().getDimension(net.fennora.sytaren.ec.R.dimen.R_2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called at the start of every tap in the click listener; it has no body here, so a tap does
     * nothing extra unless a subclass overrides it.
     */
    public void performClick() {
    }

    /**
     * Opens the settings layer by clearing the phone layer stack and putting MySettingLayer in its
     * place.
     */
    public void onPhoneSettingCardClick() {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager == null) {
            L.e("StaggeredGridNone", "onPhoneSettingCardClick getPhoneImpl is NULL");
            return;
        }
        // The instanceof check on the top layer prevents repeated taps from rebuilding the stack
        // while settings is already showing.
        if (!(layerManager.getTop() instanceof MySettingLayer)) {
            layerManager.replaceAll(new MySettingLayer());
        }
    }

    public static void onPhoneDriveCardClick() {
        // Tapping the drive card shows the lock view through NiLockFloatManager; it does not open
        // a layer.
        NiLockFloatManager.get().showLockView();
    }

    public static void onPhoneSpeechCardClick() {
        // Opens the speech dialog through the VoiceBridge implementation with the arguments -1,
        // -100 and a null third argument.
        VoiceBridge.getImpl().showSpeechDialog(-1, -100, null);
    }

    /**
     * Pushes the feedback layer on top of the current stack with add, so the layers underneath
     * stay in place, unlike the settings card which replaces everything.
     */
    public static void onPhoneFeedbackCardClick() {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager != null) {
            // The feedback layer is only added when it is not already on top, so a double tap does
            // not stack two copies.
            if (!(layerManager.getTop() instanceof FeedBackSystemLayer)) {
                layerManager.add(new FeedBackSystemLayer());
            }
        } else {
            L.e("StaggeredGridNone", "onPhoneSettingCardClick getPhoneImpl is NULL");
        }
    }

    /**
     * Checks for updates. Without a network it shows a toast. With a network and the "support_ota"
     * flag set, it asks OtaManager for updates; otherwise it calls the package bridge's own update
     * check.
     */
    public static void onPhoneOTACardClick() {
        Context context = ActivityStackManager.getInstance().getTopActivity();
        // With no top activity there is no context to read the network state or preferences, so
        // the tap is ignored.
        if (context == null) return;
        // The application context is used from here on, so the callback below does not hold on to
        // the activity.
        context = context.getApplicationContext();
        if (NetUtils.isOpenNetWork(context)) {
            // The flag defaults to false, so a device where "support_ota" was never stored takes
            // the checkEcUpdate path.
            boolean isSupportOTAUpdate = SpUtil.getBoolean(context, "support_ota", false);
            DebugLogBool.log("checkEcUpdate() isSupportOTAUpdate: ", isSupportOTAUpdate, "StaggeredGridNone");
            if (isSupportOTAUpdate) {
                // The loading indicator is shown before the request and dismissed first thing in
                // the callback, whatever the result.
                MirrorLoadingUtils.show(context);
                OtaManager.get().requestOtaUpdate((uCarOtas, vehicleOtas) -> {
                    MirrorLoadingUtils.dismiss();
                    // An update exists if either list is non-null and non-empty. For example, an
                    // empty uCarOtas list with one vehicle entry still opens OtaLayer, while two
                    // null lists show the no-update toast.
                    if ((uCarOtas != null && uCarOtas.size() > 0) || (vehicleOtas != null && vehicleOtas.size() > 0)) {
                        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
                        if (layerManager == null) {
                            L.e("StaggeredGridNone", "onPhoneOTACardClick getPhoneImpl is NULL");
                            return;
                        }
                        layerManager.add(new OtaLayer());
                    } else {
                        MToast.showPhone(R.string.ota_not_has_update);
                    }
                });
            } else {
                // Passes true to the package service's update check when the OTA flag is off.
                PackageServiceBridge.getImpl().checkEcUpdate(true);
            }
        } else {
            MToast.showPhone(R.string.stander_network_avoid);
        }
    }

    /**
     * Opens phone mirroring. The safe-driving dialog comes first unless the connected product
     * reports isNiProduct, Config.isSdk is true, or the dialog has already been shown; after it
     * the mirror opens through the main-thread executor.
     */
    public static void onPhoneMirrorCardClick() {
        final Activity context = ActivityStackManager.getInstance().getTopActivity();
        if (!PXCService.getInstance(context).getPXCForCar().isNiProduct() && !Config.isSdk()
                && !OpenAndSafeDriveAppState.getInstance().isSafeDriveShowed()) { // 安全驾驶, 显示就不再显示
            // The dialog callback posts the open and the analytics event to the main thread with a
            // 200L delay argument rather than running them directly in the callback.
            SafeDriverDialogShower.showSafeDriver(6, true, () -> CBThreadPoolExecutor.runOnMainThread(() -> {
                OpenMirrorAppBridge.getImpl().openMirror(context);
                // The analytics event is sent only after openMirror is called, in both branches.
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "镜像");
            }, 200L));
        } else {
            OpenMirrorAppBridge.getImpl().openMirror(context);
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "镜像");
        }
    }

    public static void onPhoneMoreCardClick() {
    }

    /**
     * Opens the car recorder through CarRecorderLayer.showLayer with the layer manager's context
     * instead of adding a layer here; it is the only private handler and is not static.
     */
    private void onCarRecorderCardClick() {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager == null) {
            L.e("StaggeredGridNone", "onCarRecorderCardClick getPhoneImpl is NULL");
            return;
        }
        CarRecorderLayer.showLayer(layerManager.getContext());
    }

    /**
     * Opens group talk. When navigation is supported and MapEngineController reports
     * isPreMapTypeGd, it first asks the user to switch map type; if the dialog cannot be created,
     * it falls through and opens group talk directly.
     */
    public static void onGroupTalkCardClick() {
        if (CustomMadeManager.config().supportNavi() && MapEngineController.get().isPreMapTypeGd()) {
            MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (dialog != null) {
                // The title is cleared, so the dialog shows only the switch prompt with the yes
                // and no buttons.
                dialog.setTitle("");
                dialog.setContent(net.fennora.sytaren.ec.R.string.switch_to_baidu_for_talk_group);
                dialog.setCancelText(MainApplication.getInstance().getString(net.fennora.sytaren.navi.R.string.ec_no));
                dialog.setEnterText(MainApplication.getInstance().getString(net.fennora.sytaren.navi.R.string.ec_yes));
                dialog.setActionListener(new StandardOnActionListener() {
                    @Override
                    public void onEnterClick() {
                        super.onEnterClick();
                        // On confirm, the map type is changed to 11, and group talk opens and the
                        // event is logged only inside that change's callback, so the talkie does
                        // not start before the switch reports back.
                        MapEngineController.get().changeCurrentMapType(11, mapType -> {
                            MirrorTalkieCard.performTopClick(MainApplication.getInstance());
                            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "对讲");
                        });
                    }
                });
                dialog.show();
                // Returning here keeps the direct open below from also running while the dialog is
                // showing; cancelling the dialog therefore opens nothing.
                return;
            }
        }
        // Reached when the map check fails or the dialog factory returns null.
        MirrorTalkieCard.performTopClick(MainApplication.getInstance());
        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "对讲");
    }

    public static void onIndividuationSoundCardClick() {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager == null) {
            L.e("StaggeredGridNone", "onIndividuationSoundCardClick getPhoneImpl is NULL");
            return;
        }
        // Uses replace, which differs from the settings card's replaceAll and the feedback card's
        // add.
        layerManager.replace(new IndividuationSoundLayer());
    }

    public static void onIndividuationWallpaperCardClick() {
        LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager == null) {
            L.e("StaggeredGridNone", "onIndividuationWallpaperCardClick getPhoneImpl is NULL");
            return;
        }
        layerManager.replace(new IndividuationWallpaperLayer());
    }

    /**
     * The item argument is not read; the tap only triggers the map switch with its group-talk
     * cleanup.
     */
    public static void onMapChangeCardClick(StaggeredGridNone item) {
        exitGroupTalkOnMapChange();
    }

    /**
     * Asks MapEngineController to switch to the other map type. When the callback reports type 10,
     * it disconnects from the group and then exits the TRTC room; for any other type it leaves
     * group talk as it is.
     */
    public static void exitGroupTalkOnMapChange() {
        MapEngineController.get().changeOtherMapType(mapType -> {
            if (mapType == 10) {
                GroupManagerBridge.getInstance().groupDisconnect();
                TRTCRoomBridge.getImpl().onExitGroup();
            }
        });
    }
}
