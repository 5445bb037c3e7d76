/*
 * Implements the settings facade by delegating each getter and setter to app-wide singletons,
 * preference storage and the settings database, all given the MainApplication instance. Net-link
 * state flows two ways. setNetLinkServiceEnabled only sends a notify command to the car.
 * callbackNetLinkInfoStatus stores the reported flag under a channel-specific preference key, then
 * forwards it on the main thread to the registered EcSettingsChangedCallback. clearEcPari resets
 * pairing, refusal lists, support flags, network sharing and saved access-point data in one sweep.
 */
package net.fennora.sytaren.ec.settings;

import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_FUNCTION_STATE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.EncodeQuality;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiNetworkOwner;

public class EcSettings implements IEcSettings {
    /**
     * A single listener that each setSettingsChangedCallback call replaces; null turns
     * notifications off.
     */
    public EcSettingsChangedCallback settingsChangedCallback;

    /**
     * Clears verification caches and stored HUIDs and empties the client-verify, BLE and mDNS
     * refuse lists. It then restores the default connect and function support and passes a
     * stop-service command to the car through addSendCmdIfConnected. Finally it turns off net
     * sharing and clears charge state and saved Wi-Fi access-point data.
     */
    @Override
    public void clearEcPari() {
        ClientVerify.clearCache();
        ClientVerify.removeAllHUIDsFromSP(MainApplication.getInstance());
        ClientVerify.clearRefuseList();
        BleConnectHelper.get().clearRefuseList();
        SpUtil.putSupportConnect(PXCForCar.getDefaultSupportConnect());
        SpUtil.putSupportFunction(PXCForCar.getDefaultSupportFunction());
        MDNSClient.getInstance().clearRefuseList();
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(MainApplication.getInstance()));
        Socks5Manager.getInstance().setSupportNetShare(false);
        CustomChargeManger.getInstance().clearPXCState(true);
        WifiNetworkOwner.getInstance().clearSavedApInfo();
        WifiHotspotUtils.clearApInfo();
    }

    @Override
    public boolean hasAlertWindowPermission() {
        return SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance());
    }

    @Override
    public boolean hasIgnoreBatteryOptimization() {
        return SettingsCompat.hasIgnoreBatteryOptimization(MainApplication.getInstance());
    }

    @Override
    public boolean hasMediaProjectionPermission() {
        return MediaProjectService.getInstance().canUseTrueMirror();
    }

    @Override
    public boolean isDarkTheme() {
        return ThemeSetting.getThemeMode(MainApplication.getInstance()) == ThemeMode.DARK;
    }

    @Override
    public boolean isEcControlHint() {
        return SettingsDao.getInstance(MainApplication.getInstance())
                .queryInnerProjectTipsEnable(MainApplication.getInstance());
    }

    @Override
    public boolean isKeepScreenAllLight() {
        return SettingsDao.getInstance(MainApplication.getInstance())
                .queryScreenAlwaysLight(MainApplication.getInstance());
    }

    @Override
    public boolean isNetLinkServiceEnabled() {
        String cachedChannel = ChannelUtil.getCachedLinkChannel();
        // getCachedLinkChannel must not return null here, since its length is read. Channel "3"
        // reads key NetLinkService-3, an empty channel reads NetLinkService, and a missing entry
        // yields true.
        if (cachedChannel.length() > 0) {
            return SpUtil.getBoolean(MainApplication.getInstance(), "NetLinkService-" + cachedChannel, true);
        } else {
            return SpUtil.getBoolean(MainApplication.getInstance(), "NetLinkService", true);
        }
    }

    @Override
    public boolean isSoftCodec() {
        // The codec choice is stored inverted, as the hard-coded flag, and setSoftCodec flips it
        // back the same way.
        return !CodecTypeUtil.isHardCoded(MainApplication.getInstance());
    }

    @Override
    public void setDarkTheme(boolean isDark) {
        ThemeSetting.setThemeMode(MainApplication.getInstance(), isDark ?
                ThemeMode.DARK :
                ThemeMode.LIGHT);
    }

    @Override
    public void setEcControlHint(boolean hint) {
        SettingsDao.getInstance(MainApplication.getInstance())
                .update(MainApplication.getInstance(), "key_inner_project_tips1", hint);
    }

    @Override
    public void setKeepScreenAllLight(boolean keepScreenAllLight) {
        SettingsDao.getInstance(MainApplication.getInstance())
                .update(MainApplication.getInstance(), "screen_always_light", keepScreenAllLight);
        // The value is persisted first, then the brightness hold is applied at once, so the screen
        // follows the new setting without waiting for a later read.
        ScreenBrightnessUtils.refreshScreenAlwaysLight(keepScreenAllLight);
    }

    @Override
    public void setNetLinkServiceEnabled(boolean enabled) {
        PXCBasePair pxcBasePair = PxcForCarProvider.getPxcForCar();
        ECP_P2C_NOTIFY_FUNCTION_STATE command = new ECP_P2C_NOTIFY_FUNCTION_STATE(MainApplication.getInstance());
        // Only the car is notified; nothing is stored here. isNetLinkServiceEnabled keeps
        // returning the value last saved by callbackNetLinkInfoStatus.
        command.setNetLinkServiceEnabled(enabled);
        pxcBasePair.addSendCmdIfConnected(command);
    }

    @Override
    public void setNotificationIconResource(int largeIcon, int smallIcon) {

    }

    @Override
    public void setSettingsChangedCallback(@Nullable EcSettingsChangedCallback callback) {
        settingsChangedCallback = callback;
    }

    @Override
    public void setSoftCodec(boolean isSoft) {
        CodecTypeUtil.setHardCoded(MainApplication.getInstance(), !isSoft);
    }

    /**
     * Invokes the listener on the caller's thread; callbackNetLinkInfoStatus is the path that
     * posts it to the main thread.
     */
    public final void notifyNetLinkServiceStatusChanged(boolean unsupported_connect, int reason) {
        if (settingsChangedCallback != null)
            settingsChangedCallback.onNetLinkServiceStatusChanged(unsupported_connect, reason);
    }

    public void callbackNetLinkInfoStatus(boolean unsupported, int reason) {
        String cachedLinkChannel = ChannelUtil.getCachedLinkChannel();
        // Writes under the same channel-dependent key that isNetLinkServiceEnabled reads, so the
        // reported flag is what that getter returns next.
        if (cachedLinkChannel.length() > 0)
            SpUtil.put(MainApplication.getInstance(), "NetLinkService-" + cachedLinkChannel, unsupported);
        else
            SpUtil.put(MainApplication.getInstance(), "NetLinkService", unsupported);
        // Storing happens on the calling thread before the notification is posted, so a listener
        // that reads the setting sees the new value.
        CBThreadPoolExecutor.runOnMainThread(() -> notifyNetLinkServiceStatusChanged(unsupported, reason));
    }

    @Override
    public EncodeQuality getEncodeQuality() {
        return SpUtil.getEncodeQuality();
    }

    @Override
    public void setEncodeQuality(EncodeQuality encodeQuality) {
        SpUtil.setEncodeQuality(encodeQuality);
    }

    @Override
    public void releaseScreenAllLight() {
        ScreenBrightnessUtils.releaseScreenLight();
    }
}
