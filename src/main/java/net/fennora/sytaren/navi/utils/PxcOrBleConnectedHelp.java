package net.fennora.sytaren.navi.utils;

import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;

/**
 * What kind of dashboard the phone is linked to: a motorbike dashboard over the projection link
 * (PXC), or a BLE HUD that takes navigation info.
 */
public final class PxcOrBleConnectedHelp {

    private PxcOrBleConnectedHelp() {
    }

    /**
     * The projection link is up and the connected dashboard is a motorbike one.
     */
    public static boolean isConnectedMoto() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()
                && ConnectHelper.isMoto();
    }

    /**
     * A motorbike dashboard over the projection link, or a BLE HUD.
     */
    public static boolean isPxcOrBleConnectedMoto() {
        return isConnectedMoto() || isBleHudDeviceConnected();
    }

    /**
     * A BLE HUD is connected and ready for navigation info.
     */
    public static boolean isBleHudDeviceConnected() {
        return NaviDataManager.get().isCanStartSendBleHudInfo();
    }

    /**
     * A BLE HUD in the Ford build.
     */
    public static boolean isBleFord() {
        return Config.isFord() && isBleHudDeviceConnected();
    }
}
