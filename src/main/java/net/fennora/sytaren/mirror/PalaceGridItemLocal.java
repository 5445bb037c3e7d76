/*
 * Home-screen grid tile for built-in features: a click is turned into one action chosen by the
 * tile's key, such as opening a layer or card or switching the map engine, and most actions also
 * send an analytics event. performGridItem is static, so callers without a tile instance can run
 * the same dispatch. Only the QQ music tile also tracks install state. It registers an install
 * listener in onCreate and removes it in onDestroy, and it shows WAIT progress while the app is
 * absent and DEFAULT once it is installed.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.layer.BrowseLayer;
import net.fennora.sytaren.layer.PhoneMirrorAppManagerLayer;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.layer.ThemeStoreLayer;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.SafeDriverDialogShower;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.ProgressStatus;

public class PalaceGridItemLocal extends PalaceGridThemeItem {
    public static final String KEY_BROWSE = "browse";
    public static final String KEY_TALKIE = "talkie";
    public static final String KEY_NAVI = "navi";
    public static final String KEY_XMLY = "xmly";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_RADIO = "radio";
    public static final String KEY_THEME = "theme";
    public static final String KEY_QQ_MUSIC = "qqMusic";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_LOCAL_MUSIC = "localMusic";
    public static final String KEY_PHONE_MIRROR_MANAGER = "phoneMirrorManager";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_BAIDU_MAP = "baidu_map";

    public PalaceGridItemLocal(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener returns true whether or not clickEnable allowed the click, so a rejected
        // tap is still consumed.
        setIconClickListener(() -> {
            if (clickEnable()) {
                performClick();
            }
            return true;
        });
        // Other keys skip this block, so installPackageAction stays null for them and onDestroy
        // has nothing to unregister.
        if (KEY_QQ_MUSIC.equals(palaceGrid.key)) {
            installPackageAction = new InstallPackageAction.ByPackageName() {

                @Override
                public void installPackageSuccess(String packageName) {
                    super.installPackageSuccess(packageName);
                    // Install and uninstall broadcasts both recompute the state from
                    // QQMusicController, rather than trusting which event fired.
                    updateProgressStatus(PalaceGridItemLocal.this);
                }

                @Override
                public void uninstallPackageSuccess(String packageName) {
                    super.uninstallPackageSuccess(packageName);
                    updateProgressStatus(PalaceGridItemLocal.this);
                }
            };
            InstallAppBroadcastReceiver.registInstallPackageListener(installPackageAction);
            // Sets the state right away so the tile is correct before any broadcast arrives.
            updateProgressStatus(PalaceGridItemLocal.this);
        }
    }

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    public InstallPackageAction installPackageAction;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key check matches the one in onCreate, and the null check covers a tile destroyed
        // before onCreate ran.
        if (KEY_QQ_MUSIC.equals(palaceGrid.key)) {
            if (installPackageAction != null) {
                InstallAppBroadcastReceiver.unRegistInstallPackageListener(installPackageAction);
            }
        }
    }

    public static void updateProgressStatus(PalaceGridItemLocal item) {
        // An installed app gives DEFAULT, and a missing one gives WAIT.
        item.setProgressStatus(QQMusicController.isAppInstalled() ? ProgressStatus.DEFAULT : ProgressStatus.WAIT);
    }

    @Override
    public boolean performClick() {
        DebugLogString.log(new StringBuilder("performClick: palaceGrid.key = "), palaceGrid.key, "PalaceGridItemLocal");
        performGridItem(getContext(), palaceGrid);
        // Always returns false; the icon listener in onCreate ignores this value and returns true
        // on its own.
        return false;
    }

    /**
     * Runs at most one case for the key, and an unmatched key falls through with no action. The
     * trailing open-app check then runs for every key, including unmatched ones.
     */
    public static void performGridItem(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        DebugLogString.log(new StringBuilder("performClick: palaceGrid.key = "), palaceGrid.key, "PalaceGridItemLocal");
        switch (palaceGrid.key) {
            case KEY_BROWSE:
                LayerManager.get().replaceAll(new BrowseLayer());
                break;
            case KEY_TALKIE:
                MirrorTalkieCard.performTopClick(context);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "对讲");
                break;
            case KEY_NAVI:
                // Requests type 10 when the previous map was Gaode, and 11 otherwise. Each
                // callback opens its card only if the engine reports the requested type, so asking
                // for 10 and getting 11 back opens nothing.
                if (MapEngineController.get().isPreMapTypeGd()) {
                    MapEngineController.get().changeCurrentMapType(10, mapType -> {
                        if (mapType == 10) { // 高德地图
                            // Whether the context is an Activity is passed on as a flag, not the
                            // context itself.
                            MirrorNaviCard.performTopClick(context instanceof Activity);
                        }
                    });
                    MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "导航");
                } else {
                    MapEngineController.get().changeCurrentMapType(11, mapType -> {
                        if (mapType == 11) { // 百度地图
                            BaiduMapLayer.topClick(false);
                        }
                    });
                    MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "百度地图");
                }
                break;
            case KEY_XMLY:
                MirrorXmlyMusicCard.topClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "喜马拉雅");
                break;
            case KEY_PHONE:
                MirrorPhoneCard.topClick(context);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "电话");
                break;
            case KEY_RADIO:
                MirrorRadioCard.topClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "网络电台");
                break;
            case KEY_THEME:
                LayerManager.get().replaceAll(new ThemeStoreLayer());
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "桌面主题");
                break;
            case KEY_QQ_MUSIC:
                MirrorQQMusicCard.topClick(context);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "QQ音乐");
                break;
            case KEY_LOCAL_MUSIC:
                MirrorNativeMusicCard.topClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "本地音乐");
                break;
            case KEY_WEATHER:
                MirrorWeatherCard.performTopClick(context instanceof Activity);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "天气");
                break;
            case KEY_PHONE_MIRROR_MANAGER:
                openPhoneMirrorAppManager(context);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "镜像应用管理");
                break;
            case KEY_SETTING:
                MirrorPersonalCenterCard.performTopClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "个人中心");
                break;
            default:
                break;
        }
        // Only a Boolean true object counts as an app launch. Null or any other type leaves
        // isOpenApp false, and the "10081" event is skipped.
        Object object = palaceGrid.getObject();
        boolean isOpenApp = false;
        if (object instanceof Boolean) {
            isOpenApp = (boolean) object;
        }
        if (isOpenApp) {
            MobclickAgent.onAction("10081", palaceGrid.title);
        }
    }

    /**
     * The layer is added at once when split mirror is supported, on an SDK build, or for an
     * Activity context. Otherwise it is added at once for an NI product or when the safe-drive
     * prompt was already shown. In every other case the safe-driver dialog is shown first.
     */
    public static void openPhoneMirrorAppManager(Context context) {
        if (SplitMirrorManager.getInstance().supportSplitMirror() || Config.isSdk() || context instanceof Activity) { // sdk 不受此限制
            LayerManager.get().add(new PhoneMirrorAppManagerLayer());
            return;
        }
        if (PXCService.getInstance(context).getPXCForCar().isNiProduct() || Config.isSdk() || OpenAndSafeDriveAppState.getInstance().isSafeDriveShowed()) {
            LayerManager.get().add(new PhoneMirrorAppManagerLayer());
            return;
        }
        // Here the layer is added only by the dialog's callback, so it never opens unless that
        // callback runs.
        SafeDriverDialogShower.showSafeDriver(7, true, () -> LayerManager.get().add(new PhoneMirrorAppManagerLayer()));
    }

}
