package net.fennora.sytaren.mirror;

import android.content.Context;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.Config;

/**
 * Which entries the home grids and cards show: each entry is shown when the build's key config,
 * the custom-made config and the connected car all support it. onPhone is true for the phone's
 * own grid (an Activity), false for the car screen.
 */
public final class PhoneGridCardShower {
    private PhoneGridCardShower() {
    }

    private static PXCForCar car(Context context) {
        return PXCService.getInstance(context).getPXCForCar();
    }

    private static PXCForCar car() {
        return car(MainApplication.getInstance());
    }

    /** "car system": back to the car's own desktop, only on the car screen */
    public static boolean isCarDesktopSupported(Context context) {
        return car(context).supportBackDesktop();
    }

    public static boolean isMirrorSupported(Context context, boolean onPhone) {
        return KeyConfig.get().supportScreenMirror() && car(context).supportScreenMirroring();
    }

    public static boolean isSplitMirrorSupported() {
        return SplitMirrorManager.getInstance().supportSplitMirror();
    }

    public static boolean isCommonMirrorSupported(boolean onPhone) {
        return car().supportScreenMirroring();
    }

    public static boolean isFloatingMirrorSupported(Context context, boolean onPhone) {
        return !onPhone && car(context).supportFloatingMirror() && OpenMirrorAppBridge.getImpl().isFloatMirror();
    }

    /** twin space: on the car of a standard product, or wherever the VM may be used on the phone only */
    public static boolean isVMSupported(Context context, boolean onPhone) {
        if (!VMBridge.getImpl().supportVM()) {
            return false;
        }
        return (!onPhone && MediaProjectService.getInstance().isStandardProduct()) || VMBridge.getImpl().isAllowUseVmPhoneOnly();
    }

    public static boolean isBrowseSupported(boolean onPhone) {
        return CustomMadeManager.config().supportBrowse();
    }

    public static boolean isNaviSupported(boolean onPhone) {
        return CustomMadeManager.config().supportNavi() && NaviBridge.getImpl().enableNavi();
    }

    public static boolean isBaiduNaviSupported(boolean onPhone) {
        return CustomMadeManager.config().supportNavi() && NaviBridge.getImpl().isSupportBaidu();
    }

    public static boolean isQQMusicSupported() {
        return QQMusicApi.getInstance(MainApplication.getInstance()).supportQQMusic();
    }

    public static boolean isXMLYSupported() {
        return KeyConfig.get().supportXMLY();
    }

    public static boolean isRadioSupported() {
        return KeyConfig.get().supportRadio();
    }

    public static boolean isLocalMusicSupported() {
        return KeyConfig.get().supportLocalMusic();
    }

    public static boolean isThirdAppSupported(Context context) {
        return KeyConfig.get().supportThirdApp()
                && (car(context).supportThirdPartyApp() || AppInfoManager.getInstance().isSupportApp());
    }

    public static boolean isTelephoneSupported() {
        return !Config.isSdk() || KeyConfig.get().supportTelephone();
    }

    public static boolean isWeatherSupported() {
        return CustomMadeManager.config().supportWeather();
    }

    /** the talkie needs the talkie enabled and navigation support */
    public static boolean isTalkieSupported(Context context) {
        return ImDispatcher.get().isTalkieEnabled() && CustomMadeManager.config().supportNavi();
    }

    public static boolean isThemeStoreSupported(Context context) {
        return KeyConfig.get().supportThemeStore();
    }

    public static boolean isEcSettingSupported(Context context, boolean onPhone) {
        return !Config.isSdk() || KeyConfig.get().supportEcSetting();
    }

    /**
     * True when the phone's grid would show no entry at all (then its "more apps" card is hidden).
     */
    public static boolean isAllAppGone(Context context) {
        return !isNaviSupported(true) && !isBaiduNaviSupported(true) && !isBrowseSupported(true)
                && !isQQMusicSupported() && !isXMLYSupported() && !isRadioSupported() && !isLocalMusicSupported()
                && !isThirdAppSupported(context) && !isVMSupported(context, true) && !isTelephoneSupported()
                && !isWeatherSupported() && !isTalkieSupported(context) && !isThemeStoreSupported(context)
                && !isEcSettingSupported(context, true);
    }
}
